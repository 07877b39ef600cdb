/*
 * Spinner view that draws a square bitmap rotated by rotation degrees about its centre, driven by
 * a ticker task that is posted while the view is attached. The UpdateListener callbacks switch
 * between the light and the dark spinner image.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sysato.kankan.R;
import com.sysato.kankan.UpdateListener;

public class LoadingCircleView extends View implements UpdateListener {

    private Bitmap bitmap;

    Runnable rotateTask = new LoadingCircleTicker(this);

    int rotation = 0;

    private int size = 0;
    private Rect dstRect;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_dark);

        // The size comes from the dark image's width, and every bitmap, light or dark, is drawn
        // into this square.
        size = bitmap.getWidth();
        dstRect = new Rect(0, 0, size, size);
    }

    @Override
    public void onStart2() {
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.loading_light);
    }

    @Override
    public void onFinish() {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_dark);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Removing first keeps repeated attaches from queueing a second ticker.
        removeCallbacks(rotateTask);
        postDelayed(rotateTask, 30 );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Drops the pending ticker so it does not run for a detached view.
        removeCallbacks(rotateTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.rotate(rotation, size/2, size/2);
        canvas.drawBitmap(bitmap, null, dstRect, null);
    }

    /**
     * Ignores the parent's constraints and always reports the bitmap-sized square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

}
