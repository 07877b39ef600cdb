/*
 * Hosts a WebView for square pages. onCreate reads the start URL from the intent, rewrites any
 * access token, and wires the WebViewClient, WebChromeClient, script interface and retry listener.
 * It also registers a broadcast receiver for share and login actions. The clients and listeners
 * are separate classes that hold this activity and change its shared fields: currentUrl and
 * targetUrl track navigation, while hasError and the loading, error and web views track page
 * state. Sharing goes through ThirdPartyRegistry with shareCallback, and share-result broadcasts
 * reach handleMessage as message codes.
 */
package com.sysato.kankan.activity.square;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.activity.ContentBaseActivity;
import com.sysato.kankan.dialog.ShareDialog2;
import com.sysato.kankan.view.LoadingCircleView;
import com.bravovio.AppConfig;
import com.bravovio.analytics.Analytics;
import com.bravovio.thirdparty.ShareContent;
import com.bravovio.thirdparty.ThirdPartyCallback;
import com.bravovio.thirdparty.ThirdPartyRegistry;

@SuppressLint("SetJavaScriptEnabled")
public class SquareWebActivity extends ContentBaseActivity {

	protected static final String TAG = SquareWebActivity.class.getName();

	/**
	 * Two share texts; callers pick one by indexing with RandomUtil.nextRandomInt(2).
	 */
	public static final int[] SHARE_MESSAGES = { R.string.share_caige_msg_1,
			R.string.share_caige_msg_2 };
	protected LoadingCircleView loadingView;
	protected TextView errorText;
	protected LinearLayout loadingLayout, errorLayout;
	protected WebView webView;
	protected String currentUrl;
	protected String lastTitle;
	protected String lastDescription;
	/**
	 * Set by SquareWebViewClient.onReceivedError. After that, SquareWebChromeClient keeps the
	 * error layout shown and stops updating the title.
	 */
	protected boolean hasError = false;

	protected BroadcastReceiver shareReceiver = new WebShareReceiver(this);

	/**
	 * The first normal in-page URL navigated to, recorded by SquareWebViewClient. exitActivity
	 * returns to it before closing.
	 */
	protected String targetUrl;
	protected View.OnClickListener retryListener = new WebRetryListener(this);

	/**
	 * The last custom-scheme URL intercepted by SquareWebViewClient.
	 */
	protected String schemeUrl = "";
	protected WebViewClient webViewClient = new SquareWebViewClient(this);
	protected WebChromeClient webChromeClient = new SquareWebChromeClient(this);

	ThirdPartyCallback shareCallback = new ShareResultCallback(this);

	protected ThirdPartyCallback thirdPartyCallback = new ShareDataCallback(this);

	/**
	 * Replaces everything from the first "access_token" onward with the current token and udid.
	 * Example: "a?b=1&access_token=old&c=2" becomes "a?b=1&access_token=T&udid=U", so any
	 * parameters after the token are dropped. Null, and URLs without the marker, are returned
	 * unchanged.
	 */
	private static String appendAccessToken(String url) {
		if (url != null) {
			int index = url.indexOf("access_token");
			if (index >= 0) {
				url = String.format("%saccess_token=%s&udid=%s",
						url.substring(0, index), AppPrefs.accessToken,
						AppConfig.udid);
			}
		}
		return url;
	}

	/**
	 * Relies on the drawing cache that onCreate enables on the WebView.
	 */
	protected Bitmap captureWebView(WebView webView) {
		return webView.getDrawingCache();
	}

