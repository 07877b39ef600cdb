/*
 * Tag section laid out by hand on top of BaseLayoutGroup. Children stack top to bottom: divider,
 * title, an optional user-feed strip with a "more" button at its right edge, and the tags view.
 * createBounds allocates the Rects. prepareLayout measures each child against the inherited
 * widthSize and paddingLarge and caches the sizes. layoutChildren turns those sizes into Rects,
 * and onLayout places the children at those Rects. onMeasure re-measures the children to the
 * cached sizes and reports widthSize by contentHeight. prepareLayout must therefore run before
 * measuring, and createBounds must run before layoutChildren.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class DetailTagView extends BaseLayoutGroup implements
		UpdateListener {

	private int titleHeight;
	private int titleWidth;
	private int tagsHeight;
	private int tagsWidth;
	private int feedHeight;
	private int feedWidth;
	private int moreWidth;
	private int moreHeight;
	private int dividerHeight;
	private int dividerWidth;

	/**
	 * Total height computed in prepareLayout and reported by onMeasure, independent of the height
	 * spec.
	 */
	private int contentHeight;
	private int padding;
	private Rect titleRect;
	private Rect tagsRect;
	private Rect feedRect;
	private Rect dividerRect;
	private Rect moreRect;

	/**
	 * When false, prepareLayout zeroes the feed size. The feed row collapses, and the tags sit
	 * directly below the title with two paddings between them.
	 */
	public boolean hasUserFeed = false;

	public ImageView divider;
	public TextView titleText;
	public TagsView tagsView;
	public TagUserFeedsView feedView;
	public ImageView moreBtn;

	public DetailTagView(Context context) {
		this(context, null);
	}

	public DetailTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.detail_tag_view, this);
		divider = (ImageView) findViewById(R.id.divide);
		titleText = (TextView) findViewById(R.id.tag_title);
		tagsView = (TagsView) findViewById(R.id.mytagsview);
		feedView = (TagUserFeedsView) findViewById(R.id.myfeedview);
		moreBtn = (ImageView) findViewById(R.id.moreuser);
	}

	@Override
	public void prepareLayout() {
		padding = paddingLarge;
		dividerWidth = widthSize;
		// The divider takes the full width and its natural height.
		divider.measure(
				MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		dividerHeight = divider.getMeasuredHeight();
		// AT_MOST lets a short title keep its natural width, capped at the width minus the left
		// and right padding.
		titleText.measure(MeasureSpec.makeMeasureSpec(widthSize - padding * 2,
				MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		titleWidth = titleText.getMeasuredWidth();
		titleHeight = titleText.getMeasuredHeight();
		tagsWidth = widthSize - padding * 2;
		tagsView.measure(
				MeasureSpec.makeMeasureSpec(tagsWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		tagsHeight = tagsView.getMeasuredHeight();
		moreBtn.measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		moreWidth = moreBtn.getMeasuredWidth();
		moreHeight = moreBtn.getMeasuredHeight();
		// The feed gets the full width minus the more button's width. Its left edge is at padding,
		// so its right edge is padding plus that width.
		feedWidth = widthSize - moreWidth;
		feedView.measure(
				MeasureSpec.makeMeasureSpec(feedWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Adds 20% headroom, and the int cast truncates: a measured height of 50 gives 60, and 47
		// gives 56.4, truncated to 56.
		feedHeight = (int) (feedView.getMeasuredHeight() * 1.2);
		if (!hasUserFeed) {
			feedWidth = 0;
			feedHeight = 0;
		}
		// Five paddings are counted, although the stacking below uses three between rows. With
		// divider 2, title 40, tags 100, no feed and padding 16, the height is 222, the tags end
		// at 190, and 32 pixels are left below them.
		contentHeight = dividerHeight + titleHeight + tagsHeight + feedHeight
				+ padding * 5;

	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// The l, t, r and b arguments are ignored. Every Rect is relative to this view's own
		// origin and derived only from the sizes cached in prepareLayout.
		dividerRect.left = 0;
		dividerRect.right = dividerRect.left + dividerWidth;
		dividerRect.top = 0;
		dividerRect.bottom = dividerRect.top + dividerHeight;
		titleRect.left = padding;
		titleRect.top = dividerHeight + padding;
		titleRect.right = titleRect.left + titleWidth;
		titleRect.bottom = titleRect.top + titleHeight;
		feedRect.left = padding;
		feedRect.right = feedRect.left + feedWidth;
		// The feed row is placed before the tags, so the tags' top depends on the feed's bottom.
		feedRect.top = titleRect.bottom + padding;
		feedRect.bottom = feedRect.top + feedHeight;
		tagsRect.left = padding;
		tagsRect.right = tagsRect.left + tagsWidth;
		tagsRect.top = feedRect.bottom + padding;
		tagsRect.bottom = tagsRect.top + tagsHeight;
		moreRect.right = widthSize;
		moreRect.left = moreRect.right - moreWidth;
		// Centers the button on the feed row. With the feed hidden (height 0) and a button 40
		// high, its top is 20 above the feed's top.
		moreRect.top = feedRect.top + (feedHeight - moreHeight) / 2;
		moreRect.bottom = moreRect.top + moreHeight;
	}

	@Override
	public void onStart2() {
		titleText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		divider.setImageResource(R.drawable.list_divide_line_light);
		moreBtn.setImageResource(R.drawable.icon_more_light);
		// The tags view is also an update listener, so it restyles its own children for the light
		// theme.
		tagsView.onStart2();
	}

	@Override
	public void onFinish() {
		titleText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_dark));
		divider.setImageResource(R.drawable.list_divide_line_dark);
		moreBtn.setImageResource(R.drawable.icon_more_dark);
		tagsView.onFinish();
	}

	@Override
	public void createBounds() {
		dividerRect = new Rect();
		titleRect = new Rect();
		tagsRect = new Rect();
		feedRect = new Rect();
		moreRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The children are placed at the Rects filled by layoutChildren, so those Rects must
		// already exist and hold values.
		super.onLayout(changed, l, t, r, b);
		divider.layout(dividerRect.left, dividerRect.top, dividerRect.right,
				dividerRect.bottom);
		titleText.layout(titleRect.left, titleRect.top, titleRect.right,
				titleRect.bottom);
		tagsView.layout(tagsRect.left, tagsRect.top, tagsRect.right,
				tagsRect.bottom);
		feedView.layout(feedRect.left, feedRect.top, feedRect.right,
				feedRect.bottom);
		moreBtn.layout(moreRect.left, moreRect.top, moreRect.right,
				moreRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each child is re-measured with EXACTLY its cached size so that its measured size matches
		// the Rect it is laid out in. When hasUserFeed is false the feed is measured as 0 by 0.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		divider.measure(MeasureSpec.makeMeasureSpec(dividerWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				dividerHeight, MeasureSpec.EXACTLY));
		tagsView.measure(
				MeasureSpec.makeMeasureSpec(tagsWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(tagsHeight, MeasureSpec.EXACTLY));
		titleText.measure(
				MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
		feedView.measure(
				MeasureSpec.makeMeasureSpec(feedWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(feedHeight, MeasureSpec.EXACTLY));
		moreBtn.measure(
				MeasureSpec.makeMeasureSpec(moreWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(moreHeight, MeasureSpec.EXACTLY));

		// The height spec is ignored; the result is always widthSize by contentHeight.
		setMeasuredDimension(widthSize, contentHeight);
	}

	/**
	 * Only stores the flag. It takes effect the next time prepareLayout runs, because this method
	 * triggers no relayout itself.
	 */
	public void setHasUserFeed(boolean hasFeed) {
		hasUserFeed = hasFeed;
	}
}
