/*
 * Drives downloads from start to finish. DownloadManager is called as the app would call it, each
 * service request it queues is taken from the shadow application and run in a freshly built
 * DownloadService, and the test polls the shared DownloadInfo until its status changes. Segment
 * bytes come from a local server reached through the JVM's HTTP proxy properties. fetch reads the
 * same URLs through that proxy, so files on disk can be compared byte for byte. Stored rows are
 * read back through VideoDao and notifications through the shadow NotificationManager, and setUp
 * and tearDown must pair up so each test gets its own server and proxy.
 */
package com.sysato.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.bravovio.testing.LocalServer;
import com.sysato.download.manager.DownloadManager;
import com.sysato.download.services.DownloadService;
import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.db.DownloadInfo;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.standin.StandInServer;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.TaskFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Started afresh for every test; its port becomes the proxy port, so plain HTTP requests made
     * in the process, whatever their host, go to it.
     */
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        // The proxy properties route HttpURLConnection traffic for any host to the local server;
        // tearDown must clear them, or a later test would keep pointing at a stopped server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs has nothing to report for the card until stats are registered; here the total,
        // free and available counts are all 100000 blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Every test starts on Wi-Fi; the Wi-Fi-only test switches to mobile itself.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The start hands the downloads left from earlier tests to the service; those requests aren't ours.
        shadowOf(app).clearStartedServices();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** The device is on this network only; the app hears of it through the connectivity broadcast. */
    private void setNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // The other of the two types is reported disconnected, so the app never sees both networks
        // up; for example, asking for TYPE_MOBILE leaves TYPE_WIFI switched off.
        int other = type == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_MOBILE : ConnectivityManager.TYPE_WIFI;
        shadowOf(cm).setNetworkInfo(other, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, other, 0,
                false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(type, info);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast only queues the receivers on the main looper; idling it makes them run
        // before this returns, so the app's view of the network is current when the test goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Delivers the next request DownloadManager sent to the download service. */
    private void deliverToService() {
        // Consumes the oldest queued start request; the action check fails the test if
        // DownloadManager sent anything other than a download-service request.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals("com.sysato.kankan.download.services.IDownloadService", sent.getAction());
        // A new service instance is built for each request and given start id 1; the download goes
        // on after startCommand returns, which is why callers poll.
        Robolectric.buildService(DownloadService.class, sent).create().startCommand(0, 1);
    }

    /** The text of the download's notification. */
    private String notice(DownloadInfo download) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks the notification up by the id the DownloadInfo carries, so the download must
        // already have posted it.
        return shadowOf(shadowOf(nm).getNotification(download.notificationId)).getContentText().toString();
    }

    private static byte[] fetch(String url) throws Exception {
        // openStream honours the proxy properties, so this reads from the same local server the
        // service downloaded from.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void aMovieIsDownloadedSegmentBySegmentAndMarkedFinished() throws Exception {
        VideoInfo movie = TaskFactory.getVideoInfo(106);
        DownloadInfo download = DownloadManager.startDownload(app, movie, -1);
        deliverToService();
        // Polls the DownloadInfo object the service updates until its status is 2, the value the
        // stored row is also checked for below.
        LocalServer.await(() -> download.status == 2);

        File dir = new File(download.localPath);
        // The 19 entries are each checked below as n.mp4, which leaves no room for a leftover
        // temporary file.
        assertEquals(19, dir.list().length);
        for (int n = 0; n < 19; n++) {
            assertArrayEquals(fetch("http://media.example/106/0/normal/" + n + ".mp4"),
                    Files.readAllBytes(new File(dir, n + ".mp4").toPath()));
        }
        DownloadInfo stored = VideoDao.getDownload(106, -1);
        assertEquals(2, stored.status);
        assertEquals(19, stored.blockNum);
        // finishBlock is the index of the last segment done, 18 for segments 0 to 18, while
        // blockNum counts them.
        assertEquals(18, stored.finishBlock);
        assertEquals("normal", stored.source);
        assertEquals("mp4", stored.suffix);
        // 19 * 4096 = 77824 bytes in all for the 19 segments.
        assertEquals(19 * 4096, stored.finishSize);
        assertEquals(app.getString(R.string.download_finish_notification, "Crimson Valley"), notice(download));
    }

    @Test
    public void aPausedDownloadResumesFromTheBytesOnDisk() throws Exception {
        VideoInfo movie = TaskFactory.getVideoInfo(104);
        DownloadInfo download = DownloadManager.startDownload(app, movie, -1);
        // Paused before either request is delivered, so the service gets the start and then the
        // pause, in that order.
        DownloadManager.pauseDownload(app, 104, -1);
        deliverToService();
        deliverToService();
        // task turns null once the service drops the running task; the stored row must then be at
        // status 0.
        LocalServer.await(() -> download.task == null);
        assertEquals(0, VideoDao.getDownload(104, -1).status);

        // As a pause in the middle of the first segment leaves it: its first bytes in 0.tmp.
        byte[] kept = new byte[1000];
        // The folder is made first because the paused download may not have created it yet.
        new File(download.localPath).mkdirs();
        Files.write(new File(download.localPath, "0.tmp").toPath(), kept);
        DownloadManager.resumeDownload(app, 104, -1);
        deliverToService();
        LocalServer.await(() -> download.status == 2);

        byte[] segment = fetch("http://media.example/104/0/normal/0.mp4");
        // The expected file is the served segment with its first 1000 bytes replaced by the kept
        // ones. It matches only if the service kept 0.tmp and fetched from byte 1000 on, rather
        // than starting the segment over.
        System.arraycopy(kept, 0, segment, 0, kept.length);
        assertArrayEquals(segment, Files.readAllBytes(new File(download.localPath, "0.mp4").toPath()));
        assertFalse(new File(download.localPath, "0.tmp").exists());
    }

    @Test
    public void withWifiOnlyADownloadStopsOffWifiAndResumesOnWifi() throws Exception {
        // Mobile is made the only network before the start, so this download ends at status 3 with
        // the fail notification.
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoInfo movie = TaskFactory.getVideoInfo(111);
        DownloadInfo download = DownloadManager.startDownload(app, movie, -1);
        deliverToService();
        LocalServer.await(() -> download.status == 3);
        assertEquals(3, VideoDao.getDownload(111, -1).status);
        assertEquals(app.getString(R.string.download_fail_notification, "Falling Starlight"), notice(download));

        DownloadManager.resumeDownload(app, 111, -1);
        // Off Wi-Fi, resuming queues no service request and only shows the toast.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.setting_only_wifi_download_message), ShadowToast.getTextOfLatestToast());

        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The same call now reaches the service, because setNetwork's broadcast has already told
        // the app about Wi-Fi.
        DownloadManager.resumeDownload(app, 111, -1);
        deliverToService();
        LocalServer.await(() -> download.status == 2);
        for (int n = 0; n < download.blockNum; n++) {
            assertArrayEquals(fetch("http://media.example/111/0/normal/" + n + ".mp4"),
                    Files.readAllBytes(new File(download.localPath, n + ".mp4").toPath()));
        }
    }

    @Test
    public void aDownloadWhoseFolderCannotBeMadeFailsInsteadOfFinishing() throws Exception {
        DownloadInfo download = DownloadManager.startDownload(app, TaskFactory.getVideoInfo(107), -1);
        File folder = new File(download.localPath);
        folder.getParentFile().mkdirs();
        // With a one-byte file sitting at localPath, the folder cannot be created there.
        Files.write(folder.toPath(), new byte[1]); // a plain file where the folder should be
        deliverToService();
        // Waits for the status to leave 1, whichever way it goes, then requires 3 rather than 2.
        LocalServer.await(() -> download.status != 1);
        assertEquals(3, VideoDao.getDownload(107, -1).status);
    }

    @Test
    public void finishedDownloadsAreBackedUpOnTheCardAndRestoredFromIt() throws Exception {
        DownloadInfo download = DownloadManager.startDownload(app, TaskFactory.getVideoInfo(112), -1);
        deliverToService();
        LocalServer.await(() -> download.status == 2);
        File backup = new File(AppUtils.getBackupDirectory(), "downloadBackUp.json");
        // Polled because the backup is written after the status turns 2. A trailing ] shows the
        // JSON array was written out whole rather than caught midway.
        LocalServer.await(() -> {
            String written = new String(readQuietly(backup));
            return written.contains("\"video_id\":112") && written.endsWith("]");
        });

        // The records are lost (files stay); a folder an earlier install left is also on the card.
        DownloadManager.removeDownload(download);
        File older = new File(AppPrefs.getDownloadPath(app), "105");
        older.mkdirs();
        Files.write(new File(older, "0.mp4").toPath(), new byte[100]);
        Files.write(new File(older, "1.mp4").toPath(), new byte[50]);
        // Set by the sync's closing broadcast; the receiver is registered before the sync is
        // scheduled, so that broadcast cannot be missed.
        AtomicBoolean synced = new AtomicBoolean();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                synced.set(true);
            }
        }, new IntentFilter("com.sysato.kankan.intent.action.sync_download_sdcard_data"));
        DownloadDbManager.scheduleDownloadSync(app);
        LocalServer.await(synced::get);
        // Restores from the list the sync left in DownloadDbManager; both videos are then read
        // back through VideoDao.
        DownloadManager.restoreDownloads(app, DownloadDbManager.getDownloadList());

        DownloadInfo restored = VideoDao.getDownload(112, -1);
        assertEquals(2, restored.status);
        assertEquals(download.blockNum, restored.blockNum);
        assertEquals(download.finishSize, restored.finishSize);
        assertEquals(download.localPath, restored.localPath);
        assertEquals("Rainy Day Detective", restored.title);
        // 105 is rebuilt from its folder alone: blockNum 2 for the two files, and finishSize 100 +
        // 50 = 150.
        DownloadInfo rebuilt = VideoDao.getDownload(105, -1);
        assertEquals(2, rebuilt.status);
        assertEquals(2, rebuilt.blockNum);
        assertEquals(150, rebuilt.finishSize);
        assertEquals("Paper Moon Rising", rebuilt.title);
        // The manager's in-memory list must agree with the stored row on where the files are.
        assertEquals(rebuilt.localPath, DownloadManager.findDownloadInfo(105, -1).localPath);
    }

    /**
     * Returns an empty array while the file is absent or unreadable, so the await above keeps
     * polling instead of throwing.
     */
    private static byte[] readQuietly(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }
}
