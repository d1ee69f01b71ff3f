/*
 * Gives a static MD5 helper that hands the text to EncryptionUtil.md5Encode and returns its
 * result.
 */
package io.solbevel.common;

import com.bralevo.lib.util.EncryptionUtil;

/**
 * MD5：32 位小写
 */
public class MD5 {
    public static String md5(String text) {
        return EncryptionUtil.md5Encode(text);
    }
}
