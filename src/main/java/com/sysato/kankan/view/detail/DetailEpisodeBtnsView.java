/*
 * Episode selector inflated from a layout. It has a horizontal scroll view, a plot-button
 * container, an order button and a text label, all public so callers can fill them and attach
 * handlers. onStart2 and onFinish swap the scroll background, the order-button image and the
 * divider image between light and dark. onMeasure pins the width to the parent's offer and lets
 * the height grow to fit the content.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailEpisodeBtnsView extends RelativeLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	public HorizontalScrollView scrollView;
	public View plotBtnContainer;
	public ImageView orderBtn;
	public TextView buttonText;
	private ImageView divider;

	public DetailEpisodeBtnsView(DetailContentLayout holder, Context context) {
		super(context);
		this.holder = holder;
		LayoutInflater.from(context).inflate(R.layout.detail_btns_episode,
				this);
		divider = (ImageView) findViewById(R.id.divide);
		// The divider is hidden at construction. onStart2 and onFinish still change its image, but
		// this has no visible effect while it is GONE.
		divider.setVisibility(View.GONE);
		buttonText = (TextView) findViewById(R.id.btns_detail_btn);
		plotBtnContainer = findViewById(R.id.plot_btn_container);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizaotnal);
		orderBtn = (ImageView) findViewById(R.id.order_btn);
	}

	@Override
	public void onStart2() {
		divider.setImageResource(R.drawable.list_divide_line_light);
		scrollView.setBackgroundResource(R.drawable.descend_bg_light);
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
		// Width is made EXACTLY the offered size. Height is measured UNSPECIFIED, so the parent's
		// height limit is ignored and the measured height is the full content height even when the
		// parent offers less.
		super.onMeasure(MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
	}
}
