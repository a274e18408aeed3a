/*
 * Wraps the web screen for the operator grab and reports completion through EventBus. It posts
 * WebActivityEvent(200) and closes in two cases: the page calls goBack through the "NativeBrige"
 * JavaScript interface, or back is pressed after the auth page has loaded. The material screens'
 * onWebActivitySucc handlers receive the event on the main thread and complete the grab.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garvetor.ULife.model.event.WebActivityEvent;

import org.greenrobot.eventbus.EventBus;

public class OperatorGrabWebActivity extends WebActivity {

    /**
     * Set once a finished page URL contains the auth page path and never cleared, so back on any
     * later page still counts as success.
     */
    private boolean isAuthPage = false;

    public static Intent createIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, OperatorGrabWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.addJavascriptInterface(this, "NativeBrige");
    }

    /**
     * The annotation exposes this method to page scripts; such calls run on the WebView's bridge
     * thread, not the main thread.
     */
    @JavascriptInterface
    public void goBack() {
        finishWithSuccess();
    }

    public void finishWithSuccess() {
        EventBus.getDefault().post(new WebActivityEvent(200));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (isAuthPage) {
            finishWithSuccess();
        } else {
            // Back before the auth page has loaded closes without posting, so no grab completion
            // is triggered.
            finish();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.contains("example_appserver/html5/operAuth.html")) {
            isAuthPage = true;
        }
    }
}
