/*
 * Adds timedate, which only forwards its seconds string to the inherited timedates.
 */
package com.bralevo.util;

/**
 * 日期（同 com.bralavik.utils.DateUtils）
 */
public class DateUtils extends com.bralavik.utils.DateUtils {

    /** 时间戳（秒）的日期与时间 */
    public static String timedate(String seconds) {
        return timedates(seconds);
    }
}
