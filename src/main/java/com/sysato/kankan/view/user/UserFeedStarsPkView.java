/*
 * Lays out a feed card with the user header view, a name and time row, a subtitle under the name,
 * and a row holding a square type icon, a small arrow and a name text over a background, plus an
 * arrow at the right edge and a tag over the header. prepareLayout measures the children and
 * caches their sizes. layoutChildren converts the sizes into Rects that createBounds allocates,
 * and onLayout and onMeasure apply those Rects and sizes to the children. The cached values must
 * be current before onMeasure and the Rects filled before onLayout. onStart2 and onFinish switch
 * the background, arrow and text colours between a light and a dark look.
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

public class UserFeedStarsPkView extends BaseLayoutGroup implements UpdateListener {
	/**
	 * Public so callers fill in text and images; this class only sizes and positions them.
	 */
	public ImageView backgroundView, pkTypeView, pkArrowView, arrowView, vipTagView;
	public TextView nameView, timeView, subtitleView, pkNameView;
	public UserHeaderView header;

	/**
	 * Allocated in createBounds, filled by layoutChildren and read by onLayout.
	 */
	private Rect headerRect, nameRect, timeRect, subtitleRect;
	private Rect backgroundRect, pkTypeRect, pkArrowRect, pkNameRect;
	private Rect arrowRect, vipRect;

	/**
	 * Cached by prepareLayout for use by layoutChildren and onMeasure.
	 */
	private int padding;
	private int headerWidth, headerHeight;
	private int nameWidth, nameHeight, timeWidth, timeHeight;
	private int subtitleWidth, subtitleHeight, contentWidth, contentHeight;
	private int pkTypeWidth, pkTypeHeight, pkArrowWidth, pkArrowHeight, pkNameWidth, pkNameHeight;
	private int arrowWidth, arrowHeight, vipWidth, vipHeight;

	public UserFeedStarsPkView(Context context) {
		this(context, null);
	}

	/**
	 * Inflates the XML children into this view before looking them up by id.
	 */
	public UserFeedStarsPkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.user_feed_starspk, this);
		header = (UserHeaderView) findViewById(R.id.head);
		nameView = (TextView) findViewById(R.id.name);
		timeView = (TextView) findViewById(R.id.time);
		backgroundView = (ImageView) findViewById(R.id.cnttbg);
		subtitleView = (TextView) findViewById(R.id.subtitle);
		pkTypeView = (ImageView) findViewById(R.id.pk_type);
		pkArrowView = (ImageView) findViewById(R.id.pk_arrow);
		pkNameView = (TextView) findViewById(R.id.pk_name);
		arrowView = (ImageView) findViewById(R.id.arrow);
		vipTagView = (ImageView) findViewById(R.id.viptag);
	}
	
	/**
	 * heightSize first serves as a 640:280 reference height for sizing the header and icons, then
	 * is replaced by the card's real height.
	 */
	@Override
	public void prepareLayout() {
		padding = paddingLarge;
		//background: 640:280
		heightSize = widthSize * 280 / 640;

		// With widthSize 640 the reference height is 280, so the header is 93 pixels square.
		headerWidth = heightSize / 3;
		headerHeight = headerWidth;
		
		timeView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		timeWidth = timeView.getMeasuredWidth();
		timeHeight = timeView.getMeasuredHeight();

		// Leaves room for the header, the time and four paddings. nameWidth keeps the text's own
		// width up to that limit.
		nameView.measure(MeasureSpec.makeMeasureSpec(widthSize - headerWidth - timeWidth - 4 * padding, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		nameWidth = nameView.getMeasuredWidth();
		nameHeight = nameView.getMeasuredHeight();

		arrowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		arrowWidth = arrowView.getMeasuredWidth();
		arrowHeight = arrowView.getMeasuredHeight();

		// The subtitle spans from the name column to the arrow, so three paddings are reserved:
		// left of the header, after the header, and before the arrow.
		subtitleView.measure(MeasureSpec.makeMeasureSpec(widthSize - headerWidth - arrowWidth - 3 * padding, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		subtitleWidth = subtitleView.getMeasuredWidth();
		subtitleHeight = subtitleView.getMeasuredHeight();

		// The type icon is a square half the header's size, and the small arrow is as wide as it.
		// A header of 93 gives 46.
		pkTypeHeight = headerHeight / 2;
		pkTypeWidth = pkTypeHeight;
		pkArrowWidth = pkTypeWidth;
		// The small arrow keeps its 33:22 ratio; e.g. width 46 gives 46 * 22 / 33 = 30.
		pkArrowHeight = pkArrowWidth * 22 / 33;

		// Seven paddings plus the icon, small arrow, header and right arrow are reserved, so the
		// name text fills what is left of the row.
		pkNameView.measure(MeasureSpec.makeMeasureSpec(widthSize - headerWidth - arrowWidth - pkArrowWidth - pkTypeWidth - 7 * padding, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pkNameWidth = pkNameView.getMeasuredWidth();
		pkNameHeight = pkNameView.getMeasuredHeight();

		// Four paddings: before the type icon, between icon and small arrow, between small arrow
		// and name, and after the name.
		contentWidth = pkArrowWidth + pkTypeWidth + pkNameWidth + 4 * padding;
		// Half a padding above and below the type icon.
		contentHeight = pkTypeHeight + padding;

		vipTagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		vipWidth = vipTagView.getMeasuredWidth();
		vipHeight = vipTagView.getMeasuredHeight();
		
		// Four paddings in total: two put the name and subtitle in place, half a padding sits
		// above the background, and about one and a half remain below it.
		heightSize = nameHeight + subtitleHeight + contentHeight + 4 * padding;
	}
	
	/**
	 * Builds each Rect from the cached sizes in local coordinates; the arguments are not used.
	 */
	@Override
	public void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
		headerRect.left = padding;
		headerRect.top = padding;
		headerRect.bottom = headerRect.top + headerHeight;
		headerRect.right = headerRect.left + headerWidth;
		
		nameRect.left = headerRect.right + padding;
		nameRect.top = padding;
		nameRect.bottom = nameRect.top + nameHeight;
		nameRect.right = nameRect.left + nameWidth;

		// The time is right-aligned and takes the name row's height so both share one line.
		timeRect.right = widthSize - padding;
		timeRect.top = nameRect.top;
		timeRect.bottom = nameRect.bottom;
		timeRect.left = timeRect.right - timeWidth;

		subtitleRect.left = nameRect.left;
		subtitleRect.top = nameRect.bottom + padding;
		subtitleRect.bottom = subtitleRect.top + subtitleHeight;
		subtitleRect.right = subtitleRect.left + subtitleWidth;

		// The icon row is indented one padding from the subtitle and starts a full padding below
		// it. The background starts only half a padding below, so the icon sits half a padding
		// inside the background's top.
		pkTypeRect.left = subtitleRect.left + padding;
		pkTypeRect.top = subtitleRect.bottom + padding;
		pkTypeRect.bottom = pkTypeRect.top + pkTypeHeight;
		pkTypeRect.right = pkTypeRect.left + pkTypeHeight;
		
		pkArrowRect.left = pkTypeRect.right + padding;
		// The small arrow and the name text are both centred vertically on the type icon's middle.
		pkArrowRect.top = pkTypeRect.top + pkTypeHeight / 2 - pkArrowHeight / 2;
		pkArrowRect.bottom = pkArrowRect.top + pkArrowHeight;
		pkArrowRect.right = pkArrowRect.left + pkArrowWidth;
		
		pkNameRect.left = pkArrowRect.right + padding;
		pkNameRect.top = pkTypeRect.top + pkTypeHeight / 2 - pkNameHeight / 2;
		pkNameRect.right = pkNameRect.left + pkNameWidth;
		pkNameRect.bottom = pkNameRect.top + pkNameHeight;
		
		// Centred on the final card height computed in prepareLayout.
		arrowRect.top = (heightSize - arrowHeight) / 2;
		arrowRect.bottom = arrowRect.top + arrowHeight;
		arrowRect.right = widthSize - padding;
		arrowRect.left = arrowRect.right - arrowWidth;
        
		// Shares the subtitle's left edge, so its left inner padding is the one-padding indent of
		// the type icon.
		backgroundRect.left = subtitleRect.left;
		backgroundRect.top = subtitleRect.bottom + padding / 2;
		backgroundRect.bottom = backgroundRect.top + contentHeight;
		backgroundRect.right = backgroundRect.left + contentWidth;
        
		// The tag is centred on the header and hangs half its height below the header's bottom.
		vipRect.left = headerRect.left + headerWidth / 2 - vipWidth / 2;
		vipRect.right = vipRect.left + vipWidth;
		vipRect.top = headerRect.bottom - vipHeight / 2;
		vipRect.bottom = vipRect.top + vipHeight;
	}
	
	/**
	 * Light look: light background and arrow, dark grey name and subtitle, semi-transparent black
	 * time.
	 */
	@Override
	public void onStart2() {
		backgroundView.setImageResource(R.drawable.trend_bg_light);
		nameView.setTextColor(getResources().getColor(R.color.dark_grey));
		subtitleView.setTextColor(getResources().getColor(R.color.dark_grey));
		timeView.setTextColor(getResources().getColor(R.color.transparent_black));
		arrowView.setImageResource(R.drawable.item_arrow_light);
	}

	/**
	 * Dark look, reversing onStart2: white name and subtitle, semi-transparent white time.
	 */
	@Override
	public void onFinish() {
		backgroundView.setImageResource(R.drawable.trend_bg);
		nameView.setTextColor(getResources().getColor(R.color.white));
		subtitleView.setTextColor(getResources().getColor(R.color.white));
		timeView.setTextColor(getResources().getColor(R.color.transparent_white));
		arrowView.setImageResource(R.drawable.item_arrow_dark);
	}

	/**
	 * One Rect per positioned child, reused across layout passes.
	 */
	@Override
	public void createBounds() {
		headerRect = new Rect();
		nameRect = new Rect();
		timeRect = new Rect();
		subtitleRect = new Rect();
		backgroundRect = new Rect();
		pkTypeRect = new Rect();
		pkArrowRect = new Rect();
		pkNameRect = new Rect();
		arrowRect = new Rect();
		vipRect = new Rect();
	}

	/**
	 * Places each child from the Rect layoutChildren set, after the base class's own layout step.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		header.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
		nameView.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
		timeView.layout(timeRect.left, timeRect.top, timeRect.right, timeRect.bottom);
		subtitleView.layout(subtitleRect.left, subtitleRect.top, subtitleRect.right, subtitleRect.bottom);
		backgroundView.layout(backgroundRect.left, backgroundRect.top, backgroundRect.right, backgroundRect.bottom);
		pkTypeView.layout(pkTypeRect.left, pkTypeRect.top, pkTypeRect.right, pkTypeRect.bottom);
		pkArrowView.layout(pkArrowRect.left, pkArrowRect.top, pkArrowRect.right, pkArrowRect.bottom);
		pkNameView.layout(pkNameRect.left, pkNameRect.top, pkNameRect.right, pkNameRect.bottom);
		arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
		vipTagView.layout(vipRect.left, vipRect.top, vipRect.right, vipRect.bottom);
	}

	/**
	 * Each child is forced to its cached size so its measured size matches the bounds used in
	 * onLayout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		header.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		nameView.measure(MeasureSpec.makeMeasureSpec(nameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
		timeView.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));
		backgroundView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		subtitleView.measure(MeasureSpec.makeMeasureSpec(subtitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(subtitleHeight, MeasureSpec.EXACTLY));
		subtitleView.measure(MeasureSpec.makeMeasureSpec(subtitleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(subtitleHeight, MeasureSpec.EXACTLY));
		pkArrowView.measure(MeasureSpec.makeMeasureSpec(pkArrowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pkArrowHeight, MeasureSpec.EXACTLY));
		arrowView.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
		pkNameView.measure(MeasureSpec.makeMeasureSpec(pkNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pkNameHeight, MeasureSpec.EXACTLY));
		pkTypeView.measure(MeasureSpec.makeMeasureSpec(pkTypeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pkTypeHeight, MeasureSpec.EXACTLY));
		vipTagView.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));	
		// Reports widthSize by the height computed in prepareLayout, whatever the incoming height
		// spec.
		setMeasuredDimension(widthSize, heightSize);
	}
}
