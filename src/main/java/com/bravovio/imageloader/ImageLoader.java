/*
 * Loads bitmaps by URL for display targets or callbacks, answering from soft-referenced memory
 * caches when it can and otherwise queueing one LoadTask per URL and transform. Requests for the
 * same URL and transform share that task, chained behind the task's head node, and completeTask
 * hands each of them the result. Requests with a target are also listed in pendingNodes, so a
 * target that asks again is moved or cancelled. Nodes and tasks are pooled, and lock guards the
 * chains, lists and task maps.
 */
package com.bravovio.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.bravovio.task.TaskExecutor;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public class ImageLoader {
	/**
	 * Disk lookups and cache cleaning share this queue; network downloads go to the separate queue
	 * below.
	 */
	public static final String TASK_LOAD_DISK_CACHE = "image_task";
	public static final String TASK_LOAD_NET_IMAGE = "web_image_task";

	public final static int MESSAGE_LOAD_COMPLETED = 0x10000;


	final static Handler mainHandler = new LoadCompleteHandler();

	static {

		// Created in the static initializer, so they exist before any submit made from this
		// class's methods.
		TaskExecutor.createQueue(TASK_LOAD_DISK_CACHE, 2);
		TaskExecutor.createQueue(TASK_LOAD_NET_IMAGE, 5);
	}

	/**
	 * Guards pendingNodes, freeNodes, freeTasks, the task maps and every request chain; LoadTask
	 * also holds it while handing over to a network load.
	 */
	static ReentrantLock lock = new ReentrantLock();

	/**
	 * Maps each URL to a SoftReference of its bitmap for loads without a transform; entries the
	 * collector has cleared are dropped on lookup.
	 */
	private final static HashMap memoryCache = new HashMap();
	/**
	 * One URL map per transform object, so each transform caches the same URL separately.
	 */
	private final static HashMap transformCache = new HashMap();
	private final static LinkedList freeNodes = new LinkedList();
	/**
	 * Only requests with a target are listed, for findNode to scan.
	 */
	private final static LinkedList pendingNodes = new LinkedList();
	private final static LinkedList freeTasks = new LinkedList();
	/**
	 * Maps each URL to its task in flight; the entry lives from enqueue until completeTask, so
	 * repeat requests join that task.
	 */
	private final static HashMap taskMap = new HashMap();
	private final static HashMap transformTaskMap = new HashMap();

	/**
	 * Returns the cached bitmap or null; on null the load is still queued with no one notified, so
	 * a later call can hit memory.
	 */
	public static Bitmap loadBitmap(String url) {
		return loadOrRequestCallback(url, null, null, null);
	}

	public static Bitmap displayImage(String url, ImageView iv, int errorVal) {
		return loadOrRequest(url, null, null, ImageViewTarget.getInstance(), iv,
				errorVal);
	}

	/**
	 * Synchronized on the class, like putMemoryCache, which LoadTask calls from its worker; lock
	 * is not taken.
	 */
	private static synchronized Bitmap getCachedBitmap(String url, BitmapTransform transform) {
		final HashMap map = getMemoryCache(transform);
		if (map.containsKey(url)) {
			final SoftReference ref = (SoftReference) map.get(url);
			final Bitmap bitmap = (Bitmap) ref.get();
			if (bitmap != null) {
				return bitmap;
			} else {
				map.remove(url);
			}
		}
		return null;
	}

	public static Bitmap loadImageForTarget(String url,
			BitmapTransform transform, final Object target, int errorVal) {
		return loadOrRequest(url, null, transform,
				ImageViewTarget.getInstance(), target, errorVal);
	}

	/**
	 * A hit also cancels any pending request for the target, so an older load cannot later replace
	 * the bitmap set here. Returns the bitmap on a hit, else null once queued.
	 */
	private static Bitmap loadOrRequest(String url, ImageSource loader,
			BitmapTransform transform, DisplayListener listener,
			final Object target, int errorVal) {
		final Bitmap bitmap = getCachedBitmap(url, transform);
		if (bitmap != null) {
			cancelRequest(target);
			if (listener != null) {
				listener.setBitmap(target, bitmap);
			}
		} else {
			if (listener != null && errorVal > 0) {
				listener.setPlaceholder(target, errorVal);
			}
			enqueueRequest(url, loader, transform, listener, target);
		}
		return bitmap;
	}

	private static Bitmap loadOrRequestCallback(String url, ImageSource loader,
			BitmapTransform transform, LoadListener callback) {
		final Bitmap bitmap = getCachedBitmap(url, transform);
		if (bitmap != null) {
			if (callback != null) {
				callback.onLoaded(url, bitmap);
			}
		} else {
			enqueueCallbackRequest(url, loader, transform, callback);
		}
		return bitmap;
	}

	public static Bitmap displayImageWithTarget(String url,
			DisplayListener listener, Object target, int errorVal) {
		return loadOrRequest(url, null, null, listener, target, errorVal);
	}

	public static Bitmap loadBitmapAsync(String url, LoadListener callback) {
		return loadOrRequestCallback(url, null, null, callback);
	}

	/**
	 * Scans by identity; a request whose weak target was cleared yields null and never matches, as
	 * target is non-null here.
	 */
	private static ImageRequest findNode(Object target) {
		if (target != null) {
			final Iterator it = pendingNodes.listIterator();
			while (it.hasNext()) {
				final ImageRequest request = (ImageRequest) it.next();
				if (target == (request.target == null ? null
						: request.target.get())) {
					return request;
				}
			}
		}
		return null;
	}

	/**
	 * Callers hold lock, since freeTasks is shared; a pooled task is refilled through setup.
	 */
	static LoadTask obtainTask(String url, ImageSource loader,
			BitmapTransform transform, ImageRequest node) {
		LoadTask task = (LoadTask) freeTasks.poll();
		if (task != null) {
			task.setup(url, loader, transform, node);
		} else {
			task = new LoadTask(url, loader, transform, node);
		}
		return task;
	}

	private static HashMap getMemoryCache(BitmapTransform transform) {
		if (transform == null) {
			return memoryCache;
		} else {
			HashMap map = (HashMap) transformCache.get(transform);
			if (map == null) {
				map = new HashMap();
				transformCache.put(transform, map);
			}
			return map;
		}
	}

	static synchronized void putMemoryCache(String url, BitmapTransform transform,
			Bitmap bitmap) {
		final HashMap cache = getMemoryCache(transform);
		cache.put(url, new SoftReference(bitmap));
	}

	static void putTask(String url, BitmapTransform transform, LoadTask task) {
		final HashMap map = getTaskMap(transform);
		map.put(url, task);
	}

	private static void enqueueRequest(String url, ImageSource loader,
			BitmapTransform transform, DisplayListener listener,
			Object target) {
		lock.lock();

		// A target that is already waiting is moved from its old task to the new one.
		ImageRequest node = findNode(target);
		if (node != null) {
			// Unlinking through prev works even when prev is the task's head node.
			if (node.prev != null) {
				node.prev.next = node.next;
			}
			if (node.next != null) {
				node.next.prev = node.prev;
			}
			node.setTarget(target, listener);
		} else {
			node = (ImageRequest) freeNodes.poll();
			if (node != null) {
				node.setTarget(target, listener);
			} else {
				node = new ImageRequest(target, listener);
			}
			// A node without a target can never be found again, so it is not listed.
			if (target != null) {
				pendingNodes.addFirst(node);
			}
		}

		// The task is put in the map before it is submitted, under lock, so requests arriving
		// meanwhile join it instead of starting a second load.
		LoadTask task = findTask(url, transform);
		if (task != null) {
			task.attachNode(node);
		} else {
			task = obtainTask(url, loader, transform, node);
			putTask(url, transform, task);
			TaskExecutor.submit(TASK_LOAD_DISK_CACHE, task);
		}

		lock.unlock();

	}

	private static LoadTask findTask(String url, BitmapTransform transform) {
		final HashMap map = getTaskMap(transform);
		return (LoadTask) map.get(url);
	}

	private static HashMap getTaskMap(BitmapTransform transform) {
		if (transform == null) {
			return taskMap;
		} else {
			HashMap map = (HashMap) transformTaskMap.get(transform);
			if (map == null) {
				map = new HashMap();
				transformTaskMap.put(transform, map);
			}
			return map;
		}
	}

	private static void recycleTask(LoadTask task) {
		if (task != null) {
			task.clear();
			freeTasks.addLast(task);
		}
	}

	/**
	 * Used on a cache hit: the target's node leaves its task's chain and pendingNodes and returns
	 * to the pool, so that task never updates the target.
	 */
	private static void cancelRequest(Object object) {
		if (object != null) {
			lock.lock();
			final ImageRequest node = findNode(object);
			if (node != null) {
				if (node.prev != null) {
					node.prev.next = node.next;
				}
				if (node.next != null) {
					node.next.prev = node.prev;
				}
				node.reset();
				freeNodes.addLast(node);
				pendingNodes.remove(node);
			}
			lock.unlock();
		}
	}

	/**
	 * Callback nodes are never listed in pendingNodes, so they cannot be moved or cancelled.
	 */
	private static void enqueueCallbackRequest(String url,
			ImageSource loader, BitmapTransform transform, LoadListener callback) {
		lock.lock();

		ImageRequest node = (ImageRequest) freeNodes.poll();
		if (node != null) {
			node.setCallback(callback);
		} else {
			node = new ImageRequest(callback);
		}

		LoadTask task = findTask(url, transform);
		if (task != null) {
			task.attachNode(node);
		} else {
			task = obtainTask(url, loader, transform, node);
			putTask(url, transform, task);
			TaskExecutor.submit(TASK_LOAD_DISK_CACHE, task);
		}
		lock.unlock();
	}

	// Hands the task's result to every request chained to it, then recycles them.
	static void completeTask(LoadTask task) {
		if (task != null) {
			lock.lock();
			// Removing the map entry first means no later request joins this finishing task.
			removeTask(task.url, task.transform);
			// The walk starts after the head node, which only anchors the chain; next is read
			// before reset clears the node's links.
			ImageRequest next = task.node.next;
			while (next != null) {
				final ImageRequest node = next;
				next = node.next;
				pendingNodes.remove(node);
				if (node.listener != null) {
					Object target = node.target == null ? null
							: node.target.get();
					// task.result is null after a failed load, so listeners and callbacks receive
					// null.
					node.listener.setBitmap(target, task.result);
				}
				if (node.callback != null) {
					node.callback.onLoaded(task.url, task.result);
				}
				node.reset();
				freeNodes.addLast(node);
			}
			recycleTask(task);
			lock.unlock();
		}
	}

	private static void removeTask(String url, BitmapTransform transform) {
		final HashMap map = getTaskMap(transform);
		map.remove(url);
	}

}
