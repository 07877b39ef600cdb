package com.sysato.kankan.activity.player;

import com.sysato.kankan.view.OnFanChangeListener;
import com.sysato.kankan.view.PlayerFanView;

/**
 * Maps the fan factor to volume (scaled by maxVolume) or brightness (passed through unchanged).
 */
class FanViewListener implements OnFanChangeListener {

	final PlayerActivity activity;
	
	FanViewListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFanChanged(PlayerFanView v, float factor) {
		if (v == activity.volumeFan) {
			activity.setVolume(activity.maxVolume * factor);
		} else if (v == activity.brightnessFan) {
			activity.setBrightness(factor);
		}
	}
}
