/*
 * Draws each recommended user as a StarItemView: name with an optional VIP icon, a line with the
 * primary tag and a gender icon, a line joining the primary and secondary tags, and a rounded
 * avatar. The row reads its item from getItem(position) and tags the view with it so a click
 * handler can read it back. Theme comes from RecommendUserActivity.themeMode, and the base
 * adapter's extra rows are themed by the activity.
 */
package com.sysato.kankan.activity.account;

import android.content.Context;
import android.view.View;

import com.sysato.kankan.BaseFeedAdapter;
import com.sysato.kankan.R;
import com.sysato.kankan.service.types.CollectionList;
import com.sysato.kankan.util.TextViewHelper;
import com.sysato.kankan.view.item.ErrorItemView2;
import com.sysato.kankan.view.item.LoadingItemView2;
import com.sysato.kankan.view.item.StarItemView;
import com.sysato.kankan.view.item.TextItemView2;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.imageloader.RoundedCornerTransform;

class RecommendUserAdapter extends BaseFeedAdapter {

	final RecommendUserActivity activity;

	public RecommendUserAdapter(RecommendUserActivity activity, Context context, int emptyType) {
		super(context, emptyType);
		this.activity = activity;
	}
	
	@Override
	public View getView(Context context, int position, View view, Object item) {
		return createView(context, position, view, (CollectionList.CollectionItem) item);
	}

	public View createView(Context context, int position, View view, CollectionList.CollectionItem item) {
		// The item is read by position; the item argument handed in from getView is not used.
		CollectionList.CollectionItem userInfo = (CollectionList.CollectionItem) getItem(position);
		StarItemView searchUserItemView;
		if (view == null) {
			// With nothing to reuse, a new view is made with the activity as its context.
			searchUserItemView = new StarItemView(activity);
		} else
			searchUserItemView = (StarItemView) view;

		searchUserItemView.nameView.setText(userInfo.title);
		// VIP users get the vip drawable in the first slot; others get all zeros so a reused row
		// drops it.
		TextViewHelper.setCompoundDrawables(this.activity.getApplicationContext(), searchUserItemView.nameView, new int[] { userInfo.isVip ? R.drawable.vip : 0,
				0, 0, 0 });
		// primaryTag and secondaryTag must not be null, or this fails.
		searchUserItemView.line1View.setText(String.format(" (%s)", userInfo.primaryTag.text));
		TextViewHelper.setCompoundDrawables(this.activity.getApplicationContext(), searchUserItemView.line1View,
				new int[] { activity.getGenderIcon(userInfo.gender), 0, 0, 0 });
		// Two spaces separate the tags, so "a" and "b" give "a  b".
		searchUserItemView.line2View.setText(userInfo.primaryTag.text + "  " + userInfo.secondaryTag.text);
		ImageLoader.loadImageForTarget(userInfo.imageUrl, RoundedCornerTransform.getInstance(this.activity.getApplicationContext()),
				searchUserItemView.headerView, R.drawable.user_default);
		searchUserItemView.setTag(userInfo);
		searchUserItemView.invalidateLayout();
		// Any themeMode other than 1 applies onStart2, so every row always gets one of the two
		// themes.
		if (activity.themeMode == 1)
			searchUserItemView.onFinish();
		else
			searchUserItemView.onStart2();
		
		return searchUserItemView;
	}
	
	@Override
	public void onExtraItem(ErrorItemView2 errorView) {
		activity.dispatchTheme(errorView);
	}

	@Override
	public void onExtraItem(LoadingItemView2 loadingView) {
		activity.dispatchTheme(loadingView);
	}

	@Override
	public void onExtraItem(TextItemView2 textItemView) {
		activity.dispatchTheme(textItemView);
	}
	
}
