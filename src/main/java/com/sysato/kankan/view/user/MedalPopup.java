/*
 * Shows a badge's name and description in a focusable popup, placed above an anchor view, that
 * closes on outside touches. Its content view sets popupWidth and popupHeight, which showBadge
 * reads to center the popup over the anchor.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sysato.kankan.R;
import com.sysato.kankan.service.types.User;

public class MedalPopup extends PopupWindow {
	private Context context;
	private MedalPopupContent content = null;
	public int popupWidth = 0;
	public int popupHeight = 0;
	
	public MedalPopup(Context context) {
		super(context);
		this.context = context;
		content = new MedalPopupContent(this, context);
		content.setFocusable(true);
		content.setClickable(true);
		setContentView(content);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(true);
	}
	
	public void showBadge(View anchor, User.Badge badge) {
		int[] xy = new int[2];
		anchor.getLocationOnScreen(xy);
		content.title.setText(badge.name);
		// Badge id 9 shows a fixed string resource in place of the badge's own description.
		if (badge.id == 9) {
			content.description.setText(context.getResources().getString(R.string.max_medals_message));
		} else {
			content.description.setText(badge.description);
		}
		// x centers the popup on the anchor, and y raises it by four fifths of popupHeight above
		// the anchor top. For an anchor at (300, 800), 60 wide, with a popup of 288, the popup
		// goes to x = 186 and y = 570.
		showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0] - popupWidth / 2 + anchor.getWidth() / 2, xy[1] - popupHeight * 4 / 5);
	}
}
