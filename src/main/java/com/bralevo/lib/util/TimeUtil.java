/*
 * Formats and parses times with SimpleDateFormat in the device's default time zone.
 */
package com.bralevo.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** 毫秒时间按 format 显示 */
    public static String getTime(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /** 秒级时间戳的日期与时间 */
    public static String getTime(long seconds) {
        // Seconds are scaled to milliseconds first; each call builds its own formatter, so none is
        // shared between threads.
        return getTime(seconds * 1000, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA));
    }

    /** “yyyy-MM-dd HH:mm:ss” 的毫秒时间 */
    public static long stringToLong(String time) {
        try {
            // Text that cannot be parsed returns 0, the epoch, instead of throwing.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
