/*
 * A RelativeLayout-based ad view that fetches an ad description for a numeric SID on a background
 * thread and shows it by banner type: standard banners in an embedded WebView with an optional
 * click overlay, splash, crazy and overlay ads in browser dialogs, audio ads in a media dialog and
 * video ads in an external player. setSID validates the SID and queues a feed task, whose result
 * is posted back through the handler to onFeedCompleted, which dispatches per type and fires the
 * view tracker. The host follows progress through OnPMAdListener. Per-SID orientation and
 * opened-dialog lists kept in Commons, plus static isShown flags on the dialog classes, are shared
 * across instances and guard against stacking ads. The static lifecycle methods only forward to
 * SocialMediaUtil.
 */
package com.elmefen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elmefen.CommonXMLHandler.AdRoot;
import com.elmefen.socialmedia.SocialMediaUtil;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This class is the controller of the ad banner. This is a View extended from
 * the Android Relative Layout
 * 
 * Mechanic: 1st. feed Ad 2nd. onFeedCompleted 3rd. OnLoadCompleted
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class AdControl extends RelativeLayout implements RecognitionListener {
	// Page template for the standard banner: %f takes a scale that the inline script divides by
	// devicePixelRatio, rounds up to two decimals and writes into the viewport meta as both
	// initial and maximum scale, and %s takes the body markup; for example a scale of 1.0 on a
	// device ratio of 3 gives 0.3333, which is rounded up to 0.34.
	private static final String STANDARD_BANNER_HTML_FORMAT = "<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta name='viewport' content='width=device-width' /><script>var _scale = %f/window.devicePixelRatio;_scale = Math.ceil(_scale*100)/100;document.querySelector('meta[name=\"viewport\"]').content = \"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>";
	// Same template with an extra X-UA-Compatible meta; splashBannerInit fills it for the browser
	// dialogs, passing 0.5 for image content and the width-based scale for html content.
	public static final String BROSWER_HTML_FORMAT = "<!DOCTYPE><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><meta http-equiv='X-UA-Compatible' content='chrome=1'><meta name='viewport' content='width=device-width' /><script>var _scale = %f/window.devicePixelRatio;_scale = Math.ceil(_scale*100)/100;document.querySelector('meta[name=\"viewport\"]').content = \"width=device-width, initial-scale=\"+_scale+\", maximum-scale=\"+_scale;</script></head><body style='text-align: center;margin: 0px;padding: 0px'>%s</body></html>";
	// Host listener; it may be null, so most call sites check it first, but the public On*
	// forwarders near the end call it directly and need one set beforehand.
	OnPMAdListener onPMAdListener;
	private Display display;
	Commons.Language language;
	Context context;
	public OnDialogCreateListener onDialogCreateListener;
	// Holds the last SID accepted by setSID and keys the Commons per-SID orientation and dialog
	// lists and the frequency-cap updates; it stays empty until a valid SID arrives.
	String SID = "";
	// Created on the constructing thread; the feed task posts its results and errors here, so
	// onFeedCompleted and the failure callbacks run on that thread rather than on the executor.
	Handler handler = new Handler();
	private int adWidth = 0;
	private int adHeight = 0;
	// Width in pixels (setCustomWidth converts from dp); when above zero it replaces the display
	// width in the scale computations.
	public int CustomWidth = 0;
	// Height-to-width ratio used by onMeasure; the default 0.15 gives a height of 48 for a width
	// of 320, and standardBannerAction overwrites it from the banner size.
	private float bannerRatio = 0.15f;
	// Latched by onMeasure the first time a positive width is measured, so later passes keep that
	// width.
	private int measuredWidth = 0;
	private Bundle userAttributes;
	// Single-thread executor, so feed tasks from repeated setSID calls run one at a time in
	// submission order.
	private Executor singleTp;
	private WebView webview;
	private static final int SPEECH_RECOGNITION_REQUEST = 3;
	private SpeechRecognizer speech;

	// Callback for each dialog an ad opens; init installs one that adds the dialog to the SID's
	// list in Commons, which is the list dismissAllDialogs later drains.
	public interface OnDialogCreateListener {
		void onDialogCreate(Dialog alert);
	}

	// Host-facing events: onFeedCompleted before a fetched ad is rendered, onAdLoadCompleted once
	// content is shown, onFailedToLoad on an empty, unknown or failing ad (with a null exception
	// for an invalid SID), and onBrowserClosed when an ad dialog closes.
	public interface OnPMAdListener {
		void onFeedCompleted();

		void onAdLoadCompleted();

		void onFailedToLoad(Exception ex);

		void onBrowserClosed();
	}

	// Delegates to the two-argument constructor with no XML attributes, so the language falls back
	// to English and no SID is set.
	public AdControl(Context context) {
		this(context, null);
		init(context, null, null);
	}

	public AdControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, null);
	}

	public AdControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, null);
	}

	// The explicit language is used only when the XML attributes do not select one.
	public AdControl(Context context, AttributeSet attrs, int defStyle,
			Config.Language _language) {
		super(context, attrs, defStyle);
		init(context, attrs, _language);
	}

	// The static isShown flag is set before the dialog is built, so a second audio ad or click
	// while one is open is only logged; the cancel and dismiss listeners clear the flag and the
	// static mediaDialog and notify onBrowserClosed.
	private void audioBannerAction(final AdRoot result) {
		if (MediaPlayerDialog.isShown.get()) {
			Config.LogDebug("Commons", "Banner double Clicked");
		} else {
			MediaPlayerDialog.isShown.set(true);
			// Show Full Screen Audio Dialog
			try {
				final MediaPlayerDialog dialog = new MediaPlayerDialog(context,
						null);
				dialog.setMediaPath(result.banner.banner_content_url);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						MediaPlayerDialog.mediaDialog = null;
						MediaPlayerDialog.isShown.set(false);
						if (onPMAdListener != null) {
							onPMAdListener.onBrowserClosed();
						}
					}
				});
				// The same reset is repeated here, so the flag is cleared whichever way the dialog
				// goes away.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						MediaPlayerDialog.mediaDialog = null;
						MediaPlayerDialog.isShown.set(false);
						if (onPMAdListener != null) {
							onPMAdListener.onBrowserClosed();
						}
					}
				});
				// Playback is started before the dialog is shown; an exception from either lands
				// in the catch below.
				dialog.startPlay();
				dialog.show();
			} catch (Exception e) {
				// On failure, isShown is cleared because no dialog is left to clear it.
				MediaPlayerDialog.isShown.set(false);
				Toast.makeText(context, language.FAILED_OPEN_LINK,
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
				return;
			}
		}
	}

	// Builds a FullScreenBrowser; when user_interaction is "YES" the content handles its own
	// clicks and no click listener is passed, otherwise the shared click listener opens the
	// expanded ad. user_interaction must be non-null.
	private ClassicBrowser crazyBannerBrowser(final AdRoot root,
			final View.OnClickListener onClickListener) {
		ClassicBrowser browser = null;
		if (root.banner.user_interaction.equals("YES")) {
			browser = new FullScreenBrowser(context, language, root,
					onDialogCreateListener);
		} else {
			browser = new FullScreenBrowser(context, language, root,
					onClickListener, onDialogCreateListener);
		}
		return browser;
	}

	// Hides the view and clears its children, re-adding only the existing WebView, so a standard
	// banner's click overlay is dropped; it then closes this SID's dialogs and clears the static
	// isShown flags so new ads can open again.
	private void destroyAd() {
		Config.LogDebug("AdControl", "destroyAd");
		setVisibility(GONE);
		removeAllViews();
		if (webview != null) {
			addView(webview);
		}
		dismissAllDialogs();

		CustomBuilder.isShown.set(false);
		ClassicBrowser.isShown.set(false);
		FullScreenBrowser.isShown.set(false);
	}

	// Each entry is removed after one dismiss attempt even if dismiss throws, so the loop always
	// ends and one failing dialog does not block the rest.
	private void dismissAllDialogs() {
		ArrayList<Dialog> dis = Commons.getOpenedDialogsBySID(SID);
		while (dis.size() > 0) {
			try {
				dis.get(0).dismiss();
			} catch (Exception e) {
			}
			dis.remove(0);
		}
	}

	// Field setup order matters: display and singleTp must exist before the XML "sid" attribute
	// reaches setSID, which reads the display orientation and submits to the executor. The view
	// starts GONE and becomes visible only when a standard banner page finishes loading.
	private void init(Context context, AttributeSet attrs, Config.Language _language) {
		this.context = context;
		// Clears the static GPS string, so creating any AdControl drops a location set earlier
		// through the GPS setSID overload.
		Commons.gpsLocation = "";

		Commons.checkPermission(context);
		WindowManager wmg = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = wmg.getDefaultDisplay();
		singleTp = Executors.newSingleThreadExecutor();
		onDialogCreateListener = new OnDialogCreateListener() {
			@Override
			public void onDialogCreate(Dialog alert) {
				Commons.getOpenedDialogsBySID(SID).add(alert);
			}
		};

		this.setPadding(0, 0, 0, 0);
		this.setVisibility(View.GONE);
		try {
			if (attrs != null) {
				// language
				String lang = attrs.getAttributeValue(null, "language");
				// Only the lowercase names of the two Chinese enum values are recognised; any
				// other attribute value leaves language null for the fallback below.
				if (Config.Language.TRADITIONAL_CHINESE.toString().toLowerCase()
						.equals(lang)) {
					this.language = new Commons.Language(
							Config.Language.TRADITIONAL_CHINESE);
				} else if (Config.Language.SIMPIFIED_CHINESE.toString().toLowerCase()
						.equals(lang)) {
					this.language = new Commons.Language(Config.Language.SIMPIFIED_CHINESE);
				}
				// sid
				if (attrs.getAttributeValue(null, "sid") != null) {
					// A SID given in XML starts a feed during construction.
					this.setSID(attrs.getAttributeValue(null, "sid"));
				}
			}

			// language
			if (this.language == null && _language != null) {
				// Precedence is XML attribute, then the constructor argument, then English.
				this.language = new Commons.Language(_language);
			} else if (this.language == null) {
				this.language = new Commons.Language(Config.Language.ENGLISH);
			}
		} catch (Exception e) {
			Config.LogDebug("AdControl", "init Error");
			e.printStackTrace();
		}

	}

	// Replaces any previous WebView with a fresh one: transparent background, JavaScript on, cache
	// and zoom off. Its id is set from its hash code so the overlay's RelativeLayout alignment
	// rules can point at it.
	private void initWebView() {
		if (webview != null) {
			removeView(webview);
		}
		webview = new WebView(context);
		addView(webview, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		webview.setPadding(0, 0, 0, 0);
		webview.setBackgroundColor(0x00000000);
		webview.getSettings().setJavaScriptEnabled(true);
		// remove scrollbar
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.setId(webview.hashCode());
		if (Build.VERSION.SDK_INT >= 7) {
			webview.getSettings().setLoadWithOverviewMode(true);
		}
		// disable cache
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// disable zoom
		webview.getSettings().setSupportZoom(false);
	}
	
	// Starts listening with this view as the RecognitionListener, asking for English; onResults
	// only logs the returned candidates.
	private void launchSpeechRecognition() {
		speech = SpeechRecognizer.createSpeechRecognizer(context);
		speech.setRecognitionListener(this);
		Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE,"en");
		recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
		speech.startListening(recognizerIntent);
		Config.LogDebug("dev", "Speech Recognizer Start Listening!");
	}

	// The host activity forwards its activity results here so SocialMediaUtil can finish its login
	// flows.
	public static void handleActivityResult(int requestCode, int resultCode,
			android.content.Intent result) {
		SocialMediaUtil.onActivityResult(requestCode, resultCode, result);
	}
	// Resets the media-login timestamp to 0, so setSID's 60-second hold does not apply after the
	// activity is created.
	public static void onCreate(Activity activity, Bundle savedInstanceState, String sid){
		// reset media login timestamp
		Config.MediaLoginTimeStamp = 0;
		SocialMediaUtil.onCreate(activity, savedInstanceState, sid);
	}
	public static void onDestroy(){
		SocialMediaUtil.onDestroy();
	}

	// Runs on the handler thread. It needs a non-empty banner_content_url; otherwise the host gets
	// onFailedToLoad, and the guards below may drop the ad without any listener event.
	final void onFeedCompleted(final AdRoot result) {
		Config.LogDebug("AdControl", "XML Data Feed Completed");
		if (result.banner != null && result.banner.banner_content_url != null
				&& !"".equals(result.banner.banner_content_url)) {

			// !!! multiple ad protection !!!
			if (MediaPlayerDialog.isShown.get()
					&& !result.banner.banner_type.equals("bannerad")) {
				// While a media dialog is open, only "bannerad" passes; any other type returns
				// here silently.
				Config.LogDebug("AdControl",
						"Media Player is Shown, Only Starndard Banner will be executed");
				return;
			}
			// videoBannerAction sets this flag before launching the player, so the next audio or
			// video feed is skipped once and the flag cleared, which keeps the same media ad from
			// replaying on return.
			if (Commons.justPlayVideoBanner
					&& (result.banner.banner_type.equals("audioad") || result.banner.banner_type
							.equals("videoad"))) {
				Config.LogDebug("AdControl",
						"Video Player is just played, Media Banner will not be executed");
				Commons.justPlayVideoBanner = false;
				return;
			}

			final OnClickListener action_onClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					Config.LogDebug("AdControl", "Banner Clicked");
					try {
						// if there is a cached expanded content, use the
						// expanded content from cache
						SharedPreferences pPreCachePref = context
								.getSharedPreferences("pixel_preCachePref",
										Context.MODE_PRIVATE);
						String downloadedZips = pPreCachePref.getString(
								"downloaded", "");
						String expended_content_zip = result.expended_content.expended_content_zip;
						if (expended_content_zip != null
								&& !expended_content_zip.trim().equals("")
								&& downloadedZips.indexOf(expended_content_zip) >= 0) {
							result.expended_content.isCached = true;
							String folderUrl = "file://"
									+ context.getFilesDir().toString()
									+ "/"
									+ PreCacheHandler
											.getFolderNameFromURL(result.expended_content.expended_content_zip)
									+ "/";
							result.expended_content.expended_content_url = folderUrl
									+ PreCacheHandler
											.getFileNameFromURL(result.expended_content.expended_content_url);
							if (result.expended_content.expended_content_type
									.equals("video")) {
								result.expended_content.expended_content_type = "media";
							}
						}
						Commons.onAdClick(context, result, language,
								onPMAdListener, onDialogCreateListener);
					} catch (Exception e) {
						Config.LogDebug(this.getClass().getName(),
								e.getMessage());
					}
				}
			};
			if (onPMAdListener != null) {
				onPMAdListener.onFeedCompleted();
			}

			// A height of 0 or 1 that is not audio or video renders nothing: the view tracker
			// fires and load completion is reported at once, and the view stays GONE.
			if (result.banner.banner_height <= 1
					&& !result.banner.banner_type.equals("audioad")
					&& !result.banner.banner_type.equals("videoad")) {
				// trigger the tracker
				Commons.logAdEvent(result.tracker.view_tracker_url, "View Tracker");
				// trigger the event listener
				if (onPMAdListener != null) {
					onPMAdListener.onAdLoadCompleted();
				}
			} else {
				// Same substring test as on click: the banner counts as cached when its zip name
				// appears in the downloaded record.
				String downloadedZips = context.getSharedPreferences(
						"pixel_preCachePref", Context.MODE_PRIVATE).getString(
						"downloaded", "");

				String banner_content_zip = result.banner.banner_content_zip;

				// check if the resource is cached
				if (banner_content_zip != null
						&& !banner_content_zip.trim().equals("")
						&& downloadedZips.indexOf(banner_content_zip) >= 0) {
					Config.LogDebug("AdControl", "Cached Item: "
							+ result.banner.banner_content_zip);
					result.banner.isCached = true;
				}
				Config.LogDebug("AdControl", "Banner Type: "
						+ result.banner.banner_type);
				// remove $$
				result.banner.banner_content_url = result.banner.banner_content_url
						.replaceAll("\\$\\$", "");
				// After every "$$" pair is stripped from the URL (for example "a$$b" becomes "ab"
				// and "a$$$b" becomes "a$b"), the type picks the action. Each case records the ad
				// size, and every case but bannerad then updates the frequency cap with the banner
				// id and fc_dura. An unknown type reports failure and returns before the view
				// tracker; the known types fire it whether or not their action managed to show
				// anything, since those helpers catch their own errors.
				switch (result.banner.getBannerType()) {
				case bannerad:
					adWidth = result.banner.banner_width;
					adHeight = result.banner.banner_height;
					standardBannerAction(result, action_onClickListener);
					break;
				case splashad:
					adWidth = result.banner.banner_width;
					adHeight = result.banner.banner_height;
					// splashBannerBrowser forces close_button to "YES", so splash ads always keep
					// their close button.
					splashBannerInit(result,
							splashBannerBrowser(result, action_onClickListener));
					FrequencyCapHandler.update(context, SID, ""
							+ result.banner.bannerid,
							result.banner.fc_dura);
					break;
				case crazyad:
					Config.LogDebug("dev", "init splash banner");
					adWidth = result.banner.banner_width;
					adHeight = result.banner.banner_height;
					splashBannerInit(result,
							crazyBannerBrowser(result, action_onClickListener));
					FrequencyCapHandler.update(context, SID, ""
							+ result.banner.bannerid,
							result.banner.fc_dura);
					break;
				case audioad:
					adWidth = result.banner.banner_width;
					adHeight = result.banner.banner_height;
					audioBannerAction(result);
					FrequencyCapHandler.update(context, SID, ""
							+ result.banner.bannerid,
							result.banner.fc_dura);
					break;
				case videoad:
					adWidth = result.banner.banner_width;
					adHeight = result.banner.banner_height;
					videoBannerAction(result);
					FrequencyCapHandler.update(context, SID, ""
							+ result.banner.bannerid,
							result.banner.fc_dura);
					break;
				case overlayad:
					adWidth = result.banner.banner_width;
					adHeight = result.banner.banner_height;
					splashBannerInit(result,
							overlayBannerBrowser(result, action_onClickListener));
					FrequencyCapHandler.update(context, SID, ""
							+ result.banner.bannerid,
							result.banner.fc_dura);
					break;
				default:
					if (onPMAdListener != null) {
						onPMAdListener.onFailedToLoad(new Exception(
								"unKnown Banner Type"));
					}
					return;
				}

				// trigger the tracker
				Commons.logAdEvent(result.tracker.view_tracker_url, "View Tracker");
			}
		} else if (onPMAdListener != null) {
			onPMAdListener.onFailedToLoad(new Exception(
					"Return item is emtpy"));
		}

	}
	public static void onPause() {
		SocialMediaUtil.onPause();
	}

	public static void onResume() {
		SocialMediaUtil.onResume();
	}
	public static void onSaveInstanceState(Bundle outstate){
		SocialMediaUtil.onSaveInstanceState(outstate);
	}
	// Same choice as crazyBannerBrowser, but it builds a TransparentBrowser.
	private ClassicBrowser overlayBannerBrowser(final AdRoot root,
			final View.OnClickListener onClickListener) {
		ClassicBrowser browser = null;
		if (root.banner.user_interaction.equals("YES")) {
			browser = new TransparentBrowser(context, language, root,
					onDialogCreateListener);
		} else {
			browser = new TransparentBrowser(context, language, root,
					onClickListener,
					onDialogCreateListener);
		}
		return browser;
	}

	// Keys are stored in static SocialMediaUtil fields, so they apply to every AdControl in the
	// process.
	public static void setTwitterKey(String _twitter_appkey,
			String _twitter_appsecret) {
		SocialMediaUtil.twitter_appkey = _twitter_appkey;
		SocialMediaUtil.twitter_appsecret = _twitter_appsecret;
	}

	public static void setWeiboKey(String _weibo_appkey) {
		SocialMediaUtil.weibo_appkey = _weibo_appkey;
	}

	// close_button is overwritten on the shared root before the browser is built, so
	// splashBannerInit's "NO" check never hides the close button for splash ads.
	private ClassicBrowser splashBannerBrowser(final AdRoot root,
			final View.OnClickListener onClickListener) {
		root.banner.close_button = "YES";
		ClassicBrowser browser = null;
		if (root.banner.user_interaction.equals("YES")) {
			browser = new ClassicBrowser(context, language, root,
					onDialogCreateListener);
		} else {
			browser = new ClassicBrowser(context, language, root,
					onClickListener, onDialogCreateListener);
		}
		return browser;
	}

	// A wrapper listener that forwards only onAdLoadCompleted is installed while the load calls
	// run, and the last step replaces it with the host listener. Any exception, for example from a
	// null close_button or content type, is reported through onFailedToLoad.
	private void splashBannerInit(final AdRoot root, ClassicBrowser browser) {
		try {
			// init the content of the banner

			if (root.banner.close_button.equals("NO")) {
				browser.setCloseButtonVisibility(View.GONE);

			}

			browser.setImageLogoVisibility(View.GONE);
			browser.setOnPMAdListener(new OnPMAdListener() {

				@Override
				public void onFeedCompleted() {
				}

				@Override
				public void onAdLoadCompleted() {
					int seconds = root.banner.autodismiss;
					Config.LogDebug("AdControl", "OnAdCompleted");

					if (onPMAdListener != null)
						onPMAdListener.onAdLoadCompleted();

				}

				@Override
				public void onBrowserClosed() {
				}

				@Override
				public void onFailedToLoad(Exception ex) {
				}
			});
			// Scale is the target width over the banner width; a 1080-pixel display and a 320-wide
			// banner give 3.375. Because the division is in floats, a banner width of 0 yields
			// Infinity rather than an exception.
			float scale;
			int width = display.getWidth();
			if (CustomWidth > 0) {
				width = CustomWidth;
			}
			scale = ((float) width) / root.banner.banner_width;

			// Cached content is served from the app's files dir, using the folder named after the
			// banner zip.
			if (root.banner.isCached) {
				String folderUrl = "file://"
						+ context.getFilesDir().toString()
						+ "/"
						+ PreCacheHandler
								.getFolderNameFromURL(root.banner.banner_content_zip)
						+ "/";
				if (root.banner.banner_content_type.equals("image")) {
					Config.LogDebug("AdControl",
							"Banner Resource is Cached Image");
					String html = "<img style=\"width:100%\" src=\""
							+ PreCacheHandler
									.getFileNameFromURL(root.banner.banner_content_url)
							+ "\"/>";
					// The folder URL is the base, so an img src holding only the file name
					// resolves inside the cached folder.
					browser.loadDataWithBaseURL(folderUrl,
							String.format(BROSWER_HTML_FORMAT, 0.5, html));

				} else {
					Config.LogDebug("AdControl",
							"Banner Resource is Cached Link");
					String linkUrl = folderUrl
							+ PreCacheHandler
									.getFileNameFromURL(root.banner.banner_content_url);
					browser.loadUrl(linkUrl);

				}
			} else {
				// load url
				if (root.banner.banner_content_type.equals("image")) {
					Config.LogDebug("AdControl", "Banner Resource is Image");
					String html = "<img style=\"width:100%\" src=\""
							+ root.banner.banner_content_url + "\"/>";
					// Remote image: the src is the full content URL, so no base is passed.
					browser.loadDataWithBaseURL(
							String.format(BROSWER_HTML_FORMAT, 0.5, html));
				} else if (root.banner.banner_content_type.equals("html")) {
					Config.LogDebug("AdControl", "Banner Resource is Html");
					String html = "<div style='320px;float:left'>"
							+ root.banner.banner_content_url + "</div>";
					// For html content, banner_content_url carries the markup itself, wrapped in a
					// div, with the width-based scale.
					browser.loadDataWithBaseURL(
							String.format(BROSWER_HTML_FORMAT, scale, html));
				} else {
					Config.LogDebug("AdControl", "Banner Resource is Link");
					browser.loadUrl(root.banner.banner_content_url);
				}
			}
			// From here on, events go straight to the host listener instead of the wrapper.
			browser.setOnPMAdListener(onPMAdListener);
		} catch (Exception e) {
			e.printStackTrace();
			if (onPMAdListener != null) {
				onPMAdListener.onFailedToLoad(e);
			}
		}
	}

	private void standardBannerAction(AdRoot result,
			View.OnClickListener onClickListener) {

		// create webview
		initWebView();

		// add an overlay area to perform onclick event
		if (!result.banner.user_interaction.equals("YES")) {

			// When the content does not handle interaction, a clickable FrameLayout is aligned to
			// all four edges of the WebView and added after it, so it sits on top and takes every
			// tap for the shared click listener.
			FrameLayout container = new FrameLayout(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_LEFT, webview.getId());
			params.addRule(RelativeLayout.ALIGN_RIGHT, webview.getId());
			params.addRule(RelativeLayout.ALIGN_TOP, webview.getId());
			params.addRule(RelativeLayout.ALIGN_BOTTOM, webview.getId());
			container.setClickable(true);
			container.setOnClickListener(onClickListener);
			addView(container, params);
		}
		try {
			// Ratio from the ad size, for example 50/320 = 0.15625, followed by a measure pass so
			// onMeasure applies it.
			bannerRatio = (float) result.banner.banner_height
					/ result.banner.banner_width;
			measure(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		float scale;
		int width = display.getWidth();
		if (CustomWidth > 0) {
			width = CustomWidth;
		}
		// Same width-based scale as in splashBannerInit; only html content uses it, and images
		// pass 0.0.
		scale = ((float) width) / result.banner.banner_width;
		if (result.banner.isCached) {
			String folderUrl = "file://"
					+ context.getFilesDir().toString()
					+ "/"
					+ PreCacheHandler
							.getFolderNameFromURL(result.banner.banner_content_zip)
					+ "/";
			if (result.banner.banner_content_type.equals("image")) {
				Config.LogDebug("AdControl",
						"Banner Resource is Cached Image");
				String html = "<img style=\"width:100%\" src=\""
						+ PreCacheHandler
								.getFileNameFromURL(result.banner.banner_content_url)
						+ "\"/>";
				// The cached folder is the base URL, so the bare file name in the img src resolves
				// locally.
				webview.loadDataWithBaseURL(folderUrl,
						String.format(STANDARD_BANNER_HTML_FORMAT, 0.0, html),
						"text/html", "utf8", null);
			} else {
				Config.LogDebug("AdControl",
						"Banner Resource is Cached Link");
				String linkUrl = folderUrl
						+ PreCacheHandler
								.getFileNameFromURL(result.banner.banner_content_url);
				webview.loadUrl(linkUrl);
			}
		} else {
			// load url
			if (result.banner.banner_content_type.equals("image")) {
				Config.LogDebug("AdControl", "Banner Resource is Image");
				String html = "<img style=\"width:100%\" src=\""
						+ result.banner.banner_content_url + "\"/>";
				// Remote image, so no base URL is needed.
				webview.loadDataWithBaseURL(
						null,
						String.format(STANDARD_BANNER_HTML_FORMAT, 0.0, html),
						"text/html", "utf8", null);
			} else if (result.banner.banner_content_type.equals("html")) {
				Config.LogDebug("AdControl", "Banner Resource is Html");
				String html = "<div style='320px;float:left'>"
						+ result.banner.banner_content_url
						+ "</div>";
				webview.loadDataWithBaseURL(null,
						String.format(STANDARD_BANNER_HTML_FORMAT, scale, html),
						"text/html", "utf8", null);
			} else {
				Config.LogDebug("AdControl", "Banner Resource is Link");
				webview.loadUrl(result.banner.banner_content_url);
			}
		}

		// On the first finished page the control is made VISIBLE and the host gets
		// onAdLoadCompleted; until then the view stays GONE.
		webview.setWebViewClient(new CustomWebViewClient(context, language,
				result, onDialogCreateListener) {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				setVisibility(View.VISIBLE);
				Config.LogDebug("AdControl", "onPageFinished");
				try {
					if (onPMAdListener != null) {
						onPMAdListener.onAdLoadCompleted();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void videoBannerAction(final AdRoot result) {
		// open video Player
		try {
			Intent videoIntent = new Intent(Intent.ACTION_VIEW);
			Uri data = Uri.parse(result.banner.banner_content_url);
			videoIntent.setDataAndType(data, "video/*");
			Commons.justPlayVideoBanner = true;
			context.startActivity(videoIntent);
		} catch (Exception e) {
			Toast.makeText(context, language.FAILED_OPEN_LINK,
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
			return;
		}
	}

	// These forwarders call the listener without a null check, so setOnPMAdListener must be called
	// first.
	public void OnAdLoadCompleted() {
		onPMAdListener.onAdLoadCompleted();
	}

	public void OnAdapterFeedCompleted() {
		onPMAdListener.onFeedCompleted();
	}

	public void OnBrowserCloseListener() {
		onPMAdListener.onBrowserClosed();
	}

	public void OnFailedToLoadListener(Exception ex) {
		onPMAdListener.onFailedToLoad(ex);
	}

	// Size of the last dispatched banner; both are 0 until a typed banner is handled.
	public int getAdHeight() {
		return adHeight;
	}

	public int getAdWidth() {
		return adWidth;
	}

	// Passes this view's handler so debug output is posted on its thread.
	public void initDebug(TextView statusTextView, EditText urlEditText) {
		Config.initDebug(statusTextView, urlEditText, handler);
	}

	public void log(String tag, String message) {
		Config.LogDebug(tag, message);
	}

	@Override
	public void onBeginningOfSpeech() {
		Config.LogDebug("dev", "onBeginningOfSpeech!");		
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
		Config.LogDebug("dev", "onBufferReceived!");
	}

	@Override
	public void onEndOfSpeech() {
		Config.LogDebug("dev", "onEndOfSpeech!");
	}

	@Override
	public void onError(int error) {
		Config.LogDebug("dev", "onError: " + error);		
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
		Config.LogDebug("dev", "onEvent!");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// keep the first measured width and derive the height from the banner ratio
		if (measuredWidth <= 0) {
			// The first positive width is kept even if the parent later offers another.
			measuredWidth = getMeasuredWidth();
		}
		// Height is the latched width times the ratio, truncated; 1080 × 0.15625 = 168.75 gives
		// 168.
		setMeasuredDimension(measuredWidth, (int) (measuredWidth * bannerRatio));
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		Config.LogDebug("dev", "onPartialResults!");
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		Config.LogDebug("dev", "onReadyForSpeech!");
	}

	@Override
	public void onResults(Bundle results) {
		// Each candidate transcript is only logged.
		ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		Config.LogDebug("dev", "Speech Recognizer Results Retrieved!");
		for (String m:matches){
			Config.LogDebug("dev", m);
		}
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		Config.LogDebug("dev", "onRmsChanged!");		
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		Config.LogDebug("AdControl", "onWindowVisibilityChanged");
		super.onWindowVisibilityChanged(visibility);
		// On becoming visible, the display orientation is compared with the one stored for this
		// SID.
		if (visibility == View.VISIBLE) {
			int orientation = display.getOrientation();

			try {
				if (orientation != Commons.getOrientationBySID(SID)) {
					Config.LogDebug("AdControl", "Orientation change to "
							+ (orientation == 1 ? "Portrait" : "Landscape"));
					Commons.setOrientationBySID(SID,
							orientation);
					// A changed orientation is stored and the current ad, its dialogs and the
					// shown flags are torn down.
					destroyAd();
				} else if (MediaPlayerDialog.mediaDialog != null) {
					// Same orientation: a media dialog left open is closed.
					MediaPlayerDialog.mediaDialog.dismiss();
				}
			} catch (Exception e) {
				// If the lookup throws, the SID's orientation and an empty dialog list are stored
				// again and any media dialog is closed.
				Commons.setOrientationBySID(SID, display
						.getOrientation());
				Commons.setOpenedDialogsBySID(SID,
						new ArrayList<Dialog>());

				if (MediaPlayerDialog.mediaDialog != null) {
					MediaPlayerDialog.mediaDialog.dismiss();
				}
			}
		}
	}

	// Replaces the context used for later dialogs, preferences, toasts and intents.
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * set custom width for the adView
	 */
	public void setCustomWidth(int widthDp) {
		// Converts dp to pixels with the display density; 320 dp at density 2.0 gives 640. The
		// context must be set.
		this.CustomWidth = (int) (widthDp * (context.getResources()
				.getDisplayMetrics().density));
	}

	/**
	 * set the OnAdListener
	 */
	public void setOnPMAdListener(OnPMAdListener listener) {
		this.onPMAdListener = listener;
	}

	/**
	 * set the SID, a 'Feed Ad' is called in this step
	 */
	public void setSID(final String sid) {
		// check if the SID is valid
		if (sid != null && sid.matches("[0-9]+")) {
			// check media login status
			if (Config.MediaLoginTimeStamp > 0) {
				// The login timestamp is in seconds; within 60 seconds of it the call returns
				// without storing the SID or fetching, for example stamp 1000 and now 1030. At
				// 1060 or later the stamp is reset and the feed proceeds.
				int ts = (int) (System.currentTimeMillis() / 1000);
				if (ts - Config.MediaLoginTimeStamp < 60) {
					Config.LogDebug("AdControl",
					"Media login not expiry yet");
					return;
				} else {
					Config.MediaLoginTimeStamp = 0;
				}
			}
			// Reached only for a non-null, non-empty, all-digit SID; anything else, such as "12a",
			// gets onFailedToLoad(null) below.
			SID = sid;
			Config.LogDebug("AdControl", "SID:" + sid);
			// The first use of a SID stores the current orientation and an empty dialog list for
			// it.
			if (!Commons.containSID(sid)) {
				Commons.setOrientationBySID(sid,
						display.getOrientation());
				Commons.setOpenedDialogsBySID(sid,
						new ArrayList<Dialog>());
			}
			Runnable feedAdTask = new Runnable() {
				@Override
				public void run() {
					try {
						CommonXMLHandler xmlHandler = new CommonXMLHandler();
						// The fetch runs on the executor thread; only the result is handed back to
						// the handler thread.
						final AdRoot result = xmlHandler.update(context, sid);

						if (result != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									try {
										Config.LogDebug("AdControl",
												"passing result: "
														+ result);
										onFeedCompleted(result);
									} catch (Exception e) {
										Config.LogDebug("AdControl",
												"onFeedCompleted Error");
										if (onPMAdListener != null) {
											onPMAdListener.onFailedToLoad(e);
										}
									}
								}
							});
						} else {
							// A null result only logs, so the host gets no callback in this case.
							Config.LogDebug("AdControl", "XML Null Result");
						}
					} catch (final Exception e) {
						Config.LogDebug("AdControl", "SID Can not be set");
						// Fetch errors are posted so the host listener runs on the handler thread
						// too.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (onPMAdListener != null) {
									onPMAdListener.onFailedToLoad(e);
								}
							}
						});
					}
				}
			};
			singleTp.execute(feedAdTask);
		} else {
			Config.LogDebug("AdControl", "Error SID:" + sid);
			if (onPMAdListener != null) {
				onPMAdListener.onFailedToLoad(null);
			}
		}
	}

	/**
	 * set the SID with a GPS location, a 'Feed Ad' is called in this step
	 */
	public void setSID(String sid, double latitude, double longitude) {
		Config.LogDebug("AdControl", "set SID with GPS, latitude:" + latitude
				+ " longitude:" + longitude);
		Commons.gpsLocation = latitude + "," + longitude;
		setSID(sid);
	}

	public void setUserAttributes(Bundle bundle) {
		this.userAttributes = bundle;
	}

}
