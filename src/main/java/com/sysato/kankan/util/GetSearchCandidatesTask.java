/*
 * Fetches autocomplete candidates for a keyword in the background and broadcasts them on one
 * action, always echoing the keyword so receivers can tell which input the answer belongs to.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.exception.ServiceException;
import com.sysato.kankan.service.types.SearchCandidates;
import com.bravovio.task.BackgroundTask;

class GetSearchCandidatesTask extends BackgroundTask {
	private String keyword;

	public GetSearchCandidatesTask(Context context, String keyword) {
		super(context);
		this.keyword = keyword;
	}

	@Override
	public void doInBackground() {
		SearchCandidates candidates = null;
		try {
			candidates = ServiceClient.getInstance().autoComplete(keyword);
		} catch (ServiceException e) {
		}
		// A service error, a null result and a result that isValid rejects all produce the same
		// failure broadcast, with no candidates attached.
		if(candidates == null || !candidates.isValid()) {
			Intent intent = new Intent("com.sysato.kankan.intent.action.get_search_candidates");
			intent.putExtra("success", false);
			intent.putExtra("search_word", keyword);
			context.sendBroadcast(intent);
		} else {
			Intent intent = new Intent("com.sysato.kankan.intent.action.get_search_candidates");
			intent.putExtra("success", true);
			intent.putExtra("search_word", keyword);
			// putExtra accepts only supported types such as Parcelable or Serializable, so the
			// candidates object travels inside the broadcast as one of them.
			intent.putExtra("search_candidates", candidates);
			context.sendBroadcast(intent);
		}
	}
}
