/*
 * Background task that parses a script and hands the result to its callback, passing null when no
 * segment URLs came out.
 */
package com.bravovio.script;

import android.os.Bundle;

import com.bravovio.task.BackgroundTask;

public class ResolveTask extends BackgroundTask {
	private String script;
	private boolean allowFallback;
	private Bundle extras;
	private ScriptCallback callback;

	public ResolveTask(String script, boolean hd, ScriptCallback callback, Bundle extras) {
		this.script = script;
		this.allowFallback = hd;
		this.callback = callback;
		this.extras = extras;
	}

	@Override
	public void doInBackground() {
		ScriptInfo scriptInfo = ScriptUtils.parseWithFallback(script, this.allowFallback);
		boolean usable = (scriptInfo != null && scriptInfo.urls != null && scriptInfo.urls.length > 0);
		if (!usable) {
			scriptInfo = null;
		}

		// A callback returning true keeps the parsed script; otherwise, or with no callback, its
		// native state is released.
		synchronized(this) {
			if (callback == null || !callback.onScriptParsed(scriptInfo, extras)) {
				ScriptUtils.releaseScript(scriptInfo);
			}
		}
	}
}
