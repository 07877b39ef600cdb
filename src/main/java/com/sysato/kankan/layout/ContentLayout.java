/*
 * Builds a screen frame by inflating content_layout into this vertical LinearLayout. It keeps the
 * title bar, its three texts and the two frames as public fields, so screens fill them directly.
 * applyLightTheme and applyDarkTheme restyle the same views, and whichever runs last wins.
 */
package com.sysato.kankan.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysato.kankan.R;

/**
 * A title bar (back, title, right button) above a content frame and an extra frame that stays
 * hidden until something is put in it.
 */
public class ContentLayout extends LinearLayout {
	public View titleBar;
	public TextView backText;
	public TextView titleText;
	public TextView rightText;
	public FrameLayout contentFrame;
	public FrameLayout extraFrame;

	public ContentLayout(Context context) {
		super(context);
		// The orientation is set before the children are inflated, so they stack top to bottom.
		setOrientation(VERTICAL);
		// Inflating with this as root attaches the children to this layout, which lets the
		// findViewById calls below find them. An id missing from the layout leaves its field null.
		LayoutInflater.from(context).inflate(R.layout.content_layout, this);
		titleBar = findViewById(R.id.title_bar);
		backText = (TextView) findViewById(R.id.content_back);
		titleText = (TextView) findViewById(R.id.content_title);
		rightText = (TextView) findViewById(R.id.content_right);
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		extraFrame = (FrameLayout) findViewById(R.id.extra_frame);
	}

	public void applyLightTheme() {
		titleBar.setBackgroundResource(R.drawable.title_bar_bg_light);
		titleText.setTextColor(getResources().getColor(R.color.title_text_color_light));
		backText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
		rightText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_light));
		// The light theme gives the content frame a drawable background, while the dark theme uses
		// a plain color.
		contentFrame.setBackgroundResource(R.drawable.background_light);
	}

	public void applyDarkTheme() {
		titleBar.setBackgroundResource(R.drawable.title_bar_bg_dark);
		titleText.setTextColor(getResources().getColor(R.color.title_text_color_dark));
		backText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
		rightText.setTextColor(getResources().getColorStateList(R.color.sub_title_text_color_dark));
		contentFrame.setBackgroundColor(getResources().getColor(R.color.dark_content_bg));
	}

	public void showExtraFrame() {
		extraFrame.setVisibility(VISIBLE);
		// Asks for a new layout pass so the newly visible frame gets measured space.
		requestLayout();
	}

	public void updateLayout() {
		// Only the title bar is laid out again; the frames are left as they are.
		titleBar.requestLayout();
	}
}
