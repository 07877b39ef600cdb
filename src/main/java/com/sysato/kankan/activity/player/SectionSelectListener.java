/*
 * Handles the site popup. Dismissing it unlocks the controls in playState 2 or 3. Choosing a
 * different site while site data exists stops and saves playback, resets the segment state, marks
 * the site selected and requests its source, choosing offline playback if the download matches.
 */
package com.sysato.kankan.activity.player;

import com.sysato.kankan.R;

class SectionSelectListener implements SiteListener {

	final PlayerActivity activity;
	
	SectionSelectListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		if (activity.playState == 2 ||
				activity.playState == 3) {
			activity.unlockControls();
		}
	}

	@Override
	public void onSiteSelected(int index) {
		// Ignored when the index is already selected, or when videoSite or its sites array is
		// null.
		if (index != activity.selectedSiteIndex && activity.videoSite != null
				&& activity.videoSite.sites != null) {
			activity.sendStopMessage();
			activity.saveProgress();
			activity.playingSiteIndex = -1;
			activity.siteType = activity.videoSite.sites[index].siteType;
			activity.sourceChecked = false;
			// Folds earlier segments into the resume point, e.g. segmentPosition 60000 plus
			// previousSegmentsPosition 120000 becomes 180000, with segmentIndex back at 0.
			activity.segmentPosition += activity.previousSegmentsPosition;
			activity.previousSegmentsPosition = 0;
			activity.segmentDuration = 0;
			activity.segmentIndex = 0;
			activity.sourceUrls = null;
			activity.sourceDurations = null;
			activity.sourceHeaders = null;
			activity.selectedSiteIndex = index;

			activity.sitePopup.setSelectedSite(index);

			activity.handler.post(activity.updateProgressTask);
			activity.handler.post(activity.refreshSiteTask);

			activity.setLoadingMessageRes(R.string.loading_video_data);

			// Plays the download only if the new site's type matches the download's site type.
			activity.offlinePlayback = (activity.downloadInfo != null && activity.siteType != null && activity.siteType
					.equals(activity.downloadInfo.source)) ? true : false;
			// Receives selectedSiteIndex, already set to index above, and null as its second
			// argument.
			activity.sendLoadSourceMessage(activity.selectedSiteIndex, null);

			activity.handler.post(activity.refreshSourceTask);
			activity.handler.post(activity.refreshTitleTask);
		}
	}
}
