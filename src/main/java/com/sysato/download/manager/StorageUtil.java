/*
 * Computes used, free and total bytes for the filesystem that holds the download folder, and
 * formats sizes as text. updateStorageStats caches the three values in static fields. The text
 * getters read those fields as last computed and return "0.00B" before any update. getFreeSpace
 * refreshes the values before returning.
 */
package com.sysato.download.manager;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.sysato.kankan.AppPrefs;

public class StorageUtil {
    private static long usedBytes;
    private static long freeBytes;
    private static long totalBytes;

    public static String getTotalSizeText() {
        return formatSize(totalBytes, 2);
    }

    /**
     * Picks the largest 1024-based unit the size reaches. It prints two decimals for 2 or more,
     * one for 1, and otherwise the truncated integer part. Example: 1610612736 bytes with 2
     * decimals gives 1.50GB.
     */
    private static String formatSize(long size, int decimals) {
        String unit;
        float value;
        if(size >= 1073741824L) {
            unit = "GB";
            value = (float)size / 1.0737418E9F;
        } else if(size >= 1048576L) {
            unit = "MB";
            value = (float)size / 1048576.0F;
        } else if(size >= 1024L) {
            unit = "KB";
            value = (float)size / 1024.0F;
        } else {
            unit = "B";
            value = (float)size;
        }

        String text;
        if(decimals >= 2) {
            text = String.format("%.2f%s", new Object[]{Float.valueOf(value), unit});
        } else if(decimals == 1) {
            text = String.format("%.1f%s", new Object[]{Float.valueOf(value), unit});
        } else {
            text = String.format("%d%s", new Object[]{Integer.valueOf((int)value), unit});
        }

        return text;
    }

    /**
     * When storage is not mounted, all three values become zero. StatFs on the download folder is
     * tried first. Any failure falls back to the storage root, and a second failure zeroes the
     * values.
     */
    public static void updateStorageStats(Context context) {
        String state = Environment.getExternalStorageState();
        if(!"mounted".equals(state)) {
            usedBytes = 0L;
            freeBytes = 0L;
            totalBytes = 0L;
        } else {
            try {
                StatFs stat = new StatFs(AppPrefs.getDownloadPath(context));
                // The int block size is widened to long before multiplying, so large volumes do
                // not overflow.
                freeBytes = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
                totalBytes = (long)stat.getBlockSize() * (long)stat.getBlockCount();
                usedBytes = totalBytes - freeBytes;
            } catch (Exception e) {
                // Fall back to the external storage root.
                try {
                    StatFs fallbackStat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                    freeBytes = (long)fallbackStat.getBlockSize() * (long)fallbackStat.getAvailableBlocks();
                    totalBytes = (long)fallbackStat.getBlockSize() * (long)fallbackStat.getBlockCount();
                    usedBytes = totalBytes - freeBytes;
                } catch (Exception fallbackError) {
                    usedBytes = 0L;
                    totalBytes = 0L;
                    freeBytes = 0L;
                }
            }
        }

    }

    public static long getFreeSpace(Context context) {
        updateStorageStats(context);
        return freeBytes;
    }

    public static String getFreeSpaceText() {
        return formatSize(freeBytes, 2);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }
}
