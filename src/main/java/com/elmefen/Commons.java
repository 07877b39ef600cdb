/*
 * Shared helpers for an ad SDK: per-language UI strings, click handling for an ad's expanded
 * content, background tracker pings, a manifest permission scan, and small network, bitmap and
 * array utilities. onAdClick reads the content type from the ad and sends it to an in-app browser
 * dialog, a media dialog, a phone-call builder or an outside activity, firing the click tracker
 * through logAdEvent on the way. Static state links the parts: checkPermission sets the found*
 * flags, and foundCallPhone gates the phone-link branch, so checkPermission has to run first or
 * phone links do nothing. Each dialog type's isShown flag blocks a second click until that
 * dialog's cancel or dismiss listener clears it.
 */
package com.elmefen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.elmefen.AdControl.OnDialogCreateListener;
import com.elmefen.AdControl.OnPMAdListener;
import com.elmefen.CommonXMLHandler.AdRoot;
import com.elmefen.CommonXMLHandler.AdRoot.ExpendedContent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public final class Commons {
	public static final String SDPath = "/PixelPreCache/";
	
	/**
	 * Each message comes as a simplified Chinese (CHS), English (ENG) and traditional Chinese
	 * (CHT) triple; Language copies one column of these into its final fields.
	 */
	static final String SKIP_CHS = "跳过";
	static final String SKIP_ENG = "Skip";
	static final String SKIP_CHT = "跳過";
	
	static final String CONFIRM_CHS = "确定";
	static final String CONFIRM_ENG = "OK";
	static final String CONFIRM_CHT = "確定";
	
	static final String CANCEL_CHS = "取消";
	static final String CANCEL_ENG = "Cancel";
	static final String CANCEL_CHT = "取消";
	
	static final String MESSAGE_MARKET_CHS = "链接到Google Play下载Android App";
	static final String MESSAGE_MARKET_ENG = "Connect to the Google Play and download Android App";
	static final String MESSAGE_MARKET_CHT = "連結到Google Play下載Android App";
	
	static final String MESSAGE_WEBLINK_CHS = "连接到网址:";
	static final String MESSAGE_WEBLINK_ENG = "Process to the URL:";
	static final String MESSAGE_WEBLINK_CHT = "連結到網址:";
	
	static final String MESSAGE_CALL_CHS = "拨打电话到:";
	static final String MESSAGE_CALL_ENG = "Call to the number:";
	static final String MESSAGE_CALL_CHT = "撥打電話到:";

	static final String FAILED_OPEN_LINK_CHS = "无法打开链接";
	static final String FAILED_OPEN_LINK_ENG = "Failed to open link";
	static final String FAILED_OPEN_LINK_CHT = "無法打開鏈接";

	static final String NOW_LOADING_CHS = "加载中请稍候......";
	static final String NOW_LOADING_ENG = "Now loading, please wait......";
	static final String NOW_LOADING_CHT = "載入中請稍候......";
	
	static final String CLOSE_CHS = "关闭";
	static final String CLOSE_ENG = "Close";
	static final String CLOSE_CHT = "關閉";
	
	static final String SELFIE_UPLOADING_CHS = "上载中...";
	static final String SELFIE_UPLOADING_ENG = "Uploading...";
	static final String SELFIE_UPLOADING_CHT = "上傳中...";
	
	static final String SELFIE_UPLOAD_COMPLETE_CHS = "恭喜！照片已经上传成功！";
	static final String SELFIE_UPLOAD_COMPLETE_ENG = "Congratulations! Photo was uploaded successfully!";
	static final String SELFIE_UPLOAD_COMPLETE_CHT = "恭喜！照片已經上傳成功！";
		
	static final String SELFIE_UPLOAD_FAIL_CHS = "照片未能上传，请稍后再试。";
	static final String SELFIE_UPLOAD_FAIL_ENG = "Sorry, upload failed, please try again later.";
	static final String SELFIE_UPLOAD_FAIL_CHT = "照片未能上傳，請稍後再試。";
	
	static final String SELFIE_SAVE_TO_GALLERY_CHS = "相片保存到相簿";
	static final String SELFIE_SAVE_TO_GALLERY_ENG = "Photo was saved to album";
	static final String SELFIE_SAVE_TO_GALLERY_CHT = "相片保存到相簿";
	
	static final String SELFIE_UNABLE_SAVE_TO_GALLLERY_CHS = "相片未能保存到相簿";
	static final String SELFIE_UNABLE_SAVE_TO_GALLLERY_ENG = "Photo cannot be saved to album";
	static final String SELFIE_UNABLE_SAVE_TO_GALLLERY_CHT = "相片未能保存到相簿";
	
	static final String SELFIE_serviceDisabledTxt_CHS = "對不起，您的裝置未能支援這個功能。";
	static final String SELFIE_serviceDisabledTxt_ENG = "Service is not available, please try again later.";
	static final String SELFIE_serviceDisabledTxt_CHT = "对不起，您的装置未能支援这个功能。";
	
	static final String SELFIE_serviceUnavailableTxt_CHS = "对不起，您的装置未能支援这个功能。";
	static final String SELFIE_serviceUnavailableTxt_ENG = "Sorry, your device does not support this service.";
	static final String SELFIE_serviceUnavailableTxt_CHT = "對不起，您的裝置未能支援這個功能。";
	
	static final String SELFIE_serviceDisabledPhotoTxt_CHS = "对不起，您的装置未能支援这个功能。";
	static final String SELFIE_serviceDisabledPhotoTxt_ENG = "Sorry, your device does not support this service.";
	static final String SELFIE_serviceDisabledPhotoTxt_CHT = "對不起，您的裝置未能支援這個功能。";
	
	static final String SELFIE_serviceUnavailablePhotoTxt_CHS = "对不起，您的装置未能支援这个功能。";
	static final String SELFIE_serviceUnavailablePhotoTxt_ENG = "Sorry, your device does not support this service.";
	static final String SELFIE_serviceUnavailablePhotoTxt_CHT = "對不起，您的裝置未能支援這個功能。";
	
	/**
	 * Set to true only by checkPermission when the manifest requests the matching permission;
	 * nothing here sets them back to false.
	 */
	public static boolean cameraAccessInManifest = false;
	public static boolean recordAudioInManifest = false;
	public static Boolean is_RM5_Selfie_Running = false;
	/**
	 * Same text as the matching android.Manifest.permission constants, kept as plain strings.
	 */
	public static final String write_ext_storage = "android.permission.WRITE_EXTERNAL_STORAGE";
	public static final String camera_permission = "android.permission.CAMERA";
	public static final String record_audio_permission = "android.permission.RECORD_AUDIO";
	/**
	 * Start false and are only ever set to true by checkPermission, so calling it again can add
	 * flags but never clear them.
	 */
	public static boolean foundInternet = false;
	public static boolean foundCallPhone = false;
	public static boolean foundReadPhoneState = false;
	public static boolean foundAccessNetworkState = false;
	/**
	 * Raw maps keyed by sid: orientationMap holds Integer values and dialogsMap holds ArrayList
	 * values, so the getters must cast.
	 */
	private static HashMap orientationMap = new HashMap();
	private static HashMap dialogsMap = new HashMap();
	public static boolean justPlayVideoBanner = false;
	
	public static String gpsLocation = "";
	
	/**
	 * Holds one language's set of UI strings, fixed when the object is built, so callers read
	 * fields such as CLOSE without checking the language again.
	 */
	public static class Language {
		public final String SKIP, CONFIRM, CANCEL, MESSAGE_MARKET, MESSAGE_WEBLINK, MESSAGE_CALL, FAILED_OPEN_LINK,
							NOW_LOADING, CLOSE, SELFIE_UPLOADING, SELFIE_UPLOAD_COMPLETE, SELFIE_UPLOAD_FAIL,
							SELFIE_SAVE_TO_GALLERY, SELFIE_UNABLE_SAVE_TO_GALLLERY,
							SELFIE_serviceDisabledTxt, SELFIE_serviceUnavailableTxt, SELFIE_serviceDisabledPhotoTxt, SELFIE_serviceUnavailablePhotoTxt;
		
		/**
		 * Every branch assigns all eighteen final fields, as Java requires. Any value other than
		 * the two Chinese cases takes the English default. A null language makes the enum switch
		 * throw NullPointerException.
		 */
		public Language(Config.Language language) {
			switch(language) {
			case SIMPIFIED_CHINESE:
				SKIP = SKIP_CHS;
				CONFIRM = CONFIRM_CHS;
				CANCEL = CANCEL_CHS;
				MESSAGE_MARKET = MESSAGE_MARKET_CHS;
				MESSAGE_WEBLINK = MESSAGE_WEBLINK_CHS;
				MESSAGE_CALL = MESSAGE_CALL_CHS;
				FAILED_OPEN_LINK = FAILED_OPEN_LINK_CHS;
				NOW_LOADING = NOW_LOADING_CHS;
				CLOSE = CLOSE_CHS;
				SELFIE_UPLOADING = SELFIE_UPLOADING_CHS;
				SELFIE_UPLOAD_COMPLETE = SELFIE_UPLOAD_COMPLETE_CHS;
				SELFIE_UPLOAD_FAIL = SELFIE_UPLOAD_FAIL_CHS; 
				SELFIE_SAVE_TO_GALLERY = SELFIE_SAVE_TO_GALLERY_CHS; 
				SELFIE_UNABLE_SAVE_TO_GALLLERY = SELFIE_UNABLE_SAVE_TO_GALLLERY_CHS;
				SELFIE_serviceDisabledTxt = SELFIE_serviceDisabledTxt_CHS;
				SELFIE_serviceUnavailableTxt = SELFIE_serviceUnavailableTxt_CHS;
				SELFIE_serviceDisabledPhotoTxt = SELFIE_serviceDisabledPhotoTxt_CHS;
				SELFIE_serviceUnavailablePhotoTxt = SELFIE_serviceUnavailablePhotoTxt_CHS;
				break;
			case TRADITIONAL_CHINESE:
				SKIP = SKIP_CHT;
				CONFIRM = CONFIRM_CHT;
				CANCEL = CANCEL_CHT;
				MESSAGE_MARKET = MESSAGE_MARKET_CHT;
				MESSAGE_WEBLINK = MESSAGE_WEBLINK_CHT;
				MESSAGE_CALL = MESSAGE_CALL_CHT;
				FAILED_OPEN_LINK = FAILED_OPEN_LINK_CHT;
				NOW_LOADING = NOW_LOADING_CHT;
				CLOSE = CLOSE_CHT;
				SELFIE_UPLOADING = SELFIE_UPLOADING_CHT;
				SELFIE_UPLOAD_COMPLETE = SELFIE_UPLOAD_COMPLETE_CHT;
				SELFIE_UPLOAD_FAIL = SELFIE_UPLOAD_FAIL_CHT;
				SELFIE_SAVE_TO_GALLERY = SELFIE_SAVE_TO_GALLERY_CHT;
				SELFIE_UNABLE_SAVE_TO_GALLLERY = SELFIE_UNABLE_SAVE_TO_GALLLERY_CHT;
				SELFIE_serviceDisabledTxt = SELFIE_serviceDisabledTxt_CHT;
				SELFIE_serviceUnavailableTxt = SELFIE_serviceUnavailableTxt_CHT;
				SELFIE_serviceDisabledPhotoTxt = SELFIE_serviceDisabledPhotoTxt_CHT;
				SELFIE_serviceUnavailablePhotoTxt = SELFIE_serviceUnavailablePhotoTxt_CHT;
				break;
			default:
				SKIP = SKIP_ENG;
				CONFIRM = CONFIRM_ENG;
				CANCEL = CANCEL_ENG;
				MESSAGE_MARKET = MESSAGE_MARKET_ENG;
				MESSAGE_WEBLINK = MESSAGE_WEBLINK_ENG;
				MESSAGE_CALL = MESSAGE_CALL_ENG;
				FAILED_OPEN_LINK = FAILED_OPEN_LINK_ENG;
				NOW_LOADING = NOW_LOADING_ENG;
				CLOSE = CLOSE_ENG;
				SELFIE_UPLOADING = SELFIE_UPLOADING_ENG;
				SELFIE_UPLOAD_COMPLETE = SELFIE_UPLOAD_COMPLETE_ENG;
				SELFIE_UPLOAD_FAIL = SELFIE_UPLOAD_FAIL_ENG;
				SELFIE_SAVE_TO_GALLERY = SELFIE_SAVE_TO_GALLERY_ENG;
				SELFIE_UNABLE_SAVE_TO_GALLLERY = SELFIE_UNABLE_SAVE_TO_GALLLERY_ENG;
				SELFIE_serviceDisabledTxt = SELFIE_serviceDisabledTxt_ENG;
				SELFIE_serviceUnavailableTxt = SELFIE_serviceUnavailableTxt_ENG;
				SELFIE_serviceDisabledPhotoTxt = SELFIE_serviceDisabledPhotoTxt_ENG;
				SELFIE_serviceUnavailablePhotoTxt = SELFIE_serviceUnavailablePhotoTxt_ENG;
				break;
			}
		}
	}
	
	/**
	 * mkdirs also creates missing parent folders; its boolean result is ignored, so a path that
	 * already exists as a plain file stays as it is and nothing reports it.
	 */
	public static void _dirChecker(String dir) { 
        File f = new File(dir); 
        if(!f.isDirectory()) f.mkdirs();
    }
	
	@SuppressLint("NewApi")
	static void onAdClick(final Context appContext, final AdRoot adRoot, final Language language, 
			final OnPMAdListener pmAdListener, 
			final OnDialogCreateListener dialogCreateListener) {
        // The Intent is built before the switch, but only the external branch uses it.
        final ExpendedContent expended_content = adRoot.expended_content;
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(expended_content.expended_content_url));
        Config.LogDebug("jordan", "ExpendedContentType: "+expended_content.getExpendedContentType().toString());
        switch(expended_content.getExpendedContentType()) {
        // The isShown flag is set before the dialog is built, so a fast second click falls to the
        // else branch and is only logged. The click tracker fires only when the guard passes.
        case internal:  // internal browser
	    	if(!FullScreenBrowser.isShown.get()) {
		    	FullScreenBrowser.isShown.set(true);
		    	logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
		    	try {
		            final FullScreenBrowser browser = new FullScreenBrowser(appContext, language, adRoot, dialogCreateListener);
					browser.loadUrl(expended_content.expended_content_url);
					// The cancel and dismiss listeners both reset the shared flag and call
					// onBrowserClosed, so whichever path closes the dialog, the next click can
					// open a browser again.
					browser.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							FullScreenBrowser.isShown.set(false);
		                	if(pmAdListener != null) {
		                		pmAdListener.onBrowserClosed();
		                	}
						}
					});
					browser.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Pauses and destroys the WebView, then drops the reference, so the
							// closed dialog keeps no live web content.
							browser.webview.onPause();
							browser.webview.destroy();
							browser.webview = null;
							FullScreenBrowser.isShown.set(false);
		                	if(pmAdListener != null) {
		                		pmAdListener.onBrowserClosed();
		                	}
						}
					});
		        } catch (Exception ex) {
		            ex.printStackTrace();
		        }
	    	} else
	    		Config.LogDebug("Commons", "Banner double Clicked");
            break;
        case internal_splash:
	    	if(!ClassicBrowser.isShown.get()) {
		    	ClassicBrowser.isShown.set(true);
		    	logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
	    		try {
    				// Unlike FullScreenBrowser, this dialog also receives the localized close
    				// label.
    				final ClassicBrowser browser = new ClassicBrowser(appContext, language, adRoot, language.CLOSE, dialogCreateListener);
    				browser.loadUrl(expended_content.expended_content_url);
    				browser.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							ClassicBrowser.isShown.set(false);
		                	if(pmAdListener != null) {
		                		pmAdListener.onBrowserClosed();
		                	}
						}
					});
    				browser.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Zoom controls are turned off before destroy; unlike the full-screen
							// case, the webview field is not set to null here.
							browser.webview.getSettings().setBuiltInZoomControls(false);
							browser.webview.destroy();
							ClassicBrowser.isShown.set(false);
		                	if(pmAdListener != null) {
		                		pmAdListener.onBrowserClosed();
		                	}
						}
					});
    			} catch (Exception ex) {
    	    		ex.printStackTrace();
    			}
	    	} else
	    		Config.LogDebug("Commons", "Banner double Clicked");
	    	break;
        // No isShown guard here: every click fires the tracker and starts an activity. A failure
        // to start, for example when no app handles the URL, shows the localized error toast.
        case external:  // external browser
        	logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
        	try {
                // With this flag, the launched activity is cleared from the task when the task is
                // reset.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                appContext.startActivity(intent);
            } catch (Exception ex) {
            	Toast.makeText(appContext, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG).show();
            	ex.printStackTrace();
            }
			break;
        // Unlike the browser branches, the catch block resets isShown, so a failed setup still
        // allows another try.
        case media:
        	if(!MediaPlayerDialog.isShown.get()) {
		    	MediaPlayerDialog.isShown.set(true);
		    	logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
		    	try {
	    			MediaPlayerDialog mediaDialog = new MediaPlayerDialog(appContext, null);
		    		mediaDialog.setMediaPath(adRoot.expended_content.expended_content_url);
					mediaDialog.setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Clears the static mediaDialog reference along with the flag, so no
							// closed dialog stays reachable through the class.
							MediaPlayerDialog.mediaDialog = null;
							MediaPlayerDialog.isShown.set(false);
		                	if(pmAdListener != null) {
		                		pmAdListener.onBrowserClosed();
		                	}
						}
					});
					mediaDialog.setOnDismissListener(new OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							MediaPlayerDialog.mediaDialog = null;
							MediaPlayerDialog.isShown.set(false);
		                	if(pmAdListener != null) {
		                		pmAdListener.onBrowserClosed();
		                	}
						}
					});
					// Playback is started before the dialog is shown.
					mediaDialog.startPlay();
					mediaDialog.show();
	            } catch (Exception ex) {
	            	MediaPlayerDialog.isShown.set(false);
	            	Toast.makeText(appContext, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG).show();
	            	ex.printStackTrace();
	            }
        	} else
	    		Config.LogDebug("Commons", "Banner double Clicked");
            break;
        case phonelink:
        	// foundCallPhone is false until checkPermission finds CALL_PHONE in the manifest;
        	// without it, no tracker fires and no dialog opens.
        	if(foundCallPhone) {
		        if(!CustomBuilder.isShown.get()) {
		        	CustomBuilder.isShown.set(true);
		        	logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
	    			try {
	    				// The expanded-content URL is handed to initPhoneCall as the call target.
	    				new CustomBuilder(appContext)
	    					.initPhoneCall(adRoot.expended_content.expended_content_url, language, dialogCreateListener);
	    			} catch (Exception ex) {
	    				ex.printStackTrace();
	    			}
		        } else
		        	Config.LogDebug("Commons", "Banner double Clicked");
        	} else {
        		Config.LogDebug("Commons", "No permission for Phone Calling");
        	}
        	break;
        case video:
        	logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
	    	try {
	    		Intent intentVideo = new Intent(android.content.Intent.ACTION_VIEW);
	    		intentVideo.setDataAndType(Uri.parse(expended_content.expended_content_url), "video/*");
	            appContext.startActivity(intentVideo);
	        } catch (Exception ex) {
	        	Toast.makeText(appContext, language.FAILED_OPEN_LINK, Toast.LENGTH_LONG).show();
	        	ex.printStackTrace();
	        }
			break;
        // Any other content type only fires the click tracker and opens nothing.
        default:
        	logAdEvent(adRoot.tracker.click_tracker_url, "Click Tracker");
        	break;
        }
    }
	
    /**
     * Sends a GET to the tracker URL on a new background thread and ignores the response. A null
     * or empty URL returns at once without starting a thread. Failures are only logged.
     */
    static void logAdEvent(final String urlString, final String urlType) {
        if (urlString == null || urlString.equals("")) return;
        new Thread() {
            @Override
			public synchronized void run() {
                try {
                    Config.LogDebug("Commons", "Fire on " + urlType + ": " + urlString);
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // This sets a header literally named HTTP_USER_AGENT, not the standard
                    // User-Agent header that getConnection sets.
                    conn.addRequestProperty("HTTP_USER_AGENT", "androidsdk");
                    conn.connect();
                    // Opening the input stream is what sends the request and waits for the
                    // response; the body is never read.
                    conn.getInputStream();
                    conn.disconnect();
                    Config.LogDebug("Commons", urlType + " was hit");
                } catch (Exception e) {
                    Config.LogDebug("Commons", "logAdEvent Thread Error");
                    e.printStackTrace();
                }
            }
        }.start();
    }
	
	/**
	 * Checks the permission for the package of the current binder caller. Outside an incoming
	 * binder call that is this app's own uid. Returns true only for PERMISSION_GRANTED.
	 */
	public static boolean checkGrantedPermission(Context appContext, String permission){
		PackageManager lPackageManager = appContext.getPackageManager();
		int res = lPackageManager.checkPermission(permission, lPackageManager.getNameForUid(android.os.Binder.getCallingUid()));
		if(res == PackageManager.PERMISSION_GRANTED)
			return true;
		return false;
	}
	
	public static void checkPermission(Context appContext) {
		try {
			// requestedPermissions lists what the manifest declares, not what the user has granted
			// at runtime, and it is null when the manifest requests nothing.
			String[] perms = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
			if (perms!=null) {
				for (String perm:perms) {
					Config.LogDebug("checkPermission->permission", perm);
					if (android.Manifest.permission.INTERNET.equals(perm)) {
						foundInternet = true;
					}
					if (android.Manifest.permission.CALL_PHONE.equals(perm)) {
						foundCallPhone = true;
					}
					if (android.Manifest.permission.READ_PHONE_STATE.equals(perm)) {
						foundReadPhoneState = true;
					}
					if (android.Manifest.permission.ACCESS_NETWORK_STATE.equals(perm)) {
						foundAccessNetworkState = true;
					}
					if (android.Manifest.permission.RECORD_AUDIO.equals(perm)) {
						recordAudioInManifest = true;
					}
					if (android.Manifest.permission.CAMERA.equals(perm)) {
						cameraAccessInManifest = true;
					}
				}
			}
			// Only these four permissions are logged as missing; camera and audio only set their
			// flags.
			if (!foundInternet) {
				Log.e("ElmeFen->checkMission", "misconfiguration found, missing android.permission.INTERNET");
			}
			if (!foundCallPhone) {
				Log.e("ElmeFen->checkMission", "misconfiguration found, missing android.permission.CALL_PHONE");
			}
			if (!foundReadPhoneState) {
				Log.e("ElmeFen->checkMission", "misconfiguration found, missing android.permission.READ_PHONE_STATE");
			}
			if (!foundAccessNetworkState) {
				Log.e("ElmeFen->checkMission", "misconfiguration found, missing android.permission.ACCESS_NETWORK_STATE");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Config.LogDebug("checkPermission", e.getMessage());
		}
	}
	
	/**
	 * Class.forName loads and initializes the class when it is present. When it is absent, only an
	 * error log tells the integrator to add the library; the method never throws.
	 */
	public static void checkKruxLibraryExists(Context context) {
		try {
			Config.LogDebug("checkSetup", "pixel-krux-tracker.jar");
			Class.forName("com.tornerix.android.adm.KruxTracker");
		} catch (ClassNotFoundException cnfex) {
			Log.e("ElmeFen->CheckSetup", "please import library 'pixel-krux-tracker.jar' into project");
		}
	}
	
	/**
	 * Returns the connected state of the Wi-Fi network only, whatever the state of mobile data.
	 */
	public static boolean checkConnectedToWifi(Context appContext) {
		ConnectivityManager connMgr = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo info = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	    if (info.isConnected()) {
	    	return true;
		} else {
			return false;
		}
	}
	
	/**
	 * An empty array gives null without calling the decoder, and decodeByteArray also returns null
	 * when the bytes are not an image. A null array throws NullPointerException.
	 */
	static Bitmap Bytes2Bimap(byte[] b) {
        if (b.length != 0) {
          return BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        else {
          return null;
        }
    }
	
	@SuppressLint({ "InlinedApi", "NewApi" })
	static Bitmap getImageBitmap(String base64) {
		// Base64.DEFAULT accepts padded input with line breaks; every 4 input characters give at
		// most 3 bytes, which are then decoded as an image.
		byte[] decodedString2 = Base64.decode(base64, Base64.DEFAULT);
	    return Commons.Bytes2Bimap(decodedString2);
	}

	/**
	 * Returns the density scale factor, dpi divided by 160; a 320 dpi screen gives 2.0, so 10 dp
	 * spans 20 pixels.
	 */
	public static final float getSrceenDensity(Context context){
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (dm.density);
    }
	
	/**
	 * widthPixels is an int widened to float; it is the width in the current orientation, so it
	 * changes when the device rotates.
	 */
	public static final float getSrceenWidth(Context context){
        final DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (dm.widthPixels);
    }
	
	/**
	 * EXTRA_EMAIL takes a String array, so the one address is wrapped. The message/rfc822 type
	 * narrows the chooser to apps that send email. The caller still has to start the returned
	 * intent.
	 */
	public static Intent newEmailIntent(Context context, String address, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SEND);   
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { address });
        intent.putExtra(Intent.EXTRA_TEXT, body);      
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.setType("message/rfc822");
        return intent;
    }
	
	/**
	 * The int is boxed into an Integer, and a later call with the same sid replaces the earlier
	 * value.
	 */
	public static void setOrientationBySID(String sid,int orientation) {
		orientationMap.put(sid, orientation);
	}
	
	/**
	 * Stores the caller's list itself, so later changes to that list show up in
	 * getOpenedDialogsBySID.
	 */
	public static void setOpenedDialogsBySID(String sid,ArrayList dialogs) {
		dialogsMap.put(sid, dialogs);
	}
	
	/**
	 * Precondition: containSID(sid) must be true; for an unknown sid get returns null and unboxing
	 * it throws NullPointerException.
	 */
	public static int getOrientationBySID(String sid) {
		return ((Integer)orientationMap.get(sid)).intValue();
	}
	
	/**
	 * Returns null for a sid that was never stored. This map is separate from orientationMap,
	 * which containSID checks.
	 */
	public static ArrayList getOpenedDialogsBySID(String sid) {
		return ((ArrayList) dialogsMap.get(sid));
	}
	
	/**
	 * Tests only orientationMap, so it says nothing about whether dialogs were stored for the same
	 * sid.
	 */
	public static boolean containSID(String sid) {
		return orientationMap.containsKey(sid);
	}
	
	/**
	 * Returns an HTTP connection that is set up but not yet connected; the caller makes the
	 * request. Both timeouts are 10000 ms, or 10 seconds. A malformed address throws
	 * MalformedURLException, which is an IOException.
	 */
	static HttpURLConnection getConnection(Context context,String urlAddress) throws IOException {
		Config.LogDebug("getConnection", "Create Connection Start");
		URL url = new URL(urlAddress);
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		urlConnection.setReadTimeout(10000);
		urlConnection.setConnectTimeout(10000);
		urlConnection.setRequestProperty("User-Agent", "androidsdk");
		Config.LogDebug("getConnection", "Create Connection Completed");
		return urlConnection;
	}
	
	/**
	 * Same setup as getConnection, but the cast throws ClassCastException when the address is not
	 * an https URL.
	 */
	static HttpsURLConnection getHttpsConnection(Context context,String urlAddress) throws IOException {
		Config.LogDebug("getConnection", "Create Connection Start");
		URL url = new URL(urlAddress);
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
		urlConnection.setReadTimeout(10000);
		urlConnection.setConnectTimeout(10000);
		urlConnection.setRequestProperty("User-Agent", "androidsdk");
        
		Config.LogDebug("getConnection", "Create Connection Completed");
		return urlConnection;
	}
	
	/**
	 * Copies the array into a new one a slot longer and puts the new value last: ["a","b"] plus
	 * "c" gives ["a","b","c"]. The input array is left as it was, and a null array throws
	 * NullPointerException.
	 */
	public static String[] ArrayPush(String[] array, String push) {
		String[] longer = new String[array.length + 1];
	   	System.arraycopy(array, 0, longer, 0, array.length);
	   	longer[array.length] = push;
	   	return longer;
	}
	
}
