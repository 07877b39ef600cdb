/*
 * Inflates the medal popup body and sets the owning popup's width to two fifths of the shorter
 * screen side. At measure time it grows the popup's height to fit the title plus the description.
 * The popup's size fields are shared state: this class writes them, and MedalPopup.showBadge reads
 * them to place the popup.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;

public class MedalPopupContent extends LinearLayout {
	final MedalPopup popup;
	public TextView title;
	public TextView description;
	public int titleWidth, titleHeight, descriptionHeight, descriptionWidth;
	
	public MedalPopupContent(MedalPopup popup, Context context) {
		super(context);
		this.popup = popup;
		
		// A 720x1280 display gives 720*2/5 = 288, and the height starts equal to that width.
		popup.popupWidth = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels) * 2 / 5;
		popup.popupHeight = popup.popupWidth;
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.medal_popup, this);
		title = (TextView) findViewById(R.id.medal_title);
		description = (TextView) findViewById(R.id.medal_description);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		title.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// The description wraps at the popup width; the title is measured unconstrained.
		description.measure(MeasureSpec.makeMeasureSpec(popup.popupWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		titleWidth = title.getMeasuredWidth();
		titleHeight = title.getMeasuredHeight();
		descriptionHeight = description.getMeasuredHeight();
		descriptionWidth = description.getMeasuredWidth();
		
		int h = titleHeight + descriptionHeight;
		// The height only ever grows and is never reset, so a tall description keeps the popup
		// larger for later badges too.
		if (h > popup.popupHeight) {
			popup.popupHeight = h;
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(popup.popupWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(popup.popupHeight, MeasureSpec.EXACTLY));
	}
}
