/*
 * Popup frame made of a left edge, an arrow piece and a right edge laid side by side across the
 * full width, with a filter list drawn over them. prepareLayout measures the list at the given
 * width and sizes the arrow piece to the list height plus margins and the arrow drawable's top
 * padding. It then splits the remaining width so the arrow centers on arrowPosX. layoutChildren
 * turns those sizes into rectangles, and onMeasure and onLayout apply them with exact specs. The
 * update callbacks switch the three frame images between light and dark drawables.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class FilterWindow extends BaseLayoutGroup implements UpdateListener {

	/**
	 * Horizontal center of the arrow in this view's coordinates; a negative value means unset, and
	 * the first prepareLayout then centers the arrow.
	 */
	private int arrowPosX = -1;
	private int verticalMargin;

	private int leftWidth;
	private int leftHeight;
	private int midWidth;
	private int midHeight;
	private int rightWidth;
	private int rightHeight;
	private int listWidth;
	private int listHeight;

	private int totalHeight;

	/**
	 * Filled from the arrow drawable's padding; when the drawable is null it keeps its earlier
	 * values, zero at first.
	 */
	private Rect drawablePadding;

	private Rect leftBounds;
	private Rect midBounds;
	private Rect rightBounds;
	private Rect listBounds;

	public ImageView leftEdge;
	public ImageView arrow;
	public ImageView rightEdge;
	public FilterListContainer filterList;

	public FilterWindow(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.filter_window_layout, this);
		leftEdge = (ImageView) findViewById(R.id.filter_left);
		arrow = (ImageView) findViewById(R.id.filter_mid);
		rightEdge = (ImageView) findViewById(R.id.filter_right);
		filterList = (FilterListContainer) findViewById(R.id.filter_list);
		drawablePadding = new Rect();

	}

	@Override
	public void prepareLayout() {
		verticalMargin = paddingMiddle;

		if (arrowPosX < 0) {
			// widthSize has already been stored by the base onMeasure before it calls
			// prepareLayout.
			arrowPosX = widthSize / 2;
		}
		// Middle view ---------------------------------------------
		Drawable drawable = arrow.getDrawable();
		if (drawable != null) {
			drawable.getPadding(drawablePadding);
		}

		// Find the list's size
		filterList.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		listWidth = widthSize;
		listHeight = filterList.getMeasuredHeight();

		// The arrow piece covers the list plus a margin above and below, plus the drawable's top
		// padding so that the list starts below the drawn arrow.
		midHeight = verticalMargin * 2 + listHeight + drawablePadding.top;
		arrow.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(midHeight, MeasureSpec.EXACTLY));
		midWidth = arrow.getMeasuredWidth();

		leftHeight = midHeight;
		rightHeight = midHeight;
		// The edges fill what is left on each side: width 1000, arrowPosX 500 and an arrow 40 wide
		// give 480 for each, so the pieces span 0–480, 480–520 and 520–1000.
		leftWidth = arrowPosX - midWidth / 2;
		rightWidth = widthSize - arrowPosX - midWidth / 2;

		// The window is two margins taller than the frame pieces, which all start at the top.
		totalHeight = midHeight + verticalMargin * 2;

		// Middle view ends ---------------------------------------------
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		leftBounds.left = 0;
		leftBounds.right = leftBounds.left + leftWidth;
		leftBounds.top = 0;
		leftBounds.bottom = leftBounds.top + leftHeight;

		midBounds.left = leftBounds.right;
		midBounds.right = midBounds.left + midWidth;
		midBounds.top = 0;
		midBounds.bottom = midBounds.top + midHeight;

		rightBounds.left = midBounds.right;
		rightBounds.right = rightBounds.left + rightWidth;
		rightBounds.top = 0;
		rightBounds.bottom = rightBounds.top + rightHeight;

		listBounds.left = 0;
		listBounds.right = listBounds.left + listWidth;
		// The list sits under the arrow's top padding plus one margin, matching the space reserved
		// in midHeight.
		listBounds.top = drawablePadding.top + verticalMargin;
		listBounds.bottom = listBounds.top + listHeight;
	}

	@Override
	public void onStart2() {
		leftEdge.setImageResource(R.drawable.filter_edge_light);
		arrow.setImageResource(R.drawable.filter_arrow_light);
		rightEdge.setImageResource(R.drawable.filter_edge_light);
	}

	@Override
	public void onFinish() {
		leftEdge.setImageResource(R.drawable.filter_edge_dark);
		arrow.setImageResource(R.drawable.filter_arrow_dark);
		rightEdge.setImageResource(R.drawable.filter_edge_dark);
	}

	@Override
	public void createBounds() {
		leftBounds = new Rect();
		midBounds = new Rect();
		rightBounds = new Rect();
		listBounds = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		leftEdge.layout(leftBounds.left, leftBounds.top, leftBounds.right, leftBounds.bottom);
		arrow.layout(midBounds.left, midBounds.top, midBounds.right, midBounds.bottom);
		rightEdge.layout(rightBounds.left, rightBounds.top, rightBounds.right, rightBounds.bottom);
		filterList.layout(listBounds.left, listBounds.top, listBounds.right, listBounds.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		leftEdge.measure(MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(leftHeight, MeasureSpec.EXACTLY));
		arrow.measure(MeasureSpec.makeMeasureSpec(midWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(midHeight, MeasureSpec.EXACTLY));
		rightEdge.measure(MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(rightHeight, MeasureSpec.EXACTLY));
		filterList.measure(MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(listHeight, MeasureSpec.EXACTLY));
		// Children are re-measured exactly to the prepared sizes, and the window reports the full
		// spec width and totalHeight.
		setMeasuredDimension(widthSize, totalHeight);
	}

	public void setArrowPosX(int posX) {
		// invalidateLayout clears the measured flag, so the next measure pass recomputes the edge
		// widths for the new position.
		arrowPosX = posX;
		invalidateLayout();
	}
}
