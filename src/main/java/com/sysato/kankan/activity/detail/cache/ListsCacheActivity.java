/*
 * Shows a video's episodes as a list covering one page range at a time. A page click rebuilds the
 * list through loadPage, while page selection and the order button only change its range. The page
 * count comes from the smaller of the advertised and loaded episode counts.
 */
package com.sysato.kankan.activity.detail.cache;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sysato.kankan.view.detail.DescendListener;
import com.sysato.kankan.view.detail.EpisodeListView;
import com.sysato.kankan.view.detail.OnItemClickCallback;

public class ListsCacheActivity extends CacheDetailActivity {

	// ########## View相关变量 ############
	EpisodeListView listView;
	// ########## 变量结束 ##############

	// ########## 监听器相关 ############
	// 对分集分页列表点击的监听器
	private DescendListener pageListener = new ListsPageListener(this);
	// 对选择按钮点击的监听器
	private View.OnClickListener selectListener = new ListsSelectClickListener(this);
	// 对分集item点击的监听器
	protected OnItemClickCallback itemBinder = new ListsItemStateListener(this);
	// ########## 分集变量结束 ############

	/**
	 * 根据选择的分页范围加载视频
	 */
	void loadPage(int pageBegin, int pageEnd) {
		container.removeAllViews();
		listView = new EpisodeListView(this, video, pageBegin, pageEnd);
		listView.resetMode();
		listView.setOnItemClickListener(itemBinder);
		// Unlike the button grid, the list fills the container in both directions, and no relayout
		// is requested here.
		container.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 在指定位置显示分集tip
	 */
	void showViewTip(View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// Same bounds as the grid screen: a view at (100,200) sized 60x40 gives
		// Rect(100,200,160,240).
		Rect rect = new Rect(p[0], p[1], p[0] + v.getWidth(), p[1] + v.getHeight());
		contentLayout2.animateToOrder(v, rect);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (video != null) {
			descendView.setOnItemClickListener(pageListener);
			// Smaller of the two counts; for example, a count of 40 with 25 loaded episodes gives
			// 25.
			int videoNum = (video.episodeCount > video.episodes.length ? video.episodes.length : video.episodeCount);
			descendView.showPage(videoNum);
			selectButton.setOnClickListener(selectListener);
		}
	}
}
