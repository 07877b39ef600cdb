/*
 * A circular avatar view that draws its own header bitmap inset inside a shared border bitmap
 * instead of ImageView's image. The border bitmap and the last default header are static, so all
 * instances share them. The border's width sets the initial size, and updateRects derives the
 * header and border Rects from that size. setImageBitmap and setImageResource route into setHeader
 * and setDefaultHeader, which store the bitmap and invalidate so onDraw paints it.
 */
package com.sysato.kankan.view.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sysato.kankan.R;
import com.sysato.kankan.util.RoundImageUtil;

public class UserHeaderView extends ImageView {
    /**
     * Shared by all instances: the border is decoded only while null, and the cropped default
     * header is decoded again only when a different resource id is requested.
     */
    private static int defaultHeaderResId;
    private static Bitmap defaultHeaderBitmap;
    private static Bitmap borderBitmap;
    private static int borderWidth;

    private Drawable drawable;
    private Bitmap header;
    private final Rect headerRect = new Rect();
    private final Rect borderRect = new Rect();
    private final Rect spareRect = new Rect();
    private int size;

    public UserHeaderView(Context context) {
        this(context, null);
    }

    public UserHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (null == borderBitmap) {
            borderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.header_border);
        }
        // The initial size is the border image's pixel width, until an EXACTLY measure spec
        // replaces it.
        size = borderBitmap.getWidth();
        updateRects();
    }

    public void updateRects() {
        borderWidth = 1;
        setPadding(1, 1, 1, 1);
        // The header sits inside a 1 px border plus a 1 px gap on each side: size 100 gives header
        // (2,2,98,98) and border (0,0,100,100).
        headerRect.set(borderWidth + 1, borderWidth + 1, size - borderWidth - 1, size - borderWidth - 1);
        borderRect.set(0,0,size,size);
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.drawARGB(0, 0, 0, 0);
        // The header is drawn first and the border second, so the border ring is painted over the
        // header's edge.
        if (null != header) {
            canvas.drawBitmap(header, null, headerRect, null);
        }
        if (null != borderBitmap) {
            canvas.drawBitmap(borderBitmap, null, borderRect, null);
        }
        // Restores the state saved at the start of this method.
        canvas.restore();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int imageSize = 0;
        // EXACTLY adopts the given width and rebuilds the Rects when it differs; AT_MOST and
        // UNSPECIFIED keep the current size and ignore any limit. The height spec is not
        // consulted, so the view is always square.
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY: {
                imageSize = MeasureSpec.getSize(widthMeasureSpec);
                if (imageSize != size) {
                    size = imageSize;
                    updateRects();
                }
            }
            break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED: {
                imageSize = size;
            }
            break;
        }
        setMeasuredDimension(imageSize, imageSize);
    }

    public void setDefaultHeader(int resId) {
        // Decodes and crops only when nothing is cached or a different id is requested, so
        // instances alternating between ids decode on each switch.
        if (null == defaultHeaderBitmap || defaultHeaderResId != resId ) {
            defaultHeaderResId = resId;
            defaultHeaderBitmap = RoundImageUtil.cropToCircle(BitmapFactory.decodeResource(getResources(), resId));
        }
        header = defaultHeaderBitmap;
        invalidate();
    }


    public void setDrawable(Drawable drawable){
        this.drawable = drawable;
    }

    public void setHeader(final Bitmap bitmap) {
        // Null, and a bitmap equal to the one already shown, are ignored and trigger no redraw.
        if (null != bitmap && !bitmap.equals(header)) {
            header = bitmap;
            invalidate();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setHeader(bm);
    }

    @Override
    public void setImageResource(int resId) {
        setDefaultHeader(resId);
    }

}
