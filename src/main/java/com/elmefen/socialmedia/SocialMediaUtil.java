/*
 * Shares one static Bitmap to a social network chosen by URL query parameters, or saves it to the
 * gallery. initShareParameters fills the network name and message texts, then SharePhoto branches
 * on share_network: the Facebook branches set a preference flag and write the image file, weibo
 * sends a text-plus-image request, twitter starts an OAuth task that opens the browser and is
 * resumed through setTwitterVerifier, instagram hands a saved file to that app, and snap posts a
 * multipart upload. The image, context and share texts are static, so setShareImage and SharePhoto
 * must run before the methods that read them. Upload and Twitter results reach the caller through
 * the OnSelfieRedirectResponse listener.
 */
package com.elmefen.socialmedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.Toast;

import com.elmefen.Commons;
import com.elmefen.Commons.Language;
import com.elmefen.Config;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Instance fields hold per-request settings parsed from URLs, while the static fields are shared
 * by every instance and by the Twitter AsyncTasks.
 */
public class SocialMediaUtil {
	
	/**
	 * Read by saveImageFile, the Weibo message, the Twitter upload and the gallery save;
	 * SharePhoto does nothing while it is null.
	 */
	public static Bitmap image = null;
	public static String	share_text	= "";
	public static String	share_hashtags	= "";
	/**
	 * initShareParameters resets the other share texts but not this one, so a URL without a url
	 * parameter keeps the previous value.
	 */
	public static String share_url	= "";
	public static String share_subject = "";
	public static String share_body = "";
	/**
	 * Sent as the bannerid form field in both snap uploads.
	 */
	public static String	bannerid = "";
	public static String weibo_appkey = "";
	public static String twitter_appkey = "";
	public static String twitter_appsecret = "";
	public static String TWITTER_CALLBACK_URL = "oauth://com.elmefen";
	public static String URL_PARAMETER_TWITTER_OAUTH_VERIFIER = "oauth_verifier";
	public static String PREFERENCE_TWITTER_OAUTH_TOKEN = "TWITTER_OAUTH_TOKEN";
	public static String PREFERENCE_TWITTER_OAUTH_TOKEN_SECRET = "TWITTER_OAUTH_TOKEN_SECRET";
	public static String PREFERENCE_TWITTER_IS_LOGGED_IN = "TWITTER_IS_LOGGED_IN";
	/**
	 * Set by loginTwitter to the activity's intent just before the browser is opened for Twitter
	 * sign-in.
	 */
	public static Intent twitterBackIntent = null;
	/**
	 * Filled by initPreviewParameters from the x, y, width and height query parameters.
	 */
	public int camera_x = 0;
	public int camera_y = 0;
	public int camera_width = 0;
	public int camera_height = 0;
	/**
	 * Filled by initCaptureParameters from the same parameter names as the camera fields.
	 */
	public int crop_x = 0;
	public int crop_y = 0;
	public int crop_width = 0;
	public int crop_height = 0;
	/**
	 * Set by saveImageFile from the bitmap size and sent as form fields, so the file must be saved
	 * before the upload fields are added.
	 */
	int selfie_width = 0;
	int selfie_height = 0;
	public String share_network	= "";
	/**
	 * initShareParameters resets this to empty, so the fbfanpage branch only proceeds when the URL
	 * carries fbFanPageID.
	 */
	private String fanPageID = "me";
	private String postToUs = "n";
	/**
	 * Optional texts from the URL; an empty value means the matching Language text is shown
	 * instead.
	 */
	public String loadingTxt = "";
	public String uploadSuccessTxt = "";
	public String uploadFailureTxt = "";
	public String serviceDisabledTxt = "";
	public String serviceUnavailableTxt = "";
	public String saveSuccessTxt = "";
	public String saveFailureTxt = "";
	public String serviceDisabledPhotoTxt = "";
	public String serviceUnavailablePhotoTxt = "";
	/**
	 * Created in loginWeibo and reused by WeiboSendMultiMessage.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Set by SharePhoto and setTwitterVerifier; loginTwitter and TwitterAuthenticateTask cast it
	 * to Activity, so it must be an Activity on that path.
	 */
	static Context context;
	static Bundle savedInstance;
	/**
	 * May be null; every caller in this class checks it before using the OnFinish, OnUploading or
	 * OnRedirect wrappers.
	 */
	OnSelfieRedirectResponse onSelfieRedirectResponse;
	
