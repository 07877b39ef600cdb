/*
 * Background task that fetches one segment URL and, if the script was not released meanwhile,
 * passes it to the callback; a null callback or a false return releases the script.
 */
package com.bravovio.script;

import android.os.Bundle;

import com.bravovio.task.BackgroundTask;

public class SegmentUrlTask extends BackgroundTask {
	private ScriptInfo info;
	private int index;
	private ScriptCallback callback;
	private Bundle extras;

	public SegmentUrlTask(ScriptInfo info, int index, ScriptCallback callback, Bundle extras) {
		this.info = info;
		this.index = index;
		this.callback = callback;
		this.extras = extras;
	}

	@Override
	public void doInBackground() {
		final String url = ScriptUtils.fetchSegmentUrl(info, index);
		if (info.nativeHandle != 0) {
			if (callback == null || !callback.onSegmentUrl(url, extras)) {
				ScriptUtils.releaseScript(info);
			}
		}
	}
}
