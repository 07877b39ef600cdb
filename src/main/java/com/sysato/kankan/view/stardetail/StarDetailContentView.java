/*
 * Detail section inflated from star_detail_content, whose title and text padding scale with the
 * measured width. onMeasure sets that padding before the RelativeLayout measures its children.
 * onStart2 switches the text colors, dividers and more button to the light resources, and onFinish
 * switches them to the dark ones.
 */
package com.sysato.kankan.view.stardetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class StarDetailContentView extends RelativeLayout implements UpdateListener {
	/**
	 * Static, so every instance shares it; zero means the padding has not been derived yet.
	 */
	private static int measuredWidth = 0;
	private static int padding;
	public ImageView dividerBottom;
	public ImageView dividerTop;
	public RelativeLayout flowerContainer;
	public ImageView flowerIcon;
	public ImageView moreButton;
	public TextView contentText;
	public TextView titleText;

	public StarDetailContentView(Context context) {
		this(context, null);
	}

	public StarDetailContentView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.star_detail_content,
				this);
		this.contentText = ((TextView) findViewById(R.id.detail_content));
		this.moreButton = ((ImageView) findViewById(R.id.btn_more));
		this.titleText = ((TextView) findViewById(R.id.detail_title));
		this.dividerTop = ((ImageView) findViewById(R.id.divide_line_1));
		this.dividerBottom = ((ImageView) findViewById(R.id.divide_line_2));
		this.flowerContainer = ((RelativeLayout) findViewById(R.id.flower_container));
		this.flowerIcon = ((ImageView) findViewById(R.id.flower));
	}

	@Override
	public void onStart2() {
		this.titleText.setTextColor(getResources().getColor(
				R.color.title_text_color_light));
		this.contentText.setTextColor(getResources().getColor(
				R.color.sub_title_text_color_light));
		this.dividerTop.setImageResource(R.drawable.list_divide_line_light);
		this.dividerBottom.setImageResource(R.drawable.list_divide_line_light);
		this.moreButton
				.setImageResource(R.drawable.detail_content_more_radio_bg_light);
	}

	@Override
	public void onFinish() {
		this.titleText.setTextColor(getResources().getColor(
				R.color.title_text_color_dark));
		this.contentText.setTextColor(getResources().getColor(
				R.color.sub_title_text_color_dark));
		this.dividerTop.setImageResource(R.drawable.list_divide_line_dark);
		this.dividerBottom.setImageResource(R.drawable.list_divide_line_dark);
		this.moreButton
				.setImageResource(R.drawable.detail_content_more_radio_bg_dark);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// padding is derived once from the first measured width and shared by all instances
		if (measuredWidth == 0) {
			measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			padding = measuredWidth / 40;
		}
		// Set before super.onMeasure so the children are measured with this padding; with padding
		// 18 the text gets 18 at each side and 9 on top.
		this.titleText.setPadding(padding, padding, 0, 0);
		this.contentText.setPadding(padding, padding / 2, padding, 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
