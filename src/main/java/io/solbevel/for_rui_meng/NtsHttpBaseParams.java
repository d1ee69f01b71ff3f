/*
 * Headers for a request; the sign covers only appid and timeline, since it is computed before it
 * is put in the map.
 */
package io.solbevel.for_rui_meng;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求头：appid、时间与签名
 */
public class NtsHttpBaseParams {
    public Map<String, String> getHeaders(String appId, String appKey) {
        Map<String, String> headers = new HashMap<>();
        headers.put("appid", appId);
        // Seconds, not ms: 12,345 ms gives "12".
        headers.put("timeline", String.valueOf(System.currentTimeMillis() / 1000));
        headers.put("sign", EncryptionUtil.getSign(headers, appKey));
        return headers;
    }
}
