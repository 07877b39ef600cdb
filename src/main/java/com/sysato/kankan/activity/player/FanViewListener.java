/*
 * Applies drags on the two fan indicators: volume maps factor onto maxVolume, e.g. 0.5 with
 * maxVolume 15 requests 7.5; brightness takes factor unchanged.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.view.PlayerFanListener;
import com.sysato.kankan.view.PlayerFanView;

class FanViewListener implements PlayerFanListener {

	final PlayerActivity activity;
	
	FanViewListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onFanChanged(PlayerFanView v, float factor) {
		if (v == activity.volumeIndicator) {
			activity.setVolume(activity.maxVolume * factor);
		} else if (v == activity.brightnessIndicator) {
			activity.setBrightness(factor);
		}
	}
}
