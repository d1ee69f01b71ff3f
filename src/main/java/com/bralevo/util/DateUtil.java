/*
 * Formats a millisecond time for the call log by comparing its calendar year and day of year with
 * now.
 */
package com.bralevo.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通话记录的时间显示
 */
public class DateUtil {

    /** 今天显示时分，昨天显示“昨天 时分”，今年显示月日，更早显示年月日 */
    public static String getTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Date date = then.getTime();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        }
        // This is a same-year day difference: 10 March against 8 March gives 2, so the result is
        // "03-08" plus the time. A future date gives a negative count and gets the same format.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
