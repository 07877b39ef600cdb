/*
 * Semicircular level control drawn at one side edge, on the right by default or on the left when
 * reversed. It draws a background, an empty fan image, the part of a full fan image that covers
 * the current value from 0 to 1, and an optional icon. setValue clamps the value and rebuilds a
 * clip path and a source/destination crop for the filled part, and onMeasure and setReverse
 * reposition the rectangles before calling setValue again. Touches inside the circle turn the
 * angle around its centre into a value and report it to the listener. Nothing is drawn unless
 * showing is set, and the three fan bitmaps exist only while the view is attached.
 */
package com.sysato.kankan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sysato.kankan.R;

public class PlayerFanView extends View {
    private int baseWidth;
    private int baseHeight;
    private int imageWidth;
    private int imageHeight;
    private int iconWidth;
    private int iconHeight;
    private int fanWidth;
    private int fanHeight;
    /**
     * Radius of the circle the fan lies on, 1.1 times fanWidth, so its centre sits just outside
     * the view's side edge.
     */
    private int radius;
    private Bitmap bgBitmap;
    private Bitmap emptyBitmap;
    private Bitmap fullBitmap;
    private Bitmap iconBitmap;

    /**
     * Current level, kept within 0 to 1 by setValue.
     */
    private float value;
    private Path fanPath;
    private int viewWidth;
    private int viewHeight;
    private Rect bgRect;
    private Rect fanRect;
    private Rect iconRect;
    private Rect srcRect;
    private Rect dstRect;

    /**
     * Copy of the last accepted down event; MOVE measures the slop distance from it.
     */
    private MotionEvent lastDownEvent;
    /**
     * Touch slop squared, compared with squared distances so that no square root is needed.
     */
    private int touchSlopSquare;
    private boolean touching;
    /**
     * When true the fan sits at the left edge and its bitmaps are horizontally mirrored.
     */
    private boolean reverse;
    /**
     * Read by onDraw to decide whether anything is drawn; set by showFan and by a first touch on a
     * hidden fan.
     */
    boolean showing;
    /**
     * Posted on each accepted down event and re-posted with a 1000 ms delay by showFan.
     */
    private Runnable hideTask = new PlayerFanRedrawTask(this);
    private PlayerFanListener fanListener;

    private boolean touchEnabled;

    public PlayerFanView(Context context) {
        this(context, null);
    }

