/*
 * Checks that one run of UpdateService, started the way the app starts it, sends the finish
 * broadcast and posts the newest push message as exactly one notification, and that a second run
 * posts nothing new. setUp points the JVM's HTTP proxy at a StandInServer on a free port, so
 * plain-http requests the app makes through the default proxy settings reach it. tearDown clears
 * both properties before stopping the server. runUpdate drives the service through Robolectric,
 * from the captured start intent to its self-stop.
 */
package com.sysato.kankan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bravovio.testing.LocalServer;
import com.sysato.kankan.db.VideoDao;
import com.sysato.kankan.standin.StandInServer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // Port 0 lets the server pick any free port, so the proxy port has to be read back with
        // getPort after the server has started.
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // No favourites, whose updates would add their own notice; the app keeps one database for
        // the process, so it outlives each test's application.
        VideoDao.clearVideos();
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    /** Starts the service as the app does and waits until it has stopped itself. */
    private static void runUpdate(Application app) throws InterruptedException {
        // Under Robolectric, starting a service only records the intent on the shadow application;
        // nothing runs until the service is built from that intent below.
        UpdateService.start(app, false);
        Intent sent = shadowOf(app).getNextStartedService();
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, sent).create()
                .startCommand(0, 1);
        // The service's work ends with stopSelf, so the helper polls for that before destroying
        // the instance, and the next run builds a fresh one.
        LocalServer.await(() -> shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
    }

    @Test
    public void theNewestPushMessageIsShownOnceAndTheUpdateFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger finished = new AtomicInteger();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.incrementAndGet();
            }
        }, new IntentFilter("com.sysato.kankan.intent.action.finish_update"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        runUpdate(app);
        // The receiver counts finish broadcasts, so each run must add exactly one, and the second
        // run brings the count to 2.
        assertEquals(1, finished.get());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Tonight", shadowOf(shown).getContentTitle().toString());
        assertEquals("Champions Cup Final replay is up.", shadowOf(shown).getContentText().toString());

        // The next start finds nothing newer than the message already shown.
        runUpdate(app);
        assertEquals(2, finished.get());
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }
}
