/*
 * Content block inflated from a layout, holding director, actor and description texts plus a
 * "more" button. These are exposed as public fields so the caller can fill and wire them. onStart2
 * and onFinish switch all three text colors and the button's background between light and dark
 * resources. The holder is stored at construction but is not used by the methods here.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class DetailContentView extends RelativeLayout implements
		UpdateListener {

	final DetailContentLayout holder;
	public ImageView moreBtn;
	public TextView actorsText;
	public TextView directorText;
	public TextView descriptionText;

	public DetailContentView(DetailContentLayout holder, Context context) {
		super(context);
		this.holder = holder;

		// Inflating into this RelativeLayout makes the layout's views direct children, so the
		// lookups below find them.
		LayoutInflater.from(context).inflate(R.layout.detail_content, this);

		directorText = (TextView) findViewById(R.id.content_director);
		actorsText = (TextView) findViewById(R.id.content_actors);
		descriptionText = (TextView) findViewById(R.id.content_desception);
		moreBtn = (ImageView) findViewById(R.id.content_btn);
	}

	@Override
	public void onStart2() {
		directorText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		actorsText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		descriptionText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_light));
		// The theme is applied through the button's background, not its image, so an image set
		// elsewhere is left untouched.
		moreBtn.setBackgroundResource(R.drawable.detail_content_more_radio_bg_light);
	}

	@Override
	public void onFinish() {
		directorText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_dark));
		actorsText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_dark));
		descriptionText.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_dark));
		// Mirrors onStart2 exactly, using the dark color list and the dark background.
		moreBtn.setBackgroundResource(R.drawable.detail_content_more_radio_bg_dark);
	}
}
