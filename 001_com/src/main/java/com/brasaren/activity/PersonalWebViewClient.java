/*
 * Tracks page loads for PersonalWebJsActivity and decides where each URL goes, showing the
 * progress bar when a page starts and hiding it when it finishes. Plain http and https pages load
 * in place. URLs under the pribetra static host, app schemes and every other scheme are sent out
 * as VIEW intents instead, and the WebView loads none of them.
 */
package com.brasaren.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;

final class PersonalWebViewClient extends WebViewClient
{
 private PersonalWebJsActivity activity;
 PersonalWebViewClient(PersonalWebJsActivity activity)
 {
  this.activity = activity;
 }
 @Override
 public final void onPageFinished(WebView view, String url)
 {
  activity.progressBar.setVisibility(View.GONE);// 隐藏
 }
 @Override
 public final void onPageStarted(WebView view, String url, Bitmap favicon)
 { 
  activity.progressBar.setVisibility(View.VISIBLE);// 显示
  super.onPageStarted(view, url, favicon);
 }
 @Override
 public final boolean shouldOverrideUrlLoading(WebView view, String url)
 {
  // Tested before the general http and https branch, because these URLs also start with https and
  // would otherwise load in place.
  if (url.startsWith("https://static.pribetra.com"))
  {
   Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
   activity.startActivity(intent);
  }
  else if (url.startsWith("http:") || url.startsWith("https:"))
  {
   return false;// 普通网页由WebView自己加载
  }
  else if (url.startsWith("alipays:"))
  {
   // 检测对应的应用是否已经安装
   List<PackageInfo> info = activity.getPackageManager().getInstalledPackages(0);// 包管理器
   // Scans every installed package for the named one. When it is absent the link is dropped, and
   // the final return true still keeps the WebView from loading it.
   boolean b = false;
   for (PackageInfo packageInfo : info)
   {
    if (packageInfo.packageName.equals("com.eg.android.AlipayGphone"))
    {
     b = true;
     break;
    }
   }
   if (b)
   {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    activity.startActivity(intent);
   }
  }
  else if (url.startsWith("weixin:"))
  {
   // 检测对应的应用是否已经安装
   List<PackageInfo> info = activity.getPackageManager().getInstalledPackages(0);// 包管理器
   // Same check as the alipays branch, for the other package name.
   boolean b = false;
   for (PackageInfo packageInfo : info)
   {
    if (packageInfo.packageName.equals("com.tencent.mm"))
    {
     b = true;
     break;
    }
   }
   if (b)
   {
    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
    activity.startActivity(intent);
   }
  }
  else
  {
   Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
   intent.addCategory(Intent.CATEGORY_BROWSABLE);
   // With component and selector cleared, only the action, the data and the browsable category
   // choose the receiving app, and a missing handler is caught.
   intent.setComponent(null);
   intent.setSelector(null);
   try
   {
    activity.startActivity(intent);
   }
   catch (android.content.ActivityNotFoundException e)
   {
    // 没有应用可以处理该链接
   }
  }
  return true;
 }
}
