/*
 * Runs one page of a keyword search, hands a result with hits to SearchCache.applyResult and
 * anything else to SearchCache.loadPage, both keyed by the word and taskId, then broadcasts
 * get_search_cache with the word and a success flag.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.cache.SearchCache;
import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.SearchResult;
import com.bravovio.task.BackgroundTask;

/**
 * 获取视频搜索列表
 */
class SearchTask extends BackgroundTask {
	
	/**
	 * 搜索词
	 */
	private String word;
	
	
	/**
	 * 页码
	 */
	private int page;

	/**
	 * 构造.
	 * @param context
	 * @param word 搜索词
	 * @param page 页码
	 */
	public SearchTask(Context context, String word, int page) {
		super(context);
		this.word = word;
		this.page = page;
	}
	
	@Override
	public void doInBackground() {
		SearchResult result = null;
		try {
			result = ServiceClient.getInstance().search(word, page);
		} catch (ServiceException e) {}
		
		// A non-null reply with hasResults() false counts as failure, the same as an exception, so
		// an empty page reports success false.
		if (result != null && result.hasResults()) {
			SearchCache.applyResult(word, taskId, result);
			Intent intent = new Intent("com.sysato.kankan.intent.action.get_search_cache");
			intent.putExtra("success", true);
			intent.putExtra("search_word", word);
			context.sendBroadcast(intent);
		} else {
			SearchCache.loadPage(word, taskId);
			Intent intent = new Intent("com.sysato.kankan.intent.action.get_search_cache");
			intent.putExtra("success", false);
			intent.putExtra("search_word", word);
			context.sendBroadcast(intent);
		}
	}
	
}
