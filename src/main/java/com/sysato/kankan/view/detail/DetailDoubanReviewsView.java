/*
 * Reviews row built from an inflated layout: a divider, a title text, a count text and a "more"
 * arrow, all kept private. It starts hidden. onStart2 and onFinish restyle all four children for
 * the light or dark theme, and they do so whether or not the row is visible.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailDoubanReviewsView extends LinearLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	private ImageView divider;
	private TextView reviewsText;
	private TextView reviewsNumText;
	private ImageView moreArrow;

	public DetailDoubanReviewsView(DetailContentLayout holder,
			Context context) {
		super(context);
		this.holder = holder;
		LayoutInflater.from(context).inflate(R.layout.detail_douban_reviews,
				this);
		divider = (ImageView) findViewById(R.id.divide);
		reviewsText = (TextView) findViewById(R.id.douban_reviews);
		reviewsNumText = (TextView) findViewById(R.id.douban_reviews_num);
		moreArrow = (ImageView) findViewById(R.id.douban_reviews_more);
		// The row is GONE from the start and takes no space until some caller makes it visible.
		// Theme changes still apply while it is hidden.
		setVisibility(View.GONE);
	}

	@Override
	public void onStart2() {
		reviewsText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		// The count uses the subtitle color so it reads as secondary to the title; onFinish keeps
		// the same pairing in dark.
		reviewsNumText.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_light));
		divider.setImageResource(R.drawable.list_divide_line_light);
		moreArrow.setImageResource(R.drawable.item_arrow_light);
	}

	@Override
	public void onFinish() {
		reviewsText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_dark));
		reviewsNumText.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));
		divider.setImageResource(R.drawable.list_divide_line_dark);
		// The arrow image is swapped along with the divider so both match the dark theme.
		moreArrow.setImageResource(R.drawable.item_arrow_dark);
	}
}
