/*
 * Mutable share request; the Facebook vendor passes on title, quote, description, url and
 * imageUrl, and mode starts at 0, level at 1.
 */
package com.bravovio.thirdparty;

import android.graphics.Bitmap;

public class ShareContent {
    public String quote;
    public String title;
    public String description;
    public String caption;
    public String url;
    public String imageUrl;
    public int mode = 0;
    public int level = 1;

    public int kind;
    public Bitmap image;
}
