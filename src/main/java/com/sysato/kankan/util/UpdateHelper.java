/*
 * Static entry points for background work and app updates: the sync, feedback and version-check
 * helpers each wrap a task from this package and submit it to the "other" executor queue. It also
 * holds helpers the tasks share, such as record lookup, update text and dotted version comparison,
 * plus a start-update flow that prefers a store page and falls back to downloading the package.
 */
package com.sysato.kankan.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.sysato.kankan.db.VideoRecord;
import com.sysato.kankan.service.types.VersionInfo;
import com.sysato.kankan.service.types.VideoInfo;
import com.sysato.kankan.service.types.VideoInfo.Episode;
import com.bravovio.family.InstallNotifier;
import com.bravovio.task.BackgroundTask;
import com.bravovio.task.TaskExecutor;

import java.util.ArrayList;

public class UpdateHelper {
    private static final String TAG = UpdateHelper.class.getName();
    
    /**
     * Linear search by video id returning the first match, or null when none matches.
     */
    static VideoRecord findRecordByKey(ArrayList<VideoRecord> videos, int videoId) {
        for (VideoRecord record : videos) {
            if (record.videoId == videoId) {
                return record;
            }
        }

        return null;
    }
    
    /**
     * The appVersion argument becomes the task's extra value.
     */
    public static BackgroundTask submitFeedback(Context context, int type, String content, String contact, String appVersion) {
        BackgroundTask task = new FeedbackTask(context, type, content, contact, appVersion);
        TaskExecutor.submit("other", task);
        
        return task;
    }

    public static void startUpdate(Activity context, VersionInfo versionInfo) {
        if (versionInfo == null || TextUtils.isEmpty(versionInfo.downloadUrl)) {
            return;
        }

        // Store-installed builds open the store page for this package; if no activity handles it,
        // the exception is swallowed and control falls through to the direct download.
        if (AppPrefs.isFromMarket(context)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                String url = "market://details?id=" + context.getPackageName();
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

                return;
            } catch (ActivityNotFoundException e) {
            }
        } else {
            // Other builds treat a download URL starting with "market" as a store link, with the
            // same fallback.
            if (versionInfo.downloadUrl.startsWith("market")) {
                try {
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(versionInfo.downloadUrl));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    return;
                } catch (ActivityNotFoundException e) {
                }
            }
        }

        // Reached only when no store intent was started.
        InstallNotifier.downloadAndInstall(context, versionInfo.downloadUrl, versionInfo.fileName, 
                        context.getString(R.string.update_notification));
    }

    public static void checkVersion(Context context) {
        BackgroundTask tsk = new VersionCheckTask(context);
        TaskExecutor.submit("other", tsk);
    }

    /**
     * Returns whether the first dotted version string is newer than the second
     */
    public static boolean isNewerVersion(String newVersionTitle, String currentVersionTitle) {
        // With either string null or empty there is nothing to compare, so it reports not newer.
        if (TextUtils.isEmpty(newVersionTitle) || TextUtils.isEmpty(currentVersionTitle)) {
            return false;
        }
        String[] newVersionStrArr = newVersionTitle.split("\\.");
        String[] oldVersionStrArr = currentVersionTitle.split("\\.");

        // Segments compare numerically and the first unequal pair decides: 1.10 against 1.9
        // compares 10 with 9 and returns true.
        for(int i=0; i<newVersionStrArr.length && i<oldVersionStrArr.length; i++) {

            int newVersionInt = AppUtils.parseInt(newVersionStrArr[i]);
            int oldVersionInt = AppUtils.parseInt(oldVersionStrArr[i]);

            if(newVersionInt == oldVersionInt) {
                continue;
            }
            return newVersionInt > oldVersionInt;
        }
        // When all shared segments match, the longer string wins, so 1.2.1 and also 1.2.0 count as
        // newer than 1.2.
        return newVersionStrArr.length > oldVersionStrArr.length;
    }

    static String buildUpdateText(Context context, VideoInfo vInfo) {
        StringBuilder sb = new StringBuilder();
        String str;
        Episode e[] = vInfo.episodes;
        String ep;
        // Uses the first episode's title when episodes exist, otherwise a localized label built
        // from episodeCount; the phrase is appended right after the title.
        if (e != null && e.length > 0) {
            ep = e[0].title;
            str = context.getString(R.string.update_to, ep);
        } else {
            ep = context.getString(R.string.play_episode, vInfo.episodeCount);
            str = context.getString(R.string.update_to, ep);
        }
        sb.append(vInfo.title).append(str);

        return sb.toString();
    }

    public static void syncConfig(Context context) {
        BackgroundTask tsk = new ConfigSyncTask(context);
        TaskExecutor.submit("other", tsk);
    }

    static boolean needsUpdate(Context ctx, int code, String version) {
        // A positive version code takes precedence; the name is used only when the code is zero or
        // negative, and with neither the answer is false.
        if (code <= 0 && (version == null || version.length() <= 0)) {
            return false;
        }

        try {
            String pkg = ctx.getPackageName();
            int current = ctx.getPackageManager().getPackageInfo(pkg, 0).versionCode;
            // e.g. server code 42 against installed 41 reports an update; equal codes do not.
            if (code > 0) {
                return code > current;
            }

            String currentVersion = ctx.getPackageManager().getPackageInfo(pkg, 0).versionName;
            // Same segment comparison as isNewerVersion, against the installed versionName.
            String[] strVerArr = version.split("\\.");
            String[] oldVerArr = currentVersion.split("\\.");
            
            for(int i=0; i<strVerArr.length && i<oldVerArr.length; i++) {
                int iverValue = AppUtils.parseInt(strVerArr[i]);
                int oldVerValue = AppUtils.parseInt(oldVerArr[i]);
                
                if(iverValue == oldVerValue) {
                    continue;
                }
                
                return iverValue > oldVerValue;
            }
            return strVerArr.length > oldVerArr.length;
        } catch (PackageManager.NameNotFoundException e) {

        }

        // Reached only when the package lookup fails.
        return false;
    }

    public static BackgroundTask syncChannelUpdates(Context context) {
        BackgroundTask task = new ChannelUpdateTask(context);
        TaskExecutor.submit("other", task);
        return task;
    }

    /**
     * The favourite sync queues syncChannelUpdates itself when it ends.
     */
    public static BackgroundTask syncFavourites(Context context) {
        BackgroundTask task = new FavouriteSyncTask(context);
        TaskExecutor.submit("other", task);
        return task;
    }

}
