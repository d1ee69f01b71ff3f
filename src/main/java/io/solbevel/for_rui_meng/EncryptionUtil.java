/*
 * Static Java entry point that forwards params and appKey unchanged to the Kotlin top-level
 * getSign.
 */
package io.solbevel.for_rui_meng;

import io.solbevel.common.net.netDSL.OkhttpDSLKt;

import java.util.Map;

/**
 * 请求签名（同 io.solbevel.common.net.netDSL.getSign）
 */
public class EncryptionUtil {
    public static String getSign(Map<String, String> params, String appKey) {
        return OkhttpDSLKt.getSign(params, appKey);
    }
}
