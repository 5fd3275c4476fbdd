/*
 * Sets up a WebView at construction so pages run scripts, keep DOM storage and lay out at their
 * wide viewport scaled to fit the screen; the one-argument constructor passes no attributes.
 */
package com.galdarix.intelligent_community_tenement.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** WebView with JavaScript and DOM storage on, whose links open inside it. */
public class DetailWebView extends WebView {
    public DetailWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public DetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient makes followed links load in this view instead of being handed to
        // another app.
        setWebViewClient(new WebViewClient());
    }
}
