/*
 * Routes calls to third-party vendors by integer id through two static maps: factories filled by
 * register, and live vendor instances built from them by createVendors. The static initializer
 * loads each class named in VendorClassNames, and Class.forName runs that class's static
 * initializer, so any registration it makes happens before the first call here. Only getVendorName
 * reads the factories; every other call looks in the vendor map. Until createVendors has run,
 * those calls fall back to defaults: 0, null, false, no action, or an error callback.
 * onActivityResult, logOutAll and the one-argument getFriends fan out to every vendor.
 */
package com.bravovio.thirdparty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

public class ThirdPartyRegistry {
    /**
     * Vendor id to factory; written only by register, read by getVendorName and createVendors.
     */
    private static SparseArray<VendorFactory> factories = new SparseArray<>();
    /**
     * Vendor id to live instance; empty until createVendors runs.
     */
    private static SparseArray<ThirdPartyVendor> vendors = new SparseArray<>();

    static {
        for (String name : VendorClassNames.vendorClassNames) {
            loadVendorClass(name);
        }
    }

    /**
     * 0 means the vendor has no instance, or reports no expiry.
     */
    public static long getVendorExpiry(int vendor) {
        long result = 0;
        ThirdPartyVendor tp = vendors.get(vendor);
        if (tp != null) {
            result = tp.getExpiresAt();
        }
        return result;
    }

    /**
     * An unknown id gives "" rather than null; this needs only the factory, so it works before
     * createVendors.
     */
    public static String getVendorName(Context context, int vendor) {
        String result = "";
        VendorFactory factory = factories.get(vendor);
        if (factory != null) {
            result = factory.getThirdPartyName(context);
        }
        return result;
    }

    /**
     * An unknown vendor gets onError with code -1 and a null message; if the callback is also
     * null, the call does nothing.
     */
    public static void share(int vendor, Activity context, ShareContent shareContent, ThirdPartyCallback callback) {
        ThirdPartyVendor tp = vendors.get(vendor);
        if (tp != null) {
            tp.share(context, shareContent, callback);
        } else if (callback != null) {
            callback.onError(vendor, -1, null);
        }
    }

    /**
     * Same fallback as share: an unknown vendor gets code -1 and a null message.
     */
    public static void login(int vendor, Activity context, ThirdPartyCallback callback) {
        ThirdPartyVendor tp = vendors.get(vendor);
        if (tp != null) {
            tp.login(context, callback);
        } else if (callback != null) {
            callback.onError(vendor, -1, null);
        }
    }

    /**
     * An unknown vendor id is ignored without any signal.
     */
    public static void saveUserId(int vendor, Context context, String uid) {
        ThirdPartyVendor tp = vendors.get(vendor);
        if (tp != null) {
            tp.saveUserId(context, uid);
        }
    }

    /**
     * A second registration under the same id replaces the first factory.
     */
    public static void register(int vendor, VendorFactory factory) {
        factories.put(vendor, factory);
    }

    /**
     * Each call builds fresh instances and overwrites any earlier ones for the same ids. A null
     * from createInstance is still stored, and the later tp != null checks treat that id as
     * absent.
     */
    public static void createVendors(Activity context) {
        int count = factories.size();
        for (int i = 0; i < count; ++i) {
            int id = factories.keyAt(i);
            VendorFactory factory = factories.get(id);
            if (factory != null) {
                ThirdPartyVendor tp = factory.createInstance(context);
                vendors.put(id, tp);
            }
        }
    }

    /**
     * Every vendor sees every result; each must pick out its own request codes.
     */
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        int count = vendors.size();
        for (int i = 0; i < count; ++i) {
            int id = vendors.keyAt(i);
            ThirdPartyVendor tp = vendors.get(id);
            if (tp != null) {
                tp.onActivityResult(context, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Calls getFriends on every vendor, so the callback may fire once per vendor.
     */
    public static void getFriends(Activity context, ResultCallback callback) {
        int count = vendors.size();
        for (int i = 0; i < count; ++i) {
            int id = vendors.keyAt(i);
            ThirdPartyVendor tp = vendors.get(id);
            if (tp != null) {
                tp.getFriends(context, callback);
            }
        }
    }

    /**
     * An unknown vendor never calls the callback, so the caller gets no reply at all.
     */
    public static void getFriends(Activity context, int vendor, ResultCallback callback) {
        ThirdPartyVendor tp = vendors.get(vendor);
        if (tp != null) {
            tp.getFriends(context, callback);
        }
    }

    /**
     * Logs out each vendor in turn, including those not currently logged in.
     */
    public static void logOutAll(Context context) {
        int count = vendors.size();
        for (int i = 0; i < count; ++i) {
            int id = vendors.keyAt(i);
            ThirdPartyVendor tp = vendors.get(id);
            if (tp != null) {
                tp.logOut(context);
            }
        }
    }

    /**
     * Loading by name lets the list hold vendors not bundled in a given build.
     */
    private static void loadVendorClass(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException ignored) {
            // Missing vendors are skipped
        }
    }

    /**
     * False for an unknown vendor as well as for one with no saved user.
     */
    public static boolean hasSavedUser(int vendor, Context context) {
        ThirdPartyVendor tp = vendors.get(vendor);
        return tp != null && tp.hasSavedUser(context);
    }

    public static void logOut(int vendor, Context context) {
        ThirdPartyVendor tp = vendors.get(vendor);
        if (tp != null) {
            tp.logOut(context);
        }
    }

    /**
     * False when the vendor has no instance.
     */
    public static boolean isLoggedIn(int vendor) {
        ThirdPartyVendor tp = vendors.get(vendor);
        return tp != null && tp.isLoggedIn();
    }

    /**
     * Null both for an unknown vendor and for one with no token.
     */
    public static String getAccessToken(int vendor) {
        ThirdPartyVendor tp = vendors.get(vendor);
        if (tp != null) {
            return tp.getAccessToken();
        }
        return null;
    }
}
