/*
 * Shows an ad in a dialog that holds a transparent WebView, placed by the ad item's alignment
 * string and sized from its banner dimensions. The constructor calls init, which builds the
 * layout, loads a local placeholder page and shows the dialog. The first page-finished callback
 * loads any pending URL, and later callbacks report completion to the ad listener.
 * onAttachedToWindow runs during the show and resizes the window to the banner's aspect ratio. The
 * static isShown flag and the static ad item are shared by every instance, and dismissing destroys
 * the WebView and clears the flag.
 */
package com.elmefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class TransparentBrowser extends ClassicBrowser{
	
	/**
	 * This flag is shared by all instances. While it is true, landscape pages start at scale 1 and
	 * onAttachedToWindow keeps the window full-size, and it is cleared on dismiss.
	 */
	public static AtomicBoolean isShown = new AtomicBoolean(false);
	
	public TransparentBrowser(Context context,
			Commons.Language language, CommonXMLHandler.AdRoot adItem,
			View.OnClickListener onClickListener, AdControl.OnDialogCreateListener ondialogCreateListener) {
		super(context, language, adItem, onClickListener, ondialogCreateListener);
		this.language = language;
		
		// init ends with show(), so constructing an instance displays the dialog.
		init(adItem, onClickListener);
	}
	
	public TransparentBrowser(Context context,
			Commons.Language language, CommonXMLHandler.AdRoot adItem, AdControl.OnDialogCreateListener ondialogCreateListener) {
		super(context, language, adItem, ondialogCreateListener);
		this.language = language;
		
		init(adItem, null);
	}
	

	private ImageButton imgBtnClose;
	/**
	 * Because this field is static, getScale and onAttachedToWindow read the ad item from the most
	 * recent init that received a non-null item.
	 */
	private static CommonXMLHandler.AdRoot mAdItem;

	
	/**
	 * Returns an initial WebView scale in percent that fits the banner height into the screen
	 * height, minus about 25dp for a status bar and 2dp for a title. At density 2, a screen 1080
	 * pixels high and a banner height of 500 give (1080-50-4)/500*100 = 205.
	 */
	private int getScale(){
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		
		float scaledDensity = context.getResources().getDisplayMetrics().density;  
		double statusBarHeight = Math.ceil(25 * scaledDensity);  
		double titleHeight = Math.ceil(2 * scaledDensity);  
		
		int screenHeight = (metrics.heightPixels-(int) statusBarHeight-(int)titleHeight);
		Double d = (screenHeight/new Double(mAdItem.banner.banner_height).doubleValue())*100;
		
		Config.LogDebug("Resize Scale:", String.valueOf(d.intValue()));
		return d.intValue();
	}
	@Override
	@SuppressLint("NewApi")
	public void init(CommonXMLHandler.AdRoot adItem, View.OnClickListener onClickListener){
		final CommonXMLHandler.AdRoot.Banner banner = adItem.banner;
		if(adItem!=null){
			mAdItem = adItem;
		}
		
		this.isLoadingDefaultPage = new AtomicBoolean(true);
		
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		
		String corner = null;
		int offsetX = 0;
		int offsetY = 0;
		try {
			// Expects "corner,x,y"; "topright,10,20" gives TOP|RIGHT gravity, a right margin of 10
			// and a top margin of 20. A missing part or a non-integer offset falls back to center
			// with zero offsets. A corner word that matches none of the five cases keeps the
			// default gravity and no margins.
			String[] adalignwithOffset = banner.adalignment.split(",");
			corner = adalignwithOffset[0];
			offsetX = Integer.parseInt(adalignwithOffset[1]);
			offsetY = Integer.parseInt(adalignwithOffset[2]);
		} catch (Exception e) {
			Config.LogDebug("TransparentBrowser", "Not valid adalignment format: "+banner.adalignment);
			corner = "center";
			offsetX = 0;
			offsetY = 0;
		}
		
		Config.LogDebug("TransparentBrowser", "Corner:"+corner+", offset X:"+offsetX+", offset Y:"+offsetY);
		
		RelativeLayout all_view = new RelativeLayout(context);
		
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		
		FrameLayout.LayoutParams mpLayoutParms = new FrameLayout.LayoutParams(display.getWidth(),display.getHeight());
		
		if(corner.equals("center")){
			mpLayoutParms.gravity = Gravity.CENTER;
		}else if(corner.equals("topleft")){
			mpLayoutParms.gravity = Gravity.TOP | Gravity.LEFT;
			mpLayoutParms.topMargin=offsetY;
			mpLayoutParms.leftMargin=offsetX;
		}else if(corner.equals("topright")){
			mpLayoutParms.gravity = Gravity.TOP | Gravity.RIGHT;
			mpLayoutParms.topMargin=offsetY;
			mpLayoutParms.rightMargin=offsetX;
		}else if(corner.equals("bottomleft")){
			mpLayoutParms.gravity = Gravity.BOTTOM | Gravity.LEFT;
			mpLayoutParms.bottomMargin=offsetY;
			mpLayoutParms.leftMargin=offsetX;
		}else if(corner.equals("bottomright")){
			mpLayoutParms.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			mpLayoutParms.bottomMargin=offsetY;
			mpLayoutParms.rightMargin=offsetX;				
		}
		
		this.setContentView(all_view,mpLayoutParms);
		// The window fills its parent here, and onAttachedToWindow later replaces the width and
		// height.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		webview = new WebView(context);
		
		// Only landscape on a first showing gets the fitted scale from getScale; every other case
		// starts the page at scale 1.
		if(display.getWidth() > display.getHeight()){
			if(!isShown.get())
				webview.setInitialScale(getScale());
			else
				webview.setInitialScale(1);
		}else{
			webview.setInitialScale(1);
		}
		
		webview.getSettings().setUseWideViewPort(true);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(false);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.setHorizontalScrollBarEnabled(false);
		webview.setVerticalScrollBarEnabled(false);
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		if (android.os.Build.VERSION.SDK_INT >= 11) {  
			webview.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null ); 
		}
		if (android.os.Build.VERSION.SDK_INT >= 7) {
			webview.getSettings().setLoadWithOverviewMode(true); 
		}
		
		LayoutParams mpLayoutParms_web = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		all_view.addView(webview,mpLayoutParms_web);
		
		// The placeholder loads before the ad so the localized loading text shows first.
		// isLoadingDefaultPage marks that this page's finish event does not belong to the ad.
		LOADING_HTML = "<html><head><meta name = \"viewport\" " +
			"content = \"width=device-width,height=device-height, " +
			"initial-scale= 1.0 ,user-scalable=no\"></head><body>"+
			"<div style=\"text-align:center;" +
			"min-height:300px;position:absolute;" +
			" top:50%;width:100%\"><br/><br/>" +
			language.NOW_LOADING+"</div></body></html>";
		
		if(onClickListener!=null){
			// This clickable layer is added after the WebView, so it sits on top and covers the
			// WebView's bounds. Taps then reach onClickListener instead of the page.
			final View v = new FrameLayout(context);
			v.setClickable(true);
			
			Config.LogDebug("TransparentBrowser", "EntersetOnClickListener");
			
			v.setOnClickListener(onClickListener);
			
			// The RelativeLayout alignment rules need a view id, so the WebView takes its hash
			// code as one.
			webview.setId(webview.hashCode());
			
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_LEFT, webview.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, webview.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, webview.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, webview.getId());
            
            all_view.addView(v, params);
		}
		
		webview.loadDataWithBaseURL(null,LOADING_HTML, "text/html", "utf-8", null);
		
		webview.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new CustomWebViewClient(context, language, adItem,this.onDialogCreateListener) {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				try {
					Config.LogDebug("TransparentBrowser", "onPageFinished: "+url);
					
					onContentChanged();
					
					// The first finish is the placeholder: it clears the flag, loads pendingURL if
					// one is set, and clears it. Later finishes count as the ad and call
					// onAdLoadCompleted. After every finish, a script plays the first video
					// element if it has an autoplay attribute.
					if (isLoadingDefaultPage.get()) {
						isLoadingDefaultPage.set(false);
						
						if(pendingURL!=null){
							loadUrl(pendingURL);
							pendingURL = null;
						}						
					} else {
						Config.LogDebug("TransparentBrowser", "onPageFinished");
						
						if(onPMAdListener!=null){
							onPMAdListener.onAdLoadCompleted();
						}		
					}
					
					//auto play video for HTML5 video
					webview.loadUrl("javascript:(function() { " +
							"if(document.getElementsByTagName('video')[0] && document.getElementsByTagName('video')[0].attributes['autoplay']){" +
							"document.getElementsByTagName('video')[0].play();" +
							" }" +
							"})()");
				} catch (Exception e) {
					// Exceptions are logged and swallowed, so a failing step does not escape the
					// WebView callback.
					Config.LogDebug("TransparentBrowser", "onPageFinished Error");
					e.printStackTrace();
				}
			}

		});
		
		imgBtnClose = new ImageButton(context);
		 
		if (android.os.Build.VERSION.SDK_INT >= 8) {
			// On API 8 and later the close icon is decoded from an embedded Base64 image. Older
			// versions use the system close drawable.
			imgBtnClose.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context, "closeButton")));
		} else {
			imgBtnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        }
        imgBtnClose.setBackgroundDrawable(null);
        imgBtnClose.setPadding(0,0,0,0);
        
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The button is added last, so it draws above the WebView and the click layer, in the
		// top-right corner.
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

		all_view.addView(imgBtnClose, iconParams);
		
		imgBtnClose.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				TransparentBrowser.this.dismiss();
			}
		});
		
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {

			public void onDismiss(DialogInterface dialog) {
				// The WebView is paused, destroyed and nulled. isShown is cleared so the next
				// showing gets first-show sizing, and the listener is told the browser closed.
				webview.onPause();
				
				webview.destroy();
				webview = null;
				
				isShown.set(false);
				
				if(onPMAdListener!=null)
					onPMAdListener.onBrowserClosed();
			}

		});

		this.show();
	}
	
	@Override
	public void onAttachedToWindow() {
	    super.onAttachedToWindow();
	    WindowManager.LayoutParams params = getWindow().getAttributes();  
	    // Dimming starts at 0 so full-size windows leave the content behind them undimmed; only
	    // the banner-sized cases below set 0.8.
	    params.dimAmount = 0f;  
	    
	    DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		
		float scaledDensity = context.getResources().getDisplayMetrics().density;  
		double statusBarHeight = Math.ceil(25 * scaledDensity);  
		double titleHeight = Math.ceil(2 * scaledDensity);  
		
        int originalHeight = metrics.heightPixels;
        int originalWidth  = metrics.widthPixels;
        // Here height holds banner_width and width holds banner_height. In portrait, when
        // banner_width is the larger, the window takes the screen width and a proportional height:
        // a 720-pixel-wide screen with banner_width 600 and banner_height 300 gives 720 by
        // 300*720/600 = 360.
        if (originalHeight > originalWidth && !isShown.get()) {
        	if(mAdItem!=null){
        		short height = mAdItem.banner.banner_width;
            	short width = mAdItem.banner.banner_height;
            	
            	
            	if(height>width){
            		params.width = originalWidth ;
            		params.height = (int)(width*(((float)originalWidth/height))); 
            		params.dimAmount = 0.8f;  
            		
            	}else{
            		params.width = WindowManager.LayoutParams.MATCH_PARENT;  
            		params.height = WindowManager.LayoutParams.MATCH_PARENT;
            	}
        	}else{
        		params.width = WindowManager.LayoutParams.MATCH_PARENT;  
        		params.height = WindowManager.LayoutParams.MATCH_PARENT; 
        	}
        } else if(originalWidth > originalHeight && !isShown.get()){
			// In landscape the height is the screen height minus the bar allowances, and the width
			// keeps the banner ratio. For a height of 1026, banner_width 300 and banner_height 500
			// give a width of 0.6*1026, truncated to 615.
			int tmpHeight = (int)(originalHeight-statusBarHeight-titleHeight);
			if (mAdItem != null) {
				int height = mAdItem.banner.banner_width;
				int width = mAdItem.banner.banner_height;

				params.width = (int) ((float) height / width * tmpHeight);
				params.height = tmpHeight;
				params.dimAmount = 0.8f;

			} else {
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
			}
		} else{
			// Square screens, and any showing while isShown is true, fill the parent.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;  
    		params.height = WindowManager.LayoutParams.MATCH_PARENT;     		
        }		
        
		getWindow().setAttributes(params);
	    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// This runs during show(), after init set cancel-on-outside to true, so the final state is
		// false. Touches outside no longer close the dialog, though it stays cancelable by back.
		this.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void setCloseButtonVisibility(int visibility){
		// imgBtnClose is created in init, which the constructor always runs.
		imgBtnClose.setVisibility(visibility);
	}
}
