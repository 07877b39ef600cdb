package com.sysato.kankan;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.sysato.kankan.db.DownloadDbManager;
import com.sysato.kankan.service.types.RequestOptions;
import com.sysato.kankan.service.types.User;
import com.sysato.kankan.service.types.VersionInfo;
import com.sysato.kankan.util.AppUtils;
import com.sysato.kankan.util.UpdateHelper;
import com.sysato.kankan.util.AccountHelper;
import com.sysato.kankan.util.VideoSources;
import com.bravovio.AppConfig;
import com.bravovio.ad.AdManager;
import com.bravovio.thirdparty.ThirdPartyRegistry;
import com.bravovio.util.PreferenceUtils;
import com.bravovio.web.HttpConnectUtils;

import java.io.File;

/**
 * Static holder for app state and typed accessors over stored preferences; each getter's default
 * is what callers see before any value has been stored.
 */
public class AppPrefs {

    public static boolean hasNewVersion = false;
    public static boolean firstRun = false;
    public static int skinType;
    public static String accessToken;
    public static VersionInfo latestVersion = null;
    public static boolean networkTipShown = false;
    public static boolean versionChanged = false;
    public static boolean isVip;
    public static boolean hasUnreadNewVersion = false;
    public static boolean showTips = false;
    public static int displayWidth;
    public static int displayHeight;

    public static long getStartTime(final Context context) {
        return PreferenceUtils.getLong(context, "start_time", -1L);
    }

    public static String getDownloadPath(final Context context) {
        return PreferenceUtils.getString(context, "download_path", getDefaultDownloadDir());
    }

    public static boolean isLoggedIn(final Context context) {
        // A stored user id alone is not enough; VIP support must also be on in the config.
        if (getUserId(context) == null || !AppConfig.vipEnabled) {
            return false;
        }
        // valid while the VIP duration, counted from the last profile check, has not run out
        final long currentTimeMillis = System.currentTimeMillis();
        // Times are in seconds. A zero duration always fails, so clearUserSession, which zeroes
        // both fields, makes this false. Example: check at 1000, duration 500, valid until 1499.
        return Kankan.vipDuration + Kankan.vipCheckTime > currentTimeMillis / 1000L && Kankan.vipDuration != 0L;
    }

    public static String getVipBackground(final Context context) {
        return PreferenceUtils.getString(context, "vip_background", null);
    }

    public static boolean hasNewFollowed(final Context context) {
        return PreferenceUtils.getBoolean(context, "user_has_new_followed", false);
    }

    public static String getUserId(final Context context) {
        return PreferenceUtils.getString(context, "user_id", null);
    }

    public static String getLastUserId(final Context context) {
        return PreferenceUtils.getString(context, "last_user_id", null);
    }

    public static String getUserNickname(final Context context) {
        return PreferenceUtils.getString(context, "user_nickname", null);
    }

    public static String getUserImage(final Context context) {
        return PreferenceUtils.getString(context, "user_image", null);
    }

    public static int getUserGender(final Context context) {
        return PreferenceUtils.getInt(context, "user_gender", -1);
    }

    public static int getUserAge(final Context context) {
        return PreferenceUtils.getInt(context, "user_age", -1);
    }

    public static int getUserFollow(final Context context) {
        return PreferenceUtils.getInt(context, "user_follow", 0);
    }

    public static int getUserFollowed(final Context context) {
        return PreferenceUtils.getInt(context, "user_followed", 0);
    }

    public static boolean isPlayerDefinition(final Context context) {
        return PreferenceUtils.getBoolean(context, "player_definition", false);
    }

    public static void clearNotifyDefinition(final Context context) {
        PreferenceUtils.putBoolean(context, "notify_definition", false);
    }

    public static boolean isNotifyDefinition(final Context context) {
        return PreferenceUtils.getBoolean(context, "notify_definition", true);
    }

    private static String getLastVersion(final Context context) {
        return PreferenceUtils.getString(context, "last_version", null);
    }

    public static String getDefaultDownloadDir() {
        return AppConfig.storageRoot + "kankan/download/";
    }

