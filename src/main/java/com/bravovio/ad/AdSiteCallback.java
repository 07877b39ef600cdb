/*
 * Handles the reply to the batched event upload. A parsed sites result purges the rows marked
 * uploaded and applies the new config; any other reply clears the flags so those rows are sent
 * again.
 */
package com.bravovio.ad;

import android.os.Bundle;

import com.bravovio.ad.modules.ApiSitesResult;
import com.bravovio.web.RequestCallback;

final class AdSiteCallback implements RequestCallback {
	
	@Override
	public void onResult(int requestType, Bundle data, Object result) {
		if (result != null && result instanceof ApiSitesResult) {
			ApiSitesResult res = (ApiSitesResult) result;
			AdSiteUtils.deleteUploaded();
			AdManager.setConfig(res);
		}
		else {
			AdSiteUtils.resetUploadedFlags();
		}
	}
	
}
