package baselibrary.karision.com.baselibrary.utils;

import android.content.Context;

import com.bralevo.lib.util.EncryptionUtil;

import java.util.Map;
import java.util.TreeMap;

public class EncryptionUtilNew {

    /**
     * 签名：按参数名升序拼接参数值，末尾加密钥，取 MD5
     */
    public static String getSign(String appsecret, Map<String, Object> params, Context context) {
        StringBuilder sb = new StringBuilder();
        for (Object value : new TreeMap<>(params).values()) {
            sb.append(value);
        }
        return EncryptionUtil.md5Encode(sb.append(appsecret).toString());
    }
}
