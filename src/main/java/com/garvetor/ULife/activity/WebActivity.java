package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvetor.ULife.R;

/**
 * A title bar over a WebView that loads the "url" extra; "title" is the title text.
 */
public class WebActivity extends TitleBarActivity {

    protected WebView webView;

    public static Intent newIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitleText(getIntent().getStringExtra("title"));
        showBackButton();

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebActivity.this.onPageFinished(view, url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Called when a page has loaded; subclasses override it.
     */
    public void onPageFinished(WebView view, String url) {
    }
}
