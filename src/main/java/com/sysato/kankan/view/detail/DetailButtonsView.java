/*
 * Row of four text buttons (favorite, score, share, cache) inflated from a layout and exposed as
 * public fields so callers can set text and listeners. onStart2 applies the light theme and
 * onFinish applies the dark one. Each swaps every button's top icon and text color, and also
 * recolors the top and bottom dividers that belong to holder.owner. Both methods therefore need a
 * holder whose owner and dividers are already set. onFinish sets no button background, so the
 * light background applied by onStart2 remains after switching to dark.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailButtonsView extends LinearLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	public TextView favoriteText;
	public TextView scoreText;
	public TextView shareText;
	public TextView cacheText;

	public DetailButtonsView(DetailContentLayout holder, Context context) {
		super(context);
		this.holder = holder;

		// Inflating into this view attaches the layout's children directly, and the lookups below
		// rely on the ids in that layout.
		LayoutInflater.from(context).inflate(R.layout.detail_btns, this);

		favoriteText = (TextView) findViewById(R.id.favorite_text);
		scoreText = (TextView) findViewById(R.id.score_text);
		shareText = (TextView) findViewById(R.id.share_text);
		cacheText = (TextView) findViewById(R.id.cache_txt);
	}

	@Override
	public void onStart2() {
		// These dividers belong to the holder's owner, not to this row; a null owner or divider
		// throws here.
		holder.owner.topDivider.setBackgroundResource(R.drawable.background_light);
		holder.owner.bottomDivider.setBackgroundResource(R.drawable.background_light);
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_favorite_light);
		// setCompoundDrawables draws the drawable with whatever bounds it already has, so the
		// bounds are set to its intrinsic size first; without this the icon would have empty
		// bounds and not show.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		// The icon goes in the top slot, above the label.
		favoriteText.setCompoundDrawables(null, drawable, null, null);
		favoriteText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		favoriteText.setBackgroundResource(R.drawable.detail_deep_bg_light);

		drawable = getResources()
				.getDrawable(R.drawable.icon_score_light);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		scoreText.setCompoundDrawables(null, drawable, null, null);
		scoreText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		scoreText.setBackgroundResource(R.drawable.detail_deep_bg_light);

		drawable = getResources().getDrawable(R.drawable.icon_share_light);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		shareText.setCompoundDrawables(null, drawable, null, null);
		shareText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		shareText.setBackgroundResource(R.drawable.detail_deep_bg_light);

		drawable = getResources().getDrawable(R.drawable.icon_cache_light);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		cacheText.setCompoundDrawables(null, drawable, null, null);
		cacheText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		cacheText.setBackgroundResource(R.drawable.detail_deep_bg_light);
	}

	@Override
	public void onFinish() {
		// In the dark theme the dividers use the deep dark background rather than a plain dark
		// one.
		holder.owner.topDivider.setBackgroundResource(R.drawable.detail_deep_bg_dark);
		holder.owner.bottomDivider.setBackgroundResource(R.drawable.detail_deep_bg_dark);
		Drawable drawable = getResources()
				.getDrawable(R.drawable.icon_favorite_dark);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		favoriteText.setCompoundDrawables(null, drawable, null, null);
		// Dark text uses the subtitle color, while the light theme uses the title color.
		favoriteText.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));

		drawable = getResources().getDrawable(R.drawable.icon_score_dark);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		scoreText.setCompoundDrawables(null, drawable, null, null);
		scoreText.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));

		drawable = getResources().getDrawable(R.drawable.icon_share_dark);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		shareText.setCompoundDrawables(null, drawable, null, null);
		shareText.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));

		drawable = getResources().getDrawable(R.drawable.icon_cache_dark);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		cacheText.setCompoundDrawables(null, drawable, null, null);
		cacheText.setTextColor(getResources().getColorStateList(
				R.color.sub_title_text_color_dark));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passes both specs through unchanged, so it measures exactly like a plain LinearLayout.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
