package com.bralevo.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 编码
 */
public class Base64Coder {
    /** 把字符串按 UTF-8 编码成一行 Base64 */
    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
