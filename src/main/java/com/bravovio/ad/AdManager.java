/*
 * Keeps the process-wide ad config and vendor registry and answers every vendor choice the ad
 * views make. The static block loads each class in vendorClasses by name so their static
 * initializers run, and registerVendorFactory fills the factory map by key. Vendors are known both
 * by key and by position in vendorNames, and indexOfVendor and getVendorName convert between the
 * two. For an ad type (1, 3, 4, 5 or 7, as labeled in the switches), getVendorItemAt finds a
 * configured item by index and pickVendorFiltered makes a weighted random choice. shouldShowAd and
 * markAdShown share per-type preference keys that hold times in seconds.
 */
package com.bravovio.ad;

import android.content.Context;
import android.text.TextUtils;

import com.bravovio.ad.modules.ApiSitesResult;
import com.bravovio.ad.modules.ApiSitesResult.TCApiSitesResultVendorConfigItem;
import com.bravovio.ad.vendors.AdQxun;
import com.bravovio.util.PreferenceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * A static class for global configs.
 */
public class AdManager {
    //the config object.
    private static ApiSitesResult config;

    //random utility.
    private static Random random;

    //vendor keys, in the same order as vendorClasses
    private static final String[] vendorNames = new String[] {
            "1kxun", "admob", "adinmobi", "mmedia", "duomeng", "baidu",
            "mobisage", "gdtmob", "vpon", "pixelmedia", "pixelmedia-pre",
            "vdopia", "ad2iction", "adnovo", "waystorm", "adwo", "smaato",
            "mobvista", "youmi", "yahoo-pre", "alimama", "provider" };

    private static final String[] vendorClasses = new String[] {
            "com.bravovio.ad.vendors.AdQxun",
            "com.bravovio.ad.vendors.AdMob",
            "com.bravovio.ad.vendors.AdInMobi",
            "com.bravovio.ad.vendors.MMedia",
            "com.bravovio.ad.vendors.Domob",
            "com.bravovio.ad.vendors.AdBaidu",
            "com.bravovio.ad.vendors.AdMobiSage",
            "com.bravovio.ad.vendors.AdGdt",
            "com.bravovio.ad.vendors.Vpon",
            "com.bravovio.ad.vendors.AdPixel",
            "com.bravovio.ad.vendors.AdPixelPre",
            "com.bravovio.ad.vendors.Vdopia",
            "com.bravovio.ad.vendors.Ad2iction",
            "com.bravovio.ad.vendors.AdNovo",
            "com.bravovio.ad.vendors.AdWs",
            "com.bravovio.ad.vendors.AdWo",
            "com.bravovio.ad.vendors.Smaato",
            "com.bravovio.ad.vendors.AdMobVista",
            "com.bravovio.ad.vendors.AdYoumi",
            "com.bravovio.ad.vendors.AdYahooPre",
            "com.bravovio.ad.vendors.Alimama",
            "com.bravovio.ad.vendors.Provider"
    };

    //vendor factories by vendor key
    private static HashMap vendorFactories = new HashMap();

    //check if view provider manager is initialized
    private static boolean initialized;

    static{
        //load each vendor class so that its static initializer runs
        for(String vendorClass : vendorClasses){
            // loadVendorClass swallows ClassNotFoundException, so vendor classes absent at run
            // time do not stop AdManager from loading.
            loadVendorClass(vendorClass);
        }
        // Set to false after the classes are loaded; afterwards only setInitialized changes it.
        initialized = false;
    }

    /**
     * Returns the position of the item's key, or -1 for a null item or an unknown key.
     */
    static int getVendorIndex(TCApiSitesResultVendorConfigItem item) {
        if (item != null) {
            return indexOfVendor(item.vendor);
        } else {
            return -1;
        }
    }

    /**
     * Get the stored preferred bitrate of the cinema player.
     */
    public static int getCinemaPriorBitrate() {
        // Returns 700 when the key has never been stored.
        return PreferenceUtils.getInt("qx_cinema_prior_bitrate", 700);
    }

