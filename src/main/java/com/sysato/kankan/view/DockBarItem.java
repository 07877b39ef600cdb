/*
 * One dock bar entry laid out as an icon centered over a title, in a column one fifth of the
 * screen width, with a mark in the top right that starts invisible. prepareLayout measures the
 * children loosely to learn their natural sizes, and layoutChildren turns those sizes into
 * rectangles. onMeasure and onLayout then apply the rectangles with exact specs. The update
 * callbacks set the icon image, and the title text is set once the view is attached.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DockBarItem extends BaseLayoutGroup implements UpdateListener {

	private int padding;
	private int position;
	private int iconWidth;
	private int iconHeight;
	private int titleWidth;
	private int titleHeight;
	private int titleBottom;
	private int columnWidth;
	private int markWidth;
	private int markHeight;

	public ImageView icon;
	public TextView title;
	public ImageView mark;
	private int iconResId;
	private int titleResId;
	private int itemId;
	private Rect iconBounds;
	private Rect titleBounds;
	private Rect markBounds;

	public DockBarItem(Context context, int position, int iconResId, int titleResId, int id) {
		super(context);
		this.position = position;
		this.iconResId = iconResId;
		this.titleResId = titleResId;
		this.itemId = id;
		LayoutInflater.from(context).inflate(R.layout.dock_bar_item, this);
		icon = (ImageView) findViewById(R.id.dock_icon);
		title = (TextView) findViewById(R.id.dock_title);
		mark = (ImageView) findViewById(R.id.dock_mark);
		mark.setVisibility(ImageView.INVISIBLE);
	}

	/**
	 * Runs from the base onMeasure, so children measured here are bounded by the stored screen
	 * size rather than by the incoming spec.
	 */
	public void prepareLayout() {
		padding = getResources().getDimensionPixelSize(R.dimen.home_dock_padding);
		final int COLUMN_COUNT = 5;
		// Five columns with padding before, between and after them: a 1080-pixel screen with
		// padding 10 gives (1080 − 6·10) / 5 = 204.
		columnWidth = (screenWidth - padding * (COLUMN_COUNT + 1)) / COLUMN_COUNT;

		// icon
		icon.measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
		iconWidth = icon.getMeasuredWidth();
		iconHeight = icon.getMeasuredHeight();

		// title
		title.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
		// The title takes the full column width whatever width it measured, so its text is laid
		// out within that width.
		titleWidth = columnWidth;
		titleHeight = title.getMeasuredHeight();
		// The item is as tall as the icon plus padding plus the title, and the title sits flush at
		// the bottom of that space.
		titleBottom = iconHeight + padding + titleHeight;

		// mark
		mark.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.AT_MOST));
		markHeight = mark.getMeasuredHeight();
		// The mark is square, using its measured height for both sides.
		markWidth = markHeight;
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// icon
		iconBounds.left = (columnWidth - iconWidth) / 2;
		iconBounds.right = iconBounds.left + iconWidth;
		iconBounds.top = 0;
		iconBounds.bottom = iconBounds.top + iconHeight;

		// title
		titleBounds.left = 0;
		titleBounds.right = titleBounds.left + columnWidth;
		titleBounds.bottom = titleBottom;
		titleBounds.top = titleBounds.bottom - titleHeight;

		// mark
		markBounds.left = columnWidth - markWidth - padding;
		markBounds.right = markBounds.left + markWidth;
		markBounds.top = 0;
		markBounds.bottom = markBounds.top + markHeight;
	}

	@Override
	public void onStart2() {
		icon.setImageResource(iconResId);
	}

	@Override
	public void onContextReady(Context context) {
		title.setText(titleResId);
	}

	@Override
	public void onFinish() {
		icon.setImageResource(iconResId);
	}

	@Override
	public void createBounds() {
		iconBounds = new Rect();
		titleBounds = new Rect();
		markBounds = new Rect();
	}

	/**
	 * Overrides View.getId, so anything calling getId on this view gets the item id passed to the
	 * constructor.
	 */
	public int getId() {
		return itemId;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The base onLayout recomputes the rectangles when the layout changed or a measurement
		// exists, so the children are placed from current values.
		super.onLayout(changed, l, t, r, b);
		icon.layout(iconBounds.left, iconBounds.top, iconBounds.right, iconBounds.bottom);
		title.layout(titleBounds.left, titleBounds.top, titleBounds.right, titleBounds.bottom);
		mark.layout(markBounds.left, markBounds.top, markBounds.right, markBounds.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base call may re-run prepareLayout; the children are then measured exactly to its
		// sizes, and the item's own size replaces whatever the base set.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		icon.measure(MeasureSpec.makeMeasureSpec(iconWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(iconHeight, MeasureSpec.EXACTLY));
		title.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
		mark.measure(MeasureSpec.makeMeasureSpec(markWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(markHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(columnWidth, titleBottom);
	}
}