    public static void setDisplaySize(final int displayWidth, final int displayHeight) {
        AppPrefs.displayWidth = displayWidth;
        AppPrefs.displayHeight = displayHeight;
    }

    /**
     * Resets every stored user field to its "absent" default, zeroes the in-memory VIP timing,
     * then logs out of all third-party accounts.
     */
    public static void clearUserSession(final Activity activity) {
        PreferenceUtils.putString(activity, "user_id", null);
        PreferenceUtils.putString(activity, "user_nickname", null);
        PreferenceUtils.putString(activity, "user_image", null);
        PreferenceUtils.putInt(activity, "user_level", -1);
        PreferenceUtils.putInt(activity, "user_gender", -1);
        PreferenceUtils.putInt(activity, "user_age", -1);
        // The key spelling here must match wherever it is read, or the reset misses it.
        PreferenceUtils.putLong(activity, "user_exerience", -1L);
        PreferenceUtils.putLong(activity, "user_experience_in_level", -1L);
        PreferenceUtils.putLong(activity, "user_experience_need_in_level", -1L);
        PreferenceUtils.putInt(activity, "user_follow", 0);
        PreferenceUtils.putInt(activity, "user_followed", 0);
        PreferenceUtils.putBoolean(activity, "user_has_new_followed", false);
        Kankan.vipDuration = 0L;
        Kankan.vipCheckTime = 0L;
        PreferenceUtils.putBoolean(activity, "user_is_vip", false);
        PreferenceUtils.putString(activity, "vip_background", null);
        ThirdPartyRegistry.logOutAll(activity);
    }

    /**
     * Runs version-change migrations once per new version name, then fills in default settings and
     * creates storage folders.
     */
    public static void initialize(final Context context) {
        final String lastVersion = getLastVersion(context);
        // A null last version means nothing was stored yet, so a first install also counts as a
        // version change.
        versionChanged = !AppConfig.versionName.equals(lastVersion);
        if (versionChanged) {
            // Download database repair flags are set only when coming from a version older than
            // the one named here.
            if (UpdateHelper.isNewerVersion("2.3.5", lastVersion)) {
                DownloadDbManager.setNeedUpdateDatabase(context, true);
                DownloadDbManager.setNeedFixDatabase(context, true);
            }
            setNotifyNewVersion(context, true);
            // Stored before later steps so the migrations are not repeated on the next start even
            // if one of them fails.
            setLastVersion(context, AppConfig.versionName);
            final String string4 = PreferenceUtils.getString(context, "setting_screen_orientation", "0");
            // Any stored orientation other than "1" is reset to "2" on upgrade; "1" is kept.
            if (!string4.equals("1")) {
                PreferenceUtils.putString(context, "setting_screen_orientation", "2");
            } else {
                PreferenceUtils.putString(context, "setting_screen_orientation", string4);
            }
            VideoSources.demoteSource(context, "qqlive");
            // Cache cleanup runs off the calling thread; the cache folder itself is kept, only its
            // contents go.
            new Thread(new CacheCleanTask(context.getCacheDir())).start();
            PreferenceUtils.putInt(context, "user_line", 1);
        }
        // Read after the migration block, from stored flags, not from the version check.
        firstRun = isFirstRun(context);
        showTips = isShowTips(context);
        // Each read-then-write stores the current value or its default, so later reads of the raw
        // key find an explicit entry.
        PreferenceUtils.putBoolean(context, "enable_soft_decoder", PreferenceUtils.getBoolean(context, "enable_soft_decoder", true));
        PreferenceUtils.putBoolean(context, "setting_notify_network", PreferenceUtils.getBoolean(context, "setting_notify_network", true));
        PreferenceUtils.putBoolean(context, "setting_only_wifi_download", PreferenceUtils.getBoolean(context, "setting_only_wifi_download", true));
        PreferenceUtils.putString(context, "setting_browser_style", PreferenceUtils.getString(context, "setting_browser_style", "0"));
        PreferenceUtils.putString(context, "setting_toplist_style", PreferenceUtils.getString(context, "setting_toplist_style", "2"));
        PreferenceUtils.putString(context, "source_priority_type", PreferenceUtils.getString(context, "source_priority_type", "0"));
        // A null stored path falls back to the default folder, which is then saved.
        String string5 = PreferenceUtils.getString(context, "download_path", null);
        if (string5 == null) {
            string5 = getDefaultDownloadDir();
            PreferenceUtils.putString(context, "download_path", string5);
        }
        File file = new File(string5);
        // mkdirs result is ignored; a path that exists as a plain file stays unusable.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        final File file2 = new File(AppUtils.getAppDirectory());
        if (!file2.exists() || !file2.isDirectory()) {
            file2.mkdirs();
        }
        skinType = PreferenceUtils.getInt(context, "setting_skin_type", 1);
        if (firstRun) {
            // Language is forced to 0 only on first run; later starts keep the stored choice.
            setLanguage(context, 0);
        }
        isVip = PreferenceUtils.getBoolean(context, "user_is_vip", false);
        // Syncs the HTTP default header with the stored token at startup.
        setAccessToken(AccountHelper.getAccessToken(context));
    }

