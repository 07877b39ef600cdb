/*
 * Fetches the home page in the background, then either stores it in HomePageCache or clears the
 * cache. It broadcasts only a success flag, and the page itself is read back through
 * HomePageCache.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.HomePage;
import com.bravovio.task.BackgroundTask;

/**
 * 取得主页信息的后台任务
 */
class HomePageFetchTask extends BackgroundTask {
	
	public HomePageFetchTask(Context context) {
		super(context);
	}

	@Override
	protected void doInBackground() {
		HomePage page  = null;
		// Only ServiceException is caught here; a page with no items counts as a failure, just
		// like a null page.
		try {
			page = ServiceClient.getInstance().getHomePage();
		} catch (ServiceException e) {
			//ignore
		}
		Intent intent = new Intent("com.sysato.kankan.intent.action.get_home_page");
		if (page == null || page.items == null || page.items.length <= 0) {
			HomePageCache.clearHomePage();
			intent.putExtra("success", false);
		} else {
			HomePageCache.setHomePage(page);
			intent.putExtra("success", true);
		}
		context.sendBroadcast(intent);
	}
}
