/*
 * Static helpers that hash, encode and decrypt text, plus a check that four required string
 * resources are filled in. No method throws: hashing and decryption return an empty string on any
 * failure, and the check logs the first empty resource and returns false.
 */
package com.bralevo.lib.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class EncryptionUtil {

    /** MD5, 32 lower-case hex digits */
    public static String md5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as a positive number, and %032x pads with leading zeros,
            // so a digest that starts with a zero byte still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /** 账号放进网址前的编码：UTF-8 的 URL 安全 Base64 */
    public static String bralevoEncode(String text) {
        // URL_SAFE uses minus and underscore instead of plus and slash, NO_PADDING drops the
        // trailing equals signs, and NO_WRAP keeps the result on one line, so the output fits into
        // a URL as it is.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** 3DES (CBC, PKCS5) decryption of Base64 text */
    public static String des3Decode(String data, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("desede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** 检查应用的接口与签名配置是否齐全 */
    public static boolean verifyConfig() {
        int[] keys = {R.string.home_url, R.string.ad_url, R.string.diy1, R.string.diy2};
        for (int key : keys) {
            // The resources are checked in array order, and the first empty one ends the check, so
            // only that one is logged.
            if (TextUtils.isEmpty(BaseApplication.appContext.getString(key))) {
                Log.w("EncryptionUtil", "missing config " + BaseApplication.appContext.getResources().getResourceEntryName(key));
                return false;
            }
        }
        return true;
    }
}
