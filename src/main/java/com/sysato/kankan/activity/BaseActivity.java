/*
 * Base for the app's activities: each instance records itself in a shared stack of weak references
 * and in a static current-activity slot, registers a receiver for the app's broadcast actions, and
 * the first instance in the process sets up the third-party vendors. URLs from pushes, new intents
 * or a pending app-wide URL go through UrlRouter, and the route result picks which loading dialog
 * to show. The one dialog is held in a field and its id in a static, so onStop hides it and
 * onStart shows it again. onResume applies the saved language and then either reopens the welcome
 * screen for an ad or subscribes to network-state callbacks until onPause.
 */
package com.sysato.kankan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.Kankan;
import com.sysato.kankan.NetworkStateListener;
import com.sysato.kankan.R;
import com.sysato.kankan.WelcomeActivity;
import com.sysato.kankan.activity.account.OtherUserDetailActivity;
import com.sysato.kankan.activity.detail.PeopleDetailActivity;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.dialog.MessageDialog;
import com.sysato.kankan.dialog.ProgressDialog2;
import com.sysato.kankan.service.types.ApiSocketIOUserInfo;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.UrlRouter;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;
import com.bravovio.ad.AdEventListener;
import com.bravovio.ad.AdManager;
import com.bravovio.analytics.Analytics;
import com.bravovio.thirdparty.ResultCallback;
import com.bravovio.thirdparty.ThirdPartyRegistry;
import com.bravovio.util.DeviceInfoUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Locale;

public abstract class BaseActivity extends Activity implements NetworkStateListener {

	/**
	 * Shared by every instance; entries are WeakReference wrappers added in onCreate and removed
	 * only by finishOtherActivities, so get() can return null once an activity has been collected.
	 */
	private static LinkedList activityStack = new LinkedList();
	private Kankan app;
	/**
	 * Set when dialog 6 is shown, so onNetworkStateChanged shows that notice at most once per
	 * instance.
	 */
	public boolean notifyShown = false;
	/**
	 * The single dialog this class manages; createLoadingDialog reuses it, showDialogById replaces
	 * it and dismissDialog2 clears it.
	 */
	Dialog dialog;
	/**
	 * Set in onStart and cleared in onStop only while it still points at the stopping instance,
	 * because the next activity's onStart runs before the previous one's onStop.
	 */
	private static BaseActivity currentActivity;
	/**
	 * Time in ms of the last call isRapidClick accepted; zero until the first one.
	 */
	private long lastClickTime;
	/**
	 * Created in onCreate, so it is null before that.
	 */
	public Handler handler;
	/**
	 * Static and shared by all instances: -1 means none; otherwise it is the id last shown by
	 * showDialogById, which the onStart of whichever activity starts next shows again.
	 */
	static int pendingDialogId = -1;

	private BroadcastReceiver networkReceiver = new ServiceEventReceiver(this);

	public AdEventListener adListener = new ActivityAdListener(this);
	private ResultCallback thirdPartyListener = new ErrorReportListener(this);

	/**
	 * Cancel listeners passed to createLoadingDialog, the first for dialog 10 and the second for
	 * dialog 0.
	 */
	private DialogInterface.OnCancelListener peopleDetailCancelListener = new LoginDialogCancelListener(this);
	private DialogInterface.OnCancelListener videoCancelListener = new SearchDialogCancelListener(this);

