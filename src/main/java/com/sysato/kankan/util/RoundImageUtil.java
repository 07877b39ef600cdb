/*
 * Crops the centre square of a bitmap and masks it to a circle on a new transparent ARGB_8888
 * bitmap whose side is the shorter dimension.
 */
package com.sysato.kankan.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class RoundImageUtil
{

    public static Bitmap cropToCircle(Bitmap bitmap)
    {
        Bitmap roundBitmap;
        Rect rect;
        Rect dstRect;
        
        if (bitmap == null)
        {
            return null;
        }

        float roundPx = 0f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final int diameter;
        // For a 200x100 bitmap: roundPx is 50, diameter 100 and dx 50, so the source
        // (50,0,150,100) maps onto (0,0,100,100). Because of integer division, an odd difference
        // such as 201x100 takes a 101-wide source and scales it into 100.
        if (width <= height)
        {
            roundPx = width / 2;

            diameter = width;
            rect = new Rect(0, 0, width, width);
            dstRect = new Rect(0, 0, width, width);
        }
        else
        {
            roundPx = height / 2;

            diameter = height;
            int dx = (width - height) / 2;
            rect = new Rect(dx, 0, width - dx, height);
            dstRect = new Rect(0, 0, height, height);
        }

        roundBitmap = Bitmap
                .createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        Paint paint = new Paint();
        
        final int color = 0xff424242;
        final RectF rectF = new RectF(dstRect);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A rounded rectangle whose corner radius is half its side is a filled circle, and this
        // circle becomes the mask.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the image only where the circle was drawn, so the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, dstRect, paint);
        
        return roundBitmap;

    }

}
