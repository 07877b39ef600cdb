/*
 * Draws a poster card over a shared default cover, plus a vertically mirrored copy below it,
 * dimmed by a half-transparent black rectangle. onMeasure derives the card size from the available
 * height and builds the mirror matrix. onDraw paints the mirrored copy first and the upright card
 * after it. setImage swaps the poster and forces the geometry to be rebuilt on the next measure.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sysato.kankan.R;

public class GalleryItemView extends View {
    private static final String TAG = GalleryItemView.class.getName();

    private int measuredHeight;
    private int imageWidth;

    // 默认封面
    private static Bitmap defaultCover;
    // 海报
    private Bitmap image;
    // 渐出阴影
    private Paint shadowPaint;

    private final Rect bgRect;
    private final Rect imageRect;

    private final Matrix matrix;

    public GalleryItemView(Context context) {
        this(context, null, 0);
    }

    public GalleryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The cover is static, so it is decoded once and shared by every instance.
        if (defaultCover == null) {
            defaultCover = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.default_cover);
        }
        bgRect = new Rect();
        imageRect = new Rect();
        matrix = new Matrix();

        // 倒影部分的渐出效果
        shadowPaint = new Paint();
        shadowPaint.setColor(0x7F000000);
    }

    private void drawPlain(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);

        canvas.drawBitmap(defaultCover, null, bgRect, null);
        if (image != null) {
            canvas.drawBitmap(image, null, imageRect, null);
        }

        canvas.restore();
    }

    private void drawTransformed(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);

        canvas.drawBitmap(defaultCover, null, bgRect, null);
        if (image != null) {
            canvas.drawBitmap(image, null, imageRect, null);
        }

        // Dims only the mirrored poster area, leaving the cover margin around it at full
        // brightness.
        canvas.drawRect(imageRect, shadowPaint);

        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The reflection is painted first, then the upright card.
        drawTransformed(canvas);
        drawPlain(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Geometry is recomputed only when the height differs from the last one; setImage forces a
        // rebuild by setting measuredHeight to -1.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSize != measuredHeight) {
            // Example: heightSize 300 gives width 200, card height 246 and margin 4, so imageRect
            // is (4, 4, 196, 242).
            int width = 2 * heightSize / 3;
            int height = 246 * width / 200;
            int margin = 4 * width / 200;

            bgRect.set(0, 0, width, height);
            imageRect.set(margin, margin, width - margin, height - margin);

            float[] src = new float[] {
                    0, height,
                    width, height,
                    width, 0,
                    0, 0
            };

            float[] dst = new float[] {
                    0, height,
                    width, height,
                    width, height * 2,
                    0, height * 2
            };

            // Keeps the card's bottom edge in place and sends its top edge to twice the height, so
            // y becomes 2·height − y, mirroring the card downward about its bottom edge;
            // src.length >> 1 is the four point pairs.
            matrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);

            imageWidth = width;
            measuredHeight = heightSize;

            // Only the width is derived; the measured height is the full available height, not the
            // card height.
            setMeasuredDimension(width, heightSize);
        } else {
            setMeasuredDimension(imageWidth, heightSize);
        }
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        // Resetting the matrix and invalidating measuredHeight makes the next onMeasure rebuild
        // the mirror matrix and both rectangles.
        matrix.reset();
        measuredHeight = -1;
        requestLayout();
    }
}
