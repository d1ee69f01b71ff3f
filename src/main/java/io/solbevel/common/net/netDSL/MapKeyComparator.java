/*
 * Orders keys by String.compareTo, which compares UTF-16 code units, so "B" sorts before "a".
 */
package io.solbevel.common.net.netDSL;

import java.util.Comparator;

/**
 * 按键名排序（签名用）
 */
public class MapKeyComparator implements Comparator<String> {
    @Override
    public int compare(String a, String b) {
        return a.compareTo(b);
    }
}
