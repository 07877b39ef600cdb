/*
 * Checks AdManager's vendor choice and its show intervals against a hand-built site config.
 * Vendors are picked at random in proportion to their weight, never at weight 0, and never from
 * the excluded names. Pre-roll vendors are filtered apart from the others. An ad type becomes
 * showable again only after its configured interval has passed since it was last marked as shown.
 */
package com.bravovio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravovio.ad.modules.ApiSitesResult;
import com.bravovio.ad.modules.ApiSitesResult.TCApiSitesResultVendorConfigItem;
import com.bravovio.util.PreferenceUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Uses the plain Application class, so none of the app's own startup code runs before these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {
    /**
     * Every item uses the same key, so only vendor and weight tell the items apart.
     */
    static TCApiSitesResultVendorConfigItem item(String vendor, int weight) {
        TCApiSitesResultVendorConfigItem item = new TCApiSitesResultVendorConfigItem();
        item.vendor = vendor;
        item.key = "seat";
        item.weight = weight;
        return item;
    }

    /** A config with these banner and interstitial vendors and a 60 s banner interval. */
    static ApiSitesResult config(TCApiSitesResultVendorConfigItem[] banner, TCApiSitesResultVendorConfigItem[] interstitial) {
        ApiSitesResult config = new ApiSitesResult();
        config.vendors = new ApiSitesResult.Vendors();
        config.vendors.banner = banner;
        config.vendors.interstitial = interstitial;
        config.intervals = new ApiSitesResult.Intervals();
        config.intervals.banner = 60;
        return config;
    }

    /**
     * AdManager's config is static, so it is cleared after each test to keep it from leaking into
     * the next one.
     */
    @After
    public void clearConfig() {
        AdManager.setConfig(null);
    }

    @Test
    public void aSiteConfigPicksByWeightSkippingFailedAndKeepingPreVendorsApart() {
        AdManager.setConfig(config(new TCApiSitesResultVendorConfigItem[] {item("baidu", 0), item("gdtmob", 5), item("vpon", 1)},
                new TCApiSitesResultVendorConfigItem[] {item("baidu", 1), item("pixelmedia-pre", 1)}));

        int gdt = 0;
        // Picks 600 times from the banner list of type 1, where the weights are 0, 5 and 1.
        for (int i = 0; i < 600; i++) {
            String vendor = AdManager.pickVendor(1, null).vendor;
            assertFalse("weight 0 is never picked", vendor.equals("baidu"));
            gdt += vendor.equals("gdtmob") ? 1 : 0;
        }
        // The weight-5 vendor should win 5/6 of the time, about 500 of 600 picks. The 430 to 570
        // band allows for random spread.
        assertTrue("about 5 in 6 picks: " + gdt, gdt > 430 && gdt < 570);
        // With the weight-5 vendor excluded, only the weight-1 vendor remains, since weight 0 is
        // never picked.
        assertEquals("vpon", AdManager.pickVendor(1, Arrays.asList("gdtmob")).vendor);
        // When every vendor with a positive weight is excluded, the pick returns null instead of
        // falling back to the weight-0 vendor.
        assertNull(AdManager.pickVendor(1, Arrays.asList("gdtmob", "vpon")));

        // Type 3 reads the interstitial list. true keeps only the pre-roll vendor and false keeps
        // only the others.
        assertEquals("pixelmedia-pre", AdManager.pickVendorFiltered(3, null, true).vendor);
        assertEquals("baidu", AdManager.pickVendorFiltered(3, null, false).vendor);
        // indexOfVendor takes no ad type. The checked vendor is first in both lists, so its index
        // is 0 either way.
        assertEquals("baidu", AdManager.getVendorItemAt(1, AdManager.indexOfVendor("baidu")).vendor);
    }

    @Test
    public void anAdTypeShowsOnlyOnceItsIntervalHasPassed() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse("no config, no ad", AdManager.shouldShowAd(context, 1));

        AdManager.setConfig(config(null, null));
        assertTrue("never shown", AdManager.shouldShowAd(context, 1));
        AdManager.markAdShown(context, 1);
        assertFalse(AdManager.shouldShowAd(context, 1));
        // Moves the stored show time 61 seconds into the past, as whole seconds. That is just over
        // the 60 s banner interval, so type 1 becomes showable again.
        PreferenceUtils.putInt(context, "last_banner_time", (int) (System.currentTimeMillis() / 1000L) - 61);
        assertTrue(AdManager.shouldShowAd(context, 1));
        // Type 5 has no interval in the config, so it is never showable even though it was never
        // shown.
        assertFalse("no interval for native ads", AdManager.shouldShowAd(context, 5));
    }
}
