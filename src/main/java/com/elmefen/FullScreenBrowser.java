package com.elmefen;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elmefen.camera.CameraPreview;
import com.elmefen.camera.ResizableCameraPreview;
import com.elmefen.socialmedia.SocialMediaUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * A dialog that shows a full screen advertisement in a web view, with support for
 * voice commands (pmvoiceclick://) and selfie commands (pmselfie://) sent by the ad page.
 */
public class FullScreenBrowser extends ClassicBrowser implements RecognitionListener {
	/**
	 * Static, so its value outlives a single dialog. init sets it only when the ad has a banner,
	 * and getScale, initCamera, onAttachedToWindow and the command listener read its banner size
	 * or id from it.
	 */
	static CommonXMLHandler.AdRoot mAdItem;
	/**
	 * While true, init uses an initial scale of 1 and onAttachedToWindow skips ad-aspect sizing
	 * and fills the screen. The dismiss listener sets it back to false.
	 */
	public static AtomicBoolean isShown = new AtomicBoolean(false);
	/**
	 * A timer sets this three seconds after listening starts. onRmsChanged reads it, clears it and
	 * stops the recognizer.
	 */
	public static AtomicBoolean stopSpeech = new AtomicBoolean(false);
	/**
	 * Holds the camera preview and the frozen snapshot image. It is added to browserLayout before
	 * the web view, so it sits beneath it and shows only where the page is transparent. initCamera
	 * gives it its own size and position.
	 */
	RelativeLayout previewContainer;
	/**
	 * Uses FIT_XY. initCamera places it above the preview and removes it after 500 ms, and
	 * takePreviewScreen reuses it to show the captured bitmap.
	 */
	ImageView previewImage = null;
	RelativeLayout browserLayout = null;
    ImageButton imgBtnClose;
    /**
     * Created anew for each preview or retry command. It is killed after a capture completes and
     * on dismiss.
     */
    ResizableCameraPreview mPreview;
	/**
	 * Created on each listen command and destroyed on close or dismiss. The destroy calls sit in
	 * try blocks because this stays null until listen runs.
	 */
	SpeechRecognizer speech;
	TextToSpeech tts;
	
	/**
	 * Holds the values parsed from selfie command URLs: the camera rectangle, the crop rectangle,
	 * custom texts and the share image.
	 */
	SocialMediaUtil socialMediaUtil = new SocialMediaUtil();
	
	/**
	 * Built with no Looper argument, so it posts to the thread that constructed the dialog. It is
	 * used for the delayed UI steps in initCamera and takePreviewScreen.
	 */
	Handler handler = new Handler();
	/**
	 * Created in onUploading and dismissed 500 ms after onFinish. The null checks cover a finish
	 * that arrives with no upload dialog ever shown.
	 */
	ProgressDialog pd = null;
	
/**
 * Creates a full screen browser and shows it.
 * 
 * @param context the Context the dialog is attached to
 * @param pmLang the language used for the ad messages
 * @param adItem the ad to show
 * @param linearBtnClickListener listener for clicks on the layer over the web view
 * @param dialogListener listener for dialogs created by the browser
 */
    public FullScreenBrowser(Context context, Commons.Language pmLang, CommonXMLHandler.AdRoot adItem, View.OnClickListener linearBtnClickListener,
    		AdControl.OnDialogCreateListener dialogListener) {
        // Building the object also shows it, because init ends by calling show().
        super(context, pmLang, adItem,linearBtnClickListener,dialogListener);
        language = pmLang;
        init(adItem, linearBtnClickListener);
    }
    
/**
 * Creates a full screen browser without a click layer and shows it.
 * 
 * @param context the Context the dialog is attached to
 * @param pmLang the language used for the ad messages
 * @param adItem the ad to show
 * @param dialogListener listener for dialogs created by the browser
 */
    public FullScreenBrowser(Context context, Commons.Language pmLang, CommonXMLHandler.AdRoot adItem, 
    		AdControl.OnDialogCreateListener dialogListener) {
        // Same as the other constructor but passes null to init, so no click layer is added over
        // the web view.
        super(context, pmLang, adItem,dialogListener);
        language = pmLang;
        init(adItem, null);
    }
  
    /**
     * Returns the initial web view scale, in percent, that fits the banner height into the screen
     * height less an estimated title bar. Example: heightPixels 720 at density 2 gives a title of
     * 50 and a margin of 4, so height is 666; with banner_height 250 this gives 266.4, which
     * becomes 266. Only init calls this, for landscape screens before isShown is set.
     */
    private int getScale(){
    	 DisplayMetrics displaymetrics = new DisplayMetrics();
         (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(displaymetrics);

         float originalTitleHeight = 25;
         // ceil rounds the dp-to-pixel conversion up, so the subtracted title area is never
         // underestimated.
         double titleHeight = Math.ceil(originalTitleHeight * context.getResources().getDisplayMetrics().density);
         double titleMargin = Math.ceil(2 * context.getResources().getDisplayMetrics().density);
         int height = displaymetrics.heightPixels - (int)titleHeight - (int)titleMargin;
	 	
	 	int bannerH = mAdItem.banner.banner_height;
	 	// Dividing as doubles keeps the fraction before the multiply by 100; intValue then
	 	// truncates the result.
	 	Double temp = (new Double(height).doubleValue()/new Double(bannerH).doubleValue())*100;
	 	Config.LogDebug("Resize Scale:", String.valueOf( temp.intValue() ));
	 	return temp.intValue();
    } 
    
  /**
   * Returns true when any network whose type name is WIFI or MOBILE (ignoring case) is connected;
   * other types are ignored. onError uses this to send code 2 when the device is offline.
   */
  private boolean haveNetworkConnection() {
      boolean wifiConnected = false;
      boolean mobileConnected = false;
      ConnectivityManager connMgr = 
              (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

      NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
      for (NetworkInfo netInfo : networkInfo) {
          if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
              if (netInfo.isConnected())
                  wifiConnected = true;
          if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
              if (netInfo.isConnected())
                  mobileConnected = true;
      }
      return wifiConnected || mobileConnected;
  } 

  /**
   * Creates a fresh recognizer on each call, with this dialog as listener, en-US fixed and up to
   * five results. It starts listening and then arms the three-second stop flag. The timer only
   * sets the flag; the actual stopListening call happens in onRmsChanged at the next level update
   * after the deadline.
   */
  final void launchSpeechRecognition() { 
	 	   speech = SpeechRecognizer.createSpeechRecognizer(context); 
		   speech.setRecognitionListener(this); 
		   Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH); 
		   recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "en-US"); 
		   recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
		   recognizerIntent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE,"en-US"); 
		   recognizerIntent.putExtra("android.speech.extra.EXTRA_ADDITIONAL_LANGUAGES", new String[0]);
		   recognizerIntent.putExtra("calling_package", context.getPackageName());
		   recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		   speech.startListening(recognizerIntent); 
		   // Cleared before the timer is scheduled, so a flag left true by an earlier session
		   // cannot stop this one at once.
		   stopSpeech.set(false);
		   // stop listening after three seconds (checked in onRmsChanged)
		   Timer stopSpeechTimer = new Timer();
		   // Each call creates its own Timer and thread for this one-shot task.
		   stopSpeechTimer.schedule(new TimerTask() {
		     @Override
		     public void run() {
		    	  stopSpeech.set(true);
		     }}, 3*1000);
		  Config.LogDebug("speech", "Speech Recognizer Start Listening!");
  }

  final void speakOut(String url) {
	  String phrase= "";
	  try {
			// Parses the URI's query and decodes the values as UTF-8. A malformed URL throws here
			// and skips straight to the outer catch.
			List <NameValuePair> params = URLEncodedUtils.parse(new URI(url), "UTF-8");
	            for (NameValuePair param : params){
	                try {
	                	if(param.getName().equals("phrase")){ phrase = param.getValue(); }
	                } catch (Exception e) { ;}
	            } 
	  } catch (Exception e) { Config.LogDebug("TTS","Exception: "+e); }
	  tts.speak(phrase, TextToSpeech.QUEUE_FLUSH, null); 
  }
  
    @SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	@Override
    public void init(CommonXMLHandler.AdRoot mAdItem, View.OnClickListener linearBtnClickListener) {
        // Turns on hardware acceleration for the dialog window. Selfie and voice commands later
        // switch the web view alone to a software layer.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        		WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        try {
			// A banner-less ad leaves the static value from the previous ad in place.
			if(mAdItem.banner != null){
				FullScreenBrowser.mAdItem = mAdItem;
			} 
			
			Config.LogDebug("FullScreenBrowser","Enter Init, SDK VERSION:"+Build.VERSION.SDK_INT);
			
		   // The init callback is empty, so speak requests are not held back until the engine
		   // reports ready.
		   tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
	            @Override
	            public void onInit(int status) {
	            }
	        });
	        
	        // Stays true while the local placeholder page loads. onPageFinished uses it to tell
	        // the placeholder apart from the real ad.
	        isLoadingDefaultPage = new AtomicBoolean(true);
	        setCancelable(true);
		    // onAttachedToWindow later sets this back to false, and that later value is the one
		    // that holds once the dialog is attached.
		    setCanceledOnTouchOutside(true);
	        
		    browserLayout = new RelativeLayout(context);
		    browserLayout.setBackgroundResource(android.R.color.white);
		    
		    ViewGroup.LayoutParams parames = new ViewGroup.LayoutParams(
		            ViewGroup.LayoutParams.MATCH_PARENT,
		            ViewGroup.LayoutParams.MATCH_PARENT);
		    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            browserLayout.setMinimumWidth(display.getWidth());
            browserLayout.setMinimumHeight(display.getHeight());
            // The content view and the window are both set to fill the screen first;
            // onAttachedToWindow may shrink the window afterwards.
            setContentView(browserLayout,parames);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            
            previewContainer = new RelativeLayout(context); //added for camera preview
            previewImage = new ImageView(context);
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // Added before the web view, so it is lowest in the z-order.
            browserLayout.addView(previewContainer,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	        webview = new WebView(context);
	        // In landscape before isShown is set, the page is scaled to fit the banner height
	        // using getScale. In every other case a scale of 1 is passed.
	        if(display.getWidth() > display.getHeight() && !isShown.get())
	        	webview.setInitialScale(getScale());
	        else
	        	webview.setInitialScale(1);
	        webview.getSettings().setSupportZoom(false);
	        webview.getSettings().setBuiltInZoomControls(false);
	        webview.getSettings().setUseWideViewPort(true); //enable viewport handling inside HTML doc
	        webview.getSettings().setJavaScriptEnabled(true);
	        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
	   
	   
	        webview.getSettings().setAllowFileAccess(true);
	        webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
	        if (android.os.Build.VERSION.SDK_INT >= 7) {
		        webview.getSettings().setLoadWithOverviewMode(true); //zoom out to fit the page to the screen
	        }
	        
	        RelativeLayout.LayoutParams relLayoutparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	        browserLayout.addView(webview,relLayoutparams);
	        // A placeholder page with centered localized loading text, shown until the real ad URL
	        // is loaded.
	        LOADING_HTML = "<html><head><meta name = \"viewport\" content = \"width=device-width,height=device-height, initial-scale= 1.0 ,user-scalable=no\"></head><body><div style=\"text-align:center;min-height:300px;position:absolute; top:50%;width:100%\"><br/><br/>" + language.NOW_LOADING + "</div></body></html>";
	        // With a listener, a transparent clickable layer covers the web view and sends its
	        // taps to that listener.
	        if (linearBtnClickListener != null) {
	        	Config.LogDebug("FullScreenBrowser", "clickLayer");
	        	FrameLayout clickLayer = new FrameLayout(context);
	        	clickLayer.setClickable(true);
	        	Config.LogDebug("FullScreenBrowser", "EntersetOnClickListener");
	        	clickLayer.setOnClickListener(linearBtnClickListener);
	        	// RelativeLayout alignment rules refer to views by id, so the web view needs one.
	        	// Its hash code serves.
	        	webview.setId(webview.hashCode());
	        	int displayRotation = display.getRotation();
	        	RelativeLayout.LayoutParams rlParams=null;
	        	// Rotations of 90 and 180 start the layer as wrap width and full height; others
	        	// start it as full width and wrap height. The four ALIGN rules below then pin it
	        	// to the web view's edges in both cases.
	        	if(displayRotation==Surface.ROTATION_90 || displayRotation==Surface.ROTATION_180){
	        		rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
	        		
	        	}else{
	        		rlParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    		}
	        	
	        	rlParams.addRule(RelativeLayout.ALIGN_LEFT,webview.getId());
	        	rlParams.addRule(RelativeLayout.ALIGN_RIGHT,webview.getId());
	        	rlParams.addRule(RelativeLayout.ALIGN_TOP,webview.getId());
	        	rlParams.addRule(RelativeLayout.ALIGN_BOTTOM,webview.getId());
	        	
	            browserLayout.addView(clickLayer,rlParams);
	        }
	        // The placeholder loads first. A real URL requested meanwhile waits in pendingURL
	        // until this page finishes.
	        webview.loadDataWithBaseURL(null, LOADING_HTML, "text/html", "utf-8", null);
	        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	         
	         CustomWebViewClient webviewClient = new CustomWebViewClient(context, language, mAdItem,
	        		 onDialogCreateListener) {
	 			@Override
	 			public void onPageFinished(WebView view, String url) {
	 				// Makes the page background transparent so the camera preview beneath can
	 				// show. The first finish is the placeholder: it clears the flag and loads any
	 				// queued URL. Every later finish reports the ad as loaded. The script then
	 				// plays the first video element when it has an autoplay attribute.
	 				super.onPageFinished(view, url);
	 				view.setBackgroundColor(Color.TRANSPARENT);
	 				try {
	 					Config.LogDebug("FullScreenBrowser", "1 onPageFinished: "+url);
	 					FullScreenBrowser.this.onContentChanged();
	 					if (isLoadingDefaultPage.get()) {
	 						isLoadingDefaultPage.set(false);
	 						if (pendingURL != null) {
	 							FullScreenBrowser.this.loadUrl(pendingURL);
	 							pendingURL = null;
	 						}
	 					} else {
	 						Config.LogDebug("FullScreenBrowser", "2 onPageFinished");
	 						if (onPMAdListener != null) {
	 							onPMAdListener.onAdLoadCompleted();
	 						}
	 					}
	 					webview.loadUrl("javascript:(function() { "
	 							+ "if(document.getElementsByTagName('video')[0] && document.getElementsByTagName('video')[0].attributes['autoplay'])"
	 							+ "{document.getElementsByTagName('video')[0].play(); }})()");
	 				} catch (Exception e) {
	 					Config.LogDebug("FullScreenBrowser", "onPageFinished Error");
	 					e.printStackTrace();
	 				}
	 			}
	         };
	         // Receives the command URLs the base web view client leaves to this dialog. The text
	         // after the scheme, up to "?", selects the action.
	         webviewClient.setOnUnHandlePMCommandListener(new CustomWebViewClient.OnUnHandlePMCommandListener(){
					@Override
					public void onUnHandlePMCommand(String pmCommand,Commons.Language language) {
						Config.LogDebug("FullScreenBrowser", "SET handlepmlistener"+pmCommand);
						final Display display = 
	                            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
						
						// The permissions are re-read on every command, so grants made while the
						// ad is open take effect.
						boolean cameraAllowGranted = false;
			            boolean storageAllowGranted = false;
			            boolean recordAudioAllowedGranted = false;
			            cameraAllowGranted = Commons.checkGrantedPermission(context, Manifest.permission.CAMERA);
			            storageAllowGranted = Commons.checkGrantedPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			            recordAudioAllowedGranted = Commons.checkGrantedPermission(context, Manifest.permission.RECORD_AUDIO);

						if (pmCommand.indexOf("pmvoiceclick://") > -1){
							if (android.os.Build.VERSION.SDK_INT >= 11) {	    		                                
	    		                  // On API 11 and up the web view switches to a software layer
	    		                  // before voice or selfie work.
	    		                  webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	    		            }
							if(FullScreenBrowser.mAdItem != null) { SocialMediaUtil.bannerid = String.valueOf( FullScreenBrowser.mAdItem.banner.bannerid ); }
							String voiceCmd[] = pmCommand.replaceAll("pmvoiceclick://", "").split("\\?");
							if(voiceCmd[0].equals("listen")){ Config.LogDebug("speech","listen, launching speech recog");launchSpeechRecognition(); }
							if(voiceCmd[0].equals("speak")){ 
								try { speakOut(pmCommand);} catch (Exception e) { Config.LogDebug("speech","speakOut() exception: "+e); }
							}
							// Sends one result code through voiceclickCheck. Later checks
							// overwrite earlier ones, so the priority is 6 (no RECORD_AUDIO) over
							// 5, 4, 3, 2 and 1, and 0 only when everything passes. Example: a
							// recognizer is present but there is no TTS engine and no microphone,
							// so the code goes 2 and then 4, and 4 is sent. If anything throws, no
							// code is sent.
							if(voiceCmd[0].equals("check")){
								boolean speechAvailable = false;
								int errorCode = -1;
								try { speechAvailable = SpeechRecognizer.isRecognitionAvailable(context); } catch (Exception e) {;}
								
								try { 
									// TTS counts as available when at least one engine is
									// installed.
									boolean testTts = false; if(!tts.getEngines().isEmpty() )
									{
										testTts = true;
									}
								boolean microphone = context.getPackageManager().
								        hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
								if (speechAvailable && testTts && microphone && recordAudioAllowedGranted ){ errorCode = 0; }
								if(!speechAvailable){ errorCode = 1;}
								if(!testTts){ errorCode = 2;}
								if(!speechAvailable && !testTts){ errorCode = 3;}
								if(!microphone){ errorCode = 4;}
								if(!speechAvailable && !testTts && !microphone){ errorCode = 5;}
								if (!recordAudioAllowedGranted) {
									errorCode = 6;
								}
								webview.loadUrl("javascript:voiceclickCheck("+errorCode+")");
								} catch (Exception e){ Config.LogDebug("voicechecks", "Error: "+ e); }
							}
						}
						// Selfie commands run only in portrait and only with storage permission.
						// Every other non-voice command falls through to the else branch below.
						if(pmCommand.indexOf("pmselfie://")>-1 && display.getWidth() < display.getHeight() && storageAllowGranted){
                            if (android.os.Build.VERSION.SDK_INT >= 11) {	    		                                
                                  webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                            }
                            if(FullScreenBrowser.mAdItem != null){ SocialMediaUtil.bannerid = String.valueOf( FullScreenBrowser.mAdItem.banner.bannerid ); }
                            String cmd[] = pmCommand.replaceAll("pmselfie://", "").split("\\?");
                            // Preview and retry parse the camera parameters, then start the
                            // camera. Without camera permission they show a toast instead, where a
                            // non-empty custom text from the command replaces the localized
                            // default.
                            if(cmd[0].equals("preview")||cmd[0].equals("retry")){
                                    try{
                                        socialMediaUtil.initPreviewParameters(pmCommand);
                                        if(cameraAllowGranted) {
                                            initCamera();
                                        }else{
                                            String disabledCameraString = language.SELFIE_serviceDisabledPhotoTxt;
                                            if(!socialMediaUtil.serviceDisabledPhotoTxt.equals("")){
                                                disabledCameraString = socialMediaUtil.serviceDisabledPhotoTxt;
                                            }
                                            Toast.makeText(context, disabledCameraString,Toast.LENGTH_LONG).show();
                                            Config.LogDebug("Selfie Problem:", "Permission not granted => "+Manifest.permission.CAMERA);
                                        }

                                    }catch(Exception e){;}
                            } else if(cmd[0].equals("capture")){
                                    try{ 
                                    	// The picture result arrives through the
                                    	// TakenPictureListener set in initCamera, which builds the
                                    	// share image.
                                    	socialMediaUtil.initCaptureParameters(pmCommand);
                                    	mPreview.takePreviewPicture(browserLayout);	
                                    	} catch(Exception e){;} 
                            } else if(cmd[0].equals("share")){
                                    // Share and save both parse the share parameters first, so the
                                    // values from the latest command are used.
                                    socialMediaUtil.initShareParameters(pmCommand);
                                    socialMediaUtil.SharePhoto(context, webview, language );
                            } else if(cmd[0].equals("save")){
                                    socialMediaUtil.initShareParameters(pmCommand);
                                    if(socialMediaUtil != null)
                                            socialMediaUtil.saveImagetoGallery(context, language );
                            }
                     } else if(pmCommand.indexOf("pmvoiceclick://") == -1) {
                         // Reached for landscape selfie commands, selfie commands without storage
                         // permission, and any other command. Only a missing storage permission
                         // shows a toast; ad completion is reported in every case.
                         if(!storageAllowGranted){
                             String disabledStorageString = language.SELFIE_serviceUnavailableTxt;
                             if(!socialMediaUtil.serviceUnavailableTxt.equals("")){
                                 disabledStorageString = socialMediaUtil.serviceUnavailableTxt;
                             }

                             Toast.makeText(context, disabledStorageString, Toast.LENGTH_LONG).show();
                             Config.LogDebug("Selfie Problem:", "Permission not granted => "+Manifest.permission.WRITE_EXTERNAL_STORAGE);
                         }
						
							Config.LogDebug("FullScreenBrowser", "3 onPageFinished");
							if (onPMAdListener != null) {
								onPMAdListener.onAdLoadCompleted();
							}
                     }
					}

				});
	         webview.getSettings().setPluginState(WebSettings.PluginState.ON);
	         webview.setWebViewClient(webviewClient);
	         webview.setWebChromeClient(new CustomWebChromeClient(context));
	         
	        imgBtnClose = new ImageButton(context);
	  		imageLogo = new ImageView(context);
	  		if (android.os.Build.VERSION.SDK_INT >= 8) {
	  			// API 8 and up decodes the bundled close image; older versions use the system
	  			// close icon.
	  			imgBtnClose.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context, "closeButton")));
	        } else {
	        	imgBtnClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
	        }
	  		// Removing the background drops the default button frame so only the image shows.
	  		imgBtnClose.setBackgroundDrawable(null);
	  		imgBtnClose.setPadding(0, 0, 0, 0);
	        RelativeLayout.LayoutParams parames2 = 
	                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        parames2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        browserLayout.addView(imgBtnClose, parames2);    

	        imgBtnClose.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v){
	            	// Resets MediaLoginTimeStamp to 0; the dismiss listener resets it again.
	            	Config.MediaLoginTimeStamp = 0;
	            	try { speech.destroy();
	            		Config.LogDebug("speech","destroyed speech");
	            		} catch (Exception e){;}
	            	try { if(tts != null) {
	            		  tts.stop();
	            		  tts.shutdown();
		            		Config.LogDebug("TTS","destroyed TTS");
	            		  }
	            		} catch (Exception e){;}
	            	// dismiss fires the dismiss listener, which repeats this cleanup inside its
	            	// own try blocks.
	            	dismiss();
	            }
	        });
	        if (android.os.Build.VERSION.SDK_INT >= 8) {
		        imageLogo.setImageBitmap(Commons.getImageBitmap(Base64Images.getBase64Image(context, "mobileLogo")));
		        RelativeLayout.LayoutParams imageparames = 
		                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		        imageparames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		        imageparames.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        browserLayout.addView(imageLogo, imageparames);
	    	}

	        // The single teardown point. It releases speech and TTS, pauses, destroys and nulls
	        // the web view, kills the camera, clears isShown, recycles the shared bitmap and tells
	        // the ad listener the browser closed.
	        setOnDismissListener(new DialogInterface.OnDismissListener() {
	            @Override
	            public void onDismiss(DialogInterface dialog){
	            	try { speech.destroy();
	            			Config.LogDebug("speech","destroyed speech");
	            			} catch (Exception e){;}
	            	try { if(tts != null) {
	            			tts.stop();
	            			tts.shutdown();
	            			Config.LogDebug("TTS","destroyed TTS");
	            		  }
	            		} catch (Exception e){;}
	            	Config.MediaLoginTimeStamp = 0;
	                webview.onPause();
	                webview.destroy();
	                webview = null;
	                if(mPreview != null)
	                	mPreview.killCamera();
	                isShown.set(false);
	                SocialMediaUtil.recycleBitmap();
	                if (onPMAdListener != null) {
	                    onPMAdListener.onBrowserClosed();
	                }
	                
	            }
	        });
	       // Showing attaches the window, which runs onAttachedToWindow and sizes it. Any
	       // exception above is only logged, so the dialog may never appear.
	       show();
	    } catch (Exception e) {
	    	Config.LogDebug("FullScreenBrowser", e.getMessage());
	    }
	}
    
    /**
     * Starts the live camera for a selfie preview. The camera rectangle comes from the last
     * preview command in banner coordinates and is scaled to screen pixels by the ratio of screen
     * width to banner width. It also registers the upload callbacks that show progress, follow the
     * redirect and close the progress dialog.
     */
    @SuppressLint("NewApi") public void initCamera(){
    	((Activity)context).getWindow().setFormat(PixelFormat.UNKNOWN);
        final int x = socialMediaUtil.camera_x; 
        final int y = socialMediaUtil.camera_y; 
        final int width = socialMediaUtil.camera_width; 
        final int height = socialMediaUtil.camera_height; 
        
        final String uploading = language.SELFIE_UPLOADING;
        final String uploadComplete = language.SELFIE_UPLOAD_COMPLETE;
        final String uploadFail = language.SELFIE_UPLOAD_FAIL;
        socialMediaUtil.setOnSelfieRedirectResponse(new SocialMediaUtil.OnSelfieRedirectResponse() {
			@Override
			public void onUploading() {
				// Shows a progress dialog using the custom loading text when one was sent,
				// otherwise the localized default.
				Activity activity = (Activity) context;
		        if(socialMediaUtil.loadingTxt.equals(""))
		        	pd = ProgressDialog.show(activity, "", uploading);
		        else
		        	pd = ProgressDialog.show(activity, "", socialMediaUtil.loadingTxt);
		        pd.setCanceledOnTouchOutside(true);
			}
			
			@Override
			public void onRedirect(String redirecturl) {
				// The preview is cleared before the redirect loads, so the camera view does not
				// stay under the next page.
				previewContainer.removeAllViews();
				webview.clearView();
				webview.loadUrl(redirecturl);
			}

			@Override
			public void onFinish(Boolean success) {
				if(pd != null){
					if(success){
				        if(socialMediaUtil.uploadSuccessTxt.equals(""))
				        	pd.setMessage(uploadComplete);
				        else
				        	pd.setMessage(socialMediaUtil.uploadSuccessTxt);
					}else {
						if(socialMediaUtil.uploadFailureTxt.equals(""))
				        	pd.setMessage(uploadFail);
				        else
				        	pd.setMessage(socialMediaUtil.uploadFailureTxt);
					}	
				}
				// The delay keeps the final success or failure message visible for half a second
				// before the dialog closes.
				handler.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		            	if(pd!=null)
		            		pd.dismiss();
		            }
		        }, 500);
			}
        });
        int adWidth = mAdItem.banner.banner_width;
        float csF = Commons.getSrceenWidth(context)/adWidth; 
        // Clearing first means a retry replaces the old preview instead of stacking a second one.
        previewContainer.removeAllViews();
        mPreview = new ResizableCameraPreview((Activity)context, 1, CameraPreview.LayoutMode.FitToParent, false);        
        RelativeLayout.LayoutParams cameraParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cameraParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mPreview.setLayoutParams(cameraParam);
        previewContainer.addView(mPreview);
        // The snapshot image goes on top of the new preview and is removed 500 ms later.
        previewContainer.addView(previewImage);
       
        // A transparent web view lets the preview in the container beneath it show through.
        webview.setBackgroundColor(0x00000000);
        if (android.os.Build.VERSION.SDK_INT >= 11) {	    		                                
              webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams((int)(width*csF),(int)(height*csF) );
        // -1 centers the preview on that axis
        if(x==-1){
	        // -1 is RelativeLayout.TRUE, so the container centers on that axis instead of using a
	        // margin.
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
	        
        }else{
        	params.leftMargin = (int)(x*csF); 
        }
        if(y==-1){
    	        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        }else{
    		params.topMargin = (int)(y*csF);
        }
        // Replaces the container's full-screen layout. Example: x 10, y -1, width 300, height 200
        // and a scale of 3 give a left margin of 30 and a 900 by 600 box centered vertically.
        previewContainer.setLayoutParams(params);
        previewContainer.requestLayout();
        
        mPreview.setTakenPictureListener(new ResizableCameraPreview.TakenPictureListener(){

			@Override
			public void onComplete(Bitmap bitmap, View drawingPoint) {
					// The previously shared bitmap is recycled before the new snapshot is built,
					// and the camera is released once the picture is in hand.
					SocialMediaUtil.recycleBitmap();
					takePreviewScreen(drawingPoint, bitmap);
					
						if(mPreview!=null)
							mPreview.killCamera();	
			}
        	
        });
        
        // After half a second, removes the cover image so the live preview is visible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();   
                previewContainer.getDrawingRect(rect);  
                previewContainer.removeView(previewImage);
            }
        }, 500);
}

  @SuppressLint("NewApi")