    public static void setLastBrightness(final Context context, final float n) {
        PreferenceUtils.putFloat(context, "last_brightness", n);
    }

    public static void setSkinType(final Context context, final int n) {
        PreferenceUtils.putInt(context, "setting_skin_type", n);
    }

    public static void setStartTime(final Context context, final long n) {
        PreferenceUtils.putLong(context, "start_time", n);
    }

    public static void saveUser(final Context context, final User user) {
        if (user != null) {
            PreferenceUtils.putString(context, "user_id", user.id);
            PreferenceUtils.putString(context, "last_user_id", user.id);
            // A missing nickname falls back to the user id, so the stored nickname is never null
            // when the id is set.
            PreferenceUtils.putString(context, "user_nickname", (user.nickname == null) ? user.id : user.nickname);
            PreferenceUtils.putString(context, "user_image", user.imageUrl);
            PreferenceUtils.putInt(context, "user_level", user.level);
            PreferenceUtils.putInt(context, "user_gender", user.gender);
            PreferenceUtils.putInt(context, "user_age", user.age);
            ThirdPartyRegistry.saveUserId(0, context, user.weiboId);
            ThirdPartyRegistry.saveUserId(2, context, user.qq);
            ThirdPartyRegistry.saveUserId(1, context, user.facebookId);
            // Flag is raised only when the new followed count exceeds the stored one; it is never
            // cleared here, so it stays set until setUserHasNewFollowed resets it.
            if (PreferenceUtils.getInt(context, "user_followed", 0) < user.followedCount) {
                PreferenceUtils.putBoolean(context, "user_has_new_followed", true);
            }
            PreferenceUtils.putInt(context, "user_follow", user.followCount);
            PreferenceUtils.putInt(context, "user_followed", user.followedCount);
            PreferenceUtils.putString(context, "vip_background", user.vipBackground);
        }
    }

    /**
     * Null options leave stored ad settings and AdManager untouched.
     */
    public static void saveAdConfig(final Context context, final RequestOptions requestOptions) {
        if (requestOptions != null) {
            PreferenceUtils.putBoolean(context, "support_external_player", requestOptions.cached);
            PreferenceUtils.putBoolean(context, "from_market", requestOptions.forceRefresh);
            PreferenceUtils.putString(context, "ad_native_home_id", requestOptions.keyword);
            PreferenceUtils.putInt(context, "ad_native_home_pos", requestOptions.pageIndex);
            PreferenceUtils.putString(context, "ad_native_channel_id", requestOptions.category);
            PreferenceUtils.putInt(context, "ad_native_channel_pos", requestOptions.pageSize);
            PreferenceUtils.putString(context, "ad_alimama_home_key", String.valueOf(requestOptions.endOffset));
            PreferenceUtils.putString(context, "ad_alimama_channel_key", String.valueOf(requestOptions.startOffset));
            AdManager.setInitialized(requestOptions.enabled);
            // A sort order of zero or below leaves the stored cinema bitrate as it was.
            if (requestOptions.sortOrder > 0) {
                AdManager.setCinemaPriorBitrate(requestOptions.sortOrder);
            }
        }
    }

