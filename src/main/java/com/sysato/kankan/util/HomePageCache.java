/*
 * Caches the home page in a static holder that HomePageFetchTask fills. getHomePage returns null
 * and queues a fetch until that task has stored a page, and a failed fetch clears the holder so
 * the next call queues another fetch.
 */
package com.sysato.kankan.util;

import android.content.Context;

import com.sysato.kankan.service.types.HomePage;
import com.bravovio.task.TaskExecutor;

public class HomePageCache {
	private static HomePageHolder holder;
	
	/**
	 * 如已经在缓存中返到需要的主页信息<br>
	 * 如不存在启动一个后台线程去取得主页信息
	 */
	public static HomePage getHomePage(Context context) {
		if (holder == null) {
			HomePageFetchTask task = new HomePageFetchTask(context);
			TaskExecutor.submit("other", task);
			return null;
		} else {
			return holder.page;
		}		
	}
	
	/**
	 * 清除主页数据(仅供{@link HomePageFetchTask}使用)
	 */
	static void clearHomePage() {
		holder = null;
	}
	
	/**
	 * 设置主页数据(仅供{@link HomePageFetchTask}使用)
	 */
	static void setHomePage(HomePage page) {
		if (holder == null)
			holder = new HomePageHolder();
		holder.page = page;	
	}
}