@Override
  public void onAttachedToWindow(){
	    super.onAttachedToWindow();
	  	WindowManager.LayoutParams windowParams = getWindow().getAttributes();
	  	// There is no dimming unless a branch below makes the window smaller than the screen.
	  	windowParams.dimAmount = 0.0f;
	  	
        DisplayMetrics displaymetrics = new DisplayMetrics();
        (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(displaymetrics);

        float originalTitleHeight = 25;
        double titleHeight = Math.ceil(originalTitleHeight * context.getResources().getDisplayMetrics().density);
        double titleMargin = Math.ceil(2 * context.getResources().getDisplayMetrics().density);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        
        if(height>width && !isShown.get()){
        	if (mAdItem != null){
	        	short adHeight = mAdItem.banner.banner_height;
	        	int adWidth = mAdItem.banner.banner_width;
	        	if(adWidth > adHeight){
	        		windowParams.width = width;
	        		windowParams.height = (int)(adHeight * ((float)width/(float)adWidth));  //resize height by aspect ratio
	        		windowParams.dimAmount = 0.8f;
	        	}else{
	        		windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
	            	windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
	        	}
        	}else{
        		windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            	windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        	}
        }else if(width>height && !isShown.get()){
        	height = height - (int)titleHeight - (int)titleMargin; //get usable screen area
        	if (mAdItem != null){
        		short adHeight = mAdItem.banner.banner_height;
        		int adWidth = mAdItem.banner.banner_width;
        		windowParams.width = (int)(((float)adWidth/(float)adHeight) * height);  //resize width by aspect ratio
        		windowParams.height = height;
        		windowParams.dimAmount = 0.8f;
        	}else{
        		windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            	windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        	}
        	
        }else{
        	windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        	windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        
        getWindow().setAttributes(windowParams);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Overrides the true set in init, so taps outside the window do not cancel the dialog once
        // it is attached.
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void setCloseButtonVisibility(int visibility) {
    	imgBtnClose.setVisibility(visibility);
    }


  //Speech Recognition Methods:
  @Override
  public void onBeginningOfSpeech() {
	  Config.LogDebug("speech","onBeginningOfSpeech!");
  } 
  @Override
  public void onBufferReceived(byte[] buffer) {
	  Config.LogDebug("speech","onBufferReceived!");  
	  }
  @Override
  public void onEndOfSpeech() {
	  Config.LogDebug("speech","onEndOfSpeech!");   
	  }
  @Override
  public void onError(int errorCode) {
	  Config.LogDebug("speech","recieved onError: "+errorCode);
	  try{
		  if(haveNetworkConnection()){
			  Config.LogDebug("speech","sending onError: "+errorCode);
			  webview.loadUrl("javascript:voiceclickError("+errorCode+")");
		  } else {
			  Config.LogDebug("speech","3sending onError: 2");
			  webview.loadUrl("javascript:voiceclickError(2)");
		  }
		} catch(Exception e){Config.LogDebug("speech", "Error: "+e);} 
	  } 
  @Override
  public void onEvent(int eventType, Bundle params) {
	  Config.LogDebug("speech","onEvent!");  }
  @Override
  public void onPartialResults(Bundle partialResults) {
	  Config.LogDebug("speech","onPartialResults!");   
	  }
  @Override
  public void onReadyForSpeech(Bundle params) {
	  Config.LogDebug("speech","onReadyForSpeech!");     
	  }
  @Override
  public void onResults(Bundle results) {
  String str = new String(); 
  // The list is ordered best first, so only the top hypothesis is sent. An empty list sends an
  // empty string.
  ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
  Config.LogDebug("speech","Speech Recognizer Results Retrieved!");
  str = "";
  if(!data.isEmpty()){  str = data.get(0)  ;}
  try { Config.LogDebug("speech","I heard: "+str);
  				// escape the text so it stays inside the JavaScript string literal
  				String escaped = str.replace("\\", "\\\\").replace("\"", "\\\"");
  				webview.loadUrl("javascript:voiceclickReturn(\""+escaped+"\")");
  			} catch(Exception e){Config.LogDebug("speech", "Error: "+e);} 
  }
  @Override 
  public void onRmsChanged(float rmsdB) {
	  Config.LogDebug("speech","onRmsChanged!");
		if( stopSpeech.get() ){
			// Cleared first so stopListening is requested only once per expiry.
			stopSpeech.set(false);
			 try { 
				 Config.LogDebug("speech","halt speech input");
				 speech.stopListening();
			 } catch (Exception e){Config.LogDebug("speech","problem stopping speech: "+e);}
		}
		 
		  }
  
  @SuppressLint("NewApi")
  public void takePreviewScreen(final View gCanvas, final Bitmap bm){
	  	float adWidth = 320; //base frame is 320 px wide 
		// Crop values are in a 320-pixel-wide frame. Because adWidth is a float, the ratio stays
		// fractional: a 1080-pixel screen gives 3.375.
		final float csF = Commons.getSrceenWidth(context)/adWidth;  
	  	// The image is removed before it is re-added, because adding a view that already has a
	  	// parent throws.
	  	previewContainer.removeView(previewImage);
	  	
	  	previewContainer.addView(previewImage,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	  	previewImage.setImageBitmap(bm);
	  	// Posted so the capture runs in a later handler turn, after the bitmap has been set on
	  	// previewImage.
	  	handler.post(new Runnable() {
	  		
		         @Override     public void run() {	         	
		        		 gCanvas.setDrawingCacheEnabled(true); 
				  		 // Both views need their drawing cache enabled for getDrawingCache to
				  		 // return content, including under hardware acceleration.
				  		 webview.setDrawingCacheEnabled(true); //needed to support HW mode
				  		 int btnViz = imgBtnClose.getVisibility();
				  		 setCloseButtonVisibility(View.GONE); //turn off image elements that are taken from clipped screen
				  		 
				  		 // The cache is copied because disabling the cache just below releases it.
				  		 Bitmap dbitmap = Bitmap.createBitmap(gCanvas.getDrawingCache());				  		 	
				  		 
		        		 webview.setDrawingCacheEnabled(false);
		        		 gCanvas.setDrawingCacheEnabled(false);
		        		 setCloseButtonVisibility(btnViz); //straighten up after snapping GUI
		        		
		        		 WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		                 Display display = windowManager.getDefaultDisplay();
		                 DisplayMetrics scrMetrics = new DisplayMetrics();
		                 display.getMetrics(scrMetrics);
		                 
		                 int cropWidth = (int)(csF * socialMediaUtil.crop_width); 
		                 int cropHeight = (int)(csF * socialMediaUtil.crop_height); 
		                 // Negative crop origins are clamped to 0 and written back into
		                 // socialMediaUtil.
		                 if(socialMediaUtil.crop_x <= 0){ socialMediaUtil.crop_x = 0; }
		                 if(socialMediaUtil.crop_y <=0){ socialMediaUtil.crop_y = 0; }
		                 // A zero or negative crop size means the crop runs to the bitmap edge.
		                 // Example: a height of 1920, crop_y 100 and a scale of 3.375 give 1920 -
		                 // 337 = 1583.
		                 if(cropHeight <=0){ cropHeight = dbitmap.getHeight() - (int)(csF * socialMediaUtil.crop_y); }
		                 if(cropWidth <=0){ cropWidth = dbitmap.getWidth() - (int)(csF * socialMediaUtil.crop_x); }
		                 
		                 socialMediaUtil.setShareImage(Bitmap.createBitmap(dbitmap, 
		                		 										   (int)(csF * socialMediaUtil.crop_x), 
		                						 						  		   (int)(csF * socialMediaUtil.crop_y), 
		                						 						  		   cropWidth,
		                						 						  		   cropHeight));		
		                 
		                 // The full snapshot is recycled once the cropped copy has been handed to
		                 // setShareImage.
		                 dbitmap.recycle();
		                 System.gc();
		        	}
		  });
	  
    }

  
}
