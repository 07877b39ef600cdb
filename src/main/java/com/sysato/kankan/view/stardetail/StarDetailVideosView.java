/*
 * Lays out a centered works title above a row of three equal-width video items. prepareLayout
 * measures the title and the first item and sets heightSize. createBounds allocates the
 * rectangles, and layoutChildren fills them. onMeasure and onLayout hand those sizes and
 * rectangles to the children. These are the state the methods share, so layoutChildren needs
 * createBounds to have run first, and onMeasure needs the sizes from prepareLayout.
 */
package com.sysato.kankan.view.stardetail;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.item.GridVideoItem;

public class StarDetailVideosView extends BaseLayoutGroup {
	private int spacing;
	private int titleWidth;
	private int titleHeight;
	private int itemWidth;
	private int itemHeight;
	private Rect titleRect;
	private Rect[] itemRects;
	public TextView worksTitle;
	public GridVideoItem[] videoItems;
	public StarDetailVideosView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.star_detail_videos_view,  this);
		worksTitle = (TextView)this.findViewById(R.id.works_title);
	    // Fixed at three items, matching the three ids in the inflated layout and the three
	    // rectangles.
	    videoItems = new GridVideoItem[3];
        videoItems[0] = (GridVideoItem)this.findViewById(R.id.item_0);
        videoItems[0].setBackgroundResource(R.drawable.list_selector_bg);
        videoItems[1] = (GridVideoItem)this.findViewById(R.id.item_1);
        videoItems[1].setBackgroundResource(R.drawable.list_selector_bg);
        videoItems[2] = (GridVideoItem)this.findViewById(R.id.item_2);
        videoItems[2].setBackgroundResource(R.drawable.list_selector_bg);
	}
	
	@Override
	public void prepareLayout() {
		this.spacing = paddingMiddle;
		worksTitle.measure(MeasureSpec.makeMeasureSpec(this.widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(this.screenHeight, MeasureSpec.AT_MOST));
		titleWidth = worksTitle.getMeasuredWidth();
		// A hidden title takes no height, so the row starts one spacing from the top.
		titleHeight = worksTitle.isShown() ? worksTitle.getMeasuredHeight() : 0;
		// Integer division: a width of 720 gives 240 per item, while 721 leaves one pixel unused
		// at the right.
		itemWidth = this.widthSize / 3;
		videoItems[0].measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Only the first item is measured; its height is used for all three.
		itemHeight = videoItems[0].getMeasuredHeight();
		// Title, one spacing, the item row and one more spacing at the bottom; e.g. title 40,
		// spacing 10 and items 200 give 260.
		this.heightSize = itemHeight + spacing + titleHeight + spacing;
	}
	
	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// Centers the title horizontally; e.g. width 720 and title 200 place it from 260 to 460.
		titleRect.left = (this.widthSize - titleWidth) / 2;
		titleRect.right = titleRect.left + titleWidth;
		titleRect.top = 0;
		titleRect.bottom = titleRect.top + titleHeight;
		itemRects[0].left = 0;
		itemRects[0].right = itemRects[0].left + itemWidth;
		itemRects[0].top = titleRect.bottom + spacing;
		itemRects[0].bottom = itemRects[0].top + itemHeight;
		// Each item starts where the previous one ends, and all three share one row below the
		// title.
		itemRects[1].left = itemRects[0].right;
		itemRects[1].right = itemRects[1].left + itemWidth;
		itemRects[1].top = titleRect.bottom + spacing;
		itemRects[1].bottom = itemRects[1].top + itemHeight;
		itemRects[2].left = itemRects[1].right;
		itemRects[2].right = itemRects[2].left + itemWidth;
		itemRects[2].top = titleRect.bottom + spacing;
		itemRects[2].bottom = itemRects[2].top + itemHeight;
	}
	
	@Override
	public void createBounds() {
		titleRect = new Rect();
		itemRects = new Rect[3];
		itemRects[0] = new Rect();
        itemRects[1] = new Rect();
        itemRects[2] = new Rect();
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		worksTitle.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
		videoItems[0].layout(itemRects[0].left, itemRects[0].top, itemRects[0].right, itemRects[0].bottom);
		videoItems[1].layout(itemRects[1].left, itemRects[1].top, itemRects[1].right, itemRects[1].bottom);
        videoItems[2].layout(itemRects[2].left, itemRects[2].top, itemRects[2].right, itemRects[2].bottom);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children get exactly the sizes prepareLayout stored; until it runs, those fields are
		// zero.
		worksTitle.measure(MeasureSpec.makeMeasureSpec(this.titleWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.titleHeight, MeasureSpec.EXACTLY));
		videoItems[0].measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		videoItems[1].measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        videoItems[2].measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
	    // Reports the heightSize from prepareLayout rather than the incoming height spec.
	    setMeasuredDimension(this.widthSize, this.heightSize);
	}
}
