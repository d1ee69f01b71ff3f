/*
 * Formats amounts with two decimals using Locale.CHINA, so the decimal separator is always a dot.
 */
package com.bralavik.utils;

import java.util.Locale;

public class MathUtil {

    /** 保留两位小数 */
    public static String reservedDecimal(double value) {
        return String.format(Locale.CHINA, "%.2f", value);
    }

    /** 金额的显示：一万以上以“万”为单位 */
    public static String transformationDouble(double value) {
        // Example: 12345 gives "1.23万", while 9999.999 stays below the limit and prints as
        // "10000.00".
        return value >= 10000 ? reservedDecimal(value / 10000) + "万" : reservedDecimal(value);
    }
}
