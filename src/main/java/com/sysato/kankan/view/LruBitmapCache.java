/*
 * Wraps a LinkedHashMap capped at capacity entries behind a read/write lock: gets share the read
 * lock, while puts and clears take the write lock. put ignores a null key or value.
 */
package com.sysato.kankan.view;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LruBitmapCache {
	/**
	 * Read by the map on each insertion, so changing it changes the limit at the next put.
	 */
	int capacity;
	final CoverFlowOpenGL coverFlow;
	private LinkedHashMap cache;
	private final ReadWriteLock lock;

	public LruBitmapCache(CoverFlowOpenGL coverFlow, int capacity) {
		this.coverFlow = coverFlow;
		lock = new ReentrantReadWriteLock();
		this.capacity = capacity;
		cache = new LruEntryMap(this, this.capacity, coverFlow);
	}

	public Object get(Object key) {
		lock.readLock().lock();
		Object object = cache.get(key);
		lock.readLock().unlock();
		return object;
	}

	public void clear() {
		lock.writeLock().lock();
		cache.clear();
		lock.writeLock().unlock();
	}

	public void put(Object key, Object object) {
		if (key == null || object == null) {
			return;
		}
		else {
			lock.writeLock().lock();
			cache.put(key, object);
			lock.writeLock().unlock();
			return;
		}
	}
}
