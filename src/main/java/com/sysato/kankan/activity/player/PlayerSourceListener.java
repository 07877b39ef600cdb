package com.sysato.kankan.activity.player;

import com.bravovio.script.ScriptUtils;

/**
 * Handles the episode picker; selecting the current episode again does nothing.
 */
class PlayerSourceListener implements EpisodeListener {
	
	final PlayerActivity activity;
	
	PlayerSourceListener(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		if (activity.playerState == 2
				|| activity.playerState == 3) {
			activity.scheduleHideControls();
		}
	}

	@Override
	public void onEpisodeSelected(int index) {
		if (index != activity.episodeIndex) {
			// Playback is stopped and the play record saved before the index and position are
			// reset, so the record belongs to the old episode.
			activity.stopPlayback();
			activity.updatePlayRecord();
			// The script and section and site data belong to the old episode and must be cleared
			// before loadEpisode.
			ScriptUtils.releaseScript(activity.script);
			activity.script = null;
			activity.sections = null;
			activity.sectionInfo = null;
			activity.sectionExtra = null;
			activity.sectionIndex = 0;
			activity.episodeIndex = index;
			activity.siteList = null;
			activity.currentPosition = 0;
			activity.duration = 0;
			activity.bufferPercent = 0;

			activity.handler.post(activity.updateProgressRunnable);
			activity.handler.post(activity.episodeChangedRunnable);
			activity.handler.post(activity.siteChangedRunnable);

			activity.showLoading();

			activity.episodeAdapter.setSelection(index);
			// A newly picked episode always plays online.
			activity.playingDownload = false;
			activity.loadEpisode();

			activity.handler.post(activity.episodeInfoRunnable);
			activity.handler.post(activity.statusRunnable);
		}
	}
}
