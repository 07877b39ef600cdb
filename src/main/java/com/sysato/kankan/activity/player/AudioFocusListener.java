/*
 * Receives the platform's audio focus changes; onAudioFocusChange takes no action for any value,
 * so this listener changes nothing on focus gain or loss.
 */
package com.sysato.kankan.activity.player;

import android.media.AudioManager;

// Listener for audio focus.
class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final PlayerActivity activity;
	
	AudioFocusListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
	}

}
