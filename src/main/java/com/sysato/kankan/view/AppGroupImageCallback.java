/*
 * Image-loader display callback that styles an ImageView one way for a placeholder and another for
 * a loaded bitmap; targets that are not ImageViews are ignored.
 */
package com.sysato.kankan.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bravovio.imageloader.DisplayListener;

class AppGroupImageCallback implements DisplayListener {
    final AppGroupView appGroupView;

    AppGroupImageCallback(AppGroupView v) {
        appGroupView = v;
    }

    /**
     * Shows the placeholder centred without being scaled up, inset by 20 pixels on each side; a
     * zero or negative id leaves the view untouched.
     */
    @Override
    public void setPlaceholder(Object target, int placeholderId) {
        if (placeholderId > 0 && target != null && target instanceof ImageView) {
            final ImageView iv = (ImageView) target;
            iv.setImageResource(placeholderId);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            final int padding = 20;
            iv.setPadding(padding, padding, padding, padding);
        }
    }

    /**
     * Clears the placeholder padding before stretching the bitmap to fill the view, otherwise a
     * reused view would keep the 20-pixel inset.
     */
    @Override
    public void setBitmap(Object target, Bitmap bitmap) {
        if (bitmap != null && target != null && target instanceof ImageView) {
            final ImageView iv = (ImageView) target;
            iv.setPadding(0, 0, 0, 0);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageBitmap(bitmap);
        }
    }
}
