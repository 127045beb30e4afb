/*
 * Hosts a WebView page whose url and token id come from the launching intent's extras.
 * readIntentExtras fills url and tokenId. initWebViewClient and initWebChromeClient attach
 * WapViewClient and WapChromeClient, each built with this activity.
 */
package com.calnolor.pribetra.ui.activity.logic;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calnolor.heepaysdk.common.ReturnValue;
import com.calnolor.pribetra.ui.base.BaseActivity;

public abstract class LogicWapActivity extends BaseActivity
{
  protected String url;
  protected WebView webView;
  protected WebSettings webSettings;
  protected String tokenId;

  protected final void initWebViewClient()
  {
    this.webView.setWebViewClient(new WapViewClient(this));
  }

  protected final void initWebChromeClient()
  {
    this.webView.setWebChromeClient(new WapChromeClient(this));
  }

  protected final void readIntentExtras()
  {
    Bundle bundle = getIntent().getExtras();
    // Without extras, url and tokenId keep their earlier values, null if never set.
    if (bundle != null)
    {
      this.url = bundle.getString("url");
      // The key is "tokenID" with this exact case.
      this.tokenId = bundle.getString("tokenID");
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key steps back through web history first and leaves the activity only when there
    // is no history left.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.webView.canGoBack()))
    {
      this.webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected final ReturnValue buildApi()
  {
    // No request is built for this screen, so it returns null.
    return null;
  }
}