	/**
	 * Must run before Twitter sign-in so the callback URL carries the app's own scheme.
	 */
	public static void onCreate(Activity activity, Bundle savedInstanceState, String urlScheme) {
		Config.LogDebug("SocialMedia", "onCreate()");
		savedInstance = savedInstanceState;
		TWITTER_CALLBACK_URL = "oauth://"+urlScheme;
	}

	/**
	 * The lifecycle hooks here only log.
	 */
	public static void onPause() {
		Config.LogDebug("SocialMedia", "onpause()");
	}

	public static void onDestroy() {
		Config.LogDebug("SocialMedia", "ondestroy()");
	}

	public static void onResume() {
		Config.LogDebug("SocialMedia", "onResume()");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Config.LogDebug("SocialMedia", "onactivityresult()");
	}

	public static void onSaveInstanceState(Bundle outState) {
		Config.LogDebug("SocialMedia", "onsavedinstancestate()");
	}

	/**
	 * Frees the bitmap's pixel memory and asks for garbage collection.
	 */
	public static void recycleBitmap() {
		if (image!=null) {
			if (image!=null)
				image.recycle();
			System.gc();
		}
	}
	
	/** Interface Method **/
	public void OnFinish(Boolean result) {
		// Forwards to the listener without a null check, so callers test onSelfieRedirectResponse
		// first.
		onSelfieRedirectResponse.onFinish(result);
	}
	
	public void OnRedirect(String redirect) {
		onSelfieRedirectResponse.onRedirect(redirect);
	}
	
	public void OnUploading() {
		onSelfieRedirectResponse.onUploading();
	}
	
	public void setShareImage(Bitmap image) {
		SocialMediaUtil.image = image;
	}
	
	/**
	 * Does nothing without an image; stores the context statically because later steps read it.
	 */
	public void SharePhoto(Context context, WebView photoIndicator, Language tLang) {
		if (image != null){		
			SocialMediaUtil.context = context;
			
			// Cleared first so the flag ends up true only when a Facebook branch runs.
			setPostOnFacebook(false);
			
			Config.LogDebug("SocialMediaUtil SharePhoto", share_network);
			// Seconds since the epoch; showPublishResult sets it back to 0 after a Twitter post.
			Config.MediaLoginTimeStamp = (int)(System.currentTimeMillis()/1000);
			if (share_network.equals("facebook")) {
				setPostOnFacebook(true);
				saveFBSelfie();
				
			} else if (share_network.equals("fbfanpage")) {
				// An empty page id, the value after initShareParameters without fbFanPageID, shows
				// the unavailable message instead.
				if (fanPageID.equals("")) {
					String toastMsg = tLang.SELFIE_serviceUnavailableTxt;
					if (!serviceUnavailableTxt.equals("")) toastMsg=serviceUnavailableTxt;
					Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
				} else {
					setPostOnFacebook(true);
					saveFBSelfie();
				}
			} else if (share_network.equals("weibo")) {
				loginWeibo();
			} else if (share_network.equals("twitter")) {
				loginTwitter();
			} else if (share_network.equals("instagram")){
				startSharingtoInstagram(tLang);
			} else if (share_network.equals("snap")){
				// Runs the upload one second later on this thread's Handler.
				SnapSelfieUpload(1000);
			}
		}	
	}	
	
