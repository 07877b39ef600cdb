/*
 * Rating bar drawn from two bitmaps. Each star slot shows the progress image or the background
 * image, except the slot holding the fractional boundary, which shows the left part of the
 * progress image beside the right part of the background. onMeasure picks a star size from the
 * specs and the background bitmap's aspect ratio. onDraw lays numStars slots from left to right,
 * centred vertically in the view height.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.sysato.kankan.R;
import com.sysato.kankan.StyleableIds;

public class QxRatingBar extends View {

    private int bgResId;
    private int progressResId;
    private Bitmap bgBitmap;
    private Bitmap progressBitmap;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Rect destRect = new Rect();
    private Rect srcRect = new Rect();
    private int maxRating = 5;
    private int numStars = 5;
    private float rating = 0;

    private int starWidth;
    private int starHeight;
    private int viewHeight;

    public QxRatingBar(Context context) {
        this(context, null, 0);
    }

    public QxRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QxRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, StyleableIds.QxRatingBar, defStyle, 0);

        // Indices 0 and 1 of StyleableIds.QxRatingBar give the background and progress drawables,
        // falling back to the dark variants.
        bgResId = a.getResourceId(
                0, R.drawable.rate_bar_bg_dark);
        progressResId = a.getResourceId(
                1, R.drawable.rate_bar_progress_dark);
        a.recycle();
        bgBitmap = BitmapFactory.decodeResource(getResources(), bgResId);
        progressBitmap = BitmapFactory.decodeResource(getResources(), progressResId);
    }

    public void setDrawableResources(int progressId, int bgId) {
        // Only the bitmaps whose id changed are recycled and decoded again; passing the current
        // ids does nothing.
        if (bgId != bgResId || progressId != progressResId) {
            if (bgId != bgResId) {
                bgResId = bgId;
                bgBitmap.recycle();
                bgBitmap = BitmapFactory.decodeResource(getResources(), bgResId);
            }

            if (progressId != progressResId) {
                progressResId = progressId;
                progressBitmap.recycle();
                progressBitmap = BitmapFactory.decodeResource(getResources(), progressResId);
            }

            invalidate();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (bgBitmap != null && starWidth > 0 && starHeight > 0) {
            final int numStars = this.numStars;
            // ratingWidth is the number of filled stars: rating 7 of max 10 on 5 stars gives 3.5,
            // so slots 0 to 2 are full, slot 3 is half filled and slot 4 is empty.
            float ratingWidth = rating * numStars / maxRating;
            destRect.set(0, (viewHeight - starHeight) / 2, starWidth, (viewHeight - starHeight) / 2 + starHeight);
            for (int i = 0; i < numStars; i++) {
                // A whole number reaches the split branch twice: with 3.0, slot 2 is drawn fully
                // filled and slot 3 with a zero-width filled part.
                if (i < ratingWidth - 1) {
                    canvas.drawBitmap(progressBitmap, null, destRect, paint);
                } else if (i > ratingWidth) {
                    canvas.drawBitmap(bgBitmap, null, destRect, paint);
                } else {
                    int ratingW = (int) (starWidth * (ratingWidth - i));

                    final int bmpW = bgBitmap.getWidth();
                    final int bmpH = bgBitmap.getHeight();
                    int cutW = (int) (bmpW * (ratingWidth - i));
                    final int offset = destRect.left;
                    destRect.right = offset + ratingW;
                    srcRect.set(0, 0, cutW, bmpH);
                    canvas.drawBitmap(progressBitmap, srcRect, destRect, paint);

                    destRect.left += ratingW;
                    destRect.right = offset + starWidth;

                    srcRect.set(cutW, 0, bmpW, bmpH);
                    canvas.drawBitmap(bgBitmap, srcRect, destRect, paint);

                    // Restoring left lets the shared advance below move to the next slot, as it
                    // does for whole stars.
                    destRect.left = offset;
                }
                destRect.left = destRect.right;
                destRect.right += starWidth;
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * An exact width is divided among the stars, otherwise one star takes the bitmap's width; the
     * height is the exact size or the bitmap's. Whichever side is too large for the bitmap's
     * aspect ratio is then shrunk, compared by cross-multiplying to stay in integers. Example: a
     * 40×38 bitmap, an exact width of 300 and 5 stars give 60 by 38; since 38·40 < 60·38, the
     * width becomes 40 and the view measures 200×38.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // viewHeight records the spec size in every mode; onDraw uses it to centre the stars
        // vertically.
        final int heightSize = this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (bgBitmap != null) {
            final int bgBitmapW = bgBitmap.getWidth();
            final int bgBitmapH = bgBitmap.getHeight();
            if (bgBitmapW > 0 && bgBitmapH > 0) {
                final int numStars = this.numStars;
                if (widthMode == MeasureSpec.EXACTLY) {
                    starWidth = numStars > 0 ? widthSize / numStars : 0;
                } else {
                    starWidth = bgBitmapW;
                }
                if (heightMode == MeasureSpec.EXACTLY) {
                    starHeight = heightSize;
                } else {
                    starHeight = bgBitmapH;
                }

                if (starHeight * bgBitmapW > starWidth * bgBitmapH) {
                    starHeight = starWidth * bgBitmapH / bgBitmapW;
                } else if (starHeight * bgBitmapW < starWidth * bgBitmapH) {
                    starWidth = starHeight * bgBitmapW / bgBitmapH;
                }
                setMeasuredDimension(starWidth * numStars, starHeight);
                return;
            }
        }

        // Without a background bitmap of positive size, the default View measurement applies.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * setMax and setNumStars clamp negatives to 0 and only store the value, which the next measure
     * and draw pick up.
     */
    public void setMax(int max) {
        this.maxRating = max < 0 ? 0 : max;
    }

    public void setNumStars(int numStars) {
        this.numStars = numStars < 0 ? 0 : numStars;
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }
}
