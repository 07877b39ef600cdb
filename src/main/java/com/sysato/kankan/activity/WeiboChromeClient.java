/*
 * Chrome client for the Weibo web view. Returning false from onJsAlert leaves JavaScript alerts to
 * the WebView's default handling.
 */
package com.sysato.kankan.activity;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WeiboChromeClient extends WebChromeClient {
    final WeiboActivity activity;

    WeiboChromeClient(WeiboActivity activity2) {
        this.activity = activity2;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        return false;
    }
}
