/*
 * Thin wrappers over android.util.Log: the one-argument d uses the fixed tag below, and every
 * other method takes the caller's tag.
 */
package com.bralevo.lib.util;

/**
 * 日志，转给系统的 android.util.Log
 */
public class Log {
    private static final String TAG = "bralevo";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        // String.valueOf turns a null message into the text "null"; the throwable is still passed
        // on, so its stack trace is logged.
        android.util.Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