	/**
	 * The URL last handed to the router; cleared when routing returns 0, and handlePushUrl ignores
	 * a URL equal to it, so a push whose result is still pending is not routed twice.
	 */
	public String pushUrl;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

	}
	
	public static BaseActivity getCurrent() {
		return currentActivity;
	}

	private static final String CLASS_NAME = BaseActivity.class.getName();

	/**
	 * keepId true leaves pendingDialogId set so onStart can show the dialog again; otherwise the
	 * field is cleared, also when no dialog is showing.
	 */
	private void dismissDialog2(boolean keepId) {
		if (!keepId) {
			pendingDialogId = -1;
		}
		if (dialog != null) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Drains the whole stack from newest to oldest, finishing each live activity whose class
	 * differs from that of except; every entry is removed, kept ones included, and a null entry
	 * ends the loop early. Classes are compared by canonical name, so every instance of except's
	 * class survives, not only except itself.
	 */
	public void finishOtherActivities(Activity except) {
		WeakReference<Activity> reference;
		Activity activity;
		while (true) {
			if (activityStack.isEmpty()) {
				break;
			}
			reference = (WeakReference<Activity>) activityStack.removeLast();
			if (reference == null) {
				break;
			}
			activity = (Activity) reference.get();
			if (activity != null && !activity.getClass().getCanonicalName().equals(except.getClass().getCanonicalName()))
				activity.finish();
		}
	}

	/**
	 * With a null userInfo the detail screen starts with no extras.
	 */
	public final void openUserDetail(Activity from, ApiSocketIOUserInfo userInfo) {
		Intent intent = new Intent(from, OtherUserDetailActivity.class);
		if (userInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("user_info", userInfo);
			intent.putExtras(bundle);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Returns -1 for a null or empty url, otherwise the router's code. Code 0 clears pushUrl, 1
	 * and 9 show loading dialog 0, 10 shows dialog 10, and any other code leaves pushUrl set and
	 * shows nothing.
	 */
	public int handleUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return -1;
		}
		pushUrl = url;
		int result = UrlRouter.route(this, url);
		switch (result) {
			case 0 :
				pushUrl = null;
			break;
			case 1 :
			case 9 :
				showDialogById(0);
			break;

			case 10 :
				showDialogById(10);
			break;
		}
		return result;
	}

	/**
	 * Like handleUrl, but it also returns -1 without routing when url equals pushUrl or the call
	 * is a rapid click. The click check shares lastClickTime with other callers of isRapidClick,
	 * so a button tap just before can also block a push.
	 */
	public int handlePushUrl(String url) {
		int result = -1;
		if (TextUtils.isEmpty(url) || url.equals(pushUrl)) {
			return result;
		}
		if (isRapidClick()) {
			return result;
		}
		pushUrl = url;
		result = UrlRouter.route(this, url);
		switch (result) {
			case 0 :
				pushUrl = null;
			break;
			case 1 :
			case 9 :
				showDialogById(0);
			break;

			case 10 :
				showDialogById(10);
			break;
		}
		return result;
	}

	protected void handleMessage(Message msg) {
	}

	protected Dialog createLoadingDialog(int messageId, boolean cancelable) {
		return createLoadingDialog(messageId, cancelable, null);
	}

	private DialogInterface.OnCancelListener notifyCancelListener = new DismissFlagListener(this);

	/**
	 * The dialog field is built once and afterwards only gets a new message and cancelable flag.
	 * When cancelable, the shared dialogCancelListener is attached and the caller's listener is
	 * stored in dismissListener; when not, dismissListener keeps whatever an earlier call stored.
	 * The else branch casts the held dialog to ProgressDialog2, so the field must hold one.
	 */
	protected Dialog createLoadingDialog(int messageId, boolean cancelable, DialogInterface.OnCancelListener dismissListener) {
		if (dialog == null) {
			dialog = new ProgressDialog2(this);
			((ProgressDialog2) dialog).setMessageText(messageId);
			dialog.setCancelable(cancelable);
			if (cancelable) {
				dialog.setOnCancelListener(dialogCancelListener);
				this.dismissListener = dismissListener;
			}
		} else {
			dialog.setCancelable(cancelable);
			if (cancelable) {
				dialog.setOnCancelListener(dialogCancelListener);
				this.dismissListener = dismissListener;
			}
			((ProgressDialog2) dialog).setMessageText(messageId);
		}
		return dialog;
	}

	@Override
	public void onStatusUpdate() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 17 returns playback state: a history row is saved only when video_id is
		// present and non-negative, missing ids default to -1 and missing positions to 0. This
		// branch reaches neither the registry nor super.
		if (requestCode == 17) {
			if (data != null) {
				String vType = data.getStringExtra("video_type");
				int vId = data.getIntExtra("video_id", -1);
				int vStageId = data.getIntExtra("episode_id", -1);
				String vImage = data.getStringExtra("video_image");
				String vTitle = data.getStringExtra("video_title");
				String sTitle = data.getStringExtra("episode_title");
				String siteType = data.getStringExtra("site_type");
				String siteImage = data.getStringExtra("site_image");
				int pMax = data.getIntExtra("total_position", 0);
				int cIndex = data.getIntExtra("cur_index", 0);
				int cPosition = data.getIntExtra("cur_position", 0);
				if (vId >= 0) {
					VideoDao.savePlayHistory(vType, vId, vStageId, vImage, vTitle, sTitle, siteType, siteImage, pMax, cIndex, cPosition);
				}
				
			}
		} else {
			ThirdPartyRegistry.onActivityResult(this, requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);			
		}
	}

	/**
	 * The built URI goes through handlePushUrl, so the same duplicate and rapid-click rules apply.
	 */
	public final void showMessage(int type) {
		String url = UrlRouter.buildVideoUri(type, -1, null, false);
		handlePushUrl(url);
	}

	public final void showNotice(int type, int videoid, String siteId) {
		AppUtils.startPlayer(this, type, videoid, siteId);
	}

	public final void showNotice(int type) {
		showNotice(type, -1, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new ActivityHandler(this);
		// Added on every create, before the early return below for users without a token.
		activityStack.add(new WeakReference<Activity>(this));
		// The third-party vendors are made, and friends fetched, once per process, by the first
		// activity created.
		if (!Kankan.thirdPartyInitialized) {
			ThirdPartyRegistry.createVendors(this);
			ThirdPartyRegistry.getFriends(this, thirdPartyListener);
			Kankan.thirdPartyInitialized = true;
		}
		Kankan.activityCreated = true;
		app = (Kankan) this.getApplication();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.sysato.kankan.intent.action.notify_network_change");
		filter.addAction("com.sysato.kankan.intent.action.get_video_info");
		filter.addAction("com.sysato.kankan.intent.action.get_detail_people");
		filter.addAction("com.sysato.kankan.intent.action.get_search_cache");
		filter.addAction("com.sysato.kankan.intent.action.get_user_profile_finish");
		filter.addAction("com.sysato.kankan.intent.action.too_many_login");
		// Registered before the token check, so sessions without a token still receive these
		// broadcasts.
		registerReceiver(networkReceiver, filter);
		if (AccountHelper.getAccessToken(getApplicationContext()) == null) {
			return;
		}
		// Reload the user profile when it has expired or is older than eight hours
		boolean needRefresh = false;
		// In seconds, the same unit as vipCheckTime and vipDuration.
		long cTime = System.currentTimeMillis() / 1000;
		// Both zero is treated as no profile data yet. Example: a check at 1000 with a duration of
		// 500 expires at 1500, so at cTime 1600 vipDuration is zeroed and a reload starts.
		if (Kankan.vipCheckTime == 0 && Kankan.vipDuration == 0) {
			needRefresh = true;
		} else if ((Kankan.vipCheckTime + Kankan.vipDuration) < cTime && Kankan.vipDuration != 0) {
			Kankan.vipDuration = 0;
			needRefresh = true;
		}
		// Example: checked at 1000, any create at 29800 or later reloads even when the VIP period
		// has not expired.
		if (cTime - Kankan.vipCheckTime >= 28800 || needRefresh) {
			AccountHelper.createUserProfileTask(this);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterSafely(networkReceiver);
		super.onDestroy();
	}

	/**
	 * The platform throws IllegalArgumentException for a receiver that is not registered; it is
	 * ignored so unregistering twice does not crash.
	 */
	protected void unregisterSafely(BroadcastReceiver receiver) {
		try {
			BaseActivity.this.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * The caller's listener from the latest cancelable createLoadingDialog call; the listener
	 * actually attached to the dialog is dialogCancelListener.
	 */
	DialogInterface.OnCancelListener dismissListener;

	private DialogInterface.OnCancelListener dialogCancelListener = new ChainedDialogCancelListener(this);

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// This local hides the field, so dialog 6 is managed by the platform's showDialog and is
		// not touched by hideDialog or onStop.
		Dialog dialog = null;
		switch (id) {
			case 6 :
				MessageDialog dialog2 = new MessageDialog(this);
				dialog = dialog2;
				dialog.setOnCancelListener(notifyCancelListener);
				dialog2.setTitleText(getString(R.string.notify_mobile, DeviceInfoUtils.getNetworkGeneration(this)));
				dialog2.setConfirmText(R.string.notify_know);
				dialog2.setCancelText(R.string.no_notify_any_more);
				dialog2.setActionListener(new ConfirmCallback(this));
			break;
			default :
				dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onNetworkStateChanged(boolean enabled) {
		// Shows notice 6 only when enabled is false, the notify preference is on, the app-wide
		// shown flag is unset and this instance has not shown it yet.
		if (!enabled && AppPrefs.isNotifyNetwork(this) && !AppPrefs.networkTipShown) {
			if (!notifyShown) {
				notifyShown = true;
				showDialog(6);
			}
		}
	}

	/**
	 * In this class, ids other than 0 and 10 yield null, which also clears the dialog field; only
	 * a shown dialog records its id for onStart.
	 */
	public void showDialogById(int dialogId) {
		Dialog temp = createDialog(dialogId);
		dialog = temp;
		if (temp != null) {
			pendingDialogId = dialogId;
			dialog.show();
		}
	}

	/**
	 * Both ids share the one loading dialog from createLoadingDialog and differ only in message
	 * and cancel listener.
	 */
	protected Dialog createDialog(int id) {
		Dialog held = null;
		switch (id) {
			case 0 :
				held = createLoadingDialog(R.string.loading_video_data, true, videoCancelListener);
				break;
			case 10 :
				held = createLoadingDialog(R.string.load_detail_people, true, peopleDetailCancelListener);
				break;
		}
		return held;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only the push_message_url extra is used; when it is absent, handlePushUrl gets null and
		// returns -1.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String url = bundle.getString("push_message_url");
			handlePushUrl(url);
		}
	}

	@Override
	protected void onPause() {
		Analytics.onPause(this);
		AdManager.markAdShown(this, 4);
		// Stops network callbacks; onResume subscribes again only when no ad screen is opened.
		app.setNetworkStateListener(null);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
		// Runs on every resume, so a language changed on another screen takes effect on return.
		applyLanguage(AppPrefs.getLanguage(this));
		// When an ad is due, the welcome screen starts instead, and neither the network listener
		// nor a pending URL is handled on this resume.
		if (AdManager.shouldShowAd(this, 4)) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			intent.putExtra("welcome_reopen", true);
			startActivity(intent);
		} else {
			app.setNetworkStateListener(this);
			if (AppConfig.hasPendingUrl) {
				// Goes through handlePushUrl, so the pending URL is skipped while it equals
				// pushUrl.
				handlePushUrl(AppConfig.pendingUrl);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		currentActivity = this;
		showPendingDialog();
	}
	
	private void showPendingDialog() {
		if (pendingDialogId != -1) {
			showDialogById(pendingDialogId);
		}
	}

	@Override
	protected void onStop() {
		if (currentActivity == this) {
			currentActivity = null;
		}
		
		// Hides the dialog but keeps its id; since the id is static, whichever activity starts
		// next shows it again.
		dismissDialog2(true);
		
		super.onStop();
	}

	public void hideDialog() {
		dismissDialog2(false);
	}

	public final void openPeopleDetail(PeopleDetailInfo detailInfo, boolean fromSearch) {
		Intent intent = new Intent(this, PeopleDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("detail_people", detailInfo);
		bundle.putBoolean("from_search", fromSearch);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Clears the background of every descendant and the drawable of each ImageView, recursing into
	 * nested ViewGroups; the parent's own background is left alone.
	 */
	protected void recycleViews(ViewGroup parent) {
		int childCount = parent.getChildCount();
		View child;
		for (int i = 0; i < childCount; ++i) {
			child = parent.getChildAt(i);
			if (child != null) {
				child.setBackgroundDrawable(null);
				if (child instanceof ImageView) {
					((ImageView) child).setImageDrawable(null);
				} else if (child instanceof ViewGroup) {
					recycleViews((ViewGroup) child);
				}
			}
		}
	}

	// A call within 800 ms of the last accepted one counts as a repeated click
	public boolean isRapidClick() {
		long now = System.currentTimeMillis();
		boolean result;
		// A difference of 0 counts as a new click. Example: after an accepted click at 1000 ms, a
		// call at 1500 is rapid and leaves lastClickTime at 1000, so a call at 1900 is accepted.
		if (0L < now - lastClickTime && now - lastClickTime < 800L) {
			result = true;
		} else {
			this.lastClickTime = now;
			result = false;
		}
		return result;
	}

	public void startNextActivity(Context context, Class<?> nextClass) {
		Intent intent = new Intent(context, nextClass);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * A negative code changes nothing. Codes 1, 2 and 3 select simplified Chinese, traditional
	 * Chinese and English, and any other non-negative code uses the device default. The shared
	 * Configuration is changed in place and pushed back with updateConfiguration, so resources
	 * loaded afterwards follow it.
	 */
	public void applyLanguage(int language) {
		if (language < 0) {
			return;
		}
		AppPrefs.setLanguage(this, language);
		Resources resources = getResources();
		Configuration configuration = resources.getConfiguration();
		switch (language) {
			case 1 :
				configuration.locale = Locale.SIMPLIFIED_CHINESE;
			break;
			case 2 :
				configuration.locale = Locale.TRADITIONAL_CHINESE;
			break;
			case 3 :
				configuration.locale = Locale.ENGLISH;
			break;
			default :
				configuration.locale = Locale.getDefault();
			break;
		}
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	public void startActivityAnimated(Context context, Class<?> aClass) {
		Intent intent = new Intent(context, aClass);
		startActivity(intent);
		// The reverse slide of the other start helpers: left in, right out.
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}

	public void startActivityForResultAnimated(Context context, Class<?> aClass, int requestCode) {
		Intent intent = new Intent(context, aClass);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	public void startActivityWithExtras(Context context, Class<?> aClass, Bundle bundle) {
		Intent intent = new Intent(context, aClass);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
