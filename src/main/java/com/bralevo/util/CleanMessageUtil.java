/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external cache directory too. Both public methods walk the directory trees recursively. Size
 * is summed as raw bytes and only formatted at the end.
 */
package com.bralevo.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录）：统计大小与清除
 */
public class CleanMessageUtil {

    /** 缓存大小，如 "12.5KB" */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = folderSize(context.getCacheDir());
        // The external cache is counted only when mounted, so an unmounted card adds nothing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += folderSize(context.getExternalCacheDir());
        }
        return formatSize(size);
    }

    /** 清除全部缓存 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are emptied first because a directory can only be deleted once it is empty;
            // the top cache directories themselves stay.
            deleteContents(f);
            f.delete();
        }
    }

    private static long folderSize(File file) {
        // A null or missing directory counts as 0 bytes.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) size += folderSize(f);
        }
        return size;
    }

    private static String formatSize(long size) {
        String[] units = {"Byte", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Below 1024 the raw count is kept, so 500 gives "500Byte". 12800 divides once to 12.5 and
        // gives "12.5KB". GB is the last unit, so anything larger stays in GB.
        return unit == 0 ? size + units[0] : String.format(Locale.CHINA, "%.1f%s", value, units[unit]);
    }
}
