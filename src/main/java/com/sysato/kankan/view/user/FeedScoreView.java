/*
 * Lays out a feed card with the user header view and a name and time row at the top, and under the
 * name a content box holding an image, a title, a score with two labels, plus an arrow at the
 * right edge and a tag over the header. prepareLayout measures the children and caches their sizes
 * in int fields. layoutChildren turns those sizes into Rects that createBounds allocates. onLayout
 * places each child from its Rect, and onMeasure re-measures each child exactly to its cached
 * size. The sizes must be current before onMeasure and the Rects filled before onLayout, because
 * neither method recomputes them. onStart2 and onFinish switch the background, arrow and text
 * colours between a light and a dark look.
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
import com.sysato.kankan.util.FontUtil;
import com.sysato.kankan.view.BaseLayoutGroup;

public class FeedScoreView extends BaseLayoutGroup implements UpdateListener {
	/**
	 * Children are public so callers can set text and images on them directly; layout code only
	 * sizes and positions them.
	 */
	public ImageView backgroundView, imageView, imageCoverView, vipTagView;
	public ImageView arrowView;
	public TextView nameView, timeView, titleView, scoreView;
	public TextView scoreNameView, scoreTypeView;
	public UserHeaderView header;

	/**
	 * Allocated once in createBounds, filled by layoutChildren and read by onLayout, so
	 * createBounds must run before either of the other two.
	 */
	private Rect headerRect, nameRect, timeRect, contentRect;
	private Rect imageRect, titleRect, scoreRect, arrowRect;
	private Rect scoreNameRect, scoreTypeRect, vipRect;

	/**
	 * Cached by prepareLayout and read by layoutChildren and onMeasure, so they hold stale values
	 * until prepareLayout runs again after a content change.
	 */
	private int padding, headerWidth, headerHeight;
	private int nameMaxWidth, nameHeight, timeWidth, timeHeight;
	private int contentWidth, contentHeight;
	private int arrowWidth, arrowHeight;
	private int imageWidth, imageHeight, titleWidth, titleHeight;
	private int scoreWidth, scoreHeight;
	private int scoreNameWidth, scoreNameHeight;
	private int scoreTypeWidth, scoreTypeHeight;
	private int vipWidth, vipHeight;

	public FeedScoreView(Context context) {
		this(context, null);
	}

	/**
	 * Inflating with this as the root attaches the XML children to the view, which is why
	 * findViewById can locate them right after.
	 */
	public FeedScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.user_feed_score, this);
		header = (UserHeaderView) findViewById(R.id.head);
		nameView = (TextView) findViewById(R.id.name);
		timeView = (TextView) findViewById(R.id.time);
		backgroundView = (ImageView) findViewById(R.id.cnttbg);
		imageView = (ImageView) findViewById(R.id.img);
		imageCoverView = (ImageView) findViewById(R.id.imgcover);
		titleView = (TextView) findViewById(R.id.title);
		scoreView = (TextView) findViewById(R.id.score);
		FontUtil.applyCustomFont(this.context, scoreView);
		arrowView = (ImageView) findViewById(R.id.arrow);
		scoreNameView = (TextView) findViewById(R.id.score_name);
		scoreTypeView = (TextView) findViewById(R.id.score_type);
		vipTagView = (ImageView) findViewById(R.id.viptag);
	}

	/**
	 * Measures children against widthSize and derives the remaining sizes. heightSize is first
	 * used as a 640:280 reference height to scale the header and image, then overwritten with the
	 * card's real height at the end.
	 */
	@Override
	public void prepareLayout() {
		padding = paddingLarge;
		//background: 640:280
		heightSize = widthSize * 280 / 640;
		// With widthSize 640, heightSize becomes 280 and the square header is 280 / 3 = 93 pixels.
		headerWidth = heightSize / 3;
		headerHeight = headerWidth;
		
		timeView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		timeWidth = timeView.getMeasuredWidth();
		timeHeight = timeView.getMeasuredHeight();

		// Four paddings are kept: left of the header, between header and name, between name and
		// time, and right of the time. The time must be measured first because its width is
		// subtracted here.
		nameMaxWidth = widthSize - headerWidth - timeWidth - 4 * padding;
		nameView.measure(
				MeasureSpec.makeMeasureSpec(nameMaxWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		nameHeight = nameView.getMeasuredHeight();

		arrowView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		arrowWidth = arrowView.getMeasuredWidth();
		arrowHeight = arrowView.getMeasuredHeight();

		// Scaled from the header size. With a header of 93: (int)(93 * 1.36) = 126 wide and
		// (int)(126 * 1.25) = 157 tall, each truncated.
		imageWidth = (int) (headerWidth * 1.36);
		imageHeight = (int) (imageWidth * 1.25);
		// The title may take at most the width left after the header, image and arrow, less six
		// paddings. Narrower text keeps its natural width in titleWidth.
		titleView.measure(
				MeasureSpec.makeMeasureSpec(widthSize - headerWidth - arrowWidth - imageWidth - 6 * padding, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = titleView.getMeasuredWidth();
		titleHeight = titleView.getMeasuredHeight();

		scoreNameView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		scoreNameWidth = scoreNameView.getMeasuredWidth();
		scoreNameHeight = scoreNameView.getMeasuredHeight();

		scoreTypeView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		scoreTypeWidth = scoreTypeView.getMeasuredWidth();
		scoreTypeHeight = scoreTypeView.getMeasuredHeight();
		
		scoreView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		scoreWidth = scoreView.getMeasuredWidth();
		scoreHeight = scoreView.getMeasuredHeight();

		// The content box covers half a padding left of the image, a full padding between image
		// and text, and half a padding on the right. The text column takes the wider of the title
		// and the score row (score, half padding, score type). The score name is not counted
		// because it stacks above the score type.
		contentWidth = imageWidth + 2 * padding + Math.max(titleWidth, scoreWidth + padding / 2 + scoreTypeWidth);
		// Half a padding above and below the image.
		contentHeight = imageHeight + padding;
		
		vipTagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		vipWidth = vipTagView.getMeasuredWidth();
		vipHeight = vipTagView.getMeasuredHeight();		
		
		// Real card height: top padding, name row, gap, content box, bottom padding. The header's
		// own height is not included.
		heightSize = padding * 3 + nameHeight + contentHeight;
	}

	/**
	 * Fills the Rects from the cached sizes, in local coordinates with the card's top-left at 0,0.
	 * It ignores its arguments and uses widthSize and heightSize instead.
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
		nameRect.right = nameRect.left + nameMaxWidth;

		// The time is right-aligned and shares the name row's top and bottom, so it takes the
		// name's height rather than its own.
		timeRect.right = widthSize - padding;
		timeRect.top = nameRect.top;
		timeRect.bottom = nameRect.bottom;
		timeRect.left = timeRect.right - timeWidth;

		// The content box starts under the name, left-aligned with it, so the whole lower block
		// sits to the right of the header column.
		contentRect.left = nameRect.left;
		contentRect.top = nameRect.bottom + padding;
		contentRect.bottom = contentRect.top + contentHeight;
		contentRect.right = contentRect.left + contentWidth;

		imageRect.left = contentRect.left + padding / 2;
		imageRect.top = contentRect.top + padding / 2;
		imageRect.bottom = imageRect.top + imageHeight;
		imageRect.right = imageRect.left + imageWidth;

		titleRect.left = imageRect.right + padding;
		titleRect.top = contentRect.top + padding / 2;
		titleRect.bottom = titleRect.top + titleHeight;
		titleRect.right = titleRect.left + titleWidth;
        
		// Centred vertically on the final heightSize from prepareLayout, not the 640:280 reference
		// height.
		arrowRect.top = (heightSize - arrowHeight) / 2;
		arrowRect.bottom = arrowRect.top + arrowHeight;
		arrowRect.right = widthSize - padding;
		arrowRect.left = arrowRect.right - arrowWidth;
        
		// The score shares the title's left edge and its bottom sits on the image's bottom, so the
		// score grows upward from there.
		scoreRect.left = titleRect.left;
		scoreRect.bottom = imageRect.bottom;
		scoreRect.top = scoreRect.bottom - scoreHeight;
		scoreRect.right = scoreRect.left + scoreWidth;
        
		// The score type follows the score after half a padding and rests half a padding above the
		// content box's bottom. For an even padding this is the same line as the image bottom.
		scoreTypeRect.left = scoreRect.left + scoreWidth + padding / 2;
		scoreTypeRect.right = scoreTypeRect.left + scoreTypeWidth;
		scoreTypeRect.bottom = contentRect.bottom - padding / 2;
		scoreTypeRect.top = scoreTypeRect.bottom - scoreTypeHeight;
        
		// The score name is stacked directly on top of the score type and shares its left edge.
		scoreNameRect.left = scoreTypeRect.left;
		scoreNameRect.bottom = scoreTypeRect.top;
		scoreNameRect.right = scoreNameRect.left + scoreNameWidth;
		scoreNameRect.top = scoreNameRect.bottom - scoreNameHeight;
	    
		// The tag is centred horizontally on the header and straddles its bottom edge, half above
		// and half below.
		vipRect.left = headerRect.left + headerWidth / 2 - vipWidth / 2;
		vipRect.right = vipRect.left + vipWidth;
		vipRect.top = headerRect.bottom - vipHeight / 2;
		vipRect.bottom = vipRect.top + vipHeight;
	}

	/**
	 * Light look: light background and arrow, dark name text and semi-transparent black time text.
	 */
	@Override
	public void onStart2() {
		backgroundView.setImageResource(R.drawable.trend_bg_light);
		nameView.setTextColor(getResources().getColor(R.color.dark_grey));
		timeView.setTextColor(getResources().getColor(R.color.transparent_black));
		arrowView.setImageResource(R.drawable.item_arrow_light);
	}

	/**
	 * Dark look, reversing onStart2: dark background and arrow, white name text and
	 * semi-transparent white time.
	 */
	@Override
	public void onFinish() {
		backgroundView.setImageResource(R.drawable.trend_bg);
		nameView.setTextColor(getResources().getColor(R.color.white));
		timeView.setTextColor(getResources().getColor(R.color.transparent_white));
		arrowView.setImageResource(R.drawable.item_arrow_dark);
	}

	/**
	 * Creates one Rect per positioned child. layoutChildren mutates them in place, so no Rect is
	 * allocated during layout passes.
	 */
	@Override
	public void createBounds() {
		headerRect = new Rect();
		nameRect = new Rect();
		timeRect = new Rect();
		contentRect = new Rect();
		titleRect = new Rect();
		imageRect = new Rect();
		scoreRect = new Rect();
		arrowRect = new Rect();
		scoreNameRect = new Rect();
		scoreTypeRect = new Rect();
		vipRect = new Rect();
	}

	/**
	 * The base class runs first. Each child is then placed from the Rect layoutChildren filled;
	 * the image and its cover share imageRect, so the cover draws over the image.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		header.layout(headerRect.left, headerRect.top, headerRect.right, headerRect.bottom);
		nameView.layout(nameRect.left, nameRect.top, nameRect.right, nameRect.bottom);
		timeView.layout(timeRect.left, timeRect.top, timeRect.right, timeRect.bottom);
		backgroundView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
		imageView.layout(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
		imageCoverView.layout(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
		titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
		scoreView.layout(scoreRect.left, scoreRect.top, scoreRect.right, scoreRect.bottom);
		arrowView.layout(arrowRect.left, arrowRect.top, arrowRect.right, arrowRect.bottom);
		scoreNameView.layout(scoreNameRect.left, scoreNameRect.top, scoreNameRect.right, scoreNameRect.bottom);
		scoreTypeView.layout(scoreTypeRect.left, scoreTypeRect.top, scoreTypeRect.right, scoreTypeRect.bottom);
		vipTagView.layout(vipRect.left, vipRect.top, vipRect.right, vipRect.bottom);
	}

	/**
	 * After the base measure, each child is forced to the exact size cached by prepareLayout. This
	 * keeps each child's measured size equal to the bounds it gets in onLayout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		header.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
		nameView.measure(MeasureSpec.makeMeasureSpec(nameMaxWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(nameHeight, MeasureSpec.EXACTLY));
		timeView.measure(MeasureSpec.makeMeasureSpec(timeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(timeHeight, MeasureSpec.EXACTLY));
		backgroundView.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
		imageView.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
		imageCoverView.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
		scoreView.measure(MeasureSpec.makeMeasureSpec(scoreWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(scoreHeight, MeasureSpec.EXACTLY));
		arrowView.measure(MeasureSpec.makeMeasureSpec(arrowWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(arrowHeight, MeasureSpec.EXACTLY));
		scoreNameView.measure(MeasureSpec.makeMeasureSpec(scoreNameWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(scoreNameHeight, MeasureSpec.EXACTLY));
		scoreTypeView.measure(MeasureSpec.makeMeasureSpec(scoreTypeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(scoreTypeHeight, MeasureSpec.EXACTLY));
		vipTagView.measure(MeasureSpec.makeMeasureSpec(vipWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(vipHeight, MeasureSpec.EXACTLY));	
		
		// The card reports widthSize by the computed heightSize, whatever the incoming height
		// spec.
		setMeasuredDimension(widthSize, heightSize);
	}
}
