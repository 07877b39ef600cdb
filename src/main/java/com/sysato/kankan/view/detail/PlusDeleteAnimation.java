/*
 * Draws a plus icon over a cancel icon, both scaled to the plus bitmap's size. onDraw reads
 * rotation and the two paints; the plus starts fully opaque and the cancel icon transparent. The
 * PlusDeleteStep and PlusAddStep runnables are posted to drive the change. expand and collapse
 * each cancel both pending runnables before posting one, so only the latest request stays queued.
 */
package com.sysato.kankan.view.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sysato.kankan.R;

public class PlusDeleteAnimation extends View {

    int alpha = 0xFF;

    float rotation = 0;
    float maxAngle = 45f;
    Runnable expandTask = new PlusDeleteStep(this);
    Runnable collapseTask = new PlusAddStep(this);
    private Bitmap addBitmap;
    private Bitmap cancelBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private float centerX;
    private float centerY;
    private Rect bounds = new Rect();
    Paint addPaint;
    Paint cancelPaint;

    public PlusDeleteAnimation(Context context) {
        this(context, null);
    }

    public PlusDeleteAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        addBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tag_add);
        cancelBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tag_cancel);
        bitmapWidth = addBitmap.getWidth();
        bitmapHeight = addBitmap.getHeight();
        // Integer division: a 25 px wide bitmap gives centerX 12, and onMeasure then makes the
        // view 24 px wide.
        centerX = bitmapWidth / 2;
        centerY = bitmapHeight / 2;
        addPaint = new Paint();
        addPaint.setAlpha(0xFF);
        cancelPaint = new Paint();
        cancelPaint.setAlpha(0x00);
    }

    public void expand() {
        removeCallbacks(collapseTask);
        removeCallbacks(expandTask);
        post(expandTask);
    }

    public void collapse() {
        removeCallbacks(expandTask);
        removeCallbacks(collapseTask);
        post(collapseTask);
    }

    /**
     * Only an exact angle of 0 counts as collapsed; any other angle, including one part way
     * through, does not.
     */
    public boolean isCollapsed() {
        return rotation == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        bounds.set(0, 0, bitmapWidth, bitmapHeight);
        // The cancel icon is always drawn turned by maxAngle (45 degrees). That turn is undone
        // before the plus icon is turned by the current rotation, so the two angles do not add up.
        canvas.rotate(maxAngle, centerX, centerY);
        canvas.drawBitmap(cancelBitmap, null, bounds, cancelPaint);
        canvas.rotate(-maxAngle, centerX, centerY);
        canvas.rotate(rotation, centerX, centerY);
        canvas.drawBitmap(addBitmap, null, bounds, addPaint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is rebuilt from the halved centre values and ignores the parent's specs
        // entirely.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) centerX * 2, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                (int) centerY * 2, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
