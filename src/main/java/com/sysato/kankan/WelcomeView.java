/*
 * Inflates the welcome layout into a FrameLayout and keeps its logo and info views. The first
 * constructor argument is kept as the activity, and the second is the Context used for the view
 * and inflater.
 */
package com.sysato.kankan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

class WelcomeView extends FrameLayout {
	ImageView logoView;
	View infoView;
	final WelcomeActivity activity;

	public WelcomeView(WelcomeActivity paramContext, Context paramWelcomeActivity) {
		super(paramWelcomeActivity);
		this.activity = paramContext;
		
		LayoutInflater.from(paramWelcomeActivity).inflate(
				R.layout.activity_welcome, this);
		logoView = (ImageView) findViewById(R.id.welcome_logo);
		infoView = findViewById(R.id.welcome_info);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams localLayoutParams = logoView.getLayoutParams();
		// Height is 1.5 times the given width, e.g. 720 gives 1080, and is set before
		// super.onMeasure so the children are measured with it.
		localLayoutParams.height = (MeasureSpec.getSize(widthMeasureSpec) * 3 / 2);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
