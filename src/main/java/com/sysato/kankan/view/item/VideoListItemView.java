/*
 * Builds a video list row whose sizes come partly from a dimension resource and partly from
 * measuring the play button and rating bar once in prepareLayout. layoutChildren turns those sizes
 * into rects allocated by createBounds, and onMeasure and onLayout apply them to the children with
 * exact specs. The ad status image is optional: it does not exist after construction,
 * setAdStatusOn creates and adds it, and removeAdStatus removes it. Every method that touches it
 * checks for null first. onStart2 and onFinish switch all children between light and dark
 * resources.
 */
package com.sysato.kankan.view.item;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.BaseLayoutGroup;
import com.sysato.kankan.view.QxRatingBar;

/**
 * List row with a poster on the left, a play button on the right and a text column between them;
 * sizes come from prepareLayout, positions from layoutChildren, and onMeasure/onLayout only apply them.
 */
public class VideoListItemView extends BaseLayoutGroup implements UpdateListener {
	private Rect posterRect;// 海报
	private Rect playButtonRect;// 播放按钮
	private Rect titleRect;// 视频标题
	private Rect ratingRect;// 视频评分
	private Rect rateRect;// 评分数值
	private Rect playTimeRect;// 播放时间
	private Rect durationRect;// 视频时长
	private Rect adStatusRect;// 广告状态

	public ImageView posterView;// 海报
	public ImageView playButton;// 播放按钮
	public TextView titleView;// 视频标题
	public QxRatingBar ratingBar;// 视频评分
	public TextView rateView;// 评分数值
	public TextView playTimeView;// 播放时间
	public TextView durationView;// 视频时长
	public ImageView adStatusView;// 广告状态

	private int posterWidth;// 海报宽度
	private int postHeight;// 海报高度
	private int playButtonWidth;// 播放按钮宽度
	private int playButtonHeight;// 播放按钮高度
	private int titleWidth, titleHeight;// 视频标题宽度, 高度
	private int ratingWidth, ratingHeight;// 视频评分宽度, 高度
	private int rateWidth, rateHeight;// 评分数值宽度, 高度
	private int playTimeWidth, playTimeHeight;// 播放时间宽度, 高度
	private int durationWidth, durationHeight;// 视频时长宽度, 高度
	private int padding;// 列表边距
	private int itemHeight;// 列表项高度

	private int adStatusWidth, adStatusHeight;// 广告状态宽度, 高度

	public VideoListItemView(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.video_list_item, this);
		posterView = (ImageView) findViewById(R.id.video_img);
		playButton = (ImageView) findViewById(R.id.play_btn);
		titleView = (TextView) findViewById(R.id.title);
		ratingBar = (QxRatingBar) findViewById(R.id.rating_bar);
		rateView = (TextView) findViewById(R.id.rate);
		playTimeView = (TextView) findViewById(R.id.play_time);
		durationView = (TextView) findViewById(R.id.duration);

