/*
 * Receives the outcome of a by-id video load: the loaded video, or not found.
 */
package com.sysato.kankan.util;

import com.sysato.kankan.service.types.VideoInfo;

public interface VideoInfoCallback {
	
	public void onNotFound();
	
	public void onLoaded(VideoInfo videoInfo);

}
