/*
 * Runs the image loader end to end under Robolectric. Each test first points AppConfig's internal
 * directory at a new temporary folder, so cache files from an earlier run can never answer a load.
 * The first test checks that one network fetch fills the view, writes the disk file and lets a
 * second display return the same bitmap at once. The second test checks two things: a failed load
 * reports back on the main looper's thread, and a chunked body cut short leaves no cache file
 * behind.
 */
package com.bravovio.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bravovio.AppConfig;
import com.bravovio.testing.LocalServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        AppConfig.internalDir = Files.createTempDirectory("img").toString() + "/";
        AppConfig.useInternalDir = true;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 8x6 PNG is enough, because only its bytes are served for the one registered
        // path.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = "http://img.example/covers/1.png";
        try (LocalServer server = new LocalServer()) {
            server.answers.put("/covers/1.png", new LocalServer.Answer(200, png.toByteArray()));
            ImageView view = new ImageView(RuntimeEnvironment.getApplication());

            // Nothing is cached yet, so displayImage returns null and loads in the background. The
            // test then polls until the view holds a BitmapDrawable.
            assertNull(ImageLoader.displayImage(url, view, -1));
            LocalServer.await(() -> view.getDrawable() instanceof BitmapDrawable);

            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            assertNotNull(shown);
            assertTrue(new File(DiskImageCache.getCachePath(url)).isFile());
            // assertSame rather than assertEquals shows that the second display handed back the
            // very bitmap already loaded, returned directly from displayImage.
            assertSame(shown, ImageLoader.displayImage(url, new ImageView(RuntimeEnvironment.getApplication()), 0));
            assertNotNull(DiskImageCache.getInstance().load(url));
            // Across both displays and the disk load, exactly one request reached the server.
            assertEquals(1, server.seen.size());
        }
    }

    @Test
    public void aFailedLoadAnswersOnTheMainThreadAndACutDownloadLeavesNoFile() throws Exception {
        AppConfig.internalDir = Files.createTempDirectory("img").toString() + "/";
        AppConfig.useInternalDir = true;
        List<Thread> answeredOn = new CopyOnWriteArrayList<>();
        try (LocalServer server = new LocalServer()) {
            // No answer is registered for this path, so the load fails. The callback records only
            // the thread it ran on.
            ImageLoader.loadBitmapAsync("http://img.example/covers/missing.png", (url, bitmap) -> answeredOn.add(Thread.currentThread()));
            LocalServer.await(() -> !answeredOn.isEmpty());
            assertSame(Looper.getMainLooper().getThread(), answeredOn.get(0));
        }

        // A raw socket answers a single request. It announces a chunk of 0x3e8 = 1000 bytes, sends
        // only ten, then closes, so the body ends mid-chunk.
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    // The request is read before replying, so the reply never reaches the client
                    // before its request has been sent.
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n0123456789".getBytes());
                } catch (IOException e) {
                }
            }).start();
            // These standard proxy properties send plain HTTP for img.example to the socket above.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(cut.getLocalPort()));
            String url = "http://img.example/covers/cut.png";
            // The truncated download must yield null, and no partial file may remain at the cache
            // path.
            assertNull(NetImageLoader.getInstance2().load(url));
            assertFalse(new File(DiskImageCache.getCachePath(url)).exists());
        } finally {
            // Clearing the properties in finally keeps the proxy from leaking into later tests in
            // the same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
