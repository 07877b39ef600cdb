/*
 * Shows a video's episodes as a three-column grid of buttons, with the descend view paging them
 * thirty at a time. The page, select and item listeners call back into loadPage and showViewTip.
 * onCreate wires these listeners only when the base class found a video. The grid itself exists
 * only after loadPage has run.
 */
package com.sysato.kankan.activity.detail.cache;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sysato.kankan.view.detail.DescendListener;
import com.sysato.kankan.view.detail.EpisodeGridView;
import com.sysato.kankan.view.detail.ViewClickCallback;

public class BtnsCacheActivity extends CacheDetailActivity {

	// ########## View相关变量 ############
	EpisodeGridView pageGrid;
	// ########## 变量结束 ##############

	// ########## 监听器相关 ############
	// 对分集分页列表点击的监听器
	private DescendListener pageListener = new BtnsPageListener(this);
	// 对选择按钮点击的监听器
	private View.OnClickListener selectListener = new BtnsSelectClickListener(this);
	// 对分集item选择的监听器
	protected ViewClickCallback itemBinder = new BtnsItemStateListener(this);
	// ########## 分集变量结束 ############

	/**
	 * 根据选择的分页范围加载视频
	 */
	void loadPage(int pageBegin, int pageEnd) {
		container.removeAllViews();
		// Three columns with at most 10 rows, so a full page holds the 30 set in onCreate; for
		// example 7 episodes gives 7/3+1 = 3 rows, and 45 gives 10.
		int rows = video.episodeCount >= 30 ? 10 : video.episodeCount % 3 == 0 ? video.episodeCount / 3 : video.episodeCount / 3 + 1;
		pageGrid = new EpisodeGridView(this, rows, 3, video, itemBinder);
		pageGrid.resetState();
		container.addView(pageGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The range is applied after the grid is added to the container, and the relayout follows.
		pageGrid.selectRange(pageBegin, pageEnd);
		contentLayout2.invalidateLayout();
	}

	/**
	 * 将分集tip显示到指定位置
	 */
	void showViewTip(View v) {
		int[] p = new int[2];
		v.getLocationInWindow(p);
		// Window-coordinate bounds of the tapped view; a view at (100,200) sized 60x40 gives
		// Rect(100,200,160,240).
		Rect rect = new Rect(p[0], p[1], p[0] + v.getWidth(), p[1] + v.getHeight());
		contentLayout2.animateToOrder(v, rect);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (video != null) {
			// The page size is set before showPage so that pages split at 30, matching the row cap
			// in loadPage.
			descendView.setEveryPageNum(30);
			descendView.setOnItemClickListener(pageListener);
			descendView.showPage(video.episodeCount);
			selectButton.setOnClickListener(selectListener);
		}
	}

}
