/*
 * Lays out a video summary card by hand: poster on the left, a square play button on the right,
 * and between them a column with the title, a rating bar with its rate text, play time and
 * duration. prepareLayout derives every child size from the poster height dimension and the
 * inherited widthSize and paddingMiddle; onMeasure measures each child to exactly those sizes,
 * layoutChildren converts them into rects, and onLayout places the children from the rects.
 * onStart2 and onFinish swap the text colours and images between light and dark resources.
 */
package com.sysato.kankan.view.shake;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.sysato.kankan.view.QxRatingBar;
import com.sysato.kankan.view.BaseLayoutGroup;

public class VideoInfoView extends BaseLayoutGroup implements UpdateListener {

	public ImageView posterView;
	
	public ImageView playBtnView;
	
	public TextView titleView;
	
	public QxRatingBar ratingBar;
	
	public TextView rateView;
	
	public TextView playTimeView;
	
	public TextView durationView;
	
	private Rect posterRect;
	
	private Rect playBtnRect;
	
	private Rect titleRect;
	
	private Rect ratingRect;
	
	private Rect rateRect;
	
	private Rect playTimeRect;
	
	private Rect durationRect;
	
	private int posterWidth;
	
	private int posterHeight;
	
	private int titleWidth;
	
	private int titleHeight;
	
	private int playBtnWidth;
	
	private int playBtnHeight;
	
	private int ratingWidth;
	
	private int ratingHeight;
	
	private int rateWidth;
	
	private int rateHeight;
	
	private int playTimeWidth;
	
	private int playTimeHeight;
	
	private int durationWidth;
	
	private int durationHeight;
	
	private int contentHeight;
	
	private int padding;
	