    public PlayerFanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Sizes are fixed in dp and converted to pixels; the view starts at its base size with the
        // fan on the right until onMeasure runs.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.baseWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                187.4f, dm);
        this.baseHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                320.0f, dm);

        this.imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                86.7f, dm);
        this.imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                185.7f, dm);

        this.iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                36.7f, dm);
        this.iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                33.3f, dm);

        this.viewWidth = this.baseWidth;
        this.viewHeight = this.baseHeight;
        this.fanWidth = this.imageWidth;
        this.fanHeight = this.imageHeight;
        this.radius = (int) (this.fanWidth * 1.1f);

        this.bgRect = new Rect(0, 0, this.viewWidth, this.viewHeight);
        this.fanRect = new Rect(
                this.viewWidth - this.fanWidth,
                (this.viewHeight - this.fanHeight) / 2,
                this.viewWidth,
                (this.viewHeight + this.fanHeight) / 2);
        this.iconRect = new Rect(
                this.viewWidth - this.iconWidth,
                (this.viewHeight - this.iconHeight) / 2,
                this.viewWidth,
                (this.viewHeight + this.iconHeight) / 2);
        this.fanPath = new Path();
        this.srcRect = new Rect(0, 0, this.imageWidth, this.imageHeight);
        this.dstRect = new Rect(this.fanRect);
        this.touching = false;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        int touchSlop = configuration.getScaledTouchSlop();
        this.touchSlopSquare = touchSlop * touchSlop;

        this.reverse = false;

        this.showing = false;

        this.touchEnabled = true;

        // Builds the initial clip path and crop for a full fan.
        setValue(1);

        // On API 12 and later a software layer keeps the canvas non-accelerated, so onDraw takes
        // the clipPath branch.
        if (Build.VERSION.SDK_INT > 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when neither dimension
     * exceeds the request. Example: 300×300 against 100×200 gives a height ratio of round(1.5) = 2
     * and a width ratio of 3, so 2.
     */
    private static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * Decodes a resource in two passes, a bounds-only pass that reads its size and then a
     * subsampled decode; when reverse is set the result is replaced by a horizontally mirrored
     * copy.
     */
    private static Bitmap decodeScaled(
            Resources res, int id, int reqWidth, int reqHeight, boolean reverse) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);

        options.inSampleSize = computeSampleSize(
                options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        Bitmap decoded = BitmapFactory.decodeResource(res, id, options);
        if (reverse) {
            decoded = mirror(decoded);
        }
        return decoded;
    }

    /**
     * A −1 x scale flips the bitmap horizontally; createBitmap applies it with filtering and
     * returns a new bitmap of the same size.
     */
    private static Bitmap mirror(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setValues(new float[] {
            -1, 0, 0,
            0, 1, 0,
            0, 0, 1,
        });
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Tests whether the point lies within radius of the circle's centre: x = viewWidth − fanWidth
     * + radius normally, fanWidth − radius when reversed, and y = viewHeight / 2. Example:
     * viewWidth 300, fanWidth 100 and radius 110 put the centre at x 310, ten pixels past the
     * right edge.
     */
    private boolean isInsideFan(float x, float y) {
        int cx = (int) (this.fanWidth + x - this.radius);
        if (!this.reverse) {
            cx -= this.viewWidth;
        } else {
            cx = (int) (x - this.fanWidth + this.radius);
        }
        int cy = (int) (y - this.viewHeight / 2);
        return cx * cx + cy * cy <= this.radius * this.radius;
    }

    /**
     * Converts a point to a value from its angle about the same centre, with x measured toward the
     * view's interior so both sides match: straight up gives 1, level with the centre 0.5,
     * straight down 0. Points behind the centre give values outside 0..1; setValue clamps them,
     * but the listener receives them unclamped.
     */
    private float angleFor(float x, float y) {
        int cx = (int) (this.fanWidth + x - this.radius);
        if (!this.reverse) {
            cx = 0 - (cx - this.viewWidth);
        } else {
            cx = (int) (x - this.fanWidth + this.radius);
        }
        int cy = (int) (y - this.viewHeight / 2);

        return 0.5f - (float) (Math.atan2(cy, cx) / Math.PI);
    }

    /**
     * Recycles and clears the three fan bitmaps; the icon bitmap is left alone.
     */
    private void recycleBitmaps() {
        if (this.bgBitmap != null && !this.bgBitmap.isRecycled()) {
            this.bgBitmap.recycle();
        }
        this.bgBitmap = null;
        if (this.emptyBitmap != null && !this.emptyBitmap.isRecycled()) {
            this.emptyBitmap.recycle();
        }
        this.emptyBitmap = null;
        if (this.fullBitmap != null && !this.fullBitmap.isRecycled()) {
            this.fullBitmap.recycle();
        }
        this.fullBitmap = null;
    }

    /**
     * Removing before posting leaves a single pending hideTask, so each call restarts the
     * one-second delay.
     */
    public void showFan() {
        this.showing = true;

        removeCallbacks(this.hideTask);
        postDelayed(this.hideTask, 1000);
    }

    /**
     * Returns the dp-derived fan image width in pixels, not the fanWidth scaled by onMeasure.
     */
    public int getImageWidth() {
        return this.imageWidth;
    }

    /**
     * Bitmaps are decoded on attach and recycled on detach, so drawing with showing set relies on
     * the view being attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.bgBitmap = decodeScaled(getResources(),
                R.drawable.player_fan_bg, this.baseWidth, this.baseHeight, this.reverse);

        this.emptyBitmap = decodeScaled(getResources(),
                R.drawable.player_fan_empty, this.imageWidth, this.imageHeight, this.reverse);

        this.fullBitmap = decodeScaled(getResources(),
                R.drawable.player_fan_full, this.imageWidth, this.imageHeight, this.reverse);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycleBitmaps();

        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.showing) {
            canvas.drawBitmap(this.bgBitmap, null, this.bgRect, null);
            canvas.drawBitmap(this.emptyBitmap, null, this.fanRect, null);

            // On an accelerated canvas the filled part is a bottom crop of the full image from
            // srcRect to dstRect; otherwise the full image is clipped to the wedge in fanPath.
            if (Build.VERSION.SDK_INT > 11 && canvas.isHardwareAccelerated()) {
                canvas.drawBitmap(this.fullBitmap, this.srcRect, this.dstRect, null);
            } else {
                canvas.save();
                canvas.clipPath(this.fanPath);
                canvas.drawBitmap(this.fullBitmap, null, this.fanRect, null);
                canvas.restore();
            }

            if (this.iconBitmap != null) {
                canvas.drawBitmap(this.iconBitmap, null, this.iconRect, null);
            }
        }
    }

    /**
     * Non-exact specs fall back to the base size. The fan scales with the view but the icon does
     * not; example: baseWidth 280, imageWidth 130 and an exact width of 560 give fanWidth 260 and
     * radius 286.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY) {
            width = this.baseWidth;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            height = this.baseHeight;
        }

        // Geometry is rebuilt only when the size changes; setValue then regenerates the path and
        // crop for the new rectangles.
        if (this.viewWidth != width || this.viewHeight != height) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.fanWidth = this.viewWidth * this.imageWidth / this.baseWidth;
            this.fanHeight = this.viewHeight * this.imageHeight / this.baseHeight;
            this.radius = (int) (this.fanWidth * 1.1f);

            this.bgRect.set(0, 0, width, height);
            if (this.reverse) {
                this.fanRect.set(
                        0,
                        (this.viewHeight - this.fanHeight) / 2,
                        this.fanWidth,
                        (this.viewHeight + this.fanHeight) / 2);
                this.iconRect.set(
                        0,
                        (this.viewHeight - this.iconHeight) / 2,
                        this.iconWidth,
                        (this.viewHeight + this.iconHeight) / 2);
            } else {
                this.fanRect.set(
                        this.viewWidth - this.fanWidth,
                        (this.viewHeight - this.fanHeight) / 2,
                        this.viewWidth,
                        (this.viewHeight + this.fanHeight) / 2);
                this.iconRect.set(
                        this.viewWidth - this.iconWidth,
                        (this.viewHeight - this.iconHeight) / 2,
                        this.viewWidth,
                        (this.viewHeight + this.iconHeight) / 2);
            }

            setValue(this.value);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // With touch disabled, the event is refused and super is not consulted.
        if (this.touchEnabled) {
            int action = event.getAction();
            final float x = event.getX();
            final float y = event.getY();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A gesture is tracked only if it starts inside the fan circle. When the fan is
                // hidden, the first tap only makes it visible; when it is already shown, the tap
                // sets the value directly.
                this.touching = isInsideFan(x, y);
                if (this.touching) {
                    post(this.hideTask);
                    if (this.showing) {
                        final float value = angleFor(x, y);
                        setValue(value);
                        if (this.fanListener != null) {
                            this.fanListener.onFanChanged(this, value);
                        }
                    } else {
                        this.showing = true;
                        invalidate();
                    }

                    // MotionEvent.obtain takes its copy from a pool, so the previous copy is
                    // recycled before being replaced.
                    if (this.lastDownEvent != null) {
                        this.lastDownEvent.recycle();
                    }
                    this.lastDownEvent = MotionEvent.obtain(event);
                    // Returning true claims the gesture, so the MOVE and UP events that follow
                    // come here.
                    result = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touching) {
                    int dx = (int) (x - this.lastDownEvent.getX());
                    int dy = (int) (y - this.lastDownEvent.getY());
                    // Example: a touch slop of 8 gives 64; a move of (5, 5) squares to 50 and
                    // changes nothing, while (6, 6) squares to 72 and updates the value.
                    if (dx * dx + dy * dy > this.touchSlopSquare) {
                        final float value = angleFor(x, y);
                        setValue(value);
                        if (this.fanListener != null) {
                            this.fanListener.onFanChanged(this, value);
                        }
                    }
                    result = true;
                }
                break;
            // Up or cancel ends tracking and restarts the one-second showFan delay.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.touching = false;
                showFan();
                result = true;
                break;
            }

            if (!result) {
                result = super.onTouchEvent(event);
            }
        }

        return result;
    }

    public void setFanListener(PlayerFanListener listener) {
        this.fanListener = listener;
    }

    /**
     * The icon is decoded at icon size without mirroring, so it reads the same on both sides; the
     * previous icon is recycled first.
     */
    public void setIconImage(int imageId) {
        if (this.iconBitmap != null) {
            this.iconBitmap.recycle();
        }

        this.iconBitmap = decodeScaled(getResources(), imageId, this.iconWidth, this.iconHeight, false);
    }

    /**
     * Switching sides decodes the three fan bitmaps again, mirrored or not, moves the fan and icon
     * rectangles to the other edge and rebuilds the path; a call with the current flag does
     * nothing.
     */
    public void setReverse(boolean reverse) {
        if (this.reverse != reverse) {
            this.reverse = reverse;

            recycleBitmaps();

            this.bgBitmap = decodeScaled(getResources(),
                    R.drawable.player_fan_bg, this.baseWidth, this.baseHeight, this.reverse);
            this.emptyBitmap = decodeScaled(getResources(),
                    R.drawable.player_fan_empty, this.imageWidth, this.imageHeight, this.reverse);
            this.fullBitmap = decodeScaled(getResources(),
                    R.drawable.player_fan_full, this.imageWidth, this.imageHeight, this.reverse);

            if (this.reverse) {
                this.fanRect.set(
                        0,
                        (this.viewHeight - this.fanHeight) / 2,
                        this.fanWidth,
                        (this.viewHeight + this.fanHeight) / 2);
                this.iconRect.set(
                        0,
                        (this.viewHeight - this.iconHeight) / 2,
                        this.iconWidth,
                        (this.viewHeight + this.iconHeight) / 2);
            } else {
                this.fanRect.set(
                        this.viewWidth - this.fanWidth,
                        (this.viewHeight - this.fanHeight) / 2,
                        this.viewWidth,
                        (this.viewHeight + this.fanHeight) / 2);
                this.iconRect.set(
                        this.viewWidth - this.iconWidth,
                        (this.viewHeight - this.iconHeight) / 2,
                        this.viewWidth,
                        (this.viewHeight + this.iconHeight) / 2);
            }

            setValue(this.value);
        }
    }

    public void setTouchEnable(boolean enable) {
        this.touchEnabled = enable;
    }

    /**
     * Clamps to 0..1, then builds the clip path from two parts. The first is a triangle from the
     * point on the circle at the value's angle, to the circle's centre, to the outer view edge at
     * the height of the circle's bottom. The second is an arc that starts at the bottom of the
     * circle and sweeps 180·value degrees toward the interior.
     */
    public void setValue(float value) {
        if (value < 0.0f) {
            value = 0.0f;
        } else if (value > 1.0f) {
            value = 1.0f;
        }

        this.value = value;

        this.fanPath.reset();
        if (this.reverse) {
            int sy = (this.viewHeight - this.fanHeight) / 2;
            float centerAngle = (float) ((0.5 - value) * Math.PI);
            float centerX = (float) (this.fanWidth - this.radius + this.radius * Math.cos(centerAngle));
            float centerY = (float) (this.fanHeight / 2 + this.radius * Math.sin(centerAngle));
            this.fanPath.moveTo(centerX, centerY + sy);
            this.fanPath.lineTo(this.fanWidth - this.radius, this.fanHeight / 2 + sy);
            this.fanPath.lineTo(0, this.fanHeight / 2 + this.radius + sy);
            this.fanPath.close();

            RectF arcRect = new RectF(
                    this.fanWidth - this.radius * 2,
                    this.fanHeight / 2 - this.radius + sy,
                    this.fanWidth,
                    sy + (this.fanHeight / 2 + this.radius));
            this.fanPath.addArc(arcRect, 90, (-value) * 180);
        } else {
            int sx = this.viewWidth - this.fanWidth;
            int sy = (this.viewHeight - this.fanHeight) / 2;
            // centerX and centerY hold the point on the circle at angle (value + 0.5)·π, where the
            // arc ends; for value 0.5 the angle is π, so the point is level with the centre on the
            // inner side and the arc covers the lower-left quarter.
            float centerAngle = (float) ((value + 0.5) * Math.PI);
            float centerX = (float) (this.radius + this.radius * Math.cos(centerAngle));
            float centerY = (float) (this.fanHeight / 2 + this.radius * Math.sin(centerAngle));
            this.fanPath.moveTo(centerX + sx, centerY + sy);
            this.fanPath.lineTo(this.radius + sx, this.fanHeight / 2 + sy);
            this.fanPath.lineTo(this.fanWidth + sx, this.fanHeight / 2 + this.radius + sy);
            this.fanPath.close();

            RectF arcRect = new RectF(
                    sx,
                    this.fanHeight / 2 - this.radius + sy,
                    sx + this.radius * 2,
                    sy + (this.fanHeight / 2 + this.radius));
            this.fanPath.addArc(arcRect, 90, 180 * value);
        }

        // The crop keeps the bottom value fraction of the image: imageHeight 200 and value 0.25
        // give source rows 150 to 200, drawn into the lowest quarter of fanRect.
        this.srcRect.set(0, (int) (this.imageHeight * (1.0 - value)),
                this.imageWidth, this.imageHeight);
        this.dstRect.set(this.fanRect.left,
                this.fanRect.bottom - (int) (this.fanRect.height() * value),
                this.fanRect.right,
                this.fanRect.bottom);

        invalidate();
    }
}
