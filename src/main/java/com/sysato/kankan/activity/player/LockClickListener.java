/*
 * Toggles the screen lock from the lock button. Locking hides both panels, turns off touch on the
 * volume and brightness indicators, moves the button to edgeMarginPx and requests
 * sensorOrientation. Unlocking reverses this, moves the button to gestureZonePx and requests
 * sensor landscape. Each toggle shows a toast.
 */
package com.sysato.kankan.activity.player;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sysato.kankan.R;

class LockClickListener implements View.OnClickListener {
	
	final PlayerActivity activity;
	
	LockClickListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.screenLocked) {
			activity.screenLocked = false;
			
			activity.infoPanel.setVisibility(View.VISIBLE);
			activity.controlPanel.setVisibility(View.VISIBLE);
			activity.volumeIndicator.setTouchEnable(true);
			activity.brightnessIndicator.setTouchEnable(true);
			// In playState 2 or 3 the auto-hide restarts from 3000 ms, and removing any pending
			// one first leaves only one scheduled. Other states call lockControls instead.
			if (activity.playState == 2
					|| activity.playState == 3) {
				activity.handler.removeCallbacks(activity.autoHideTask);
				activity.handler.postDelayed(activity.autoHideTask, 3000);
			} else {
				activity.lockControls();
			}
			
			activity.controlLockButton.setImageResource(R.drawable.player_lock_open);
			((FrameLayout.LayoutParams) activity.controlLockButton.getLayoutParams()).leftMargin = activity.gestureZonePx; 
			Toast.makeText(activity, R.string.screen_unlocked, Toast.LENGTH_SHORT).show();
			
			// SCREEN_ORIENTATION_SENSOR_LANDSCAPE exists only from API level 9, hence the SDK
			// check.
			if (Build.VERSION.SDK_INT >= 9) {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			
		} else {
			activity.screenLocked = true;
			
			activity.infoPanel.setVisibility(View.GONE);
			activity.controlPanel.setVisibility(View.GONE);
			activity.volumeIndicator.setTouchEnable(false);
			activity.brightnessIndicator.setTouchEnable(false);
			// Locking in playState 2 or 3 calls unlockControls; in other states the pending
			// auto-hide is only cancelled.
			if (activity.playState == 2
					|| activity.playState == 3) {
				activity.unlockControls();
			} else {
				activity.handler.removeCallbacks(activity.autoHideTask);
			}
			
			activity.controlLockButton.setImageResource(R.drawable.player_lock_close);
			((FrameLayout.LayoutParams) activity.controlLockButton.getLayoutParams()).leftMargin = activity.edgeMarginPx; 
			Toast.makeText(activity, R.string.screen_locked, Toast.LENGTH_SHORT).show();
			
			if (Build.VERSION.SDK_INT >= 9) {
				activity.setRequestedOrientation(activity.sensorOrientation);
			}
		}
	}
}
