/*
 * Logs JSON text at debug level under the caller's tag, exactly as given, with no formatting.
 */
package com.bralevo.lib.util;

import android.util.Log;

public class Logger {
    public static void json(String tag, String json) {
        Log.d(tag, json);
    }
}
