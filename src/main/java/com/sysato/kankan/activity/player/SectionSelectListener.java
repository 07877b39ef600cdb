package com.sysato.kankan.activity.player;

/**
 * Handles the site picker; the same site, or missing site data, is ignored.
 */
class SectionSelectListener implements SiteListener {

	final PlayerActivity activity;
	
	SectionSelectListener(PlayerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		if (activity.playerState == 2 ||
				activity.playerState == 3) {
			activity.scheduleHideControls();
		}
	}

	@Override
	public void onSiteSelected(int index) {
		if (index != activity.siteIndex && activity.siteList != null
				&& activity.siteList.sites != null) {
			activity.stopPlayback();
			activity.updatePlayRecord();
			activity.resolvedSiteIndex = -1;
			// index is not range-checked against sites.
			activity.siteUrl = activity.siteList.sites[index].url;
			activity.siteResolved = false;
			// The pending offset is folded into the position so the new site resumes from the same
			// point.
			activity.currentPosition += activity.pendingOffset;
			activity.pendingOffset = 0;
			activity.duration = 0;
			activity.sectionIndex = 0;
			activity.sections = null;
			activity.sectionInfo = null;
			activity.sectionExtra = null;
			activity.siteIndex = index;

			activity.siteAdapter.setSelection(index);

			activity.handler.post(activity.updateProgressRunnable);
			activity.handler.post(activity.siteChangedRunnable);

			activity.showLoading();

			// Plays the download only if the new site's URL matches the download task's URL.
			activity.playingDownload = (activity.downloadTask != null && activity.siteUrl != null && activity.siteUrl
					.equals(activity.downloadTask.siteUrl)) ? true : false;
			activity.playSite(activity.siteIndex, null);

			activity.handler.post(activity.episodeInfoRunnable);
			activity.handler.post(activity.statusRunnable);
		}
	}
}
