/*
 * A panel centred on the screen, with a header holding a title and a lower section holding the
 * skin list and a confirm button. prepareLayout measures the title and the list to get the header
 * and lower-section heights. onMeasure applies those sizes and calls centerVertically, which sets
 * the view height and the top offset, and layoutChildren positions everything from that offset.
 * The offset is computed only in onMeasure, so layout relies on measure having run first. The
 * background paddings of the header and bottom drawables are read into headerPadding and
 * bottomPadding and shift the content inside them.
 */
package com.sysato.kankan.view.tips;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;

public class SkinChangeTipView extends BaseLayoutGroup {

	private int padding;

	private int confirmWidth;

	private int confirmHeight;

	private Rect headerRect;

	private Rect bottomRect;

	private Rect listRect;

	private Rect titleRect;

	private Rect confirmRect;

	private int offsetY;

	/**
	 * The height to fill when the content is shorter; the panel is then centred within it.
	 */
	public int maxHeight;

	private Rect headerPadding;

	private Rect bottomPadding;

	private int headerWidth;

	private int headerHeight;

	private int bottomWidth;

	private int bottomHeight;

	private int listWidth;

	private int listHeight;

	private int titleWidth;

	private int titleHeight;

	public LinearLayout headerLayout;

	public LinearLayout bottomLayout;

	public SkinChangeList list;

	public TextView titleView;

	public TextView confirmView;

	public SkinChangeTipView(Context context, int maxHeight) {
		super(context);
		this.maxHeight = maxHeight;
		LayoutInflater.from(context).inflate(R.layout.skin_change_tip_view,
				this);
		headerLayout = (LinearLayout) findViewById(R.id.header);
		bottomLayout = (LinearLayout) findViewById(R.id.buttom);
		titleView = (TextView) findViewById(R.id.title);
		list = (com.sysato.kankan.view.tips.SkinChangeList) findViewById(R.id.skin_change_list);
		confirmView = (TextView) findViewById(R.id.comfirm);
		headerPadding = new Rect();
		bottomPadding = new Rect();
	}

	/**
	 * Uses the larger of maxHeight and the content height as the view height and splits the spare
	 * space equally above and below. Example: header 200 + bottom 500 = 700 with maxHeight 1000
	 * gives heightSize 1000 and offsetY 150; with maxHeight 600 the height becomes 700 and offsetY
	 * 0. The final clamp keeps offsetY from going negative.
	 */
	private void centerVertically() {
		int sourceHeight = headerHeight + bottomHeight;
		if (maxHeight > sourceHeight) {
			heightSize = maxHeight;
		} else {
			heightSize = sourceHeight;
			offsetY = 0;
		}
		offsetY = (heightSize - sourceHeight) / 2;
		if (offsetY < 0) {
			offsetY = 0;
		}
	}

	@Override
	public void prepareLayout() {
		padding = getResources().getDimensionPixelSize(R.dimen.account_padding);
		// Reads each background drawable's own padding so the title and the list sit inside the
		// background art; getBackground() must return a drawable here.
		headerLayout.getBackground().getPadding(headerPadding);
		bottomLayout.getBackground().getPadding(bottomPadding);
		// The width follows the shorter screen side, so the panel keeps the same width in either
		// orientation. Example: a 720x1280 screen with padding 20 gives 680.
		headerWidth = Math.min(screenHeight, screenWidth) - padding * 2;
		bottomWidth = headerWidth;
		titleWidth = headerWidth - headerPadding.left - headerPadding.right;
		titleView.measure(
				MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
		titleHeight = titleView.getMeasuredHeight();
		headerHeight = headerPadding.top + padding * 2 + titleHeight;
		listWidth = titleWidth;
		// The list works out its own height from its rows, so only its width is fixed here.
		list.measure(
				MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE,
						MeasureSpec.AT_MOST));
		listHeight = list.getMeasuredHeight();
		confirmWidth = bottomWidth - bottomPadding.bottom - headerPadding.top
				- padding * 4;
		// The confirm button keeps a 5:1 ratio of width to height.
		confirmHeight = confirmWidth / 5;
		// The lower section holds the list, the button and three paddings, plus the drawable's
		// bottom padding.
		bottomHeight = bottomPadding.bottom + padding * 3 + confirmHeight
				+ listHeight;
	}

	@Override
	public void layoutChildren(boolean changed, int left, int top, int right,
			int bottom) {
		// Centres the panel horizontally; with the example above the header spans x 20..700. The
		// lower section starts directly below the header, and the button sits one padding below
		// the list and two paddings in from its left edge.
		headerRect.left = (screenWidth - headerWidth) / 2;
		headerRect.top = offsetY;
		headerRect.right = headerRect.left + headerWidth;
		headerRect.bottom = headerRect.top + headerHeight;
		titleRect.left = headerRect.left + headerPadding.left;
		titleRect.top = headerRect.top + headerPadding.top + padding;
		titleRect.right = titleRect.left + titleWidth;
		titleRect.bottom = titleRect.top + titleHeight;
		bottomRect.left = headerRect.left;
		bottomRect.top = headerRect.bottom;
		bottomRect.right = headerRect.right;
		bottomRect.bottom = bottomRect.top + bottomHeight;
		listRect.left = bottomRect.left + bottomPadding.left;
		listRect.top = bottomRect.top;
		listRect.right = listRect.left + listWidth;
		listRect.bottom = listRect.top + listHeight;
		confirmRect.left = listRect.left + padding * 2;
		confirmRect.top = listRect.bottom + padding;
		confirmRect.right = confirmRect.left + confirmWidth;
		confirmRect.bottom = confirmRect.top + confirmHeight;
	}

	@Override
	public void createBounds() {
		headerRect = new Rect();
		bottomRect = new Rect();
		titleRect = new Rect();
		listRect = new Rect();
		confirmRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		headerLayout.layout(headerRect.left, headerRect.top, headerRect.right,
				headerRect.bottom);
		bottomLayout.layout(bottomRect.left, bottomRect.top, bottomRect.right,
				bottomRect.bottom);
		titleView.layout(titleRect.left, titleRect.top, titleRect.right,
				titleRect.bottom);
		list.layout(listRect.left, listRect.top, listRect.right,
				listRect.bottom);
		confirmView.layout(confirmRect.left, confirmRect.top, confirmRect.right,
				confirmRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		headerLayout.measure(MeasureSpec.makeMeasureSpec(headerWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(headerHeight,
				MeasureSpec.EXACTLY));
		bottomLayout.measure(MeasureSpec.makeMeasureSpec(bottomWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bottomHeight,
				MeasureSpec.EXACTLY));
		titleView.measure(
				MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
		list.measure(
				MeasureSpec.makeMeasureSpec(listWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(listHeight, MeasureSpec.EXACTLY));
		confirmView.measure(MeasureSpec.makeMeasureSpec(confirmWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(confirmHeight,
				MeasureSpec.EXACTLY));
		centerVertically();
		// The width is the whole screen width; the height is the value chosen by centerVertically.
		setMeasuredDimension(screenWidth, heightSize);
	}

}
