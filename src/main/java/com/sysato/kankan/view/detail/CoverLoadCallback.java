/*
 * Image-loader display listener that puts cover images into ImageView targets and ignores every
 * other target type. A placeholder shows the default cover centered, whatever positive resource id
 * is passed. A loaded bitmap is stretched with FIT_XY to fill the view.
 */
package com.sysato.kankan.view.detail;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.bravovio.imageloader.DisplayListener;

class CoverLoadCallback implements DisplayListener {

	final EpisodeListView panel;

	CoverLoadCallback(EpisodeListView view) {
		super();
		this.panel = view;
	}

	@Override
	public void setPlaceholder(Object img, int loadingResId) {
		if (loadingResId > 0 && img != null && img instanceof ImageView) {
			ImageView v1 = (ImageView) img;
			v1.setImageResource(R.drawable.default_cover);
			v1.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	@Override
	public void setBitmap(Object img, Bitmap bitmap) {
		if (bitmap != null && img != null && img instanceof ImageView) {
			ImageView v1 = (ImageView) img;
			v1.setImageBitmap(bitmap);
			v1.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
