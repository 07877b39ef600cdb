/*
 * Splash screen that starts background init on its own thread, registers for the profile-finished
 * broadcast, and schedules WelcomeNavigationTask on the main looper after three seconds. Its
 * package-private fields are shared state with its helper classes: adFinished, launched and
 * showAdOnly track progress, pushMessageUrl carries a push target from the launch intent, and
 * topOffset holds the status bar height. onDestroy cancels the pending step and removes the
 * receiver.
 */
package com.sysato.kankan;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.bravovio.ad.AdManager;
import com.bravovio.ad.BannerAdView;

/**
 * Launcher: shows the splash ad over the logo while WelcomeInitTask runs, then leaves through
 * WelcomeNavigationTask. Reopened with welcome_reopen it shows the ad only.
 */
public class WelcomeActivity extends Activity {

	/**
	 * Static and bound to the main looper, so the delayed step always runs on the UI thread.
	 */
	static Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The same Runnable instance is posted and removed, which lets onDestroy cancel the pending
	 * step.
	 */
	Runnable proceedRunnable = new WelcomeNavigationTask(this);
	boolean adFinished;
	boolean showAdOnly;
	boolean launched;
	WelcomeView welcomeView;
	View contentView;
	int topOffset;
	String pushMessageUrl;

	private UserProfileReceiver profileReceiver = new UserProfileReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Both extras are optional; without extras the defaults stay false and null.
			showAdOnly = extras.getBoolean("welcome_reopen", false);
			pushMessageUrl = extras.getString("push_message_url");
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// Status bar height in pixels, or 0 when the platform resource is not found.
		topOffset = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;

		welcomeView = new WelcomeView(this, this);
		BannerAdView adView = new BannerAdView(this, false);
		adView.setListener(new WelcomeAdListener(this));
		adView.setPosition("welcome");
		welcomeView.addView(adView, 0);
		setContentView(welcomeView);
		contentView = welcomeView;

		registerReceiver(profileReceiver, new IntentFilter("com.sysato.kankan.intent.action.get_user_profile_finish"));
		// Init runs off the main thread, alongside the ad and the timer.
		new Thread(new WelcomeInitTask(this)).start();
		// Goes on if no ad has started by then.
		handler.postDelayed(proceedRunnable, 3000L);
	}

	@Override
	protected void onPause() {
		// The splash counts as shown, as BaseActivity.onPause counts it for the other screens.
		AdManager.markAdShown(this, 4);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending navigation so it never runs against a destroyed screen, which the
		// static handler would otherwise still hold.
		handler.removeCallbacks(proceedRunnable);
		unregisterReceiver(profileReceiver);
		super.onDestroy();
	}
}
