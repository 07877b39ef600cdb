/*
 * Draws a stretchable tag background from three bitmaps: fixed-width left and right caps around a
 * middle piece stretched to middleWidth. startExpand fixes the starting width, the target width
 * and a per-frame step, and keeps them in fields the posted step runnables can read.
 * setFinishListener posts TagExpandStep and startAnimation posts TagCollapseStep; each first
 * cancels both so only one is queued. The view measures to fullWidth by height.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sysato.kankan.R;

public class TagAddBackgroundAnimation extends View {
    private int fullWidth;
    private Bitmap leftBitmap;
    private Bitmap middleBitmap;
    private Bitmap rightBitmap;
    private int leftWidth;
    int middleWidth;
    private int rightWidth;
    private int height;
    private Rect bounds;
    int step;
    int startX;
    int endX;
    Runnable expandTask;
    Runnable collapseTask;
    private boolean animating = false;
    AnimationCallback finishListener;

    public TagAddBackgroundAnimation(Context context) {
        this(context, null);
    }

    public TagAddBackgroundAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.bounds = new Rect();
        this.expandTask = new TagExpandStep(this);
        this.collapseTask = new TagCollapseStep(this);
        this.leftBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tagbg_add_left);
        this.middleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tagbg_add_middle);
        this.rightBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tagbg_add_right);
        this.leftWidth = this.leftBitmap.getWidth();
        this.rightWidth = this.rightBitmap.getWidth();
        this.middleWidth = this.middleBitmap.getWidth();
        this.height = this.middleBitmap.getHeight();
    }

    public void startAnimation() {
        this.removeCallbacks(this.expandTask);
        this.removeCallbacks(this.collapseTask);
        post(this.collapseTask);
    }

    public void startExpand(int startWidth, int newHeight, int fullWidth) {
        // Returns at once while an expansion is marked as running, or when startWidth does not
        // exceed the current middleWidth.
        if(startWidth <= this.middleWidth || this.animating) {
            return;
        }

        this.animating = true;
        // With 10 px caps, startWidth 60 and fullWidth 400, middleWidth and startX become 50, endX
        // 380, and step (380 - 50) / 30 = 11 px.
        this.middleWidth = startWidth - this.leftWidth;
        this.height = newHeight;
        this.startX = this.middleWidth;
        this.endX = fullWidth - this.leftWidth - this.rightWidth;
        // Integer division: a gap under 30 px gives a step of 0.
        this.step = (this.endX - this.startX) / 30;
        this.fullWidth = fullWidth;
        invalidate();
    }

    /**
     * Besides storing the listener, this cancels both pending runnables and posts expandTask, so
     * calling it also starts that step.
     */
    public void setFinishListener(AnimationCallback listener) {
        this.removeCallbacks(this.collapseTask);
        this.removeCallbacks(this.expandTask);
        post(this.expandTask);
        this.finishListener = listener;
    }

    /**
     * Width of the background at the starting middle width, e.g. 10 + 50 + 10 = 70 px for the
     * values above.
     */
    public int getViewWidth() {
        return this.leftWidth + this.startX + this.rightWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        this.bounds.set(0, 0, this.leftWidth, this.height);
        canvas.drawBitmap(this.leftBitmap, null, this.bounds, null);
        // The pieces sit side by side; only the middle bitmap is stretched horizontally, and all
        // three are scaled to height.
        this.bounds.set(this.leftWidth, 0, this.leftWidth + this.middleWidth, this.height);
        canvas.drawBitmap(this.middleBitmap, null, this.bounds, null);
        this.bounds.set(this.leftWidth + this.middleWidth, 0, this.leftWidth + this.middleWidth + this.rightWidth, this.height);
        canvas.drawBitmap(this.rightBitmap, null, this.bounds, null);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // fullWidth stays 0 until startExpand runs, so before then the view measures 0 wide.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(this.fullWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
