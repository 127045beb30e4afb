/*
 * Copies each WebView progress value, from 0 to 100, onto the activity's progressBar, which
 * PersonalWebViewClient shows and hides around each page load.
 */
package com.brasaren.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class PersonalWebChromeClient extends WebChromeClient
{
 private PersonalWebJsActivity activity;
 PersonalWebChromeClient(PersonalWebJsActivity activity)
 {
  this.activity = activity;
 }
 @Override
 public final void onProgressChanged(WebView view, int newProgress)
 {
  activity.progressBar.setProgress(newProgress);
  super.onProgressChanged(view, newProgress);
 }
}
