/*
 * Holds one waiting request, either a display target with its listener or a load callback, plus
 * links to its neighbours.
 */
package com.bravovio.imageloader;

import java.lang.ref.WeakReference;

// Node of the doubly linked list of requests waiting on one load task.
class ImageRequest {
	/**
	 * Weak, so a view waiting on a slow load can still be collected; completeTask then passes null
	 * to the listener.
	 */
	public WeakReference target;
	public DisplayListener listener;
	public LoadListener callback;
	public ImageRequest prev;
	public ImageRequest next;

	public ImageRequest() {
	}

	public ImageRequest(LoadListener callback2) {
		callback = callback2;
	}

	public ImageRequest(Object target2, DisplayListener listener2) {
		target = new WeakReference(target2);
		listener = listener2;
	}

	public void reset() {
		target = null;
		listener = null;
		callback = null;
		prev = null;
		next = null;
	}

	/**
	 * setCallback and setTarget also clear the links, so a node taken from the pool starts
	 * detached.
	 */
	public void setCallback(LoadListener callback2) {
		target = null;
		listener = null;
		callback = callback2;
		prev = null;
		next = null;
	}

	public void setTarget(Object target2, DisplayListener listener2) {
		target = new WeakReference(target2);
		listener = listener2;
		callback = null;
		prev = null;
		next = null;
	}
}
