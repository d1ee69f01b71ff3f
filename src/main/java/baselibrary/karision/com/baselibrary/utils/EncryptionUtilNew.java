/*
 * Stateless static helpers that build request signatures and turn Base64 text back into plain
 * UTF-8 strings.
 */
package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;
import android.util.Base64;

import com.bralevo.lib.util.EncryptionUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class EncryptionUtilNew {

    /**
     * 签名：按参数名升序拼接参数值，末尾加密钥，取 MD5
     */
    public static String getSign(String appsecret, Map<String, Object> params, Context context) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap orders the values by key, so {b=2, a=1} with secret s gives "12s"
        // before hashing; a null value appends "null".
        for (Object value : new TreeMap<>(params).values()) {
            sb.append(value);
        }
        return EncryptionUtil.md5Encode(sb.append(appsecret).toString());
    }

    /**
     * 网页传来的 Base64 文字还原（名为 encode，做的是解码）；不是 Base64 时原样返回
     */
    public static String encodeBase64(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
