/*
 * Reacts to the definition popup: closing it unlocks the controls in playState 2 or 3. Choosing
 * index 0 while AppPrefs.isNotifyDefinition holds pauses playback and opens dialog 42; otherwise
 * setHighDefinition receives whether index was 0.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.AppPrefs;

class DefinitionSelectListener implements DefinitionListener {

	final PlayerActivity activity;

	DefinitionSelectListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.playState == 2
				|| activity.playState == 3) {
			activity.unlockControls();
		}
	}

	@Override
	public void onDefinitionSelected(int index) {
		boolean isPriorityDefinition = index == 0;
		if (isPriorityDefinition && AppPrefs.isNotifyDefinition(activity)) {
			// Pause flag 1 is set before the pause message goes out.
			activity.addPauseFlag(1);
			activity.sendPauseMessage();
			activity.showDialog(42);
		} else {
			activity.setHighDefinition(isPriorityDefinition);
		}
	}
}
