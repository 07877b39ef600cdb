/*
 * Shows the VIP center page in a WebView. The page URL carries the stored access token and device,
 * app and locale details as query parameters. The URL is built before the first load, and built
 * again when a request with code 18 returns RESULT_OK, so the reload uses the current token. The
 * WebView stays hidden at first; its client objects are built from this activity and handle the
 * loading and error views.
 */
package com.sysato.kankan.activity.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.bravovio.AppConfig;

import java.util.Locale;

public class UserVipCenter extends ContentBaseActivity {

    protected WebView webView;
    protected boolean loaded = false;
    /**
     * Rebuilt by buildVipCenterUrl on every load; the WebView always loads the current value.
     */
    protected String url;
    private WebViewClient webViewClient = new VipCenterWebViewClient(this);
    private WebChromeClient chromeClient = new VipCenterWebChromeClient(this);
    View loadingView;
    View errorView;

    private void buildVipCenterUrl() {
        StringBuilder builder = new StringBuilder();

        // Read from the static field at build time, so a token that changes later needs a rebuild
        // to take effect.
        String token = AppPrefs.accessToken;

        // Values are appended as they are, with no URL encoding.
        builder.append("https://").append("app.example").append("/api/vip/vipcenter.json")//
                .append("?access_token=").append(token)//
                .append("&Client-Brand=").append(Build.MANUFACTURER)//
                .append("&Client-Device=").append(Build.MODEL)//
                .append("&Client-Os=").append(AppConfig.osVersion)//
                .append("&Client-Resolution=").append(AppConfig.screenResolution)//
                .append("&Client-Version=").append(AppConfig.versionName)//
                .append("&Client-Source=").append(AppConfig.channel)//
                .append("&Client-Sim=").append(AppConfig.carrier)//
                .append("&Client-Country=").append(Locale.getDefault().getCountry())//
                .append("&Client-Language=").append(Locale.getDefault().getLanguage())//
                .append("&Client-Uid=").append(AppConfig.udid)//
                .append("&Client-Package=").append(AppConfig.packageName);

        url = builder.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result falls through to the base class.
        if (requestCode == 18 && resultCode == RESULT_OK) {
            buildVipCenterUrl();
            webView.loadUrl(url);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_web);

        loadingView = findViewById(R.id.web_loading);
        errorView = findViewById(R.id.web_error);
        // The error view starts hidden.
        errorView.setVisibility(View.GONE);

        buildVipCenterUrl();
        webView = (WebView) findViewById(R.id.wbView);
        // The WebView starts hidden too, until its client shows it.
        webView.setVisibility(View.GONE);
        webView.setDrawingCacheEnabled(true);

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setJavaScriptEnabled(true);
        int scrlWidth = getResources().getDisplayMetrics().widthPixels;
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Scales the page from a 320-pixel-wide layout to the screen: a 1080-pixel-wide screen
        // gives 100*1080/320 = 337 percent, with integer division dropping the .5.
        int scale = 100 * scrlWidth / 320;
        webView.setInitialScale(scale);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Only the base-class teardown runs; the WebView gets no separate cleanup here.
        super.onDestroy();
    }

}
