/*
 * Shows a poster column with a centred play button beside a stack of text rows ending in a rating
 * row, with a source label and horizontal scroller below. The children come from an inflated
 * layout but are sized and placed from hand-computed numbers. The BaseLayoutGroup overrides share
 * state through fields: createBounds allocates the rectangles, prepareLayout derives sizes from
 * screenWidth, screenHeight and paddingLarge, layoutChildren fills the rectangles, and onMeasure
 * and onLayout apply them. So the sizes and rectangles must exist before measuring and layout.
 * onStart2 and onFinish switch colours and backgrounds between light and dark resources.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.QxRatingBar;

public class VideoInfoView extends BaseLayoutGroup implements UpdateListener {
	public ImageView posterImage;
	public ImageView playButton;
	public TextView yearText;
	public TextView areaText;
	public TextView episodeText;
	public TextView tagText;
	public TextView playTimesText;

	public TextView rateText;

	public QxRatingBar ratingBar;

	public TextView rateNumText;

	public TextView sourceText;

	public HorizontalScrollView sourceScroll;

	public ImageView bgImage;

	/**
	 * Static and written in prepareLayout, so all instances share the last computed height;
	 * onMeasure reports it as this view's height.
	 */
	public static int measuredHeight = 0;
	private int posterHeight;
	private int bgWidth;
	private int bgHeight;
	private int playWidth;
	private int playHeight;
	private int infoWidth;
	private int yearHeight;
	private int areaWidth;
	private int rowHeight;
	private int episodeWidth;
	private int episodeHeight;
	private int tagWidth;
	private int tagHeight;
	private int playTimesWidth;
	private int playTimesHeight;
	private int rateWidth;
	private int rateHeight;
	private int ratingWidth;
	private int ratingHeight;
	private int rateNumWidth;
	private int rateNumHeight;

	private int sourceWidth;
	private int sourceHeight;
	private int scrollWidth;
	private int scrollHeight;

	private Rect posterRect;
	private Rect bgRect;
	private Rect playRect;
	private Rect yearRect;
	private Rect areaRect;
	private Rect episodeRect;
	private Rect tagRect;
	private Rect playTimesRect;

	private Rect rateRect;
	private Rect ratingRect;
	private Rect rateNumRect;
	private Rect sourceRect;
	private Rect scrollRect;
	private int padding;

	/**
	 * Shared width of the poster and its background image, and the box the play button is centred
	 * in.
	 */
	private int posterColumnWidth;

	public VideoInfoView(Context context) {
		this(context, null);
	}

	public VideoInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.detail_video_info, this);
		posterImage = (ImageView) findViewById(R.id.video_img);
		playButton = (ImageView) findViewById(R.id.detail_play);
		bgImage = (ImageView) findViewById(R.id.video_bg);
		yearText = (TextView) findViewById(R.id.video_year);
		areaText = (TextView) findViewById(R.id.video_area);
		episodeText = (TextView) findViewById(R.id.video_episode_num);
		tagText = (TextView) findViewById(R.id.video_tag);
		playTimesText = (TextView) findViewById(R.id.video_play_times);
		rateText = (TextView) findViewById(R.id.rate);
		ratingBar = (QxRatingBar) findViewById(R.id.video_ratingBar);
		rateNumText = (TextView) findViewById(R.id.rate_num);
		sourceText = (TextView) findViewById(R.id.source);
		sourceScroll = (HorizontalScrollView) findViewById(R.id.source_scroll);
	}

	@Override
	public void prepareLayout() {
		padding = paddingLarge;

		// This local shadows the field: in prepareLayout, plain infoWidth means this eighth of the
		// shorter screen side, and this.infoWidth means the text column width. In the running
		// example (720 by 1280, paddingLarge 20) it is 90.
		int infoWidth = Math.min(screenHeight, screenWidth) / 8;
		// Three poster columns fit the shorter side minus two paddings: (720 - 40) / 3 = 226.
		posterColumnWidth = (Math.min(screenHeight, screenWidth) - 2 * padding) / 3;
		// Divides before multiplying, so the height is a multiple of 6 and posterHeight / 6 is
		// exact: 226 / 5 * 6 = 270.
		posterHeight = posterColumnWidth / 5 * 6;
		bgWidth = posterColumnWidth;
		bgHeight = posterHeight;
		playWidth = posterColumnWidth / 2;
		playHeight = playWidth;

		// yearHeight and rowHeight make the text rows total the poster height. With the year row
		// shown there are six rows of 270 / 6 = 45. With it hidden, a zero-height year row is
		// followed by five rows of 270 / 5 = 54.
		if (yearText.isShown()) {
			yearHeight = posterHeight / 6;
		} else {
			yearHeight = 0;
		}

		// The text column takes the screen width minus the poster, four paddings and the local
		// infoWidth: 720 - 226 - 80 - 90 = 324.
		this.infoWidth = screenWidth - posterColumnWidth - 4 * padding - infoWidth;
		if (yearText.isShown()) {
			rowHeight = posterHeight / 6;
		} else {
			rowHeight = posterHeight / 5;
		}

		int infoWidthDouble = screenWidth - posterColumnWidth - 4 * padding;
		areaWidth = this.infoWidth;

		episodeHeight = rowHeight;
		// A row whose multiple of rowHeight (2, 3 or 4) exceeds the local infoWidth gets the wider
		// width of 720 - 226 - 80 = 414. In the example, 2 * 45 = 90 is not above 90, so the
		// episode row keeps 324, while the tag and play-count rows get 414.
		episodeWidth = rowHeight * 2 > infoWidth ? infoWidthDouble : this.infoWidth;

		tagHeight = rowHeight;
		tagWidth = rowHeight * 3 > infoWidth ? infoWidthDouble : this.infoWidth;

		playTimesHeight = rowHeight;
		playTimesWidth = rowHeight * 4 > infoWidth ? infoWidthDouble : this.infoWidth;

		// The rating row is sized left to right. rateText takes its natural width up to the
		// column, rateNumText its natural width within what remains, and the bar gets the rest.
		rateText.measure(View.MeasureSpec.makeMeasureSpec(this.infoWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
		rateWidth = rateText.getMeasuredWidth();
		rateHeight = rowHeight;
		rateNumText.measure(View.MeasureSpec.makeMeasureSpec(this.infoWidth - rateWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
		rateNumWidth = rateNumText.getMeasuredWidth();
		ratingWidth = this.infoWidth - rateNumWidth - rateWidth;
		// The bar is measured AT_MOST its share, then its measured size replaces ratingWidth and
		// ratingHeight. So it may be smaller than the row, and layoutChildren centres it
		// vertically.
		ratingBar.measure(View.MeasureSpec.makeMeasureSpec(ratingWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.AT_MOST));
		ratingHeight = ratingBar.getMeasuredHeight();
		ratingWidth = ratingBar.getMeasuredWidth();
		rateNumHeight = rowHeight;

		// The source row height is the local infoWidth plus 4: 94 in the example.
		scrollHeight = infoWidth + 4;
		sourceText.measure(
				View.MeasureSpec.makeMeasureSpec(Math.min(screenHeight, screenWidth), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(scrollHeight, View.MeasureSpec.EXACTLY));
		sourceWidth = sourceText.getMeasuredWidth();
		sourceHeight = scrollHeight;
		// The scroller gets whatever screen width is left after the source label and two paddings.
		scrollWidth = screenWidth - sourceWidth - 2 * padding;

		// The total is the poster, the source row and three paddings (top, between, bottom): 270 +
		// 94 + 60 = 424. The stored height is at least half the shorter side, 360 here, so 424 is
		// kept.
		int measuredHeight = posterHeight + scrollHeight + 3 * padding;
		VideoInfoView.measuredHeight = measuredHeight > Math.min(screenHeight, screenWidth) / 2 ? measuredHeight : Math
				.min(screenHeight, screenWidth) / 2;

	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		// Needs createBounds to have allocated the rectangles and prepareLayout to have set the
		// sizes, or this fails or yields empty bounds.
		posterRect.left = padding;
		posterRect.right = posterRect.left + posterColumnWidth;
		posterRect.top = padding;
		posterRect.bottom = posterRect.top + posterHeight;

		// The background image shares the poster's bounds exactly.
		bgRect.left = posterRect.left;
		bgRect.right = posterRect.right;
		bgRect.top = posterRect.top;
		bgRect.bottom = posterRect.bottom;

		// Centres the play button on the poster: left 20 + (226 - 113) / 2 = 76, top 20 + (270 -
		// 113) / 2 = 98.
		playRect.left = posterRect.left + (posterColumnWidth - playWidth) / 2;
		playRect.right = playRect.left + playWidth;
		playRect.top = posterRect.top + (posterHeight - playHeight) / 2;
		playRect.bottom = playRect.top + playHeight;

		// Text rows start one padding right of the poster, at 266 in the example, and use the
		// field this.infoWidth (324), not prepareLayout's local eighth-width.
		yearRect.left = posterRect.right + padding;
		yearRect.right = yearRect.left + infoWidth;
		yearRect.top = posterRect.top;
		yearRect.bottom = yearRect.top + yearHeight;

		areaRect.left = yearRect.left;
		areaRect.right = areaRect.left + areaWidth;
		// Each row starts at the previous row's bottom, so with a zero-height year row the area
		// row begins at the poster's top.
		areaRect.top = yearRect.bottom;
		areaRect.bottom = areaRect.top + rowHeight;

		episodeRect.left = areaRect.left;
		episodeRect.right = episodeRect.left + episodeWidth;
		episodeRect.top = areaRect.bottom;
		episodeRect.bottom = episodeRect.top + episodeHeight;

		tagRect.left = episodeRect.left;
		tagRect.right = tagRect.left + tagWidth;
		tagRect.top = episodeRect.bottom;
		tagRect.bottom = tagRect.top + tagHeight;

		playTimesRect.left = tagRect.left;
		playTimesRect.right = playTimesRect.left + playTimesWidth;
		playTimesRect.top = tagRect.bottom;
		playTimesRect.bottom = playTimesRect.top + playTimesHeight;

		// The rate row is last; with the year row shown it ends at 20 + 6 * 45 = 290, level with
		// the poster's bottom.
		rateRect.left = playTimesRect.left;
		rateRect.right = rateRect.left + rateWidth;
		rateRect.top = playTimesRect.bottom;
		rateRect.bottom = rateRect.top + rateHeight;

		ratingRect.left = rateRect.right;
		ratingRect.right = ratingRect.left + ratingWidth;
		// Centres the bar's measured height within the row's height.
		ratingRect.top = rateRect.top + (rowHeight - ratingHeight) / 2;
		ratingRect.bottom = ratingRect.top + ratingHeight;

		rateNumRect.left = ratingRect.right;
		rateNumRect.right = rateNumRect.left + rateNumWidth;
		rateNumRect.top = rateRect.top;
		rateNumRect.bottom = rateRect.bottom;

		// The source row sits one padding below the poster at the left padding: 310 to 404 in the
		// example.
		sourceRect.left = padding;
		sourceRect.right = sourceRect.left + sourceWidth;
		sourceRect.top = posterRect.bottom + padding;
		sourceRect.bottom = sourceRect.top + sourceHeight;

		scrollRect.left = sourceRect.right;
		// Ending at the right padding matches scrollWidth, since left is padding + sourceWidth and
		// scrollWidth = screenWidth - sourceWidth - 2 * padding.
		scrollRect.right = screenWidth - padding;
		scrollRect.top = sourceRect.top;
		scrollRect.bottom = sourceRect.bottom;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places each child at its precomputed rectangle, relative to this view, without using the
		// given bounds.
		super.onLayout(changed, l, t, r, b);
		posterImage.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
		bgImage.layout(bgRect.left, bgRect.top, bgRect.right, bgRect.bottom);
		playButton.layout(playRect.left, playRect.top, playRect.right, playRect.bottom);
		yearText.layout(yearRect.left, yearRect.top, yearRect.right, yearRect.bottom);
		areaText.layout(areaRect.left, areaRect.top, areaRect.right, areaRect.bottom);
		episodeText.layout(episodeRect.left, episodeRect.top, episodeRect.right, episodeRect.bottom);
		tagText.layout(tagRect.left, tagRect.top, tagRect.right, tagRect.bottom);
		playTimesText.layout(playTimesRect.left, playTimesRect.top, playTimesRect.right, playTimesRect.bottom);
		rateText.layout(rateRect.left, rateRect.top, rateRect.right, rateRect.bottom);
		ratingBar.layout(ratingRect.left, ratingRect.top, ratingRect.right, ratingRect.bottom);
		rateNumText.layout(rateNumRect.left, rateNumRect.top, rateNumRect.right, rateNumRect.bottom);
		sourceText.layout(sourceRect.left, sourceRect.top, sourceRect.right, sourceRect.bottom);
		sourceScroll.layout(scrollRect.left, scrollRect.top, scrollRect.right, scrollRect.bottom);
	}

	@Override
	public void onStart2() {
		// Applies the light resources; onFinish applies the matching dark ones to the same
		// children.
		setBackgroundResource(R.drawable.background_light);
		yearText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		areaText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		episodeText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		tagText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		playTimesText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		rateText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		ratingBar.setDrawableResources(R.drawable.rate_bar_progress_light, R.drawable.rate_bar_bg_light);
		rateNumText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		sourceText.setTextColor(getResources().getColorStateList(R.color.title_text_color_light));
		sourceScroll.setBackgroundResource(R.drawable.source_container_bg_light);
	}

	@Override
	public void onFinish() {
		setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
		yearText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		areaText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		episodeText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		tagText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		playTimesText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		rateText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		ratingBar.setDrawableResources(R.drawable.rate_bar_progress_dark, R.drawable.rate_bar_bg_dark);
		rateNumText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		sourceText.setTextColor(getResources().getColorStateList(R.color.title_text_color_dark));
		sourceScroll.setBackgroundResource(R.drawable.source_container_bg_dark);
	}

	@Override
	protected void onMeasure(int measureWidthSpec, int measureHeightSpec) {
		// Measures each child at exactly its precomputed size and reports screenWidth by the
		// shared static height, whatever specs the parent passes.
		super.onMeasure(measureWidthSpec, measureHeightSpec);
		posterImage.measure(View.MeasureSpec.makeMeasureSpec(posterColumnWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(posterHeight, View.MeasureSpec.EXACTLY));
		bgImage.measure(View.MeasureSpec.makeMeasureSpec(bgWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(bgHeight, View.MeasureSpec.EXACTLY));
		playButton.measure(View.MeasureSpec.makeMeasureSpec(playWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(playHeight, View.MeasureSpec.EXACTLY));
		yearText.measure(View.MeasureSpec.makeMeasureSpec(infoWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(yearHeight, View.MeasureSpec.EXACTLY));
		areaText.measure(View.MeasureSpec.makeMeasureSpec(areaWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(rowHeight, View.MeasureSpec.EXACTLY));
		episodeText.measure(View.MeasureSpec.makeMeasureSpec(episodeWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(episodeHeight, View.MeasureSpec.EXACTLY));
		tagText.measure(View.MeasureSpec.makeMeasureSpec(tagWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(tagHeight, View.MeasureSpec.EXACTLY));
		playTimesText.measure(View.MeasureSpec.makeMeasureSpec(playTimesWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(playTimesHeight, View.MeasureSpec.EXACTLY));
		rateText.measure(View.MeasureSpec.makeMeasureSpec(rateWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(rateHeight, View.MeasureSpec.EXACTLY));
		ratingBar.measure(View.MeasureSpec.makeMeasureSpec(ratingWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(ratingHeight, View.MeasureSpec.EXACTLY));
		rateNumText.measure(View.MeasureSpec.makeMeasureSpec(rateNumWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(rateNumHeight, View.MeasureSpec.EXACTLY));
		sourceText.measure(View.MeasureSpec.makeMeasureSpec(sourceWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(sourceHeight, View.MeasureSpec.EXACTLY));
		sourceScroll.measure(View.MeasureSpec.makeMeasureSpec(scrollWidth, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(scrollHeight, View.MeasureSpec.EXACTLY));

		setMeasuredDimension(this.screenWidth, measuredHeight);

	}

	@Override
	public void createBounds() {
		// Allocates the rectangles; layoutChildren only rewrites their coordinates.
		posterRect = new Rect();
		bgRect = new Rect();
		playRect = new Rect();
		yearRect = new Rect();
		areaRect = new Rect();
		episodeRect = new Rect();
		tagRect = new Rect();
		playTimesRect = new Rect();
		rateRect = new Rect();
		ratingRect = new Rect();
		rateNumRect = new Rect();
		sourceRect = new Rect();
		scrollRect = new Rect();
	}
}
