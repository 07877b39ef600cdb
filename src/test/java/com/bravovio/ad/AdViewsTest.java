/*
 * Checks that the banner and interstitial ad views pick their vendors from the config held by
 * AdManager, record each request and show into the payload that AdSiteUtils builds for upload, and
 * pass their lifecycle calls on to the slot. Each test sets a config, builds a view, attaches it,
 * and idles the main looper so that work posted on attach has run before the assertions. The
 * config is static, so it is cleared after every test.
 */
package com.bravovio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bravovio.ad.modules.ApiSitesResult.TCApiSitesResultVendorConfigItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() drives the activity to the resumed state, so views later passed to
        // setContentView get attached. AdSiteUtils.init must run before any view records, because
        // recorded() and the payload checks read from it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdSiteUtils.init(activity);
    }

    @After
    public void clearConfig() {
        // Without this reset, one test's vendor list would carry over into the next test, since
        // AdManager keeps it statically.
        AdManager.setConfig(null);
    }

    /** "vendor/type/success" of each recorded request of this position, or of each show. */
    private List<String> recorded(String table, String position) throws Exception {
        // The whole payload is parsed and only the named array is read. Rows for other positions
        // are skipped, so each test looks only at its own position string.
        JSONArray rows = new JSONObject(AdSiteUtils.buildUploadPayload(activity, "kankan")).getJSONArray(table);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (position.equals(row.getString("position"))) {
                // A row without a success field gives -1, so a row for vendor v of type 3 that
                // lacks it reads as "v/3/-1".
                found.add(row.getString("vendor") + "/" + row.getInt("type") + "/" + row.optInt("success", -1));
            }
        }
        return found;
    }

    @Test
    public void aBannerThroughAVendorFactoryShowsTheStandInsViewAndRecordsTheShow() throws Exception {
        AdManager.setConfig(AdManagerTest.config(new TCApiSitesResultVendorConfigItem[] {AdManagerTest.item("baidu", 1)}, null));
        AdBannerView banner = new AdBannerView(activity, 7);
        banner.setPosition("banner-show");

        activity.setContentView(banner);
        // Idling runs what the banner posted when it was attached. Without this step the child
        // view and the records would not exist yet.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, banner.getVisibility());
        // The first child is the vendor library's own AdView class, which shows that the factory's
        // view was added directly into the banner.
        assertTrue(banner.getChildAt(0) instanceof com.baidu.mobads.AdView);
        JSONObject payload = new JSONObject(AdSiteUtils.buildUploadPayload(activity, "kankan"));
        // Matching a text prefix of the JSON checks the key order as well as the values. Here the
        // show row is checked up to the position, and the request row also carries success 1.
        assertTrue(payload.getJSONArray("shows").toString().contains("{\"vendor\":\"baidu\",\"type\":1,\"position\":\"banner-show\""));
        assertTrue(payload.getJSONArray("requests").toString().contains("{\"vendor\":\"baidu\",\"type\":1,\"position\":\"banner-show\",\"success\":1"));
    }

    @Test
    public void aFailingInterstitialVendorMakesWayForTheNextUntilNoneIsLeft() throws Exception {
        // Only the second array is given, which is the list the interstitial draws from; the
        // banner list is null.
        AdManager.setConfig(AdManagerTest.config(null, new TCApiSitesResultVendorConfigItem[] {AdManagerTest.item("baidu", 1),
                AdManagerTest.item("vpon", 1), AdManagerTest.item("pixelmedia-pre", 1)}));
        AdInterstitialView interstitial = new AdInterstitialView(activity, 7);
        interstitial.setPosition("interstitial-failover");

        activity.setContentView(interstitial);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> requests = recorded("requests", "interstitial-failover");
        // Sorting removes any dependence on attempt order. Only two request rows appear, both with
        // type 3 and success 0, and the third listed vendor adds none.
        requests.sort(null);
        assertEquals(Arrays.asList("baidu/3/0", "vpon/3/0"), requests);
        // Once every vendor has been tried and failed, showIfReady has nothing to show and returns
        // false.
        assertFalse(interstitial.showIfReady());
    }

    @Test
    public void theViewsLifecycleCallsReachTheirSlot() {
        List<String> calls = new ArrayList<>();
        // The registered factory returns a slot whose overrides log the view type together with
        // the call. This shows which view reached which method: type 1 from the banner and type 3
        // from the video view.
        AdManager.registerVendorFactory("adnovo", (type, key, params, act, container, listener) -> new AdSlot(13, listener) {
            @Override
            public void onPause() {
                calls.add(type + " pause");
            }

            @Override
            public void onResume() {
                calls.add(type + " resume");
            }

            @Override
            public void onShow() {
                calls.add(type + " show");
            }

            @Override
            public void notifyListener() {
                calls.add(type + " stop");
            }
        });
        TCApiSitesResultVendorConfigItem[] vendors = {AdManagerTest.item("adnovo", 1)};
        // The same array is used for both lists, so the banner and the video view both resolve to
        // this factory.
        AdManager.setConfig(AdManagerTest.config(vendors, vendors));
        AdBannerView banner = new AdBannerView(activity, 7);
        activity.setContentView(banner);
        VideoAdView video = new VideoAdView(activity, 7, "adnovo");

        banner.pauseAd();
        banner.resumeAd();
        banner.refresh();
        video.pause();
        video.resume();
        video.destroy();

        // The expected list shows that refresh reaches onShow and that destroy reaches
        // notifyListener, which is logged as "stop".
        assertEquals(Arrays.asList("1 pause", "1 resume", "1 show", "3 pause", "3 resume", "3 stop"), calls);
    }
}
