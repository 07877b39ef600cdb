package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.cache.FilterCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.FilterList;
import com.bravovio.task.BackgroundTask;

/**
 * 获取筛选条件列表
 */
class FilterTask extends BackgroundTask {
	
	/**
	 * 分类类型
	 */
	private String type;
	
	/**
	 * 构造.
	 * @param context
	 * @param type 分类类型
	 */
	public FilterTask(Context context, String type) {
		super(context);
		this.type = type;
	}
	
	@Override
	public void doInBackground() {
		FilterList[] result = null;

		try {
			ServiceClient client = ServiceClient.getInstance();
			// All three lists are requested in a fixed order: years, areas, then tags, the order
			// ChannelsActivity reads them in. Any exception discards all three.
			result = new FilterList[]{
					client.getYears(type),
					client.getAreas(type),
					client.getTags(type)
			};
		} catch (ServiceException e) {}
		
		if (result != null) {
			// The indexes must match the order in which the lists were built above.
			FilterCache.setFilters(type, taskId, result[0].items, result[1].items, result[2].items);
		} else {
			// On failure the cache page for this type is set without any filters.
			FilterCache.setPage(type, taskId);
		}
		
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_filter_cache");
		Bundle bundle = new Bundle();
		bundle.putBoolean("success", result != null);
		bundle.putString("type", type);
		intent.putExtras(bundle);
		context.sendBroadcast(intent);
	}

}
