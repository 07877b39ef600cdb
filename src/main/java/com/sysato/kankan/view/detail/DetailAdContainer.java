/*
 * Vertical strip that shows a divider image and, below it, at most one ad banner. onStart2 and
 * onFinish switch the divider between its light and dark drawable. close() hides the strip and
 * disables the current banner. The closed flag is never reset, so a banner passed to setAd after
 * close() is disabled as soon as it arrives.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;
import com.bravovio.ad.AdBannerView;

public class DetailAdContainer extends LinearLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	private ImageView divider;
	private AdBannerView adView;
	private int padding;
	/**
	 * Set only by close(); setAd checks it so that a banner swapped in later stays disabled.
	 */
	private boolean adClosed = false;

	public DetailAdContainer(DetailContentLayout holder,
			Context context) {
		super(context);
		this.holder = holder;
		setOrientation(LinearLayout.VERTICAL);
		padding = getResources().getDimensionPixelSize(
				R.dimen.padding_little);
		divider = holder.createDivider(context);
		addView(divider);
	}

	public void close() {
		adClosed = true;
		setVisibility(GONE);
		if (adView != null) {
			adView.setDisabled(true);
		}
	}

	public void setAd(AdBannerView view) {
		// A null banner is ignored and the current one stays in place.
		if (view != null) {
			// Removes the previous banner first so that only one banner sits under the divider.
			if (adView != null) {
				removeView(adView);
			}
			this.adView = view;
			if (adClosed) {
				adView.setDisabled(true);
			}
			adView.setPadding(0, padding, 0, padding);
			addView(view);
		}
	}

	@Override
	public void onStart2() {
		divider.setImageResource(R.drawable.list_divide_line_light);
	}

	@Override
	public void onFinish() {
		divider.setImageResource(R.drawable.list_divide_line_dark);
	}

	public void refresh() {
		if (adView != null) {
			adView.refresh();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is forced to exactly the size the parent offers, even under an AT_MOST spec, so
		// the strip spans the full width; the height spec passes through unchanged.
		super.onMeasure(MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.EXACTLY), heightMeasureSpec);
	}
}
