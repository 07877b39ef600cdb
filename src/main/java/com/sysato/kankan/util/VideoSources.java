/*
 * Maps video source names to bundled icons and keeps the source priority order, stored as one
 * comma-separated preference string under source_priority. The name and icon arrays are parallel,
 * so an index from indexOfSource picks the matching drawable; promote and demote rebuild the whole
 * string from AppPrefs.getSourcePriority and write it back.
 */
package com.sysato.kankan.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sysato.kankan.AppPrefs;
import com.sysato.kankan.R;
import com.bravovio.imageloader.ImageLoader;
import com.bravovio.util.PreferenceUtils;

public class VideoSources {

    private static final String TAG = VideoSources.class.getCanonicalName();

    /**
     * Must keep the same order and length as sourceIcons, since setSourceIcon indexes the icons
     * with positions from this array.
     */
    public static final String[] sourceNames = new String[] {
        "default",
        "ku6",
        "letv",
        "m1905",
        "pps",
        "pptv",
        "funshion",
        "qiyi",
        "qqlive",
        "sina",
        "sohu",
        "tudou",
        "youku",
        "56",
        "cntv",
        "wasu",
        "maxtv",
        "ifeng",
        "bilibili",
        "bestv",
        "kumi",
        "acfun",
        "youtube",
        "dailymotion",
        "imgtv",
    };

    private static final int[] sourceIcons = new int[] {
        R.drawable.video_sources_default,
        R.drawable.video_sources_ku6,
        R.drawable.video_sources_letv,
        R.drawable.video_sources_m1905,
        R.drawable.video_sources_pps,
        R.drawable.video_sources_pptv,
        R.drawable.video_sources_funshion,
        R.drawable.video_sources_qiyi,
        R.drawable.video_sources_qqlive,
        R.drawable.video_sources_sina,
        R.drawable.video_sources_sohu,
        R.drawable.video_sources_tudou,
        R.drawable.video_sources_youku,
        R.drawable.video_sources_56,
        R.drawable.video_sources_cntv,
        R.drawable.video_sources_wasu,
        R.drawable.video_sources_maxtv,
        R.drawable.video_sources_ifeng,
        R.drawable.video_sources_bilibili,
        R.drawable.video_sources_bestv,
        R.drawable.video_sources_kumi,
        R.drawable.video_sources_acfun,
        R.drawable.video_sources_youtube,
        R.drawable.video_sources_dailymotion,
        R.drawable.video_sources_imgtv,
    };

    /**
     * 空的源对应默认项（下标 0）
     */
    public static int indexOfSource(String source) {
        // An unknown non-empty name gives -1 instead of the default index, which setSourceIcon
        // uses to choose a remote logo.
        if (!TextUtils.isEmpty(source)) {
            final int size = sourceNames.length;
            for (int i = 0; i < size; i++) {
                if (sourceNames[i].equals(source)) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    /**
     * Unlike indexOfSource, an empty value is searched like any other; value must be non-null.
     */
    private static int indexInArray(String[] array, String value) {
        for (int i = 0, len = array.length; i < len; i++) {
            if (value.equals(array[i])) {
                return i;
            }
        }

        return -1;
    }

    public static String getTopSource(Context context) {
        String[] sources = AppPrefs.getSourcePriority(context);
        // Requires the saved priority list to have at least one entry.
        return sources[0];
    }

    /**
     * 将该源移到优先级列表末尾
     */
    public static void demoteSource(Context context, String source) {
        String[] sources = AppPrefs.getSourcePriority(context);
        int pos = indexInArray(sources, source);
        final int len = sources.length;

        // Skips only when the source is already last; e.g. demoting a in a,b,c (pos 0) keeps b in
        // the loop, then appends c and a, giving b,c,a, and a missing source (pos -1) is appended
        // to the full list.
        if (pos < len - 1) {
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < len - 1; i++) {
                if (i != pos) {
                    sb.append(sources[i]).append(",");
                }
            }
            // The loop stops one short, so the last element is added here.
            sb.append(sources[len - 1]);
            sb.append(",").append(source);

            PreferenceUtils.putString(context, "source_priority", sb.toString());
        }
    }

    public static void setSourceIcon(ImageView imageView, String source, String logoUrl) {
        if (imageView == null) {
            return;
        }

        int idx = indexOfSource(source);
        // Known names use the bundled icon; unknown ones load logoUrl with the default icon as
        // placeholder, or show the default when there is no URL.
        if (idx >= 0) {
            final int id = sourceIcons[idx];
            imageView.setImageResource(id);
        } else {
            if (!TextUtils.isEmpty(logoUrl)) {
                ImageLoader.displayImage(logoUrl, imageView, R.drawable.video_sources_default);
            } else {
                imageView.setImageResource(R.drawable.video_sources_default);
            }
        }
    }

    /**
     * 将该源移到优先级列表最前
     */
    public static void promoteSource(Context context, String source) {
        String[] sources = AppPrefs.getSourcePriority(context);
        int pos = indexInArray(sources, source);

        // Position 0 needs no change; e.g. promoting c in a,b,c (pos 2) writes c, the loop adds a
        // and b with commas, and since c was last the trailing comma is trimmed, giving c,a,b.
        if (pos > 0) {
            final StringBuilder sb = new StringBuilder();
            final int len = sources.length;

            sb.append(source).append(",");
            for (int i = 0; i < len - 1; i++) {
                if (i != pos) {
                    sb.append(sources[i]).append(",");
                }
            }
            // When the source was not last, the loop stopped one short and the final element is
            // added here.
            if (pos != len - 1) {
                sb.append(sources[len - 1]);
            } else {
                sb.setLength(sb.length() - 1);
            }

            PreferenceUtils.putString(context, "source_priority", sb.toString());
        } else if (pos < 0) {
            // A source missing from the list is prepended to the stored string instead.
            prependSourcePriority(context, source);
        }
    }

    /**
     * 将该源插到已保存的优先级列表前面
     */
    public static void prependSourcePriority(Context context, String value) {
        // Reads the raw preference with a built-in default list, not through AppPrefs, and writes
        // value and a comma in front of it without checking for duplicates.
        String origin = PreferenceUtils.getString(context, "source_priority",
                "qiyi,letv,pptv,m1905,pps,sohu,funshion,sina,ku6,56,mtudou,cntv,wasu,youku,bestv,bilibili,qqlive");
        String result = value + "," + origin;
        PreferenceUtils.putString(context, "source_priority", result);
    }
}
