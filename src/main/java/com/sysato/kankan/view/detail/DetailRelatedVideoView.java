/*
 * Header row for related videos, inflated with a title text and a divider, and hidden at
 * construction. onStart2 and onFinish switch the title color and divider image between the light
 * and dark resources.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailRelatedVideoView extends RelativeLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	private TextView relatedVideoText;
	private ImageView divider;

	public DetailRelatedVideoView(DetailContentLayout holder,
			Context context) {
		super(context);
		this.holder = holder;
		LayoutInflater.from(context)
				.inflate(R.layout.detail_related_video, this);
		divider = (ImageView) findViewById(R.id.divide);
		relatedVideoText = (TextView) findViewById(R.id.related_video_txt);
		// Starts GONE and takes no layout space until some caller makes it visible.
		setVisibility(View.GONE);
	}

	@Override
	public void onStart2() {
		relatedVideoText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		divider.setImageResource(R.drawable.list_divide_line_light);
	}

	@Override
	public void onFinish() {
		relatedVideoText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_dark));
		// Applied even while the row is hidden, so it already matches the dark theme when it is
		// shown.
		divider.setImageResource(R.drawable.list_divide_line_dark);
	}
}
