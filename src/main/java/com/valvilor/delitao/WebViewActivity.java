/*
 * Shows one web page in a WebView with JavaScript turned on; callers pass the address through
 * actionStart under the URL extra key.
 */
package com.valvilor.delitao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 在应用内的WebView中打开网页
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Intent extra key shared by actionStart and onCreate.
     */
    public static final String URL = "url";

    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内跳转仍在本WebView中打开
        webView.setWebViewClient(new WebViewClient());
        // Loads the extra exactly as given; JdActivity adds "https:" to protocol-relative links
        // before calling.
        webView.loadUrl(getIntent().getStringExtra(URL));
    }
}
