/*
 * Handles the episode popup. Dismissing it unlocks the controls in playState 2 or 3. Picking a
 * different episode stops playback, saves progress, releases the script and resets segment, site
 * and buffer fields before resetPlayback; picking the current one does nothing.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.R;
import com.bravovio.script.ScriptUtils;

class PlayerSourceListener implements EpisodeListener {
	
	final PlayerActivity activity;
	
	PlayerSourceListener(PlayerActivity activity) {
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
	public void onEpisodeSelected(int index) {
		if (index != activity.episodeId) {
			// Stop and save run while episodeId still holds the old episode, so the progress is
			// saved against it.
			activity.sendStopMessage();
			activity.saveProgress();
			// The script and section and site data belong to the old episode and must be cleared
			// before resetPlayback.
			ScriptUtils.releaseScript(activity.scriptHandle);
			activity.scriptHandle = null;
			activity.sourceUrls = null;
			activity.sourceDurations = null;
			activity.sourceHeaders = null;
			activity.segmentIndex = 0;
			activity.episodeId = index;
			activity.videoSite = null;
			activity.segmentPosition = 0;
			activity.segmentDuration = 0;
			activity.bufferPercent = 0;

			// These tasks are posted, so they run after this method returns and see the cleared
			// fields and the new episodeId.
			activity.handler.post(activity.updateProgressTask);
			activity.handler.post(activity.changeSourceTask);
			activity.handler.post(activity.refreshSiteTask);

			activity.setLoadingMessageRes(R.string.loading_video_data);

			activity.episodePopupModel.setSelectedPosition(index);
			activity.offlinePlayback = false;
			activity.resetPlayback();

			// The source and title refreshes are queued only after resetPlayback has been called.
			activity.handler.post(activity.refreshSourceTask);
			activity.handler.post(activity.refreshTitleTask);
		}
	}
}
