/*
 * Background task that closes a native script state by handle, queued by
 * ScriptUtils.releaseScript.
 */
package com.bravovio.script;

import com.bravovio.task.BackgroundTask;

public class CloseStateTask extends BackgroundTask {
	private int stateHandle;

	public CloseStateTask(int stateHandle) {
		this.stateHandle = stateHandle;
	}

	@Override
	public void doInBackground() {
		ScriptUtils.nativeCloseState(stateHandle);
	}
}