    /**
     * Get the index of a vendor by its key.
     *
     * @return the index in the vendor names, 0-based.
     */
    public static int indexOfVendor(String vendor) {
        // Linear scan with exact, case-sensitive matching; null or empty input returns -1 without
        // scanning. For example, the key at position 2 of the table returns 2.
        if (!TextUtils.isEmpty(vendor)) {
            for (int i = 0, n = vendorNames.length; i < n; i++) {
                if (vendorNames[i].equals(vendor)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A negative index, missing config or unknown ad type gives null; otherwise it returns the
     * first item of that type's array whose key sits at this index.
     */
    static TCApiSitesResultVendorConfigItem getVendorItemAt(int adsType, int vendorIndex) {
        if (vendorIndex < 0 || config == null || config.vendors == null) {
            return null;
        }

        switch (adsType) {
            case 1: // banner
                return findVendorAt(config.vendors.banner, vendorIndex);

            case 3: // interstitial
                return findVendorAt(config.vendors.interstitial, vendorIndex);

            case 4: // splash
                return findVendorAt(config.vendors.splash, vendorIndex);

            case 5: // wall
                return findVendorAt(config.vendors.wall, vendorIndex);

            case 7: // mini interstitial
                return findVendorAt(config.vendors.miniInterstitial, vendorIndex);

            default:
                return null;
        }
    }

    static TCApiSitesResultVendorConfigItem pickVendor(
            int adType, List vendors) {
        return pickVendorFiltered(adType, vendors, false);
    }

    /**
     * When prv is true, only items whose keys are at positions 10 or 19 of vendorNames are
     * eligible; when false, those items are excluded. Keys in the vendors list are excluded in
     * both cases.
     */
    static TCApiSitesResultVendorConfigItem pickVendorFiltered(int adType, List vendors, boolean prv) {
        if (config == null || config.vendors == null){
            return null;
        }

        switch (adType) {
            case 1: // banner
                return weightedPick(config.vendors.banner, vendors, prv);

            case 3: // interstitial
                return weightedPick(config.vendors.interstitial, vendors, prv);

            case 4: // splash
                return weightedPick(config.vendors.splash, vendors, prv);

            case 5: // wall
                return weightedPick(config.vendors.wall, vendors, prv);

            case 7: // mini interstitial
                return weightedPick(config.vendors.miniInterstitial, vendors, prv);

            default:
                return null;
        }
    }

    private static TCApiSitesResultVendorConfigItem findVendorAt(
            TCApiSitesResultVendorConfigItem[] vendors, int vendorIndex) {
        if (vendors != null) {
            for (TCApiSitesResultVendorConfigItem item : vendors) {
                if (getVendorIndex(item) == vendorIndex) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Draws value uniformly from [0, sum) and walks the eligible items in array order, subtracting
     * weights until one weight exceeds what remains. Example: eligible weights 3, 5, 2 give sum
     * 10; value 6 skips the first (6 - 3 = 3), then the second is returned because 5 > 3. A sum of
     * zero or less returns null without drawing. This loop must filter exactly as sumWeights does,
     * or the draw would not line up with the items walked.
     */
    private static TCApiSitesResultVendorConfigItem weightedPick(
            TCApiSitesResultVendorConfigItem[] vendors, List failedVendors,
            boolean prv) {
        int sum = sumWeights(vendors, failedVendors, prv);
        if (sum > 0) {
            if (random == null) {
                random = new Random();
            }
            int value = random.nextInt(sum);
            // The vendors array is non-null here because a positive sum requires it. An item with
            // weight 0 is never returned, since 0 > value is never true.
            for (TCApiSitesResultVendorConfigItem item : vendors) {
                if (containsVendor(failedVendors, item.vendor) == true
                        || prv != isPreVendor(item)) {
                    continue;
                }

                if (item.weight > value) {
                    return item;
                } else {
                    value -= item.weight;
                }
            }
        }
        return null;
    }

    /**
     * Compares with equals; null entries are skipped, and a null key matches nothing.
     */
    private static boolean containsVendor(List vendors, String vendor) {
        if (vendors != null) {
            for (Object item : vendors) {
                if (item != null && item.equals(vendor)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same eligibility test as weightedPick; a null or empty array gives 0.
     */
    private static int sumWeights(
            TCApiSitesResultVendorConfigItem[] vendors, List failedVendors, boolean prv) {
        int sum = 0;
        if (vendors != null && vendors.length > 0) {
            for (TCApiSitesResultVendorConfigItem item : vendors) {
                if (containsVendor(failedVendors, item.vendor) == true
                        || prv != isPreVendor(item)) {
                    continue;
                }
                sum += item.weight;
            }
        }
        return sum;
    }

    /**
     * Get the name of a vendor.
     *
     * @return the name of the vendor by the index, null when not found the name
     *         by the index.
     */
    public static String getVendorName(int vendorIndex) {
        // Any out-of-range index, including -1, gives null.
        if (vendorIndex >= 0 && vendorIndex < vendorNames.length) {
            return vendorNames[vendorIndex];
        } else {
            return null;
        }
    }

    /**
     * Looks up the factory registered under the item's key; a null item, an unregistered key or a
     * vendor class that failed to load falls back to a fixed default factory.
     */
    static AdVendorFactory getVendorFactory(TCApiSitesResultVendorConfigItem item) {
        AdVendorFactory factory = null;
        if (item != null) {
            factory = (AdVendorFactory) vendorFactories.get(item.vendor);
        }
        if (factory == null) {
            factory = AdQxun.getVendorFactory();
        }
        return factory;
    }

    /**
     * Type 5 and unknown types have no key here, so nothing is stored for them.
     */
    public static void markAdShown(Context context, int adType) {
        String key = null;
        switch (adType) {
            case 1: // banner
                key = "last_banner_time";
                break;

            case 3: // interstitial
                key = "last_interstitial_time";
                break;

            case 4: // splash
                key = "last_splash_time";
                break;

            case 7: // mini interstitial
                key = "last_mini_interstitial_time";
                break;

            default:
                break;
        }
        if (key != null) {
            // Dividing down to seconds keeps the value within int range; milliseconds since the
            // epoch would overflow an int.
            int timestamp = (int) (System.currentTimeMillis() / 1000L);
            PreferenceUtils.putInt(context, key, timestamp);
        }
    }

    /**
     * Register a new factory to create vendor AdSlot object.
     *
     * @param vendor
     *          the vendor key.
     *
     * @param factory
     *          the factory.
     */
    public static void registerVendorFactory(String vendor,
                                             AdVendorFactory factory) {
        // A null key or factory is ignored; registering the same key again replaces the earlier
        // factory.
        if (vendor != null && factory != null) {
            vendorFactories.put(vendor, factory);
        }
    }

    /**
     * Set the global configuration.
     */
    public static void setConfig(ApiSitesResult config) {
        // Every lookup reads this static field; null makes every pick return null and shouldShowAd
        // return false.
        AdManager.config = config;
    }

    public static void setInitialized(boolean init) {
        initialized = init;
    }

    public static void setCinemaPriorBitrate(int bitrate) {
        PreferenceUtils.putInt("qx_cinema_prior_bitrate", bitrate);
    }

    /**
     * True when more than the configured number of seconds has passed since markAdShown stored a
     * time for this type. Example: interval 600 and last shown at 1000 give true at 1601 (601 >
     * 600) but false at 1600. A missing config, type 5, an unknown type or a negative interval
     * returns false; a type that was never shown reads 0 and so passes.
     */
    public static boolean shouldShowAd(Context context, int adType) {
        if (config == null || config.intervals == null) {
            return false;
        }

        int duration = -1;
        String key = null;
        switch (adType) {
            case 1: // banner
                duration = config.intervals.banner;
                key = "last_banner_time";
                break;

            case 3: // interstitial
                duration = config.intervals.interstitial;
                key = "last_interstitial_time";
                break;

            case 4: // splash
                duration = config.intervals.splash;
                key = "last_splash_time";
                break;

            case 7: // mini interstitial
                duration = config.intervals.miniInterstitial;
                key = "last_mini_interstitial_time";
                break;

            default:
                break;
        }

        if (duration >= 0) {
            int time = PreferenceUtils.getInt(context, key, 0);
            int now = (int) (System.currentTimeMillis() / 1000L);
            if (now - time > duration) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private static void loadVendorClass(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static boolean isPreVendor(
            TCApiSitesResultVendorConfigItem item) {
        // Compares against the keys at positions 10 and 19 of vendorNames, so reordering that
        // table changes which vendors count here.
        return item != null && (vendorNames[10].equals(item.vendor) ||
                vendorNames[19].equals(item.vendor));
    }
}
