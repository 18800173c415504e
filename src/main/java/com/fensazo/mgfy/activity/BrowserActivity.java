/*
 * Minimal in-app browser screen: the title and the address both come from the starting Intent,
 * read in initData after initView has bound the views.
 */
package com.fensazo.mgfy.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;

/**
 * Shows the "title" extra and loads the "url" extra.
 */
public class BrowserActivity extends BaseActivity {
    private TextView title;
    private WebView webView;

    @Override
    protected int initLayout() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        initStatuBar(R.color.main_title);
        title.setText(getIntent().getStringExtra("title"));
        // Without a WebViewClient, tapped links would leave this WebView for an outside browser;
        // the default client keeps them here.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
