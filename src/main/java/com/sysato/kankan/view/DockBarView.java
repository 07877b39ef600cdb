/*
 * Lays out a bottom bar of five fixed tab items in one row over a background image stretched to
 * the bar's size. prepareLayout reads the padding and measures the first item once. That size is
 * then forced on all five items in onMeasure and used to place them in onLayout. Until
 * prepareLayout has run, padding, itemWidth and itemHeight are 0, so the bar measures 0 high.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysato.kankan.R;

/**
 * The bottom dock: five DockBarItems side by side over a background image, with home_dock_padding
 * before, between and after them. Item ids are the tab numbers AppUtils.startMainPage takes.
 */
public class DockBarView extends BaseLayoutGroup {
	public ImageView backgroundImage;
	public DockBarItem firstItem;
	public DockBarItem secondItem;
	public DockBarItem thirdItem;
	public DockBarItem fourthItem;
	public DockBarItem fifthItem;
	private DockBarItem[] items;
	private int padding;
	private int itemWidth;
	private int itemHeight;

	public DockBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundImage = new ImageView(context);
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(backgroundImage);
		// Each item gets its icon and label resources plus its tab number. items keeps them in
		// left-to-right order, which onLayout uses.
		firstItem = new DockBarItem(context, 0, R.drawable.dock_home, R.string.home, 0);
		secondItem = new DockBarItem(context, 1, R.drawable.dock_channels, R.string.channels, 1);
		thirdItem = new DockBarItem(context, 2, R.drawable.dock_account, R.string.account, 2);
		fourthItem = new DockBarItem(context, 3, R.drawable.dock_square, R.string.search, 3);
		fifthItem = new DockBarItem(context, 4, R.drawable.dock_more, R.string.more, 4);
		items = new DockBarItem[] { firstItem, secondItem, thirdItem, fourthItem, fifthItem };
		for (DockBarItem item : items) {
			addView(item);
		}
	}

	public void refresh() {
		invalidateLayout();
	}

	@Override
	public void prepareLayout() {
		// Padding in pixels. It is used before the first item, between items and after the last,
		// and half of it is used above and below the row.
		padding = getResources().getDimensionPixelSize(R.dimen.home_dock_padding);
		firstItem.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
		// Only the first item is measured, so every tab takes its size. A longer label on another
		// tab does not widen the cells.
		itemWidth = firstItem.getMeasuredWidth();
		itemHeight = firstItem.getMeasuredHeight();
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public void createBounds() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The background covers the whole bar from its own origin, using the size given by the
		// parent.
		backgroundImage.layout(0, 0, r - l, b - t);
		for (int i = 0; i < items.length; i++) {
			// Each cell starts one padding after the previous one. For example, padding 10 and
			// itemWidth 60 give lefts 10, 80, 150, 220 and 290, and the row ends at 350 plus a
			// last padding.
			int left = padding + i * (itemWidth + padding);
			items[i].layout(left, padding / 2, left + itemWidth, padding / 2 + itemHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// One padding more than an item, which leaves padding / 2 above the row and the rest below
		// it.
		int height = itemHeight + padding;
		for (DockBarItem item : items) {
			item.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		}
		// The background is measured to the full width and the bar height, so FIT_XY stretches the
		// image over the whole bar.
		backgroundImage.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthSize, height);
	}
}
