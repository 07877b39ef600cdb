/*
 * Checks the loading path of ImageLoader. The first displayImage call has nothing in memory, so it
 * returns null, fetches the image, sets it on the view and writes it to DiskImageCache. A second
 * call returns the same Bitmap at once, and the network is hit only once.
 */
package com.bravovio.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bravovio.AppConfig;
import com.bravovio.testing.LocalServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageLoaderTest {
    @Test
    public void anImageIsFetchedOnceThenServedFromTheCaches() throws Exception {
        // Points the disk cache at a fresh temp directory so nothing from earlier runs is found;
        // this must be set before the first load.
        AppConfig.internalDir = Files.createTempDirectory("img").toString() + "/";
        AppConfig.useInternalDir = true;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // ImageIO on the JVM encodes a real 8x6 PNG, so the loader has valid bytes to decode.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "http://img.example/covers/1.png";
        try (LocalServer server = new LocalServer()) {
            server.answers.put("/covers/1.png", new LocalServer.Answer(200, png.toByteArray()));
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());

            assertNull(ImageLoader.displayImage(url, view, -1));
            LocalServer.await(() -> view.getDrawable() instanceof BitmapDrawable);

            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertNotNull(shown);
            assertTrue(new File(DiskImageCache.getCachePath(url)).isFile());
            // assertSame shows that the memory cache hands back the very Bitmap object rather than
            // decoding it again.
            assertSame(shown, ImageLoader.displayImage(url, new ImageView(RuntimeEnvironment.getApplication()), 0));
            assertNotNull(DiskImageCache.getInstance().load(url));
            // One request in total: neither the second display nor the disk load went to the
            // network.
            assertEquals(1, server.seen.size());
        }
    }
}
