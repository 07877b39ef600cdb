/*
 * Fetches one person's details and stores a hit in FollowUtil's detail cache. It then reports to
 * an optional callback and broadcasts get_detail_people with a success flag and, on success, the
 * parcelled info.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sysato.kankan.service.ServiceClient;
import com.sysato.kankan.service.types.PeopleDetailInfo;
import com.bravovio.task.BackgroundTask;

class PeopleDetailTask extends BackgroundTask {
	private int peopleId;
	private PeopleDetailCallback callback;

	public PeopleDetailTask(Context context, int peopleId,
			PeopleDetailCallback callback) {
		super(context);
		this.peopleId = peopleId;
		this.callback = callback;
	}

	@Override
	protected void doInBackground() {
		// Any exception leaves info null, so it is reported exactly like an empty response.
		PeopleDetailInfo info = null;
		try {
			info = ServiceClient.getInstance().getPeopleDetail(peopleId);
		} catch (Exception e) {
		}

		Intent intent = new Intent(
				"com.sysato.kankan.intent.action.get_detail_people");
		Bundle bundle = new Bundle();
		if (info != null) {
			// Cached before the callback and the broadcast run, so a receiver that calls
			// FollowUtil.getPeopleDetail gets the hit instead of queueing another task.
			FollowUtil.peopleDetailCache.put(peopleId, info);
			bundle.putBoolean("success", true);
			bundle.putParcelable("detail_people", info);
		} else {
			bundle.putBoolean("success", false);
		}
		intent.putExtras(bundle);

		if (callback != null) {
			if (info == null) {
				callback.onFailure();
			} else {
				callback.onSuccess(info);
			}
		}

		context.sendBroadcast(intent);
	}
}