    public static void setLastChannelType(final Context context, final String s) {
        PreferenceUtils.putString(context, "last_channel_type", s);
    }

    public static void setFirstRun(final Context context, final boolean b) {
        // Updates the static field and the stored value with the same value.
        PreferenceUtils.putBoolean(context, "first_run", firstRun = b);
    }

    /**
     * An empty or null token removes the header instead of sending an empty one.
     */
    public static void setAccessToken(final String s) {
        accessToken = s;
        if (!TextUtils.isEmpty(s)) {
            HttpConnectUtils.addDefaultHeader("Access-Token", s);
        } else {
            HttpConnectUtils.removeDefaultHeader("Access-Token");
        }
    }

    /**
     * Returns null when no secondary storage root is set; callers must handle that.
     */
    public static String getDownloadDir() {
        if (AppConfig.secondaryStorageRoot != null) {
            return AppConfig.secondaryStorageRoot + "download/";
        }
        return null;
    }

    public static void setLastVolume(final Context context, final float n) {
        PreferenceUtils.putFloat(context, "last_volume", n);
    }

    public static void setLastChannelOrder(final Context context, final int n) {
        PreferenceUtils.putInt(context, "last_channel_order", n);
    }

    public static void setDownloadPath(final Context context, final String s) {
        PreferenceUtils.putString(context, "download_path", s);
    }

