/*
 * Notified once a cache clean started with a callback has finished.
 */
package com.bravovio.imageloader;

public interface CleanCallback {
	public void onDone();
}
