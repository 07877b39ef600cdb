/*
 * Lays out app tiles on a grid, placing each tile by its app's own row and column for the current
 * orientation. setAppResult builds one AppItemView for each app with valid coordinates and tags it
 * with its AppInfo. onMeasure derives the cell size from the width and sizes each tile by its
 * spans, and onLayout places tiles at column and row times the cell size. setAppResult must run
 * before measuring, since both passes read the tag and the column count it sets.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.AppInfo;
import com.sysato.kankan.service.types.AppResult;
import com.bravovio.imageloader.DisplayListener;
import com.bravovio.imageloader.ImageLoader;

public class AppGroupView extends ViewGroup {
	/**
	 * Static, so the width last measured by any instance is the one every reader sees.
	 */
	public static int viewWidth = 0;
	public int columnCount = 2;

	AppItemClickListener adGroupListener;

	private int cellWidth = 0;
	private int cellHeight = 0;

	private DisplayListener imageLoadListener = new AppGroupImageCallback(this);
	private OnClickListener itemClickListener = new AppGroupClickListener(this);

	public AppGroupView(Context context) {
		this(context, null);
	}

	public AppGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isValidPortrait(AppInfo appInfo) {
		return appInfo.getPortraitColumn() >= 0 && appInfo.getPortraitRow() >= 0;
	}

	private boolean isValidLandscape(AppInfo appInfo) {
		return appInfo.getLandscapeColumn() >= 0 && appInfo.getLandscapeRow() >= 0;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		for (int i = 0; i < childCount; i++) {
			AppItemView v = (AppItemView) getChildAt(i);
			AppInfo appInfo = (AppInfo) v.getTag();
			int vHeight = v.getMeasuredHeight();
			int vWidth = v.getMeasuredWidth();
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;

			if (isPortrait) {
				// Uses cellWidth and cellHeight from the last onMeasure; right and bottom come
				// from the tile's measured span size.
				left = appInfo.getPortraitColumn() * cellWidth;
				right = left + vWidth;
				top = appInfo.getPortraitRow() * cellHeight;
				bottom = top + vHeight;
			} else {
				left = appInfo.getLandscapeColumn() * cellWidth;
				right = left + vWidth;
				top = appInfo.getLandscapeRow() * cellHeight;
				bottom = top + vHeight;
			}
			
			v.layout(left, top, right, bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AppGroupView.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		cellWidth = AppGroupView.viewWidth / columnCount;
		// Divides before multiplying, so a 720 px width in two columns gives cellWidth 360 and
		// cellHeight 360 / 12 * 5 = 150; a 725 px width gives cellWidth 362 and still 150.
		cellHeight = cellWidth / 12 * 5;
		
		int childCount = getChildCount();
		int maxHeight = 0;
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		for (int i = 0; i < childCount; i++) {
			AppItemView v = (AppItemView) getChildAt(i);
			AppInfo appInfo = (AppInfo) v.getTag();

			// Spans size the tile exactly: a tile spanning 2 columns and 1 row, with 360 by 150
			// cells, is measured at 720 by 150.
			int vWidth = appInfo.getColumnSpan() * cellWidth;
			int vHeight = appInfo.getRowSpan() * cellHeight;
			int childWidthSpec = MeasureSpec.makeMeasureSpec(vWidth,
					MeasureSpec.EXACTLY);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(vHeight,
					MeasureSpec.EXACTLY);
			
			v.measure(childWidthSpec, childHeightSpec);

			if (isPortrait) {
				// The group's height is the lowest tile bottom: a tile at row 2 with row span 1
				// and 150 px cells ends at 450.
				maxHeight = Math.max(appInfo.getPortraitRow() * cellHeight + vHeight, maxHeight);
			} else {
				maxHeight = Math.max(appInfo.getLandscapeRow() * cellHeight + vHeight, maxHeight);
			}
		}

		int width = viewWidth;
		int height = maxHeight;
		setMeasuredDimension(width, height);
	}

	public void setAdGroupListener(AppItemClickListener listener) {
		this.adGroupListener = listener;
	}

	public void setAppResult(AppResult appResult) {
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Portrait gets two columns and landscape three; onMeasure divides the width by this
		// count.
		columnCount = isPortrait ? 2 : 3;

		removeAllViews();
		for (AppInfo appInfo : appResult.getApps()) {
			// Apps with a negative row or column for the current orientation are left out.
			if ((isPortrait && isValidPortrait(appInfo)) || (!isPortrait && isValidLandscape(appInfo))) {
				AppItemView appItemView = new AppItemView(getContext(), appInfo);
				// onMeasure and onLayout cast the tag back to AppInfo, so every child must carry
				// one.
				appItemView.setTag(appInfo);
				appItemView.adLayer.setOnClickListener(itemClickListener);
				ImageLoader.displayImageWithTarget(appInfo.getImageUrl(),
						imageLoadListener, appItemView.adImage,
						R.drawable.default_cover);
				addView(appItemView);
			}
		}
	}
}