	/**
	 * Both constructors inflate the same item layout into this group and look up each child by id.
	 */
	public VideoInfoView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.video_list_item, this);
		
		posterView = (ImageView)findViewById(R.id.video_img);
		playBtnView = (ImageView)findViewById(R.id.play_btn);
		titleView = (TextView)findViewById(R.id.title);
		ratingBar = (QxRatingBar)findViewById(R.id.rating_bar);
		rateView = (TextView)findViewById(R.id.rate);
		playTimeView = (TextView)findViewById(R.id.play_time);
		durationView = (TextView)findViewById(R.id.duration);
		
		setBackgroundResource(R.drawable.shake_video_bg);
	}

	public VideoInfoView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.video_list_item, this);
		
		posterView = (ImageView)findViewById(R.id.video_img);
		playBtnView = (ImageView)findViewById(R.id.play_btn);
		titleView = (TextView)findViewById(R.id.title);
		ratingBar = (QxRatingBar)findViewById(R.id.rating_bar);
		rateView = (TextView)findViewById(R.id.rate);
		playTimeView = (TextView)findViewById(R.id.play_time);
		durationView = (TextView)findViewById(R.id.duration);
		
		setBackgroundResource(R.drawable.shake_video_bg);
	}
	
	@Override
	public void prepareLayout() {
		
		padding = paddingMiddle;
		
		posterHeight = getResources().getDimensionPixelSize(R.dimen.video_post_height);
		// The poster keeps a 5:6 aspect, e.g. a 240-pixel height gives 200 wide.
		posterWidth = posterHeight * 5 / 6;
		
		// The play button is measured loosely, then forced square using its measured width.
		playBtnView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), 
			MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST));
		playBtnWidth = playBtnView.getMeasuredWidth();
		playBtnHeight = playBtnWidth;
				
		// Eight paddings cover the two-padding margins at both card edges, between poster and
		// title, and between title and button; e.g. width 700, button 60, poster 200 and padding
		// 10 leave 360.
		titleWidth = widthSize - playBtnWidth - posterWidth - 8 * padding;
		// The title takes half the poster height minus the top and bottom paddings, and the two
		// rows below it split the other half: poster 240 and padding 10 give a 110 title and 55
		// rows.
		titleHeight = (posterHeight - 2 * padding) / 2;
		
		// The rating bar is only bounded to the title width; its measured size is kept as is.
		ratingBar.measure(MeasureSpec.makeMeasureSpec(titleWidth, MeasureSpec.AT_MOST), 
				MeasureSpec.makeMeasureSpec(ratingHeight, MeasureSpec.AT_MOST));
		ratingWidth = ratingBar.getMeasuredWidth();
		ratingHeight = ratingBar.getMeasuredHeight();
		
		// The rate text fills what remains of the title width beside the rating bar.
		rateWidth = titleWidth - ratingWidth;
		rateHeight = titleHeight / 2;
		
		playTimeWidth = titleWidth;
		playTimeHeight = rateHeight;
		
		durationWidth = titleWidth;
		durationHeight = rateHeight;
		
		// One padding above and one below the poster.
		contentHeight = 2 * padding + posterHeight;
	}

	@Override
	public void layoutChildren(boolean changed, int l, int t, int r, int b) {
		
		posterRect.left = 2 * padding;
		posterRect.right = posterRect.left + posterWidth;
		// With contentHeight equal to posterHeight plus two paddings, this puts the poster one
		// padding from the top.
		posterRect.top = (contentHeight - posterHeight) / 2;
		posterRect.bottom = posterRect.top + posterHeight;
		
		// The button is right-aligned with a two-padding margin and centred vertically.
		playBtnRect.right = widthSize - 2 * padding;
		playBtnRect.left = playBtnRect.right - playBtnWidth;
		playBtnRect.top = (contentHeight - playBtnHeight) / 2;
		playBtnRect.bottom = playBtnRect.top + playBtnHeight;
		
		titleRect.left = posterRect.right + 2 * padding;
		titleRect.right = titleRect.left + titleWidth;
		// The title column starts one padding below the poster top; with the 240/10 example it
		// runs from 20 to 240, ending one padding above the poster bottom at 250.
		titleRect.top = posterRect.top + padding;
		titleRect.bottom = titleRect.top + titleHeight;
		
		ratingRect.left = titleRect.left;
		ratingRect.right = ratingRect.left + ratingWidth;
		// The rating bar is centred vertically within the row under the title.
		ratingRect.top = titleRect.bottom + (rateHeight - ratingHeight) / 2;
		ratingRect.bottom = ratingRect.top + ratingHeight;
		
		rateRect.left = ratingRect.right;
		rateRect.right = rateRect.left + rateWidth;
		rateRect.top = titleRect.bottom;
		rateRect.bottom = rateRect.top + rateHeight;

		playTimeRect.left = ratingRect.left;
		playTimeRect.right = playTimeRect.left + playTimeWidth;
		// Play time shares the top of the rating row, and duration takes the row below it.
		playTimeRect.top = rateRect.top;
		playTimeRect.bottom = playTimeRect.top + playTimeHeight;
		
		durationRect.left = playTimeRect.left;
		durationRect.right = durationRect.left + durationWidth;
		durationRect.top = playTimeRect.bottom;
		durationRect.bottom = durationRect.top + durationHeight;
	}

	/**
	 * UpdateListener callback that applies the light-theme poster background, text colours and
	 * play button image.
	 */
	@Override
	public void onStart2() {
		
		posterView.setBackgroundResource(R.drawable.poster_bg_light);
		
		titleView.setTextColor(getResources().getColor(R.color.title_text_color_light));
		playTimeView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
		durationView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
		rateView.setTextColor(getResources().getColor(R.color.sub_title_text_color_light));
		
		playBtnView.setImageResource(R.drawable.list_play_btn_normal_light);
	}

	/**
	 * Applies the dark-theme resources, including the rating bar's progress and background
	 * drawables.
	 */
	@Override
	public void onFinish() {
		
		posterView.setBackgroundResource(R.drawable.poster_bg_dark);
		
		titleView.setTextColor(getResources().getColor(R.color.title_text_color_dark));
		playTimeView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
		durationView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
		rateView.setTextColor(getResources().getColor(R.color.sub_title_text_color_dark));
		ratingBar.setDrawableResources(R.drawable.rate_bar_progress_dark, R.drawable.rate_bar_bg_dark);
		
		playBtnView.setImageResource(R.drawable.list_play_btn_dark);
	}

	/**
	 * Allocates the rects once; layoutChildren writes into them and onLayout reads them, so this
	 * must run before either.
	 */
	@Override
	public void createBounds() {
		posterRect = new Rect();
		playBtnRect = new Rect();
		titleRect = new Rect();
		ratingRect = new Rect();
		rateRect = new Rect();
		playTimeRect = new Rect();
		durationRect = new Rect();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		posterView.layout(posterRect.left, posterRect.top, posterRect.right, posterRect.bottom);
		playBtnView.layout(playBtnRect.left, playBtnRect.top, playBtnRect.right, playBtnRect.bottom);
		titleView.layout(titleRect.left, titleRect.top, titleRect.right, titleRect.bottom);
		ratingBar.layout(ratingRect.left, ratingRect.top, ratingRect.right, ratingRect.bottom);
		rateView.layout(rateRect.left, rateRect.top, rateRect.right, rateRect.bottom);
		playTimeView.layout(playTimeRect.left, playTimeRect.top, playTimeRect.right, playTimeRect.bottom);
		durationView.layout(durationRect.left, durationRect.top, durationRect.right, durationRect.bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures each child to exactly the size prepareLayout computed, so children never choose
		// their own size here.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		posterView.measure(MeasureSpec.makeMeasureSpec(posterWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(posterHeight, MeasureSpec.EXACTLY));
		
		playBtnView.measure(MeasureSpec.makeMeasureSpec(playBtnWidth, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(playBtnHeight, MeasureSpec.EXACTLY));
		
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
		
		// The width comes from the inherited screenWidth rather than the measure spec; the height
		// is the poster height plus two paddings.
		setMeasuredDimension(screenWidth, contentHeight);
	}

	
}
