/*
 * Fetches the item list of one collection by id, records the outcome in CollectionCache under
 * taskId and collectionId, and broadcasts a finish intent carrying the success flag and
 * collectionId.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.CollectionCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.CollectionList;
import com.bravovio.task.BackgroundTask;

/**
 * 获取专题详细内容列表
 */
class CollectionListTask extends BackgroundTask {
	
	/**
	 * 专题ID
	 */
	private int collectionId;
	
	/**
	 * 构造.
	 * @param context 上下文
	 * @param collectionId 专题ID
	 */
	public CollectionListTask(Context context, int collectionId) {
		super(context);
		this.collectionId = collectionId;
	}
	
	@Override
	public void doInBackground() {
		CollectionList result = null;

		try {
			result = ServiceClient.getInstance().getCollectionList(collectionId);
			// A reply with a null or empty items array is turned into null, so an empty collection
			// takes the same path as a service failure: the cache request is cancelled and success
			// is false.
			if (result != null && (result.items == null || result.items.length <= 0)) {
				result = null;
			}
		} catch (ServiceException e) {}

		if (result != null) {
			CollectionCache.onCollectionsResult(taskId, collectionId, result);
		} else {
			CollectionCache.cancelRequest(taskId, collectionId);
		}
		
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_collection_list_finish");
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", result != null);
		bundle.putInt("collection_id", collectionId);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
