/*
 * Vertical episode block inflated from a layout, with a divider, a horizontal scroll view, a
 * LinearLayout for lists and an order button. All except the divider are public so callers can
 * fill listsLayout and handle the order button. onStart2 and onFinish switch the divider, scroll
 * background and order-button image between light and dark resources.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailListEpisodeView extends LinearLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	public HorizontalScrollView scrollView;
	public ImageView orderBtn;
	public LinearLayout listsLayout;
	private ImageView divider;

	public DetailListEpisodeView(DetailContentLayout holder,
			Context context) {
		super(context);
		this.holder = holder;
		LayoutInflater.from(context).inflate(R.layout.detail_list_episode,
				this);
		divider = (ImageView) findViewById(R.id.divide);
		scrollView = (HorizontalScrollView) findViewById(R.id.horizaotnal);
		// Callers add their episode entries to this public layout; this class adds nothing to it.
		listsLayout = (LinearLayout) findViewById(R.id.lists_layout);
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
		// Width is forced to EXACTLY the offered size so the block spans the parent even under
		// AT_MOST; the height spec passes through unchanged.
		super.onMeasure(MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
