/*
 * Shared four-thread pool for the WeChat share tasks, plus a helper that turns a bitmap into PNG
 * bytes for message thumbnails.
 */
package com.bravovio.thirdparty.wechat;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WeChatUtils {
    /**
     * Four fixed threads read from an unbounded queue, so extra tasks wait instead of being
     * rejected.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private static String cachedKey = null;

    public static void execute(Runnable r) {
        executor.execute(r);
    }

    public static byte[] compressBitmap(Bitmap image, boolean recycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 85 has no effect.
        image.compress(Bitmap.CompressFormat.PNG, 85, baos);

        // Once recycled, the bitmap must not be used again by the caller.
        if (recycle) {
            image.recycle();
        }

        byte[] buffer = baos.toByteArray();

        try {
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return buffer;
    }
}
