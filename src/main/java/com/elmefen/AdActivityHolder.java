/*
 * Shows one ad banner full screen from a see-through activity. onCreate reads the ad, the width
 * and the listeners from the launching intent, and builds the browser with crazyBannerBrowser.
 * splashBannerInit then hides the close bar and logo as configured, chooses how to load the
 * content, and sets up auto-dismiss and teardown. The activity finishes itself when the browser is
 * dismissed, so it lives only as long as the ad.
 */
package com.elmefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.elmefen.AdControl.OnPMAdListener;
import com.elmefen.CommonXMLHandler.AdRoot;

public class AdActivityHolder extends Activity{
    /**
     * Width in pixels used to scale the banner; 0 or less means the display width is used.
     */
    private int CustomWidth = 0;
    private AdRoot adItem;
    private Commons.Language language;
    private AdControl.OnDialogCreateListener onDialogCreateListener;
    private View.OnClickListener sharedOnClickListener;

    /**
     * Picks the constructor from user_interaction. For "YES" no shared click listener is passed.
     * For any other value the listener is passed on. ClassicBrowser.init covers the page with a
     * layer that sends taps to such a listener.
     */
    private ClassicBrowser crazyBannerBrowser(final AdRoot adItem, final View.OnClickListener sharedOnClickListener) {
        ClassicBrowser ad;

        if(adItem.banner.user_interaction.equals("YES"))
            ad = new FullScreenBrowser(this, language, adItem, onDialogCreateListener);
        else
            ad = new FullScreenBrowser(this, language, adItem, sharedOnClickListener, onDialogCreateListener);

        return ad;
    }

