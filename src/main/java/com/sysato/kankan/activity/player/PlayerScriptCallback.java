/*
 * Receives script-parse and segment-URL results for the player. It applies a result only when the
 * bundle's video, episode and site match the activity's current selection; parsed scripts must
 * also match the definition. A matching script is stored on the activity and, during online
 * playback, triggers a source load. A null script instead falls back to buffering. Each callback
 * returns false when it ignores a result and true once the result is handled.
 */
package com.sysato.kankan.activity.player;

import android.os.Bundle;

import com.bravovio.script.ScriptCallback;
import com.bravovio.script.ScriptInfo;

class PlayerScriptCallback implements ScriptCallback {
	
	final PlayerActivity activity;
	
	PlayerScriptCallback(PlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScriptParsed(ScriptInfo scriptInfo, Bundle bundle) {
		if (bundle == null) {
			return false;
		}
		int videoId = bundle.getInt("video_id", -1);
		int episodeId = bundle.getInt("episode_id", -1);
		int siteIndex = bundle.getInt("site_index", -1);
		// A bundle without this key counts as high definition.
		boolean highDefinition = bundle.getBoolean("definition", true);
		
		// An episode id of -1, which is also the default when the key is absent, matches any
		// episode. A missing video_id or site_index also reads as -1, so it fails unless the
		// activity holds -1 too.
		if (activity.videoId != videoId
				|| (episodeId != -1 && activity.episodeId != episodeId)
				|| siteIndex != activity.selectedSiteIndex
				|| highDefinition != activity.highDefinition) {
			// 不是当前视频，不处理
			return false;
		}
		
		if (scriptInfo != null) {
			activity.scriptHandle = scriptInfo;
			if (activity.offlinePlayback == false) {
				activity.sendLoadSourceMessage(activity.selectedSiteIndex, scriptInfo);
			}
		} else if (activity.offlinePlayback == false) {
			activity.sendBufferingMessage();
		}
		return true;
	}

	@Override
	public boolean onSegmentUrl(String url, Bundle bundle) {
		if (bundle == null) {
			return false;
		}
		
		int videoId = bundle.getInt("video_id", -1);
		int episodeId = bundle.getInt("episode_id", -1);
		int siteIndex = bundle.getInt("site_index", -1);
		
		if (activity.videoId != videoId
				|| (episodeId != -1 && activity.episodeId != episodeId)
				|| siteIndex != activity.selectedSiteIndex) {
			// 不是当前视频，不处理
			return false;
		}
		
		// Bundle.getInt returns 0 when url_index is absent, so such a URL is treated as belonging
		// to segment 0.
		int urlIndex = bundle.getInt("url_index");
		if (url != null) {
			if (activity.offlinePlayback == false) {
				// If the URL is for the segment now playing, playback resumes at the saved
				// position. A URL for any other segment lets the player preload it.
				if (urlIndex == activity.segmentIndex) {
					activity.updateProgress(activity.segmentIndex, activity.segmentPosition);
				} else {
					activity.sendProgressMessage();
				}
			}
		} else if (activity.offlinePlayback == false
				&& urlIndex == activity.segmentIndex) {
			activity.sendBufferingMessage();
		}
		
		return true;
	}
}
