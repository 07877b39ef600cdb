// Stand-in for the Sina Weibo share SDK (2.x): the image of a message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    /**
     * Keeps the Bitmap itself; the Weibo SDK stores it as compressed bytes.
     */
    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