	/**
	 * Writes the flag to the "pixels" preferences using the static context, so SharePhoto must
	 * have set it.
	 */
	public static void setPostOnFacebook(boolean ison) {
		SharedPreferences pref = context.getSharedPreferences("pixels", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("facebookpixels", ison);
		editor.commit();
	}
	
	private void saveFBSelfie() {
		// Lifts StrictMode checks so the disk work in the posted Runnable runs on the main thread
		// without a policy violation.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
	
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			  // Writes image.jpg, which also records selfie_width and selfie_height.
			  File fileImage = new File(saveImageFile("image.jpg"));
		  }
		}, 0); 
	}
	
	/**
	 * Callbacks for upload start, final success or failure, and a redirect URL returned by the
	 * upload response.
	 */
	public interface OnSelfieRedirectResponse {
		void onFinish(Boolean result);
		void onUploading();
		void onRedirect(String redirect);
    }
	
	 public void setOnSelfieRedirectResponse(OnSelfieRedirectResponse onSelfieRedirectResponse) {
	        this.onSelfieRedirectResponse = onSelfieRedirectResponse;
	 }
	 
	 @SuppressLint("NewApi")
	 public void SnapSelfieUpload(int delay) {
		 if (onSelfieRedirectResponse != null) {
			 OnUploading();
		 }
			
		 if (Build.VERSION.SDK_INT > 9) {
		     StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		     StrictMode.setThreadPolicy(policy);
		 }
		
		 final Handler handler = new Handler();
		 handler.postDelayed(new Runnable() {
		 @Override
		   public void run() {
				 // Saved before the form fields because saveImageFile sets selfie_width and
				 // selfie_height.
				 File fileImage = new File(saveImageFile("image.jpg"));
				 try {
					 MultipartUtility multipart = new MultipartUtility("", "UTF-8");
					 multipart.addHeaderField("User-Agent", "androidsdk");
					     multipart.addFormField("width", String.valueOf(selfie_width));
					     multipart.addFormField("height", String.valueOf(selfie_height));
					     multipart.addFormField("bannerid", String.valueOf(SocialMediaUtil.bannerid));
					     multipart.addFilePart("file", fileImage);
					 
					 multipart.setOnHttpPostListener( new MultipartUtility.OnHttpPostListener() {
					 		@Override
					        public void onFinish(String responseString) {
					 			Config.LogDebug("HTTP Post Response: ", responseString);
					 			JSONObject o;
								try {
									o = new JSONObject(responseString);
									// The response must be JSON with "return"; a missing key or
									// malformed body throws JSONException, which is only logged,
									// so no OnFinish follows.
									String retString = o.getString("return"); 
									
									if (retString.equals("success")) {
										String redirectURL = o.getString("redirect");
										if (onSelfieRedirectResponse != null) {
											// Success is reported before any redirect, so the
											// listener sees OnFinish(true) and then OnRedirect
											// when "redirect" is non-empty.
											OnFinish(true);
										}
										if ((redirectURL == null || redirectURL.equals(""))) {	
											// nothing to redirect to
										} else {
											if (onSelfieRedirectResponse != null) {
												OnRedirect(redirectURL);
											}
										}
									} else {
										if (onSelfieRedirectResponse != null) {
											OnFinish(false);
										}
									}
							 	} catch (JSONException e) {
									e.printStackTrace();
							 	}
							}
					 	  
							@Override
							public void onFail(Exception e) {
								if (onSelfieRedirectResponse != null) {
									OnFinish(false);
								}
							}
					    });
					    // The listener is attached before finish() is called.
					    multipart.finish();
						
			    	} catch (IOException ex) {
			    	    System.err.println(ex);
			    	}
				}
		 }, delay);
	 }
	 
	 @SuppressLint("NewApi")
	 public void SnapFBSelfieUpload(int delay) {	
		 if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
				
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
		    File fileImage = new File(saveImageFile("image.jpg"));
		    // Snap FB Upload	
		    try {
		    MultipartUtility multipart = new MultipartUtility("", "UTF-8");
		    
		    multipart.addHeaderField("User-Agent", "androidsdk");	      
		    multipart.addFormField("width", String.valueOf(selfie_width));
		    multipart.addFormField("height", String.valueOf(selfie_height));
		    multipart.addFormField("bannerid", String.valueOf(SocialMediaUtil.bannerid));
		    multipart.addFilePart("file", fileImage);
		    
		    multipart.setOnHttpPostListener( new MultipartUtility.OnHttpPostListener() {
				@Override
		        public void onFinish(String response) {						
					Config.LogDebug("HTTP Post Response", response);
				}

				@Override
				public void onFail(Exception e) {
				}
		    });
		    multipart.finish();
		    	 } catch (IOException ex) {
		     	      System.err.println(ex);
		     	    }
		  }
		}, delay); 
	}
	 
	/**
	 * Opens a chooser so the user picks the app that sends the image URI.
	 */
	private void shareViaEmail(Uri imageUri) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("application/image");
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		context.startActivity(Intent.createChooser(share, "Send mail..."));
	}
		
	/**
	 * getApplicationInfo throws NameNotFoundException when the package is absent, which leaves
	 * installed false.
	 */
	private boolean Instagram_appInstalledOrNot(){
		boolean installed = false;
		try{
			context.getPackageManager().getApplicationInfo("com.instagram.android", 0);
			installed = true;
		}catch (PackageManager.NameNotFoundException e){}
		return installed;
	}
		
	private void startSharingtoInstagram(Language tLang) {
		Uri imageUri;
		String inst_image_filename = "instagram.jpeg";
		imageUri = Uri.parse("file://"+saveImageFile(inst_image_filename));
		Uri uri = imageUri;

		if (Instagram_appInstalledOrNot()){
			shareInstagram(uri);
		} else {
			String toastMsg = tLang.SELFIE_serviceUnavailableTxt;
			if (!serviceUnavailableTxt.equals("")) toastMsg=serviceUnavailableTxt;
			Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	private void shareInstagram(Uri imageUri) {
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		// Restricts the send intent to the Instagram package so no chooser appears.
		share.setPackage("com.instagram.android");
		context.startActivity(share);
	}
		
	@SuppressLint("NewApi")
	final String saveImageFile (String image_filename) {
		Config.LogDebug("SocialMedia", "saving image file... "+Environment.getExternalStorageDirectory()+"/PixelPreCache/"+image_filename);
		String return_path = Environment.getExternalStorageDirectory()+"/PixelPreCache/"+image_filename;
		String loc_return_path = return_path;
		Commons._dirChecker((Environment.getExternalStorageDirectory()+"/PixelPreCache/"));
		File file = new File(Environment.getExternalStorageDirectory()+"/PixelPreCache/"+image_filename);
		file.delete();
		
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			selfie_width = image.getWidth();
			selfie_height = image.getHeight();
			int quality = 100;
			
			// Byte count over ten million lowers quality to 70; a 2000x1500 ARGB_8888 bitmap has
			// 12,000,000 bytes, giving 1.2 and quality 70, while 1280x720 gives 0.37 and quality
			// 100.
			double filesize = image.getByteCount() / 1E07;
			if (filesize > 1.0) quality = 70;
			
			image.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
			fOut.flush();
			fOut.close();

	      } catch (FileNotFoundException e) {
	    	  e.printStackTrace();
	      } catch (IOException e) {
	          e.printStackTrace();
	      }
		return loc_return_path;
	}
	
	/**
	 * Clears all share settings except share_url, then reads each recognised query parameter;
	 * unknown names are ignored, a repeated name keeps its last value, and a URI that fails to
	 * parse leaves the cleared values.
	 */
	public void initShareParameters(String myurl) {
		/* Init */
		this.share_network = "";
		this.share_text = "";
		this.share_hashtags = "";
		this.share_subject = "";
		this.share_body = "";
		fanPageID = "";
		postToUs = "n";
		loadingTxt = "";
		uploadSuccessTxt = "";
		uploadFailureTxt = "";
		serviceDisabledTxt = "";
		serviceUnavailableTxt = "";
		saveSuccessTxt = "";
		saveFailureTxt = "";
		serviceDisabledPhotoTxt = "";
		serviceUnavailablePhotoTxt = "";
		
		try {
		   URI uri = new URI(myurl);
		   List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
		   for (NameValuePair param : params) {
			   try {
				   // network and postToUs are lowercased, so network=Facebook still matches
				   // "facebook" in SharePhoto.
				   if      (param.getName().equals("network"))  this.share_network     = param.getValue().toLowerCase();
				   else if (param.getName().equals("text"))  	this.share_text        = param.getValue();
				   else if (param.getName().equals("hashtags")) this.share_hashtags    = param.getValue();
				   else if (param.getName().equals("url"))      this.share_url         = param.getValue();
				   else if (param.getName().equals("subject"))  this.share_subject     = param.getValue();
				   else if (param.getName().equals("body"))  	this.share_body        = param.getValue();
				   else if (param.getName().equals("fbFanPageID"))  this.fanPageID     = param.getValue();
				   else if (param.getName().equals("postToUs"))     this.postToUs      = param.getValue().toLowerCase();
				   else if (param.getName().equals("loadingTxt"))   this.loadingTxt    = param.getValue();
				   else if (param.getName().equals("uploadSuccessTxt")) this.uploadSuccessTxt = param.getValue();
				   else if (param.getName().equals("uploadFailureTxt")) this.uploadFailureTxt = param.getValue();
				   else if (param.getName().equals("serviceDisabledTxt")) this.serviceDisabledTxt = param.getValue();
				   else if (param.getName().equals("serviceUnavailableTxt")) this.serviceUnavailableTxt = param.getValue();
				   else if (param.getName().equals("saveSuccessTxt")) this.saveSuccessTxt = param.getValue();
				   else if (param.getName().equals("saveFailureTxt")) this.saveFailureTxt = param.getValue();
				   else if (param.getName().equals("serviceDisabledPhotoTxt")) this.serviceDisabledPhotoTxt = param.getValue();
				   else if (param.getName().equals("serviceUnavailablePhotoTxt")) this.serviceUnavailablePhotoTxt = param.getValue();
			   } catch (Exception ee) {
			   }
		   }
		} 
		catch (Exception e){
		}
	}
	
	/**
	 * Unlike initShareParameters nothing is reset first; a non-numeric value such as x=abc is
	 * skipped and keeps the previous camera_x, while later parameters still apply.
	 */
	public void initPreviewParameters(String myurl) {
		try {
			   URI uri = new URI(myurl);
			   List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
			   for (NameValuePair param : params) {
				   try {
					   if      (param.getName().equals("x")) 	this.camera_x			= Integer.parseInt(param.getValue());
					   else if (param.getName().equals("y"))  	this.camera_y        	= Integer.parseInt(param.getValue());
					   else if (param.getName().equals("width"))this.camera_width    	= Integer.parseInt(param.getValue());
					   else if (param.getName().equals("height"))this.camera_height    	= Integer.parseInt(param.getValue());
					   else if (param.getName().equals("serviceDisabledTxt")) this.serviceDisabledTxt = param.getValue();
					   else if (param.getName().equals("serviceUnavailableTxt")) this.serviceUnavailableTxt = param.getValue();
					   else if (param.getName().equals("serviceDisabledPhotoTxt")) this.serviceDisabledPhotoTxt = param.getValue();
					   else if (param.getName().equals("serviceUnavailablePhotoTxt")) this.serviceUnavailablePhotoTxt = param.getValue();
				   } catch (Exception ee) {
				   }
			   }
			} 
			catch (Exception e){
			}
	}
	
	/**
	 * Sets the crop rectangle from integer query parameters, skipping any that fail to parse and
	 * resetting nothing.
	 */
	public void initCaptureParameters(String myurl) {
		try {
			   URI uri = new URI(myurl);
			   List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
			   for (NameValuePair param : params) {
				   try {
					   if      (param.getName().equals("x")) 	this.crop_x			= Integer.parseInt(param.getValue());
					   else if (param.getName().equals("y"))  	this.crop_y        	= Integer.parseInt(param.getValue());
					   else if (param.getName().equals("width"))this.crop_width    	= Integer.parseInt(param.getValue());
					   else if (param.getName().equals("height"))this.crop_height    	= Integer.parseInt(param.getValue());
				   } catch (Exception ee) {
				   }
			   }
			} 
			catch (Exception e){
			}
	}
	
	public void saveImagetoGallery(Context context, Language tLang){
		
		// Saving needs both the write permission and a non-null image; otherwise the failure
		// message is shown.
		if (Commons.checkGrantedPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") && image != null) {
			String toastMsg = tLang.SELFIE_SAVE_TO_GALLERY;
			if (!saveSuccessTxt.equals("")) toastMsg=saveSuccessTxt;
			Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
			// The image is inserted with share_subject as title and share_text as description,
			// null becoming empty; the success message is shown before the insert runs.
			MediaStore.Images.Media.insertImage(context.getContentResolver(), SocialMediaUtil.image, 
					SocialMediaUtil.share_subject == null? "" : SocialMediaUtil.share_subject, 
							SocialMediaUtil.share_text == null? "" : SocialMediaUtil.share_text);
		} else{
			Config.LogDebug("Selfie Problem:", "Permission not granted => Commons.write_ext_storage");
			String toastMsg = tLang.SELFIE_UNABLE_SAVE_TO_GALLLERY;
			if (saveFailureTxt != null && !saveFailureTxt.equals("")) toastMsg=saveFailureTxt;
			Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
		}
	}
	
	public void loginWeibo()
	{	
		// Builds the API from weibo_appkey and the static context; the message is sent only when
		// registerApp returns true.
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, weibo_appkey);
		boolean regBool = mWeiboShareAPI.registerApp();
		// Without the Weibo app installed, a download listener with an empty cancel handler is
		// registered.
		if (!mWeiboShareAPI.isWeiboAppInstalled()) {
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
        		@Override
        		public void onCancel() {					
       			}	
			});	
		}
						
		if (regBool)
		{
			/* Send message */
			WeiboSendMultiMessage();
		}
		else
		{
			Config.LogDebug("SocialMediaUtil", "loginWeibo Error");
		}
	}
	
	private void WeiboSendMultiMessage() {
		// Initialize message
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
	
		TextObject textObject = new TextObject();
	
		ImageObject imageObject = new ImageObject();
		
		// Text and image content
		textObject.text = share_text + " " + share_hashtags + " " + share_url;
		imageObject.setImageObject(image);
				
		// Set textObject to weiboMsg
		weiboMessage.textObject = textObject;		
		weiboMessage.imageObject = imageObject;
		
		// Initialize sending request from SDK
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();		
		// Current time in milliseconds labels the request.
		request.transaction = String.valueOf(System.currentTimeMillis());		
		request.multiMessage = weiboMessage;		
		mWeiboShareAPI.sendRequest(request);	
	}
	
	/** Twitter **/
	public void setTwitterVerifier(Context shareContext, String verifier) {
		// An empty verifier is ignored; otherwise the access-token task starts and OnUploading is
		// reported right away.
		if (!verifier.equals("")) {
			context = shareContext;
			new TwitterGetAccessTokenTask(this).execute(verifier);
			showStartPublish();
		}
	}
	
	public void loginTwitter() {
		// Casts the static context to Activity, so SharePhoto must have received an Activity.
		twitterBackIntent = ((Activity) context).getIntent();
		
		new TwitterAuthenticateTask(this).execute();
	}
	
	/**
	 * Fetches a request token off the main thread, then opens its authentication URL in a browser;
	 * setTwitterVerifier continues the flow with the verifier.
	 */
	class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {
		final SocialMediaUtil outer;
		TwitterAuthenticateTask(SocialMediaUtil obj) {
			super();
			outer = obj;
		}
		@Override
		protected RequestToken doInBackground(String... params) {
			return TwitterUtil.getInstance().getRequestToken();
		}
		@Override
		protected void onPostExecute(RequestToken requestToken) {
			Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(requestToken.getAuthenticationURL()));
			((Activity)context).startActivity(intent);		
		}
	}
	
	/**
	 * Exchanges the verifier for an access token, posts text and image, and reports the outcome
	 * through the outer instance.
	 */
	class TwitterGetAccessTokenTask extends AsyncTask<String, String, Boolean> {
		final SocialMediaUtil outer;
		TwitterGetAccessTokenTask(SocialMediaUtil obj) {
			super();
			outer = obj;
		}
		 /**
		  * Writes the bitmap as JPEG at quality 80 to TwitterTempFile in the cache directory and
		  * returns that file even when writing failed.
		  */
		 public File bitmap2file(Bitmap bitmap)
			{
				
				//write the bytes in file
				File mFile = new File(context.getCacheDir(), "TwitterTempFile");
				try {
					mFile.createNewFile();
				
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos); //bm is the bitmap object   
					byte[] photobytes = bos.toByteArray();		
							
					FileOutputStream fos = new FileOutputStream(mFile);
					fos.write(photobytes);				
				} catch (IOException e) {
					e.printStackTrace();
				}
								
				return mFile;
		    }
		
		@Override
		protected Boolean doInBackground(String... params) {
			Twitter twitter = TwitterUtil.getInstance().getTwitter();
			RequestToken requestToken = TwitterUtil.getInstance().getRequestToken();			
			String verifier = params[0];			
			// Starts false so any path that does not reach the post reports failure.
			Boolean result = false;;
			/* Exchange the verifier for an access token, then post the status */
			if (isNotNullNotEmptyNotWhiteSpace(verifier)) {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					twitter.setOAuthAccessToken(accessToken);
					// Same text layout as the Weibo message: text, hashtags and URL joined by
					// spaces.
					StatusUpdate status = new StatusUpdate(SocialMediaUtil.share_text + " " + SocialMediaUtil.share_hashtags + " " + SocialMediaUtil.share_url);
					
					File file2 = bitmap2file(SocialMediaUtil.image);
					status.setMedia(file2);
					twitter.updateStatus(status);
					result = true;
				} catch (TwitterException exception) {
					result = false;
				}
			} else {
				result = false;
			}
			
			return result;
		}
		
		@SuppressLint("NewApi")
		public boolean isNotNullNotEmptyNotWhiteSpace(String string){
		    // "  " trims to empty and gives false; "abc" gives true.
		    return string != null && !string.isEmpty() && !string.trim().isEmpty();
		}
		
		@Override
	    protected void onPostExecute(Boolean result) {
			// Runs on the main thread and passes the result to showPublishResult.
			if (result)
	        {
				outer.showPublishResult(true);
	        }
	        else
	        {
	        	outer.showPublishResult(false);
	        }
		}
	}
	
    /**
     * Reports the Twitter result and resets the timestamp that SharePhoto set.
     */
    final void showPublishResult (boolean result) {
    	if (onSelfieRedirectResponse != null) {
    		OnFinish(result);
    	}
     	    Config.MediaLoginTimeStamp = 0;
     }
    
    /**
     * Tells the listener, if any, that publishing has started.
     */
    private void showStartPublish () {
    	if (onSelfieRedirectResponse != null) {
    		OnUploading();
    	}
     }
}