		setBackgroundResource(R.drawable.list_selector_bg);

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The badge is fixed at 28 by 15 density-independent pixels, converted to pixels once here
		// because it does not depend on the row width.
		adStatusWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm);
		adStatusHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
	}

	@Override
	public void prepareLayout() {
		// Takes its values from fields of BaseLayoutGroup, so it must run after those are set, and
		// before layoutChildren and onMeasure, which read every size computed here.
		padding = paddingMiddle;

		postHeight = getResources().getDimensionPixelSize(R.dimen.video_post_height);
		// The poster keeps a 5:6 width-to-height ratio; a postHeight of 120 gives posterWidth 100.
		posterWidth = postHeight * 5 / 6;
		// Measuring the button with AT_MOST lets it report its natural size. Only its width is
		// kept, and the height is set equal to it, so the button is square.
		playButton.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
		playButtonWidth = playButton.getMeasuredWidth();
		playButtonHeight = playButtonWidth;

		// The eight paddings are split into pairs: left of the poster, between poster and text,
		// right of the button, and between the text and the button. With widthSize 720, padding
		// 10, posterWidth 100 and a 60-pixel button, this gives 720 - 60 - 100 - 80 = 480.
		titleWidth = widthSize - playButtonWidth - posterWidth - padding * 8;
		// The poster height minus two paddings is halved into the title height and, below it, rows
		// of rateHeight; with postHeight 120 the title is 50 high and each lower row 25.
		titleHeight = (postHeight - padding * 2) / 2;
		ratingBar.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.AT_MOST));
		// The rating bar keeps its measured size, and the rate text takes the rest of the title
		// width to its right.
		ratingWidth = ratingBar.getMeasuredWidth();
		ratingHeight = ratingBar.getMeasuredHeight();
		rateWidth = titleWidth - ratingWidth;
		rateHeight = titleHeight / 2;

		playTimeWidth = titleWidth;
		playTimeHeight = rateHeight;
		durationWidth = titleWidth;
		durationHeight = rateHeight;

		// Item height is the poster plus one padding above and one below: 140 in the example.
		itemHeight = padding * 2 + postHeight;
	}

	@Override
	public void layoutChildren(boolean isChanged, int left, int top, int right, int bottom) {
		posterRect.left = padding * 2;
		posterRect.right = posterRect.left + posterWidth;
		// The poster is centred vertically: (140 - 120) / 2 = 10, so it spans 10 to 130 down and
		// 20 to 120 across.
		posterRect.top = (itemHeight - postHeight) / 2;
		posterRect.bottom = posterRect.top + postHeight;

		// The button is anchored to the right edge and centred vertically; the 60-pixel example
		// button spans 640 to 700 across and 40 to 100 down.
		playButtonRect.right = widthSize - padding * 2;
		playButtonRect.left = playButtonRect.right - playButtonWidth;
		playButtonRect.top = (itemHeight - playButtonHeight) / 2;
		playButtonRect.bottom = playButtonRect.top + playButtonHeight;

		// The title sits two paddings right of the poster and one padding below its top, giving
		// 140 to 620 across and 20 to 70 down, which leaves a 20-pixel gap before the button.
		titleRect.left = posterRect.right + padding * 2;
		titleRect.right = titleRect.left + titleWidth;
		titleRect.top = posterRect.top + padding;
		titleRect.bottom = titleRect.top + titleHeight;

		ratingRect.left = titleRect.left;
		ratingRect.right = ratingRect.left + ratingWidth;
		// The rating bar is centred vertically within the rateHeight row under the title, while
		// the rate text fills that row from the bar's right edge.
		ratingRect.top = titleRect.bottom + (rateHeight - ratingHeight) / 2;
		ratingRect.bottom = ratingRect.top + ratingHeight;

		rateRect.left = ratingRect.right;
		rateRect.right = rateRect.left + rateWidth;
		rateRect.top = titleRect.bottom;
		rateRect.bottom = rateRect.top + rateHeight;

		playTimeRect.left = ratingRect.left;
		playTimeRect.right = playTimeRect.left + playTimeWidth;
		playTimeRect.top = rateRect.top;
		playTimeRect.bottom = playTimeRect.top + playTimeHeight;

		durationRect.left = playTimeRect.left;
		durationRect.right = durationRect.left + durationWidth;
		// Duration sits directly below play time; in the example play time spans 70 to 95 and
		// duration 95 to 120, inside the poster's bottom edge at 130.
		durationRect.top = playTimeRect.bottom;
		durationRect.bottom = durationRect.top + durationHeight;

		// The badge is pinned to the right at screenWidth rather than widthSize, and placed one
		// padding below the poster's top.
		adStatusRect.left = screenWidth - adStatusWidth;
		adStatusRect.right = screenWidth;
		adStatusRect.top = posterRect.top + padding;
		adStatusRect.bottom = posterRect.top + padding + adStatusHeight;
	}

	@Override
	public void onStart2() {
		posterView.setBackgroundResource(R.drawable.poster_bg_light);
		titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_light));
		playTimeView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
		durationView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
		rateView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_light));
		ratingBar.setDrawableResources(R.drawable.rate_bar_progress_light, R.drawable.rate_bar_bg_light);
		playButton.setImageResource(R.drawable.list_play_btn_light);

		// adStatusView exists only after setAdStatusOn and is null again after removeAdStatus, so
		// both style switches skip it when it is absent.
		if (null != adStatusView) {
			adStatusView.setImageResource(R.drawable.ad_status_light);
		}
	}

	@Override
	public void onFinish() {
		posterView.setBackgroundResource(R.drawable.poster_bg_dark);
		titleView.setTextColor(getResources().getColorStateList(R.color.list_title_text_color_dark));
		playTimeView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
		durationView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
		rateView.setTextColor(getResources().getColorStateList(R.color.list_sub_title_text_color_dark));
		ratingBar.setDrawableResources(R.drawable.rate_bar_progress_dark, R.drawable.rate_bar_bg_dark);
		playButton.setImageResource(R.drawable.list_play_btn_dark);

		if (null != adStatusView) {
			adStatusView.setImageResource(R.drawable.ad_status_dark);
		}
	}

	@Override
	public void createBounds() {
		posterRect = new Rect();
		playButtonRect = new Rect();
		titleRect = new Rect();
		ratingRect = new Rect();
		rateRect = new Rect();
		playTimeRect = new Rect();
		durationRect = new Rect();
		adStatusRect = new Rect();
	}

	/**
	 * Detaches the badge and drops the reference, so later layout and style calls skip it. A
	 * second call does nothing, and setAdStatusOn can create a fresh badge afterwards.
	 */
	public void removeAdStatus() {
		if (adStatusView != null) {
			removeView(adStatusView);
			adStatusView = null;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		posterView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
		playButton.layout(playButtonRect.left, playButtonRect.top, playButtonRect.right, playButtonRect.bottom);
		titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
		ratingBar.layout(ratingRect.left, ratingRect.top, ratingRect.right, ratingRect.bottom);
		rateView.layout(rateRect.left, rateRect.top, rateRect.right, rateRect.bottom);
		playTimeView.layout(playTimeRect.left, playTimeRect.top, playTimeRect.right, playTimeRect.bottom);
		durationView.layout(durationRect.left, durationRect.top, durationRect.right, durationRect.bottom);

		if (adStatusView != null) {
			adStatusView.layout(adStatusRect.left, adStatusRect.top, adStatusRect.right, adStatusRect.bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Every child gets EXACTLY specs built from the sizes prepareLayout computed, so each
		// measured size equals the size of the rect that onLayout later assigns to it.
		posterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(postHeight, MeasureSpec.EXACTLY));
		playButton.measure(MeasureSpec.makeMeasureSpec(playButtonWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(playButtonHeight, MeasureSpec.EXACTLY));
		titleView.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(titleHeight, MeasureSpec.EXACTLY));
		ratingBar.measure(MeasureSpec.makeMeasureSpec(ratingWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.EXACTLY));
		rateView.measure(MeasureSpec.makeMeasureSpec(rateWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(rateHeight, MeasureSpec.EXACTLY));
		playTimeView.measure(MeasureSpec.makeMeasureSpec(playTimeWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(playTimeHeight, MeasureSpec.EXACTLY));
		durationView.measure(MeasureSpec.makeMeasureSpec(durationWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(durationHeight, MeasureSpec.EXACTLY));

		// The row height comes only from prepareLayout and ignores heightMeasureSpec.
		setMeasuredDimension(widthSize, itemHeight);
	}

	/**
	 * Creates and attaches the badge only on the first call; later calls reuse the same view and
	 * only change its image. Any sheetID other than 1 selects the light image.
	 */
	public void setAdStatusOn(int sheetID) {
		if (adStatusView == null) {
			adStatusView = new ImageView(getContext());
			addView(adStatusView);
		}

		// 1 为夜间样式
		if (sheetID == 1) {
			adStatusView.setImageResource(R.drawable.ad_status_dark);
		} else {
			adStatusView.setImageResource(R.drawable.ad_status_light);
		}
	}
}
