/*
 * Runs the startup work for a WelcomeActivity in one pass: third-party logout and any needed
 * download database update happen every time, while every network step is skipped when
 * AppConfig.networkAvailable is false. The showAdOnly flag only suppresses the home page and
 * collection preloads.
 */
package com.sysato.kankan;

import com.sysato.kankan.api.ApiClient;
import com.sysato.kankan.cache.HomeCollectionCache;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.util.HomePageCache;
import com.sysato.kankan.util.TaskFactory;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.AccountHelper;
import com.bravovio.AppConfig;
import com.bravovio.ad.AdSiteUtils;
import com.bravovio.thirdparty.ThirdPartyRegistry;
import com.bravovio.web.WebLineSettings;

class WelcomeInitTask implements Runnable {
	final WelcomeActivity activity;

	WelcomeInitTask(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	public void run() {
		ThirdPartyRegistry.logOutAll(activity);
		boolean isDownloadDatabaseUpdating = DownloadDbManager.isNeedUpdateDatabase(activity);
		if (isDownloadDatabaseUpdating) {
			DownloadDbManager.startUpdateDatabase(activity);
		}
		if (AppConfig.networkAvailable) {
			WebLineSettings.init(activity);
			if (!activity.showAdOnly) {
				HomePageCache.getHomePage(activity);
				HomeCollectionCache.getCollections(activity);
			}
			UpdateHelper.checkVersion(activity);
			UpdateHelper.syncConfig(activity);
			// Favourite sync or UpdateService start is skipped while the download database is
			// being updated; with an access token favourites are synced, otherwise UpdateService
			// starts with false.
			if (!isDownloadDatabaseUpdating) {
				if (AccountHelper.getAccessToken(activity) != null) {
					// Sync favourites
					UpdateHelper.syncFavourites(activity);
				}
				else {
					UpdateService.start(activity.getApplicationContext(), false);
				}
			}

			TaskFactory.createHistoryTask(activity);
			ApiClient.fetchChannels();
			AdSiteUtils.fetchSites(activity);
		}
	}
}
