/*
 * Shows ad content in a full-screen dialog built around a WebView. init builds the layout, shows a
 * localized loading page, wires a close button and teardown on dismiss, and then shows the dialog,
 * so every constructor except the first displays the ad at once. While the loading page is still
 * in progress, loadUrl only records the URL. The first onPageFinished clears isLoadingDefaultPage
 * and loads that pending URL, and each later page finish reports onAdLoadCompleted to the
 * listener. Dismissal destroys the WebView and clears the static isShown flag.
 */
package com.elmefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elmefen.AdControl.OnDialogCreateListener;
import com.elmefen.AdControl.OnPMAdListener;
import com.elmefen.CommonXMLHandler.AdRoot;

import java.util.concurrent.atomic.AtomicBoolean;

public class ClassicBrowser extends CustomDialog {
	
	/**
	 * One flag shared by every instance; the dismiss listener resets it to false.
	 */
	public static AtomicBoolean isShown = new AtomicBoolean(false);
	/**
	 * True from init until the first page finishes; loadUrl reads it to decide whether to defer.
	 */
	protected AtomicBoolean isLoadingDefaultPage = new AtomicBoolean(false);
	protected String LOADING_HTML;
	/**
	 * Holds the last URL requested while the loading page was up; a second request in that time
	 * overwrites the first.
	 */
	protected String pendingURL = null;
	/**
	 * Created by init and set to null on dismiss, so anything using it must run between the two.
	 */
	public WebView webview;
	protected OnPMAdListener onPMAdListener;
	protected AtomicBoolean hasAuthPopup;
	
	protected ImageView imageLogo;
	protected LinearLayout btnCloseLayout;
	protected Commons.Language language;
	
	/**
	 * Does not call init, so no layout, WebView or close bar exists and the dialog is not shown;
	 * the setters and load methods then fail.
	 */
	public ClassicBrowser(Context context, Commons.Language language, OnDialogCreateListener onDialogCreateListener) {
		super(context, onDialogCreateListener);
		this.language= language;

	}
	public ClassicBrowser(Context context, Commons.Language language, AdRoot adItem, View.OnClickListener sharedOnClickListener, OnDialogCreateListener onDialogCreateListener) {
		super(context, onDialogCreateListener);
		this.language= language;
		init(adItem, sharedOnClickListener, this.language.SKIP);
	}
	public ClassicBrowser(Context context, Commons.Language language, AdRoot adItem, View.OnClickListener sharedOnClickListener, String skipStr, OnDialogCreateListener onDialogCreateListener) {
		super(context, onDialogCreateListener);
		this.language= language;
		init(adItem, sharedOnClickListener, skipStr);
	}

	public ClassicBrowser(Context context, Commons.Language language, AdRoot adItem, OnDialogCreateListener onDialogCreateListener) {
		super(context, onDialogCreateListener);
		this.language= language;
		init(adItem, null, this.language.SKIP);

	}
	public ClassicBrowser(Context context, Commons.Language language, AdRoot adItem, String skipStr, OnDialogCreateListener onDialogCreateListener) {
		super(context, onDialogCreateListener);
		this.language= language;
		init(adItem, null, skipStr);
	}
	
	public void init(AdRoot adItem, View.OnClickListener sharedOnClickListener){
		init(adItem, sharedOnClickListener, language.SKIP);
	}

