/*
 * Draws ImageLoader results into poster ImageViews, using one scale type for the placeholder and
 * another for the loaded image; views that are not ImageViews are ignored.
 */
package com.sysato.kankan.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.bravovio.imageloader.DisplayListener;

class ChannelsImageLoadListener implements DisplayListener {
    final ChannelsActivity activity;

    ChannelsImageLoadListener(ChannelsActivity c) {
        activity = c;
    }

    @Override
    public void setPlaceholder(Object view, int defaultResId) {
        if (defaultResId > 0 && view != null && view instanceof ImageView) {
            ImageView imageView = (ImageView)view;
            // Any positive resource id shows default_cover, whatever id was passed, centered
            // without stretching.
            imageView.setImageResource(R.drawable.default_cover);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public void setBitmap(Object view, Bitmap bitmap) {
        if (bitmap != null && view != null && view instanceof ImageView) {
            ImageView im = (ImageView)view;
            im.setImageBitmap(bitmap);
            // FIT_XY stretches the poster to fill the view's bounds, ignoring its aspect ratio.
            im.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }
}
