/*
 * Writes info-level log lines under the fixed tag "LogUtils" through LogHelper.
 */
package baselibrary.karision.com.baselibrary.utils;

import com.utils.LogHelper;

public class LogUtils {
    public static void i(String msg) {
        LogHelper.INSTANCE.i("LogUtils", msg);
    }
}
