/*
 * Checks RequestSender and HttpConnectUtils against LocalServer. A request goes out with its
 * query, the default headers and its body; the answer is parsed into the model class and handed to
 * the callback on the main looper with the caller's id and extras; and the last good answer is
 * cached per class. Also checks that a failure gives null data and leaves the cache alone, that
 * downloads resume with a Range header, and that WebLineSettings rewrites hosts for the chosen
 * line.
 */
package com.bravovio.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Looper;

import com.bravovio.family.model.FamilyApps;
import com.bravovio.testing.LocalServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSenderTest {
    @Test
    public void answerIsReadIntoTheModelAndHandedBackOnTheMainThread() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/api/apps", "{\"status\":\"success\",\"data\":[{\"name\":\"Reader\",\"package_names\":[\"com.x.reader\"]}]}");
            // The default header applies to every request, so the finally block removes it and
            // later tests send no token.
            HttpConnectUtils.addDefaultHeader("Access-Token", "tok1");
            Bundle extras = new Bundle();
            AtomicReference<Object[]> got = new AtomicReference<>();

            // The boolean query is written as "false" and the space is encoded as "+". A body
            // makes the request a POST, as the assertion on the method shows.
            RequestSender.send(HttpRequest.create("http://apps.example/api/apps").addQuery("is_pad", false)
                    .addQuery("q", "a b").setBody("hi".getBytes()), FamilyApps.class,
                    (id, ex, data) -> got.set(new Object[] {id, ex, data, Looper.myLooper()}), 7, extras);
            // The answer comes back on a worker thread, and the callback only runs once await
            // idles the main looper.
            LocalServer.await(() -> got.get() != null);

            LocalServer.Seen seen = server.seen.get(0);
            assertEquals("POST", seen.method);
            assertEquals("apps.example", seen.host);
            assertEquals("http://apps.example/api/apps?is_pad=false&q=a+b", seen.uri);
            assertEquals("tok1", seen.accessToken);
            assertArrayEquals("hi".getBytes(), seen.body);
            assertEquals(7, got.get()[0]);
            // The extras come back as the callback's second argument as the same object, not a
            // copy.
            assertSame(extras, got.get()[1]);
            assertSame(Looper.getMainLooper(), got.get()[3]);
            FamilyApps apps = (FamilyApps) got.get()[2];
            assertEquals("Reader", apps.data[0].appName);
            assertEquals("com.x.reader", apps.data[0].packageNames[0]);
            // loadCached returns the very model instance the callback received.
            assertSame(apps, RequestSender.loadCached(FamilyApps.class));
        } finally {
            HttpConnectUtils.removeDefaultHeader("Access-Token");
        }
    }

    @Test
    public void aFailedRequestCallsBackWithNothingAndKeepsTheLastAnswer() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answer("/ok", "{\"status\":\"success\"}");
            AtomicReference<Object> first = new AtomicReference<>();
            // An answer of status success without data still yields a non-null model, which the
            // wait relies on.
            RequestSender.send(HttpRequest.create("http://apps.example/ok"), FamilyApps.class, (id, ex, data) -> first.set(data), 1, null);
            LocalServer.await(() -> first.get() != null);

            AtomicReference<Boolean> called = new AtomicReference<>();
            AtomicReference<Object> second = new AtomicReference<>();
            // Nothing answers this path, so it gets a 404; the callback still runs, with null
            // data.
            RequestSender.send(HttpRequest.create("http://apps.example/missing"), FamilyApps.class, (id, ex, data) -> {
                second.set(data);
                called.set(true);
            }, 2, null);
            LocalServer.await(() -> called.get() != null);

            // A request without a body is sent as GET.
            assertEquals("GET", server.seen.get(1).method);
            assertNull(second.get());
            // The failed request left the cache alone, so it still holds the first answer.
            assertSame(first.get(), RequestSender.loadCached(FamilyApps.class));
        }
    }

    @Test
    public void downloadGoesOnFromWhatAnEarlierTryLeft() throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("dl").toFile();
        java.io.File file = new java.io.File(dir, "a.bin");
        java.io.File tmp = new java.io.File(dir, "a.bin_tmp");
        // Three bytes already in the temp file stand for an earlier attempt, so the download asks
        // for "bytes=3-", appends the 206 body, and ends with "abcdef" in the target file.
        java.nio.file.Files.write(tmp.toPath(), "abc".getBytes());
        try (LocalServer server = new LocalServer()) {
            server.answers.put("/a.bin", new LocalServer.Answer(206, "def".getBytes()));
            assertEquals(true, HttpConnectUtils.download(new HttpRequest("http://files.example/a.bin"), file, tmp));
            assertEquals("bytes=3-", server.seen.get(0).range);
            assertEquals("abcdef", new String(java.nio.file.Files.readAllBytes(file.toPath())));

            server.answers.put("/a.bin", new LocalServer.Answer(500, new byte[0]));
            // A 500 with nothing to resume from makes download return false.
            assertEquals(false, HttpConnectUtils.download(new HttpRequest("http://files.example/a.bin"), new java.io.File(dir, "b.bin"), new java.io.File(dir, "b.bin_tmp")));
        }
    }

    @Test
    public void theChosenLineReachesEachHostsMirror() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        WebLineSettings.setLine(context, 2);
        WebLineSettings.init(context);
        assertEquals("http://line2.img.example/a.jpg", WebLineSettings.convertUrl("http://img.example/a.jpg"));
        WebLineSettings.setLine(context, 0);
        assertEquals("http://img.example/a.jpg", WebLineSettings.convertUrl("http://img.example/a.jpg"));
    }
}
