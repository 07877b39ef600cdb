/*
 * Checks that AdControl reports a failed feed load to its listener as an IOException and calls
 * none of its other callbacks. No LocalServer is started here; await is used only to idle the main
 * looper while the load runs.
 */
package com.elmefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bravovio.testing.LocalServer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdControlTest {
    @Test
    public void aFeedFromTheBlankAddressFailsToTheListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdControl control = new AdControl(activity);
        // Failures may be reported from another thread, so a copy-on-write list is used. The other
        // list only needs to stay empty.
        List<Exception> failures = new CopyOnWriteArrayList<>();
        List<String> other = new ArrayList<>();
        control.setOnPMAdListener(new AdControl.OnPMAdListener() {
            @Override
            public void onFeedCompleted() {
                other.add("feed");
            }

            @Override
            public void onAdLoadCompleted() {
                other.add("loaded");
            }

            @Override
            public void onFailedToLoad(Exception ex) {
                failures.add(ex);
            }

            @Override
            public void onBrowserClosed() {
                other.add("closed");
            }
        });

        // Setting the SID starts the feed load.
        control.setSID("123");
        LocalServer.await(() -> !failures.isEmpty());

        assertTrue(failures.get(0) instanceof java.io.IOException);
        // The failure is the only callback: nothing was added for the feed, the load or the
        // browser.
        assertEquals(0, other.size());
    }
}
