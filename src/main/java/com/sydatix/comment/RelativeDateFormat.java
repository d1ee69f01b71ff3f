/*
 * format reads all-digit input as epoch seconds and anything else as a yyyy-MM-dd HH:mm:ss time,
 * returns unparseable input unchanged, then buckets the age against the current clock.
 */
package com.sydatix.comment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 发表时间显示为“刚刚”“x分钟前”“x小时前”“x天前”，更早的显示日期
 */
public class RelativeDateFormat {
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** created：“yyyy-MM-dd HH:mm:ss”或秒数 */
    public static String format(String created) {
        long time;
        try {
            time = created.matches("\\d+") ? Long.parseLong(created) * 1000
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(created).getTime();
        } catch (ParseException e) {
            return created;
        }
        long ago = System.currentTimeMillis() - time;
        // A time in the future gives a negative age, which also lands here.
        if (ago < MINUTE) return "刚刚";
        if (ago < HOUR) return ago / MINUTE + "分钟前";
        if (ago < DAY) return ago / HOUR + "小时前";
        // 90,000,000 ms is over one day (86,400,000), so it shows 1天前; from 30 days on the plain
        // date is shown.
        if (ago < 30 * DAY) return ago / DAY + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }
}
