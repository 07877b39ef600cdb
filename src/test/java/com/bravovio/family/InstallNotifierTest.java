/*
 * Checks InstallNotifier.downloadAndInstall, which fetches an APK in the background. On success it
 * starts the package installer view intent and leaves no notification. On failure it posts a
 * notification whose text reports the failed download.
 */
package com.bravovio.family;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bravovio.testing.LocalServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InstallNotifierTest {
    @Test
    public void aDownloadedPackageGoesToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            // Only the path is matched, so the host in the URL does not matter here, because the
            // proxy routes every plain-http request to this server.
            server.answers.put("/apps/reader.apk", new LocalServer.Answer(200, "apk".getBytes()));
            InstallNotifier.downloadAndInstall(app, "http://gamecenter.example/apps/reader.apk", null, "Reader");
            AtomicReference<Intent> started = new AtomicReference<>();
            // The activity start happens off the main thread, so each poll takes the next started
            // intent and keeps it. If getNextStartedActivity returns null, compareAndSet(null,
            // null) leaves the slot empty and the next poll tries again.
            LocalServer.await(() -> started.get() != null || started.compareAndSet(null, shadowOf(app).getNextStartedActivity()) && started.get() != null);

            assertEquals(Intent.ACTION_VIEW, started.get().getAction());
            assertEquals("application/vnd.android.package-archive", started.get().getType());
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // A successful install leaves no notification behind.
            assertEquals(0, shadowOf(manager).size());
        }
    }

    @Test
    public void aFailedDownloadSaysSoInItsNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LocalServer server = new LocalServer()) {
            InstallNotifier.downloadAndInstall(app, "http://gamecenter.example/apps/gone.apk", "gone.apk", "Gone");
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            String failed = app.getString(FamilyStrings.qx_family_download_failed);
            // Nothing answers this path, so the 404 must end up as the notification text. Exactly
            // one recorded request shows a single attempt.
            LocalServer.await(() -> server.seen.size() == 1 && failed.equals(
                    shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text")));
        }
    }
}
