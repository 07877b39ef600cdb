/*
 * Covers two AdSiteUtils flows. The first is the pre-cinema check, which must report a timeout and
 * nothing else when no ad is ready. The second is the handling of a sites answer. A failed answer,
 * with a null config, keeps the recorded statistics. A successful answer drops the statistics that
 * were already put into an upload payload, keeps the ones recorded later, and installs the
 * returned config in AdManager.
 */
package com.bravovio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bravovio.ad.modules.ApiSitesResult.TCApiSitesResultVendorConfigItem;
import com.bravovio.testing.LocalServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdSiteUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resets AdManager's static config, which the second test installs through the callback.
     */
    @After
    public void clearConfig() {
        AdManager.setConfig(null);
    }

    @Test
    public void thePreCinemaCheckTimesOutToItsListener() throws Exception {
        List<String> heard = new ArrayList<>();
        AdSiteUtils.checkPreCinema(app, 7, new PreCinemaListener() {
            @Override
            public void onReady(String adType) {
                heard.add("ready " + adType);
            }

            @Override
            public void onTimeout() {
                heard.add("timeout");
            }
        });

        // Waits for the first callback, then advances the main looper two more seconds, so a late
        // onReady would also land in heard and fail the equality check.
        LocalServer.await(() -> !heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(Arrays.asList("timeout"), heard);
    }

    @Test
    public void aSitesAnswerDropsTheSentStatisticsAndAppliesItsConfigWhileAFailureKeepsThem() throws Exception {
        AdSiteUtils.init(app);
        AdSiteUtils.recordShow("baidu", 1, "sent");
        // Building a payload includes the "sent" show, which marks it as already sent.
        AdSiteUtils.buildUploadPayload(app, "kankan");

        // A null config stands for a failed answer, and the sent show must still be in the next
        // payload.
        new AdSiteCallback().onResult(0, null, null);
        assertTrue(shows().contains("\"sent\""));

        // Recorded after the last payload was built, so this click has not been sent and must
        // survive the successful answer.
        AdSiteUtils.recordClick("vpon", 1, "later");
        new AdSiteCallback().onResult(0, null, AdManagerTest.config(new TCApiSitesResultVendorConfigItem[] {AdManagerTest.item("vpon", 1)}, null));

        JSONObject payload = new JSONObject(AdSiteUtils.buildUploadPayload(app, "kankan"));
        // The show that went into earlier payloads is gone, the unsent click stays, and the next
        // line shows that the answer's single-vendor config is now used.
        assertEquals("[]", payload.getJSONArray("shows").toString());
        assertTrue(payload.getJSONArray("clicks").toString().contains("\"later\""));
        assertEquals("vpon", AdManager.pickVendor(1, null).vendor);
    }

    private String shows() throws Exception {
        return new JSONObject(AdSiteUtils.buildUploadPayload(app, "kankan")).getJSONArray("shows").toString();
    }
}
