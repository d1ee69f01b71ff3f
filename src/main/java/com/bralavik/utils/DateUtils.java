/*
 * Formats a seconds timestamp string, multiplied by 1000 into milliseconds, as yyyy-MM-dd HH:mm in
 * the default time zone; non-numeric input throws NumberFormatException.
 */
package com.bralavik.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 时间戳（秒）的日期与时间 */
    public static String timedates(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
