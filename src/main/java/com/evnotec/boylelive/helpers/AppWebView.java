/*
 * Configured once in the constructor; loadWebView only calls loadUrl.
 */
package com.evnotec.boylelive.helpers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view a tab shows its page in. Links open inside it, not in a browser.
 */
public class AppWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public AppWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient is what keeps link navigation inside this view; with no client
        // set, Android hands links to another app.
        setWebViewClient(new WebViewClient());
    }

    public void loadWebView(String url) {
        loadUrl(url);
    }

}
