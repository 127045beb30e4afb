/*
 * Decides how TestActivity's WebView handles navigation. Links starting with "http" stay in the
 * WebView. Any other link is sent to the system as a VIEW intent, started from the activity.
 */
package com.brasaren.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ExternalLinkWebClient extends WebViewClient {
    private TestActivity activity;

    ExternalLinkWebClient(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling aborts the load on every certificate error, so such pages never show.
        sslErrorHandler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str.startsWith("http")) {
            return super.shouldOverrideUrlLoading(webView, str);
        }
        // Links with other schemes are handed to the system
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(str));
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this scheme
        }
        // Returning true tells the WebView the URL is handled, so it never tries to load it, even
        // when no app took the intent.
        return true;
    }
}
