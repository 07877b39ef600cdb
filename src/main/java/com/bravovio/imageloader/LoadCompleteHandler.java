/*
 * Bound to the main looper, so messages sent from loader threads are handled on the UI thread.
 * Only MESSAGE_LOAD_COMPLETED is acted on; other messages are dropped.
 */
package com.bravovio.imageloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands finished loads back to ImageLoader on the main thread.
 */
class LoadCompleteHandler extends Handler {
	LoadCompleteHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == ImageLoader.MESSAGE_LOAD_COMPLETED) {
			ImageLoader.completeTask((LoadTask) msg.obj);
		}
	}
}
