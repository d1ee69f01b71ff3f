/*
 * Talks to an ad server. updateAdConfig posts device, app and user details and saves the returned
 * app id and decoded app key in AdConfig. showAd posts the same details and checks the reply's
 * show flag and token against a hash computed locally. Each request carries a timestamp in seconds
 * and an MD5 signature over its parameter values. networkType reduces the active connection to a
 * coarse label that both requests send. showAd's check reads the values that updateAdConfig stored
 * earlier.
 */
package com.bralevo.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.DeviceUtil;
import com.bralevo.lib.util.EncryptionUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AdHelper {
    private static int retry=0;
    private static boolean show_flag=false;
    public static void updateAdConfig(){
        Map<String, String> param = new HashMap<>();
        param.put("channel_id", BaseApplication.appContext.getString(R.string.diy1));
        param.put("user_agent", DeviceUtil.getInstance().getUniqueSign());
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("packagename", AppInfoUtil.getInstance().getPackageName());
        param.put("app_os", "android");
        param.put("os_version", DeviceUtil.getInstance().getOSversion());
        param.put("device", DeviceUtil.getInstance().getOSDevice());
        param.put("sdk_channel", "0");
        param.put("network", networkType());
        param.put("v", "v1");
        param.put("packageid", AppInfoUtil.getInstance().getAppId());
        // The timestamp is whole Unix seconds: for example, 123456789 ms becomes "123456".
        param.put("timeline", ""+ System.currentTimeMillis() / 1000);
        // The signature has to be computed after every other entry is put, because getSign hashes
        // whatever the map holds at that moment; a parameter added after this line would not be
        // signed.
        param.put("sign", getSign(param));//签名
        String url = BaseApplication.appContext.getString(R.string.ad_url) + "api/adConfig";
        HttpRequest.getSingle().simplePost(url, param, HashMap.class, new HttpCallBackListener<HashMap>() {
            @Override
            public void onBack(HttpResult<HashMap> result) {
                // Only errcode 0 is acted on; any other reply leaves the stored id and key
                // unchanged.
                if (result.errcode == 0) {
                    HashMap data=result.data;
                    // The casts expect string values, so a non-string appid or appkey in the reply
                    // throws ClassCastException inside the callback.
                    AdConfig.getSingle().setAdappid((String) data.get("appid"));
                    String appkey=(String) data.get("appkey");
                    // The key arrives triple-DES encoded and is decoded with a key from a string
                    // resource and the fixed eight-digit third argument before it is stored.
                    String ret = EncryptionUtil.des3Decode(appkey, BaseApplication.appContext.getString(R.string.diy2),"88888888");
                    AdConfig.getSingle().setAdappkey(ret);
                }
            }
        });
    }

    public static void showAd(final Activity context){
        Map<String, String> param = new HashMap<>();
        param.put("channel_id", BaseApplication.appContext.getString(R.string.diy1));
        param.put("user_agent", DeviceUtil.getInstance().getUniqueSign());
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("packagename", AppInfoUtil.getInstance().getPackageName());
        param.put("app_os", "android");
        param.put("os_version", DeviceUtil.getInstance().getOSversion());
        param.put("device", DeviceUtil.getInstance().getOSDevice());
        param.put("network", networkType());
        param.put("sdk_channel", "0");
        param.put("v", "v1");
        param.put("packageid", AppInfoUtil.getInstance().getAppId());
        param.put("timeline", ""+ System.currentTimeMillis() / 1000);
        // The signature is kept in a final local because the callback reuses it to rebuild the
        // expected token.
        final String sign = getSign(param);//签名
        param.put("sign", sign);
        String url = BaseApplication.appContext.getString(R.string.ad_url) + "api/ad";
        HttpRequest.getSingle().simplePost(url, param, HashMap.class, new HttpCallBackListener<HashMap>() {
            @Override
            public void onBack(HttpResult<HashMap> result) {
                if (result.errcode == 0) {
                    HashMap data=result.data;
                    // String.valueOf turns a missing entry into the text "null", so an absent show
                    // value never equals "1".
                    String show=String.valueOf(data.get("show"));
                    String token=String.valueOf(data.get("token"));
                    // The expected token is the MD5 of the request signature, the resource string
                    // and show, joined by commas; the comparison below ignores hex case.
                    String value = sign + "," + BaseApplication.appContext.getString(R.string.diy2) + "," + show;
                    String checkToken=EncryptionUtil.md5Encode(value);
                    String appid=AdConfig.getSingle().getAdappid();
                    String appkey=AdConfig.getSingle().getAdappkey();
                    if("1".equals(show) && checkToken.equalsIgnoreCase(token) && !TextUtils.isEmpty(appid)
                            && TextUtils.isEmpty(appkey)){
                    }
                }
            }
        });
    }

    /**
     * Returns null for a null or empty map. Otherwise it appends the values, without their keys or
     * any separator, in the order MapKeyComparator gives, then appends the resource string and
     * returns the MD5 of the result. For example, keys sorting as a then b with values "1" and "2"
     * hash "12" followed by the resource string.
     */
    private static String getSign(Map<String, String> param) {
        if (param == null || param.isEmpty()){
            return null;
        }
        // Copying into a TreeMap makes the signature independent of HashMap iteration order.
        Map<String, String> paramTree = new TreeMap<>(new MapKeyComparator());
        paramTree.putAll(param);
        StringBuffer sb = new StringBuffer();
        for (String key : paramTree.keySet()) {
            // A null value, such as a missing account name, is appended as the text "null".
            sb.append(paramTree.get(key));
        }
        sb.append(BaseApplication.appContext.getString(R.string.diy2));
        return EncryptionUtil.md5Encode(sb.toString());
    }

    /**
     * Falls back to "GPRS" when there is no active network, when the type is neither Wi-Fi nor
     * mobile, or when a mobile subtype is not listed below.
     */
    public static String networkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String networktype = "GPRS";
        if (networkInfo != null) {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                networktype = "WIFI";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                // Only UMTS, HSDPA and the three EVDO subtypes count as "3G"; other subtypes such
                // as HSUPA or HSPA keep the "GPRS" default.
                if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                    networktype = "3G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    networktype = "4G";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA ||
                        nSubType == TelephonyManager.NETWORK_TYPE_GPRS||
                        nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
                    // CDMA, GPRS and EDGE subtypes report "2G", unlike the "GPRS" default used for
                    // unrecognised subtypes.
                    networktype = "2G";
                }
            }
        }
        return networktype;
    }
}
