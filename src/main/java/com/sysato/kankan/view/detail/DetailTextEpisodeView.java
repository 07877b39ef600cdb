/*
 * Text-style episode block inflated from a layout, with a private horizontal scroll view, a
 * divider and a public order button for callers to handle. onStart2 and onFinish swap the divider
 * image, scroll background and order-button image between light and dark resources. onMeasure pins
 * the width to the parent's offer.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailTextEpisodeView extends LinearLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	/**
	 * Private, unlike in the sibling episode views, so callers can reach only the order button.
	 */
	private HorizontalScrollView scrollView;
	public ImageView orderBtn;
	private ImageView divider;

	public DetailTextEpisodeView(DetailContentLayout holder,
			Context context) {
		super(context);
		this.holder = holder;
		LayoutInflater.from(context).inflate(R.layout.detail_text_episode,
				this);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizaotnal);
		divider = (ImageView) findViewById(R.id.divide);
		orderBtn = (ImageView) findViewById(R.id.order_btn);
	}

	@Override
	public void onStart2() {
		divider.setImageResource(R.drawable.list_divide_line_light);
		scrollView.setBackgroundResource(R.drawable.descend_bg_light);
		// The order button's image, not its background, carries the theme here.
		orderBtn.setImageResource(R.drawable.detail_order_btn_light);
	}

	@Override
	public void onFinish() {
		divider.setImageResource(R.drawable.list_divide_line_dark);
		scrollView.setBackgroundResource(R.drawable.descend_bg_dark);
		orderBtn.setImageResource(R.drawable.detail_order_btn_dark);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is made EXACTLY the offered size so the block fills the parent even under AT_MOST;
		// the height spec is passed through unchanged.
		super.onMeasure(MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
