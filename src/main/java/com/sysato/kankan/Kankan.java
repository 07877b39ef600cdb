/*
 * Sets up process-wide state once when the process starts, then reacts to three broadcasts for the
 * rest of its life. onCreate hands the context to AppContext and PreferenceUtils, fills the static
 * AppConfig fields with device, version, network and storage values, initializes the data
 * providers, downloads, preferences, ad sites and socket manager, and only then registers the
 * receiver. The receiver refreshes AppConfig's network flags on connectivity changes and tells the
 * single NetworkStateListener. It sends push URLs to the current screen or to a fresh
 * WelcomeActivity, and on exit disconnects the socket and stops UpdateService.
 */
package com.sysato.kankan;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sysato.kankan.activity.BaseActivity;
import com.sysato.kankan.db.UserDataProvider;
import com.sysato.kankan.db.VideoDataProvider;
import com.sysato.kankan.socket.SocketManager;
import com.sysato.download.manager.DownloadManager;
import com.bravovio.AppConfig;
import com.bravovio.AppContext;
import com.bravovio.ad.AdSiteUtils;
import com.bravovio.util.DeviceInfoUtils;
import com.bravovio.util.PreferenceUtils;

import java.io.File;

/**
 * The application: fills AppConfig at start, watches the network, and takes the push_message and
 * exit_app broadcasts.
 */
public class Kankan extends Application {

	/** When the profile (and with it the VIP state) was last fetched, in seconds. */
	public static long vipCheckTime;
	/** VIP seconds left at vipCheckTime; 0 when not VIP or not known yet. */
	public static long vipDuration;
	public static boolean thirdPartyInitialized;
	public static boolean activityCreated;

	/**
	 * Only one listener is kept, and setting a new one replaces the old. With null, network
	 * changes still update AppConfig and send the broadcast.
	 */
	private NetworkStateListener networkStateListener;

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				// AppConfig is updated before the listener is told, so a listener that reads
				// AppConfig sees the new state.
				AppConfig.networkAvailable = DeviceInfoUtils.isNetworkConnected(context);
				AppConfig.wifiConnected = DeviceInfoUtils.isWifiConnected(context);
				if (networkStateListener != null) {
					networkStateListener.onStatusUpdate();
					// onStatusUpdate runs on every change, but onNetworkStateChanged runs only
					// while some network is up. Losing the network is therefore never reported
					// through it, and false means connected but not on Wi-Fi.
					if (AppConfig.networkAvailable) {
						networkStateListener.onNetworkStateChanged(AppConfig.wifiConnected);
					}
				}
				// Rebroadcast to the rest of the app whether or not a listener is set.
				sendBroadcast(new Intent("com.sysato.kankan.intent.action.notify_network_change"));
			} else if ("com.sysato.kankan.intent.action.push_message".equals(action)) {
				String url = intent.getStringExtra("push_message_url");
				// A screen already showing handles the URL itself. Otherwise the app starts at
				// WelcomeActivity with the URL in the same extra, which it reads into
				// pushMessageUrl.
				BaseActivity current = BaseActivity.getCurrent();
				if (current != null) {
					current.handlePushUrl(url);
				} else {
					Intent welcome = new Intent(context, WelcomeActivity.class);
					// NEW_TASK is required because the launch comes from the application context,
					// not from an activity.
					welcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					welcome.putExtra("push_message_url", url);
					startActivity(welcome);
				}
			} else if ("com.sysato.kankan.intent.action.exit_app".equals(action)) {
				// Exit only tears down the socket connection and the update service; the
				// application object and this receiver stay registered.
				SocketManager.getInstance().disconnect();
				stopService(new Intent(context, UpdateService.class));
			}
		}
	};

	/**
	 * Closes every screen of the app; the dock screen then sends exit_app from its onDestroy.
	 */
	public static void exitApp(Activity activity) {
		// Only a BaseActivity can close the other screens; any other activity just finishes
		// itself.
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).finishOtherActivities(activity);
		}
		activity.finish();
	}

	public void setNetworkStateListener(NetworkStateListener listener) {
		networkStateListener = listener;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext.init(this);
		PreferenceUtils.setAppContext(this);

		AppConfig.udid = DeviceInfoUtils.getUniqueId(this);
		AppConfig.versionName = DeviceInfoUtils.getVersionName(this);
		AppConfig.packageName = DeviceInfoUtils.getPackageName(this);
		AppConfig.channel = DeviceInfoUtils.getChannel(this);
		AppConfig.carrier = DeviceInfoUtils.getSimOperator(this);
		AppConfig.screenResolution = DeviceInfoUtils.getScreenResolution(this);
		AppConfig.osVersion = DeviceInfoUtils.getOsVersion();
		AppConfig.networkAvailable = DeviceInfoUtils.isNetworkConnected(this);
		AppConfig.wifiConnected = DeviceInfoUtils.isWifiConnected(this);
		AppConfig.sdcardAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		// With no card mounted, sdcardAvailable is false and useInternalDir below switches storage
		// to the internal directory.
		AppConfig.storageRoot = Environment.getExternalStorageDirectory().getPath() + "/sysato/";
		String sdCard = DeviceInfoUtils.getExternalSdCardPath();
		// Null when no secondary card path is found, so readers must check it before use.
		AppConfig.secondaryStorageRoot = sdCard == null ? null : sdCard + "/sysato/kankan/";
		AppConfig.internalDir = getFilesDir().getPath() + "/";
		File externalDir = getExternalFilesDir(null);
		// getExternalFilesDir can return null when external storage is unavailable; externalDir
		// then falls back to the internal path. Both paths end in a slash.
		AppConfig.externalDir = externalDir == null ? AppConfig.internalDir : externalDir.getPath() + "/";
		AppConfig.useInternalDir = !AppConfig.sdcardAvailable;

		// These initializers run only after AppConfig is filled, so its paths and flags are set
		// when they start.
		VideoDataProvider.init(this);
		UserDataProvider.init(this);
		DownloadManager.loadDownloads(this);
		AppPrefs.initialize(this);
		AdSiteUtils.init(this);
		SocketManager.getInstance().setContext(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.sysato.kankan.intent.action.push_message");
		filter.addAction("com.sysato.kankan.intent.action.exit_app");
		// Registered on the application and not unregistered here, so it lasts as long as the
		// process.
		registerReceiver(receiver, filter);
	}
}
