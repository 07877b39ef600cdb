package com.bravovio.imageloader;

import android.graphics.Bitmap;
import android.os.Message;

import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;

class LoadTask extends BackgroundTask {
	public String url;
	public ImageSource source;
	public BitmapTransform transform;
	public Bitmap result;
	/**
	 * This is a fixed sentinel head. Requests hang off node.next, and the sentinel itself is never
	 * recycled.
	 */
	public ImageRequest node = new ImageRequest();

	public LoadTask(String url2, ImageSource source2, BitmapTransform transform2,
			ImageRequest node2) {
		setup(url2, source2, transform2, node2);
	}

	@Override
	protected void doInBackground() {
		// A null source means disk first, then the network on a miss.
		if (source == null) {
			result = DiskImageCache.getInstance().load(url);
			if (result == null) {
				// Not on disk: move the waiting requests to a network load.
				String url2 = url;
				BitmapTransform transform2 = transform;
				// The chain is detached before completeTask, so that call notifies no one and only
				// frees the task and its map entry. The lock is held from the detach until the
				// network task is registered, so no request can join this task in between.
				ImageLoader.lock.lock();
				ImageRequest node2 = node.next;
				node.next = null;
				ImageLoader.completeTask(this);

				// The detached chain moves to a network task registered under the same URL and
				// transform.
				final LoadTask task2 = ImageLoader.obtainTask(url2,
						NetImageLoader.getInstance2(), transform2, node2);
				ImageLoader.putTask(url2, transform2, task2);
				TaskExecutor.submit(ImageLoader.TASK_LOAD_NET_IMAGE, task2);
				ImageLoader.lock.unlock();
				return;
			}
		} else {
			result = source.load(url);
		}
		// The transform runs only on a loaded bitmap, and its output is what gets cached.
		if (result != null && transform != null) {
			result = transform.transform(result);
		}
		if (result == null) {
			// On failure the requests are completed with a null result, on the main thread too.
			ImageLoader.mainHandler.obtainMessage(ImageLoader.MESSAGE_LOAD_COMPLETED, this).sendToTarget();
		} else {
			ImageLoader.putMemoryCache(url, transform, result);
			// On success the result is cached, then handed to the main-thread handler with this
			// task as obj.
			Message message = ImageLoader.mainHandler
					.obtainMessage(ImageLoader.MESSAGE_LOAD_COMPLETED);
			message.obj = this;
			ImageLoader.mainHandler.sendMessage(message);
		}
	}

	public void attachNode(ImageRequest node2) {
		if (node2 != null) {
			// New requests go right after the sentinel, so the newest is first in the chain.
			node2.next = node.next;
			node.next = node2;
			node2.prev = node;
			if (node2.next != null) {
				node2.next.prev = node2;
			}
		}
	}

	public void setup(String url2, ImageSource source2, BitmapTransform transform2,
			ImageRequest node2) {
		url = url2;
		source = source2;
		transform = transform2;
		// This replaces any previous chain outright.
		node.next = node2;
		if (node2 != null) {
			node2.prev = node;
		}
	}

	public void clear() {
		url = null;
		source = null;
		transform = null;
		result = null;
		node.next = null;
	}
}
