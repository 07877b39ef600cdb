package com.sysato.kankan.activity.player;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sysato.kankan.R;

/**
 * Toggles screen lock. Locking hides the bars, turns off the volume and brightness fans and pins
 * the orientation; unlocking restores all of that.
 */
class LockClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	LockClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.screenLocked) {
			activity.screenLocked = false;
			
			activity.topBar.setVisibility(View.VISIBLE);
			activity.bottomBar.setVisibility(View.VISIBLE);
			activity.volumeFan.setTouchEnable(true);
			activity.brightnessFan.setTouchEnable(true);
			// States 2 and 3 auto-hide the controls after 3 s; the pending hide is removed first
			// so only one is ever queued.
			if (activity.playerState == 2
					|| activity.playerState == 3) {
				activity.handler.removeCallbacks(activity.hideControlsRunnable);
				activity.handler.postDelayed(activity.hideControlsRunnable, 3000);
			} else {
				activity.keepControlsVisible();
			}
			
			activity.lockButton.setImageResource(R.drawable.player_lock_open);
			((FrameLayout.LayoutParams) activity.lockButton.getLayoutParams()).leftMargin = activity.unlockedLockMargin; 
			Toast.makeText(activity, R.string.screen_unlocked, Toast.LENGTH_SHORT).show();
			
			// The sensor landscape constant exists from API 9 on, so older devices keep their
			// current orientation.
			if (Build.VERSION.SDK_INT >= 9) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			
		} else {
			activity.screenLocked = true;
			
			activity.topBar.setVisibility(View.GONE);
			activity.bottomBar.setVisibility(View.GONE);
			activity.volumeFan.setTouchEnable(false);
			activity.brightnessFan.setTouchEnable(false);
			if (activity.playerState == 2
					|| activity.playerState == 3) {
				activity.scheduleHideControls();
			} else {
				// When not playing, a pending auto-hide is cancelled so the lock button stays
				// visible.
				activity.handler.removeCallbacks(activity.hideControlsRunnable);
			}
			
			activity.lockButton.setImageResource(R.drawable.player_lock_close);
			((FrameLayout.LayoutParams) activity.lockButton.getLayoutParams()).leftMargin = activity.lockedLockMargin; 
			Toast.makeText(activity, R.string.screen_locked, Toast.LENGTH_SHORT).show();
			
			if (Build.VERSION.SDK_INT >= 9) {
				// Pins the orientation while locked, again only from API 9.
				activity.setRequestedOrientation(activity.lockedOrientation);
			}
		}
	}
}