    public static void setShowTips(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "show_tips", showTips = b);
    }

    /**
     * Deletes children depth-first so each directory is empty before its own delete. With b false
     * the top folder is kept and only its contents go.
     */
    static void deleteRecursively(final File file, final boolean b) {
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles;
                // listFiles can return null on an I/O error, which would throw here.
                for (int length = (listFiles = file.listFiles()).length, i = 0; i < length; ++i) {
                    deleteRecursively(listFiles[i], true);
                }
            }
            if (b) {
                file.delete();
            }
        }
    }

    public static boolean isFirstRun(final Context context) {
        return PreferenceUtils.getBoolean(context, "first_run", true);
    }

    /**
     * Null input gives null, not an empty array.
     */
    private static String[] splitSources(final String s) {
        return (s == null) ? null : s.split(",");
    }

    public static void setLastChannel(final Context context, final int n) {
        PreferenceUtils.putInt(context, "last_channel", n);
    }

    public static void setVipBackground(final Context context, final String s) {
        PreferenceUtils.putString(context, "vip_background", s);
    }

    public static void setUserPublic(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "user_ispublic", b);
    }

    public static boolean isShowTips(final Context context) {
        return PreferenceUtils.getBoolean(context, "show_tips", true);
    }

    public static String getAdNativeHomeId(final Context context) {
        return PreferenceUtils.getString(context, "ad_native_home_id", null);
    }

    public static void setLanguage(final Context context, final int n) {
        PreferenceUtils.putString(context, "setting_language", String.valueOf(n));
    }

    public static void setUserImage(final Context context, final String s) {
        PreferenceUtils.putString(context, "user_image", s);
    }

    public static void setShowGuess(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "setting_show_guess", b);
    }

    public static int getAdNativeHomePos(final Context context) {
        return PreferenceUtils.getInt(context, "ad_native_home_pos", -1);
    }

    public static void setStartActivity(final Context context, final int n) {
        PreferenceUtils.putInt(context, "start_activity", n);
    }

    public static void setUserNickname(final Context context, final String s) {
        PreferenceUtils.putString(context, "user_nickname", s);
    }

    public static void setNotifyNewVersion(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "setting_notify_new_version", b);
    }

    public static String getAdNativeChannelId(final Context context) {
        return PreferenceUtils.getString(context, "ad_native_channel_id", null);
    }

    public static void setToplistStyle(final Context context, final int n) {
        PreferenceUtils.putString(context, "setting_toplist_style", Integer.toString(n));
    }

    private static void setLastVersion(final Context context, final String s) {
        PreferenceUtils.putString(context, "last_version", s);
    }

    public static void setNotifyPush(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "setting_notify_push", b);
    }

    public static int getAdNativeChannelPos(final Context context) {
        return PreferenceUtils.getInt(context, "ad_native_channel_pos", -1);
    }

    public static void setNotifyNetwork(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "setting_notify_network", b);
    }

    public static void setLastDisplayMode(final Context context, final int n) {
        PreferenceUtils.putInt(context, "last_display_mode", n);
    }

    public static void setHasBufferPlayer(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "has_buffer_player", b);
    }

    public static void setUserGender(final Context context, final int n) {
        PreferenceUtils.putInt(context, "user_gender", n);
    }

    public static boolean isUserPublic(final Context context) {
        return PreferenceUtils.getBoolean(context, "user_ispublic", true);
    }

    public static boolean isShowGuess(final Context context) {
        return PreferenceUtils.getBoolean(context, "setting_show_guess", true);
    }

    public static void setEnableSoftDecoder(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "enable_soft_decoder", b);
    }

    public static void setUserAge(final Context context, final int n) {
        PreferenceUtils.putInt(context, "user_age", n);
    }

    public static boolean isNotifyPush(final Context context) {
        return PreferenceUtils.getBoolean(context, "setting_notify_push", true);
    }

    public static void setOnlyWifiDownload(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "setting_only_wifi_download", b);
    }

    public static boolean isNotifyNewVersion(final Context context) {
        return PreferenceUtils.getBoolean(context, "setting_notify_new_version", true);
    }

    public static void setUserVip(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "user_is_vip", b);
    }

    public static int getSkinType(final Context context) {
        // Default 0 here differs from the default 1 used in initialize; a missing key gives
        // different values depending on the path.
        return PreferenceUtils.getInt(context, "setting_skin_type", 0);
    }

    public static void setUserHasNewFollowed(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "user_has_new_followed", b);
    }

    public static boolean isNotifyNetwork(final Context context) {
        return PreferenceUtils.getBoolean(context, "setting_notify_network", true);
    }

    public static void setPlayerDefinition(final Context context, final boolean b) {
        PreferenceUtils.putBoolean(context, "player_definition", b);
    }

    public static String getLastChannelType(final Context context) {
        return PreferenceUtils.getString(context, "last_channel_type", null);
    }

    public static int getLastChannelOrder(final Context context) {
        return PreferenceUtils.getInt(context, "last_channel_order", 0);
    }

    public static int getLastChannel(final Context context) {
        return PreferenceUtils.getInt(context, "last_channel", 0);
    }

    public static boolean hasBufferPlayer(final Context context) {
        return PreferenceUtils.getBoolean(context, "has_buffer_player", false);
    }

    public static boolean isEnableSoftDecoder(final Context context) {
        return PreferenceUtils.getBoolean(context, "enable_soft_decoder", true);
    }

    public static String[] getSourcePriority(final Context context) {
        // The default list is a comma-separated order used until a priority is stored.
        return splitSources(PreferenceUtils.getString(context, "source_priority", "qiyi,letv,pptv,m1905,pps,sohu,funshion,sina,ku6,56,mtudou,cntv,wasu,youku,bestv,bilibili,qqlive"));
    }

    public static boolean isFromMarket(final Context context) {
        return PreferenceUtils.getBoolean(context, "from_market", false);
    }

    public static int getLanguage(final Context context) {
        // Stored as a string; "-1" is the value when no language was set.
        return AppUtils.parseInt(PreferenceUtils.getString(context, "setting_language", "-1"));
    }

    public static int getToplistStyle(final Context context) {
        return AppUtils.parseInt(PreferenceUtils.getString(context, "setting_toplist_style", "2"));
    }

    public static boolean isOnlyWifiDownload(final Context context) {
        return PreferenceUtils.getBoolean(context, "setting_only_wifi_download", true);
    }

    public static int getLastDisplayMode(final Context context) {
        return PreferenceUtils.getInt(context, "last_display_mode", 0);
    }

    public static float getLastBrightness(final Context context) {
        return PreferenceUtils.getFloat(context, "last_brightness", 0.4f);
    }

    public static float getLastVolume(final Context context) {
        return PreferenceUtils.getFloat(context, "last_volume", 6.0f);
    }
}
