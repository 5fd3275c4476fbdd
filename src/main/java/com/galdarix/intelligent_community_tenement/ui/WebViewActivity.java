/*
 * Loads the page named by the "url" intent extra into a DetailWebView and copies each page title
 * the web content reports into the title bar.
 */
package com.galdarix.intelligent_community_tenement.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galdarix.intelligent_community_tenement.R;
import com.galdarix.intelligent_community_tenement.base.TitleBarActivity;
import com.galdarix.intelligent_community_tenement.widget.DetailWebView;

public class WebViewActivity extends TitleBarActivity {
    @BindView(R.id.dw_web)
    DetailWebView detailWebView;

    String url;

    @Override
    public void initWidget() {
        // Binding happens here, before detailWebView is first used a few lines below.
        ButterKnife.bind(this);

        url = getIntent().getStringExtra("url");

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Called each time the loaded page reports a title, so the title bar follows
                // navigation inside the web view.
                setTitleBarText(title);
            }
        };

        detailWebView.setWebChromeClient(webChromeClient);
        detailWebView.loadUrl(url);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }
}