    private void splashBannerInit(final AdRoot adItem, final ClassicBrowser ad, int customWidth) {
        WindowManager wm = (WindowManager) getSystemService(Activity.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        try {

            // Only the exact string "NO" hides the close bar, while the logo is hidden for every
            // banner.
            if(adItem.banner.close_button.equals("NO"))
                ad.setCloseButtonVisibility(View.GONE);
            ad.setImageLogoVisibility(View.GONE);

            ad.setOnPMAdListener(new OnPMAdListener() {
                @Override
                public void onFailedToLoad(Exception e) {
                }

                @Override
                public void onAdLoadCompleted() {
                    // Dismisses the browser autodismiss seconds after the content loads, timed on
                    // a separate thread; for example, 5 sleeps 5000 ms. Zero or a negative value
                    // leaves it open until closed by hand.
                    if (adItem.banner.autodismiss > 0) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(adItem.banner.autodismiss * 1000);
                                    ad.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    Config.LogDebug("AdControl", "OnAdCompleted");
                }

                @Override
                public void onBrowserClosed() {
                }

                @Override
                public void onFeedCompleted() {
                }
            });

            // Maps the banner's design width onto the screen: a 1080 px width with banner_width
            // 320 gives 3.375. Because this is float division, a zero banner_width gives Infinity
            // rather than an exception. Only the html branch passes this value into the page; both
            // image branches pass 0.0 in its place.
            int width = (customWidth > 0) ? customWidth : display.getWidth();
            float scale = (float) width / adItem.banner.banner_width;

            if (adItem.banner.isCached) {
                // Cached banners are read from the app's files dir, in a folder named after
                // banner_content_zip, so relative file names resolve against base_url.
                String base_url = "file://" + getFilesDir().toString() + "/" + PreCacheHandler.getFolderNameFromURL(adItem.banner.banner_content_zip) + "/";
                if (adItem.banner.banner_content_type.equals("image")) {
                    Config.LogDebug("AdControl", "Banner Resource is Cached Image");
                    // Only the bare file name goes into the img tag, and it resolves against
                    // base_url. htmlEncode keeps quotes in the name from ending the src attribute
                    // early.
                    String imgtag = "<img style=\"width:100%\" src=\"" + TextUtils.htmlEncode(PreCacheHandler.getFileNameFromURL(adItem.banner.banner_content_url)) + "\"/>";

                    // The page script divides the given number by devicePixelRatio and rounds up
                    // to two decimals. It uses the result as both the initial and the maximum
                    // viewport scale: 3.375 with a ratio of 3 gives 1.125, rounded up to 1.13.
                    ad.loadDataWithBaseURL(base_url, String.format("<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv='X-UA-Compatible' content='chrome=1'><meta name='viewport' content='width=device-width' /><script>var _scale = %f/window.devicePixelRatio;_scale = Math.ceil(_scale*100)/100;document.querySelector('meta[name=\"viewport\"]').content = \"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>", .0, imgtag));
                } else {
                    Config.LogDebug("AdControl", "Banner Resource is Cached Link");
                    // This goes through ClassicBrowser.loadUrl, which holds the URL back while the
                    // loading page is still in progress. The loadDataWithBaseURL calls in the
                    // other branches replace that page at once.
                    ad.loadUrl(base_url + PreCacheHandler.getFileNameFromURL(adItem.banner.banner_content_url));
                }
            } else if (adItem.banner.banner_content_type.equals("image")) {
                Config.LogDebug("AdControl", "Banner Resource is Image");
                String imgtag = "<img style=\"width:100%\" src=\"" + TextUtils.htmlEncode(adItem.banner.banner_content_url) + "\"/>";
                ad.loadDataWithBaseURL(String.format("<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv='X-UA-Compatible' content='chrome=1'><meta name='viewport' content='width=device-width' /><script>var _scale = %f/window.devicePixelRatio;_scale = Math.ceil(_scale*100)/100;document.querySelector('meta[name=\"viewport\"]').content = \"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>", .0, imgtag));
            } else if (adItem.banner.banner_content_type.equals("html")) {
                Config.LogDebug("AdControl", "Banner Resource is Html");
                // For html banners, banner_content_url holds markup, and it is inserted as is (not
                // encoded) inside the div.
                String htmltag = "<div style='320px;float:left'>" + adItem.banner.banner_content_url + "</div>";
                ad.loadDataWithBaseURL(String.format("<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv='X-UA-Compatible' content='chrome=1'><meta name='viewport' content='width=device-width' /><script>var _scale = %f/window.devicePixelRatio;_scale = Math.ceil(_scale*100)/100;document.querySelector('meta[name=\"viewport\"]').content = \"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>", scale, htmltag));
            } else {
                Config.LogDebug("AdControl", "Banner Resource is Link");
                // Any other content type is treated as a remote URL.
                ad.loadUrl(adItem.banner.banner_content_url);
            }

            ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @SuppressLint("NewApi")
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Tears the WebView down before finishing the activity. webview is null
                    // afterwards, so the browser must not load anything after dismissal.
                    ad.webview.onPause();
                    ad.webview.destroy();
                    ad.webview = null;
                    AdActivityHolder.this.finish();
                }
            });
        } catch (Exception e) {
            // A failure anywhere in setup is only logged, and the activity is left open.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceStatus){
        // The translucent theme is set before super.onCreate so it applies when the window is
        // created. This lets the screen behind show around the ad.
        setTheme(android.R.style.Theme_Translucent_NoTitleBar);
        super.onCreate(savedInstanceStatus);

        // Set translucent background to parent layout layer of activity
        RelativeLayout emptyRelativeLayout = new RelativeLayout(this);
        emptyRelativeLayout.setBackgroundResource(android.R.color.transparent);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        setContentView(emptyRelativeLayout, params);

        // The launching intent must carry a SerializableObj under "PMAdObj". Without it this is
        // null, and the next line throws.
        SerializableObj serializableObj = (SerializableObj) getIntent().getSerializableExtra("PMAdObj");

        this.CustomWidth = serializableObj.getCustomWidth();
        this.adItem = serializableObj.getAdItem();
        this.onDialogCreateListener = serializableObj.getOnDialogCreateListener();
        this.sharedOnClickListener = serializableObj.getSharedOnClickListener();

        // The browser is built first because splashBannerInit configures and loads into an
        // existing instance.
        splashBannerInit(adItem, crazyBannerBrowser(adItem, sharedOnClickListener), CustomWidth);
    }
}