	/**
	 * Builds and shows the dialog. A null sharedOnClickListener gives a vertical layout with the
	 * page above the close bar and the logo over the page. A non-null one gives a relative layout
	 * where a clickable layer covers the page and the close bar sits over its bottom edge.
	 */
	@SuppressLint("NewApi")
	public void init(AdRoot adItem, View.OnClickListener sharedOnClickListener, String skipStr){
		ViewGroup mainLayout = null;
		ViewGroup.MarginLayoutParams mainLayoutParams = null,
					 btnCloseLayoutParams = null;
		
		RelativeLayout imageLogoLayout = new RelativeLayout(this.context);


        isLoadingDefaultPage = new AtomicBoolean(true);

		//allow closing this ad with the back key
		this.setCancelable(true);

		//allow closing this ad by touching outside of it
		this.setCanceledOnTouchOutside(true);

		if (sharedOnClickListener == null) {
			LinearLayout linearLayout = new LinearLayout(this.context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);

			mainLayout = linearLayout;
			// Weight 1 gives the page all the height the close bar leaves, which keeps the bar on
			// screen below it.
			mainLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			((LinearLayout.LayoutParams)mainLayoutParams).weight = 1.0f;

			btnCloseLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

		}
		else { 
			mainLayout = new RelativeLayout(this.context);
			mainLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			
			// Here the close bar overlaps the bottom of the page instead of sitting below it.
			btnCloseLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams)btnCloseLayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

		}
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT,
	            ViewGroup.LayoutParams.MATCH_PARENT);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		

		//set main_layout's size
		mainLayout.setMinimumWidth(display.getWidth());
		mainLayout.setMinimumHeight(display.getHeight());
		//use mainlayout to set contentView
		this.setContentView(mainLayout, params);
		// Forcing the window to match its parent makes the dialog fill the screen rather than wrap
		// its content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		//set webviews
		webview = new WebView(this.context);
		Config.LogDebug("ClassicBrowser","init classic browser");
		// An initial scale of 0 leaves zoom to the WebView default, which, with wide viewport and
		// overview mode, fits the page width to the screen.
		webview.setInitialScale(0);
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		//for API7
		if(android.os.Build.VERSION.SDK_INT>=7){
			webview.getSettings().setLoadWithOverviewMode(true);
		}
		// The loading box is at least half the display width, for example 540 px on a 1080 px
		// display. NOW_LOADING is inserted as raw HTML.
		LOADING_HTML = "<html>" +
				"<head>" +
				"<meta name = \"viewport\" content = \"width=device-width,height=device-height, initial-scale= 1.0 ,user-scalable=no\">" +
				"</head>" +
				"<body>" +
				"<div style=\"text-align:center;" +
				"min-width:"+(display.getWidth()/2)+"px;" +
				"min-height:300px;" +
				"position:absolute;" +
				" top:50%;" +
				"width:100%\">" +
				"<br/>" +
				"<br/>" +
				language.NOW_LOADING +
				"</div>" +
				"</body>" +
				"</html>";

		if (sharedOnClickListener == null) {
			// The page sits inside imageLogoLayout so the logo added below can overlap its
			// bottom-right corner.
			imageLogoLayout.addView(webview, mainLayoutParams);
			mainLayout.addView(imageLogoLayout, mainLayoutParams);
		}
		else {

			// imageLogoLayout is not attached in this branch, so the logo built below stays off
			// screen.
			mainLayout.addView(webview, mainLayoutParams);

			FrameLayout btnLayout = new FrameLayout(this.context);
			btnLayout.setClickable(true);
			Config.LogDebug("ClassicBrowser", "EnterSetOnClickListener");
			btnLayout.setOnClickListener(sharedOnClickListener);

			// overlay a clickable layer exactly over the webview
			webview.setId(webview.hashCode());
			RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			btnLayoutParams.addRule(RelativeLayout.ALIGN_LEFT,   webview.getId());
			btnLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT,  webview.getId());
			btnLayoutParams.addRule(RelativeLayout.ALIGN_TOP,    webview.getId());
			btnLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, webview.getId());
			mainLayout.addView(btnLayout, btnLayoutParams);
		}
		
		// The loading page is loaded while isLoadingDefaultPage is true, so its finish is the one
		// that releases pendingURL.
		webview.loadDataWithBaseURL(null, LOADING_HTML, "text/html", "utf-8", null);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new CustomWebViewClient(this.context, this.language, adItem, onDialogCreateListener) {
			@Override
			public 
			void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try { 
					Config.LogDebug("ClassicBrowser","onPageFinished: " + url);

					onContentChanged();

					//once the default page has finished loading, load the pending url if there is one
					if (isLoadingDefaultPage.get()) {
						// The flag is cleared before loadUrl so that the pending URL goes to the
						// WebView instead of being stored again. The first finish after init
						// counts as the loading page and does not report completion.
						isLoadingDefaultPage.set(false);

						if (pendingURL != null) {
							Config.LogDebug("ClassicBrowser","pendingURL: " + pendingURL);
							loadUrl(pendingURL);
							pendingURL = null;
						}
						
					} else {
						// Every later page finish reports load completion, including each page
						// navigated to afterwards.
						Config.LogDebug("ClassicBrowser","onPageFinished");
						if (onPMAdListener != null)
							onPMAdListener.onAdLoadCompleted();
					}
					
					// Starts the first video element only when it carries an autoplay attribute.
					webview.loadUrl("javascript:(function() { if(document.getElementsByTagName('video')[0] && document.getElementsByTagName('video')[0].attributes['autoplay']){document.getElementsByTagName('video')[0].play(); }})()"); 
				} catch (Exception e) {
					Config.LogDebug("ClassicBrowser","onPageFinished Error");
					e.printStackTrace();
				}
			}
			
		});
		// enable plugins
		webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		
		webview.setWebChromeClient(new CustomWebChromeClient(this.context));
		
		
		btnCloseLayout = new LinearLayout(this.context);
		Button btnClose = new Button(this.context);
		btnClose.setText(skipStr);
		btnCloseLayout.addView(btnClose, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		btnCloseLayout.setBackgroundResource(android.R.color.background_light);
		mainLayout.addView(btnCloseLayout, btnCloseLayoutParams);
		
		btnClose.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		
		//set up logo at right-bottom
		imageLogo = new ImageView(this.context);
		// The logo is built only on API level 8 and above; below that, imageLogo has no image and
		// is never added to a layout.
		if(Build.VERSION.SDK_INT>=8){
			
			imageLogo.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(this.context, "mobileLogo")));
			RelativeLayout.LayoutParams imageLogoLayoutParams= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);			
			imageLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,       RelativeLayout.TRUE);
			imageLogoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,       RelativeLayout.TRUE);
			imageLogoLayout.addView(imageLogo,imageLogoLayoutParams);
		}
		
		// Releases the WebView and clears isShown on dismissal, then tells the listener that the
		// browser closed.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				webview.onPause();
				webview.destroy();
				webview = null;
				isShown.set(false);

				if (onPMAdListener != null)
					onPMAdListener.onBrowserClosed();
			}
		});

		//show this ad
		this.show();
	}
	
	
	
	/**
	 * Loads HTML directly, skipping the pending-URL check, so it replaces the loading page even
	 * while that page is still in progress.
	 */
	protected void loadDataWithBaseURL(String html) {
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	protected void loadDataWithBaseURL(String base_url, String html) {
		webview.loadDataWithBaseURL(base_url, html, "text/html", "utf-8", null);
	}

	/**
	 * While the loading page is in progress only the URL is stored, and the first page finish
	 * loads it.
	 */
	protected void loadUrl (String url) {
		if (isLoadingDefaultPage.get()) {
			Config.LogDebug("ClassicBrowser","Pending URL:"+url);
			pendingURL = url;
		} else {
			Config.LogDebug("ClassicBrowser","Loading URL:"+url);
			webview.loadUrl(url);
		}
	}

	public void setCloseButtonVisibility(int visibility) {
		btnCloseLayout.setVisibility(visibility);
	}

	public void setImageLogoVisibility(int visibility) {
		imageLogo.setVisibility(visibility);
	}
	
	public void setOnPMAdListener(OnPMAdListener onPMAdListener) {
		this.onPMAdListener = onPMAdListener;
	}
	 
}