	/**
	 * Shares a link under the game title to the given platform, then logs an analytics event named
	 * for platform codes 0 to 3; any other code shares without logging.
	 */
	protected void shareToPlatform(int platform, String content, String logo,
			String url) {
		ShareContent shareContent = new ShareContent();
		shareContent.kind = R.drawable.icon;
		shareContent.title = getResources().getString(R.string.game_share_title);
		shareContent.description = content;
		shareContent.imageUrl = logo;
		shareContent.url = url;
		ThirdPartyRegistry.share(platform, this, shareContent, shareCallback);

		if(platform==0){
			Analytics.logEvent("share","weibo");
		} else if(platform==2){
			Analytics.logEvent("share","qq");
		} else if(platform==1) {
			Analytics.logEvent("share","facebook");
		} else if(platform==3) {
			Analytics.logEvent("share","weixin");
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		// Codes 64 and 65 come from WebShareReceiver's share result and also close the progress
		// dialog. Codes 66 and 67 only toast the string in msg.obj.
		switch (msg.what) {
		case 64:
			Toast.makeText(this, R.string.share_to_weibo_complete,
					Toast.LENGTH_SHORT).show();
			// sharing succeeded.
			hideDialog();
			break;
		case 65:
			Toast.makeText(this, R.string.share_to_weibo_failed,
					Toast.LENGTH_SHORT).show();
			hideDialog();
			break;
		case 66:
			String userName = (String) msg.obj;
			Toast.makeText(this, userName, Toast.LENGTH_SHORT).show();
			break;
		case 67:
			Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/**
	 * Always shares to platform 3 in mode 2 with the bitmap as the image; SquareWebViewClient uses
	 * it for page snapshots.
	 */
	protected void shareImage(String content, Bitmap bitmap,
			String url) {
		ShareContent shareContent = new ShareContent();
		shareContent.kind = R.drawable.icon;
		shareContent.title = getResources().getString(R.string.game_caitu_title);
		shareContent.description = content;
		shareContent.image = bitmap;
		shareContent.url = url;
		shareContent.mode = 2;
		ThirdPartyRegistry.share(3, this, shareContent, shareCallback);
		Analytics.logEvent("share","weixin");
	}

	/**
	 * Both dialog callbacks receive this activity and the dialog; the share callback also receives
	 * url.
	 */
	protected void showShareDialog(String content, String url) {
		ShareDialog2 shareDialog = new ShareDialog2(this);
		shareDialog.setConfirmText(R.string.share);
		shareDialog.setSelectionListener(new ShareSwitchCallback(this, shareDialog));
		shareDialog.setShareListener(new ShareChannelCallback(this, url, shareDialog));
		shareDialog.show();
	}

	/**
	 * Shares to platform 3 in mode 1, with the music URL carried in the quote field.
	 */
	protected void shareMusic(String content, String musicUrl, String url) {
		ShareContent shareContent = new ShareContent();
		shareContent.kind = R.drawable.icon;
		shareContent.title = getResources().getString(R.string.game_caige_title);
		shareContent.description = content;
		shareContent.quote = musicUrl;
		shareContent.url = url;
		shareContent.mode = 1;
		ThirdPartyRegistry.share(3, this, shareContent, shareCallback);
		Analytics.logEvent("share","weixin");
	}

	@Override
	public void onStart2() {
		super.onStart2();

		errorText.setTextColor(getResources().getColor(
				R.color.title_text_color_light));
		loadingView.onStart2();
		setErrorIcon(R.drawable.warning_light);
	}

	@Override
	public void onFinish() {
		super.onFinish();

		errorText.setTextColor(getResources().getColor(
				R.color.title_text_color_dark));
		loadingView.onFinish();
		setErrorIcon(R.drawable.warning_dark);
	}

	/**
	 * Null-safe check for URLs ending in "redirect"; exitActivity never reloads such a target.
	 */
	public boolean isRedirectUrl(String url) {
		return url != null ? url.endsWith("redirect") : false;
	}

	@Override
	public void exitActivity() {
		if (targetUrl != null && !isRedirectUrl(targetUrl)
				&& !targetUrl.equals(currentUrl)) {
			webView.loadUrl(targetUrl);
			currentUrl = targetUrl;
		} else {
			super.exitActivity();
		}
	}

	/**
	 * Only replaces an existing left drawable, and copies its bounds because setCompoundDrawables
	 * uses each drawable's current bounds.
	 */
	protected void setErrorIcon(int resID) {
		Drawable driver = errorText.getCompoundDrawables()[0];
		if (driver != null) {
			Drawable icon = getResources().getDrawable(resID);
			icon.setBounds(driver.getBounds());
			errorText.setCompoundDrawables(icon, null, null, null);
		}
	}

	@SuppressLint("AddJavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_web);
		// WebShareReceiver gives share_web_info, weibo_share_video, login_by_thirthparty and
		// share_caige their own handling; the other registered actions only hide the dialog.
		// onDestroy unregisters the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sysato.kankan.intent.action.get_video_info");
		filter.addAction("com.sysato.kankan.intent.action.share_web_info");
		filter.addAction("com.sysato.kankan.intent.action.weibo_share_video");
		filter.addAction("com.sysato.kankan.intent.action.login_by_thirthparty");
		filter.addAction("com.sysato.kankan.intent.action.share_caige");
		filter.addAction("com.sysato.kankan.intent.action.get_search_cache");
		filter.addAction("com.sysato.kankan.intent.action.get_detail_people");
		registerReceiver(shareReceiver, filter);

		// Stays empty when there are no extras; with extras but no show_web entry, getString
		// leaves it null.
		currentUrl = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			currentUrl = extras.getString("show_web");
			currentUrl = appendAccessToken(currentUrl);
		}

		loadingLayout = (LinearLayout) findViewById(R.id.web_loading);
		loadingView = (LoadingCircleView) loadingLayout
				.findViewById(R.id.item_loading);

		errorLayout = (LinearLayout) findViewById(R.id.web_error);
		errorText = (TextView) errorLayout.findViewById(R.id.item_text);
		errorLayout.setOnClickListener(retryListener);
		errorLayout.setVisibility(View.GONE);

		webView = (WebView) findViewById(R.id.wbView);
		// Needed so captureWebView can snapshot the page for sharing.
		webView.setDrawingCacheEnabled(true);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new SquareWebActivity$JavaScriptInterface(this), "activity");
		// Stays hidden until SquareWebChromeClient sees progress reach 100.
		webView.setVisibility(View.GONE);
		webView.loadUrl(currentUrl);
		int windowWidth = getResources().getDisplayMetrics().widthPixels;
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		// Scales pages relative to a 320-pixel width: a 720-pixel screen gives 720 * 100 / 320 =
		// 225 percent.
		webView.setInitialScale(windowWidth * 100 / 320);

		// The page is still requested above. When offline, the error layout replaces both the
		// loading and web views, and tapping it retries through retryListener.
		if (!AppConfig.networkAvailable) {
			Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT)
					.show();
			errorLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterSafely(shareReceiver);

		super.onDestroy();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		if (Build.VERSION.SDK_INT >= 8) {
			webView.onPause();
		}
		super.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= 8) {
			webView.onResume();
		}
	}
}
