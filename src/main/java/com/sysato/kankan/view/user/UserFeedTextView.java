/*
 * Lays out a feed row by hand: an avatar at left with a tag over its lower edge, a name with a
 * right-aligned time, a subtitle, and a text drawn over a background image, plus a vertically
 * centred arrow at right. prepareLayout measures each child once and keeps its size in fields;
 * layoutChildren turns those sizes into the rects that createBounds allocates; onMeasure
 * re-measures children at exactly those sizes; onLayout places each child at its rect.
 * layoutChildren writes into the rects without creating them, so createBounds must have run first,
 * and every later step reads the sizes prepareLayout stored. onStart2 and onFinish swap between a
 * light and a dark colour set.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;

public class UserFeedTextView extends BaseLayoutGroup implements UpdateListener{

    /**
     * Child bounds in this view's coordinates, allocated in createBounds and filled in
     * layoutChildren.
     */
    private Rect nameRect;			//姓名
    private Rect timeRect;			//时间
    private Rect headerRect;		//头像
    private Rect textRect;
    private Rect subtitleRect;
    private Rect arrowRect;         //右箭头
    private Rect vipTagRect;
    private Rect cntBgRect;         //字的背景

    private int padding;			//外边距大小

    /**
     * Child sizes fixed by prepareLayout, then reused as exact specs in onMeasure and as rect
     * extents in layoutChildren.
     */
    private int headerWidth;
    private int headerHeight;
    private int nameWidth;
    private int nameHeight;
    private int timeWidth;
    private int timeHeight;
    private int arrowWidth;
    private int arrowHeight;
    private int subtitleWidth;
    private int subtitleHeight;
    private int textWidth;
    private int textHeight;
    private int cntBgWidth;
    private int cntBgHeight;
    private int vipTagWidth;
    private int vipTagHeight;

	public UserHeaderView header;
	public TextView name;
	public TextView time;
	public TextView subtitle;
	public ImageView arrow;
	public TextView textCnt;
	public ImageView cntBg;
    public ImageView vipTag;
	
	public UserFeedTextView(Context context) {
		this(context, null);
	}

	public UserFeedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this makes the layout's views direct children; each id below must exist
		// there with the cast type, or the cast throws.
		LayoutInflater.from(context).inflate(R.layout.user_feed_text, this);
		header = (UserHeaderView) findViewById(R.id.head);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        cntBg = (ImageView) findViewById(R.id.cnttbg);
        subtitle = (TextView) findViewById(R.id.subtitle);
        textCnt = (TextView) findViewById(R.id.text_cnt);
        arrow = (ImageView) findViewById(R.id.arrow);
        vipTag = (ImageView) findViewById(R.id.viptag);
	}

	@Override
	public void prepareLayout() {
		padding = paddingLarge;
		// Provisional height, 280/640 of the width, used only to size the avatar at a third of it
		// and overwritten at the end; with widthSize 640 this gives 280 and an avatar side of 93
		// after integer division.
		heightSize = widthSize*280/640;
		headerWidth = heightSize/3;
		headerHeight = headerWidth;
		// Time is measured unconstrained first because the name's width is what remains after it.
		time.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		timeWidth = time.getMeasuredWidth();
		timeHeight = time.getMeasuredHeight();
		// Name gets an exact width, the row minus avatar, time and four paddings, e.g. 640 - 93 -
		// 80 - 4*20 = 387.
		name.measure(MeasureSpec.makeMeasureSpec(widthSize - headerWidth - timeWidth - padding*4, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		nameWidth = name.getMeasuredWidth();
		nameHeight = name.getMeasuredHeight();
		arrow.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		arrowWidth = arrow.getMeasuredWidth();
		arrowHeight = arrow.getMeasuredHeight();
		// AT_MOST lets a short subtitle stay narrower than the space left beside the arrow.
		subtitle.measure(MeasureSpec.makeMeasureSpec(widthSize - headerWidth - arrowWidth - padding*3, MeasureSpec.AT_MOST), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		subtitleWidth = subtitle.getMeasuredWidth();
		subtitleHeight = subtitle.getMeasuredHeight();
		// Two paddings narrower than the subtitle limit, matching the one-padding inset the text
		// gets on each side inside its background.
		textCnt.measure(MeasureSpec.makeMeasureSpec(widthSize - headerWidth - arrowWidth - padding*5, MeasureSpec.AT_MOST), 
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		textWidth = textCnt.getMeasuredWidth();
		textHeight = textCnt.getMeasuredHeight();
		// Background is one padding wider on each side and half a padding taller top and bottom,
		// e.g. a 200x40 text with padding 20 gives a 240x60 background.
		cntBgWidth = textWidth + padding*2;
		cntBgHeight = textHeight + padding;
		vipTag.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        vipTagWidth = vipTag.getMeasuredWidth();
        vipTagHeight = vipTag.getMeasuredHeight();
		// Final height stacks name, subtitle and background with four paddings, e.g. 40 + 30 + 60
		// + 4*20 = 210.
		heightSize = nameHeight + subtitleHeight + cntBgHeight + padding*4;
	}

    @Override
    public void layoutChildren(boolean changed, int l, int t, int r, int b) {

        headerRect.left = padding;
        headerRect.top = padding;
        headerRect.bottom = headerRect.top + headerHeight;
        headerRect.right = headerRect.left + headerWidth;

        nameRect.left = headerRect.right + padding;
        nameRect.top = padding;
        nameRect.bottom = nameRect.top + nameHeight;
        nameRect.right = nameRect.left + nameWidth;

        // Time is anchored to the right edge and shares the name's top and bottom.
        timeRect.right = widthSize - padding;
        timeRect.top = nameRect.top;
        timeRect.bottom = nameRect.bottom;
        timeRect.left = timeRect.right - timeWidth;

        subtitleRect.left = nameRect.left;
        subtitleRect.top = nameRect.bottom + padding;
        subtitleRect.bottom = subtitleRect.top + subtitleHeight;
        subtitleRect.right = subtitleRect.left + subtitleWidth;

        // Offset by padding to the right and, against the background's padding/2 below, by half a
        // padding down, which centres the text in its background both ways.
        textRect.left = nameRect.left + padding;
        textRect.top = subtitleRect.bottom + padding;
        textRect.right = textRect.left + textWidth;
        textRect.bottom = textRect.top + textHeight;

        // Centred on the final height computed in prepareLayout, not on the avatar or text.
        arrowRect.top = (heightSize - arrowHeight)/2;
        arrowRect.bottom = arrowRect.top + arrowHeight;
        arrowRect.right = widthSize - padding;
        arrowRect.left = arrowRect.right - arrowWidth;

        cntBgRect.left = subtitleRect.left;
        cntBgRect.top = subtitleRect.bottom + padding/2;
        cntBgRect.bottom = cntBgRect.top + cntBgHeight;
        cntBgRect.right = cntBgRect.left + cntBgWidth;

        // Tag is centred horizontally on the avatar and hangs half its height below the avatar's
        // bottom edge.
        vipTagRect.left = headerRect.left + headerWidth/2 - vipTagWidth/2;
        vipTagRect.right = vipTagRect.left + vipTagWidth;
        vipTagRect.top = headerRect.bottom - vipTagHeight/2;
        vipTagRect.bottom = vipTagRect.top + vipTagHeight;

    }

	/**
	 * Applies the light set: light background and arrow drawables with dark grey and transparent
	 * black text; onFinish sets the matching dark set, so both must touch the same children.
	 */
	@Override
	public void onStart2() {
		cntBg.setImageResource(R.drawable.trend_bg_light);
		name.setTextColor(getResources().getColor(R.color.dark_grey));
		subtitle.setTextColor(getResources().getColor(R.color.dark_grey));
		time.setTextColor(getResources().getColor(R.color.transparent_black));
		arrow.setImageResource(R.drawable.item_arrow_light);
	}
	
	@Override
	public void onFinish() {
		cntBg.setImageResource(R.drawable.trend_bg);
		name.setTextColor(getResources().getColor(R.color.white));
		subtitle.setTextColor(getResources().getColor(R.color.white));
		time.setTextColor(getResources().getColor(R.color.transparent_white));
		arrow.setImageResource(R.drawable.item_arrow_dark);
	}

	/**
	 * Must run before layoutChildren, which only assigns fields of these rects.
	 */
	@Override
	public void createBounds() {
        headerRect = new Rect();
        nameRect = new Rect();
        timeRect = new Rect();
        cntBgRect = new Rect();
        subtitleRect = new Rect();
        arrowRect = new Rect();
        textRect = new Rect();
        vipTagRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Super runs first, then each child is placed at the rect already computed.
		super.onLayout(changed, l, t, r, b);
		header.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
		name.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
		time.layout(timeRect.left, timeRect.top, timeRect.right, timeRect.bottom);
		subtitle.layout(subtitleRect.left, subtitleRect.top, subtitleRect.right, subtitleRect.bottom);
		cntBg.layout(cntBgRect.left, cntBgRect.top, cntBgRect.right, cntBgRect.bottom);
		textCnt.layout(textRect.left, textRect.top, textRect.right, textRect.bottom);
		arrow.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
		vipTag.layout(vipTagRect.left, vipTagRect.top, vipTagRect.right, vipTagRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After super.onMeasure, EXACTLY specs pin each child to its prepareLayout size, and
		// setMeasuredDimension replaces whatever size super recorded.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		header.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		name.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
		time.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));
		cntBg.measure(MeasureSpec.makeMeasureSpec(cntBgWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(cntBgHeight, MeasureSpec.EXACTLY));
		subtitle.measure(MeasureSpec.makeMeasureSpec(subtitleWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(subtitleHeight, MeasureSpec.EXACTLY));
		arrow.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
        textCnt.measure(MeasureSpec.makeMeasureSpec(textWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(textHeight, MeasureSpec.EXACTLY));
        vipTag.measure(MeasureSpec.makeMeasureSpec(vipTagWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(vipTagHeight, MeasureSpec.EXACTLY));
		setMeasuredDimension(widthSize, heightSize);
	}

}
