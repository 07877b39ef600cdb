/*
 * Opens a recommended user's page when a row is tapped, by passing the url of the item stored in
 * the row's tag to UrlRouter.
 */
package com.sysato.kankan.activity.account;

import android.view.View;
import android.widget.AdapterView;

import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.util.UrlRouter;

class RecommendUserItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendUserActivity activity;

	RecommendUserItemClickListener(RecommendUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Taps act only while the adapter exists and is in state 3, the state RecommendUserLoader
		// sets when it keeps existing rows; in every other state the tap is ignored.
		if ((this.activity.adapter != null) && (this.activity.adapter.getState() == 3)) {
			CollectionList.CollectionItem userInfo = (CollectionList.CollectionItem) view.getTag();
			UrlRouter.route(activity, userInfo.url);
		}

	}
}
