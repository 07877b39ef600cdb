/*
 * Scales its view about the view's centre over 500 ms with linear timing. Zoom-in grows from 0 to
 * full size and zoom-out shrinks from full size to 0. Fill-after keeps the final scale once the
 * animation ends.
 */
package com.sysato.kankan.activity;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

class ZoomAnimation extends Animation {
    final ChannelsActivity host;
    boolean zoomIn;
    int pivotX, pivotY;

    public ZoomAnimation(ChannelsActivity host, boolean zoomIn) {
        this.host = host;
        this.zoomIn = zoomIn;
        setDuration(500);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float t, Transformation result) {
        Matrix m = result.getMatrix();
        if (zoomIn) {
            // t runs from 0 to 1, so 250 ms into a zoom-out the scale is 1 - 0.5 = 0.5.
            m.setScale(t, t, pivotX, pivotY);
        } else {
            m.setScale(1.0f - t, 1.0f - t, pivotX, pivotY);
        }
    }

    @Override
    public void initialize(int width, int height,
                           int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot is recomputed from the view's size on each initialisation: 300x200 gives (150,
        // 100), and integer division drops half pixels.
        pivotX = width/2;
        pivotY = height/2;
    }

}
