/*
 * Builds signed form POST requests for the xUtils HTTP client and sends them asynchronously. Each
 * entry point follows the same path: it replaces a null parameter map, creates RequestParams with
 * a 30-second connect timeout, and merges appid, timeline, token and saved username and password
 * into the caller's map. It then adds a sign computed over that merged map, logs a masked copy,
 * copies every entry into the request body through analyzeData, and posts. The overloads differ in
 * when the extra fields and sign are added and in which callback gets the response: HttpCallBack
 * built with a Handler, a loading flag or an INetListenner, HttpProgressCallBack for uploads, or
 * an inline string callback. The token and credentials are read from preferences through the given
 * Context.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.utils.EncryptionUtilNew;
import baselibrary.karision.com.baselibrary.utils.LogUtils;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.bralevo.lib.util.Logger;

import java.io.File;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 类描述 Http请求类
 */

public class HttpUtils {


    /**
     * Posts with a callback that gets only the entity class, request code and context. When flag
     * is false, appid, timeline and token are left out, but stored credentials and the sign are
     * still added.
     */
    public static <T> void post(String appid, String appsecret, String url, Map<String, Object> params, final Context context, final Class<?> entity, int requestCode, boolean flag) {
        // A null map is replaced by a fresh one; any other map is changed in place and still holds
        // the added fields and sign after the call returns.
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams param = new RequestParams(url);
        // Connect timeout in milliseconds: 30000 ms is 30 seconds.
        param.setConnectTimeout(30000);
        if (url.startsWith("https://")) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                localTrustStore.load(null, null);
                param.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
            }
        }
        Map<String, Object> headparams = new HashMap<>();
        if (flag) {
            // Seconds since the epoch, sent as a string: 1234567 ms becomes 1234 and then "1234".
            long timestap = System.currentTimeMillis() / 1000;
            headparams.put("appid", appid);
            headparams.put("timeline", timestap + "");
            // With no stored token the empty string is read, and it is still put into the request.
            String token = PreferenceUtils.getPrefString(context, "token", "");
            headparams.put("token", token);
        }
        // The fallback runs when either credential is missing from the caller's map. Because
        // putAll later overwrites, a caller that gives username but not password has its username
        // replaced by the stored one when that is non-empty. An empty stored value is skipped,
        // which keeps the caller's value.
        if (!params.containsKey("username") || !params.containsKey("password")) {
            String username = PreferenceUtils.getPrefString(context, "username", "");
            String password = PreferenceUtils.getPrefString(context, "password", "");
            if (!TextUtils.isEmpty(username)) {
                headparams.put("username", username);
            }
            if (!TextUtils.isEmpty(password)) {
                headparams.put("password", password);
            }
        }
        // Added values replace caller values under the same key: with flag true, a token the
        // caller passed is overwritten by the stored token.
        params.putAll(headparams);
        // The sign is computed only after everything else is merged, so it covers appid, timeline,
        // token and credentials. A field put after this line would be sent but not signed.
        params.put("sign", EncryptionUtilNew.getSign(appsecret, params,context));
        LogUtils.i("EncryptionUtilNew" + EncryptionUtilNew.getSign(appsecret, params,context));
        Gson g = new Gson();
        // Logs a copy in which password and token show as ***, leaving the map that is sent
        // untouched.
        Logger.json(url + "上送+=", g.toJson(maskSecrets(params)));
        // Copies the signed map into the request body; it must run after the sign is put, or the
        // sign would not be sent.
        analyzeData(param, params);
        HttpCallBack httpCallBack = new HttpCallBack(entity, requestCode, context);
        x.http().post(param, httpCallBack);
    }


    /**
     * Same request building as the first overload; the Handler is passed to HttpCallBack together
     * with the entity class, request code and context.
     */
    public static <T> void post(String appid, String appsecret, String url, Map<String, Object> params, final Context context, final Class<?> entity, Handler handler, int requestCode, boolean flag) {
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams param = new RequestParams(url);
        param.setConnectTimeout(30000);
        if (url.startsWith("https://")) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                localTrustStore.load(null, null);
                param.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
            }
        }
        Map<String, Object> headparams = new HashMap<>();
        if (flag) {
            long timestap = System.currentTimeMillis() / 1000;
            headparams.put("appid", appid);
            headparams.put("timeline", timestap + "");
            String token = PreferenceUtils.getPrefString(context, "token", "");
            headparams.put("token", token);
        }
        if (!params.containsKey("username") || !params.containsKey("password")) {
            String username = PreferenceUtils.getPrefString(context, "username", "");
            String password = PreferenceUtils.getPrefString(context, "password", "");
            if (!TextUtils.isEmpty(username)) {
                headparams.put("username", username);
            }
            if (!TextUtils.isEmpty(password)) {
                headparams.put("password", password);
            }
        }
        params.putAll(headparams);
        params.put("sign", EncryptionUtilNew.getSign(appsecret, params,context));
        Gson g = new Gson();
        Logger.json(url + "上送+=", g.toJson(maskSecrets(params)));
        analyzeData(param, params);
        HttpCallBack callBack = new HttpCallBack(entity, requestCode, handler, context);
        x.http().post(param, callBack);
    }



    /**
     * Request building matches the Handler overload; only loadingtag is added to the callback
     * constructor.
     */
    public static <T> void post(String appid, String appsecret, String url, Map<String, Object> params, final Context context, final Class<?> entity, Handler handler, int requestCode, boolean flag, boolean loadingtag) {
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams param = new RequestParams(url);
        param.setConnectTimeout(30000);
        if (url.startsWith("https://")) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                localTrustStore.load(null, null);
                param.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
            }
        }
        Map<String, Object> headparams = new HashMap<>();
        if (flag) {
            long timestap = System.currentTimeMillis() / 1000;
            headparams.put("appid", appid);
            headparams.put("timeline", timestap + "");
            String token = PreferenceUtils.getPrefString(context, "token", "");
            headparams.put("token", token);
        }
        if (!params.containsKey("username") || !params.containsKey("password")) {
            String username = PreferenceUtils.getPrefString(context, "username", "");
            String password = PreferenceUtils.getPrefString(context, "password", "");
            if (!TextUtils.isEmpty(username)) {
                headparams.put("username", username);
            }
            if (!TextUtils.isEmpty(password)) {
                headparams.put("password", password);
            }
        }
        params.putAll(headparams);
        params.put("sign", EncryptionUtilNew.getSign(appsecret, params,context));
        Gson g = new Gson();
        Logger.json(url + "上送+=", g.toJson(maskSecrets(params)));
        analyzeData(param, params);
        HttpCallBack callBack = new HttpCallBack(entity, requestCode, handler, context, loadingtag);
        x.http().post(param, callBack);
    }


    /**
     * Takes a raw Map, so values of any type are merged without type checks. Unlike the flag
     * overloads, appid, timeline, token, stored credentials and sign are all added only when
     * signtag is true. With signtag false the caller's parameters go out unchanged and unsigned.
     */
    public static void post(String appid, String appsecret, String url, Map params, final Context context, final Class<?> entity, INetListenner netListenner, int requestCode, boolean signtag) {
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams param = new RequestParams(url);
        param.setConnectTimeout(30000);
        if (url.startsWith("https://")) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                localTrustStore.load(null, null);
                param.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
            }
        }
        Map<String, Object> headparams = new HashMap<>();
        if (signtag) {
            long timestap = System.currentTimeMillis() / 1000;
            headparams.put("appid", appid);
            headparams.put("timeline", timestap + "");
            String token = PreferenceUtils.getPrefString(context, "token", "");
            headparams.put("token", token);
            if (!params.containsKey("username") || !params.containsKey("password")) {
                String username = PreferenceUtils.getPrefString(context, "username", "");
                String password = PreferenceUtils.getPrefString(context, "password", "");
                if (!TextUtils.isEmpty(username)) {
                    headparams.put("username", username);
                }
                if (!TextUtils.isEmpty(password)) {
                    headparams.put("password", password);
                }
            }
            params.putAll(headparams);
            params.put("sign", EncryptionUtilNew.getSign(appsecret, params,context));
        }
        // Logs through the masked map's toString, so password and token appear as ***.
        LogUtils.i(url + "-" + maskSecrets(params));
        analyzeData(param, params);
        HttpCallBack myCallback = new HttpCallBack(entity, requestCode, netListenner, context);
        x.http().post(param, myCallback);
    }


    /**
     * Same flow as the raw-map INetListenner overload, but with a typed map; credentials and sign
     * again depend on signtag.
     */
    public static <T> void posts(String appid, String appsecret, String url, Map<String, Object> params, final Context context, final Class<?> entity, INetListenner netListenner, int requestCode, boolean signtag) {
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams param = new RequestParams(url);
        param.setConnectTimeout(30000);
        if (url.startsWith("https://")) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                localTrustStore.load(null, null);
                param.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
            }
        }
        Map<String, Object> headparams = new HashMap<>();
        if (signtag) {
            long timestap = System.currentTimeMillis() / 1000;
            headparams.put("appid", appid);
            headparams.put("timeline", timestap + "");
            String token = PreferenceUtils.getPrefString(context, "token", "");
            headparams.put("token", token);
            if (!params.containsKey("username") || !params.containsKey("password")) {
                String username = PreferenceUtils.getPrefString(context, "username", "");
                String password = PreferenceUtils.getPrefString(context, "password", "");
                if (!TextUtils.isEmpty(username)) {
                    headparams.put("username", username);
                }
                if (!TextUtils.isEmpty(password)) {
                    headparams.put("password", password);
                }
            }
            params.putAll(headparams);
            params.put("sign", EncryptionUtilNew.getSign(appsecret, params,context));
        }
        LogUtils.i(url + "-" + maskSecrets(params));

        LogUtils.i(url+"/"+EncryptionUtilNew.getSign(appsecret, params,context));
        analyzeData(param, params);
        HttpCallBack myCallback = new HttpCallBack(entity, requestCode, netListenner, context);
        x.http().post(param, myCallback);
    }

    /**
     * Multipart upload in which signtag controls only appid, timeline and token; stored
     * credentials and the sign are always added. Entries of the separate files map are attached
     * after signing, so they are outside the sign input, while File values placed in params are
     * inside it.
     */
    public static <T> void postFile(String appid, String appsecret, String url, Map<String, Object> params, Map<String, File> files, final Context context, final Class<?> entity, INetListenner netListenner, int requestCode, boolean signtag) {
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams param = new RequestParams(url);
        param.setConnectTimeout(30000);
        if (url.startsWith("https://")) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                localTrustStore.load(null, null);
                param.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Map<String, Object> headparams = new HashMap<>();
        if (signtag) {
            long timestap = System.currentTimeMillis() / 1000;
            headparams.put("appid", appid);
            headparams.put("timeline", timestap + "");
            String token = PreferenceUtils.getPrefString(context, "token", "");
            headparams.put("token", token);
        }
        // Unlike the other signtag overloads, this credential fallback sits outside the signtag
        // check and runs on every call.
        if (!params.containsKey("username") || !params.containsKey("password")) {
            String username = PreferenceUtils.getPrefString(context, "username", "");
            String password = PreferenceUtils.getPrefString(context, "password", "");
            if (!TextUtils.isEmpty(username)) {
                headparams.put("username", username);
            }
            if (!TextUtils.isEmpty(password)) {
                headparams.put("password", password);
            }
        }
        params.putAll(headparams);
        params.put("sign", EncryptionUtilNew.getSign(appsecret, params,context));

        Gson g = new Gson();
        Logger.json(url + "上送+=", g.toJson(maskSecrets(params)));

        analyzeData(param, params);
        // Multipart is switched on after analyzeData, by which point File values from params are
        // already body parameters.
        param.setMultipart(true);
        // A null files map sends only the form fields; each key becomes the part name for its
        // file.
        if (files != null) {
            for (Map.Entry<String, File> mapEntry : files.entrySet()) {
                param.addBodyParameter(mapEntry.getKey(), mapEntry.getValue());
            }
        }
        // Uploads report through HttpProgressCallBack instead of HttpCallBack, with the same
        // entity, request code, listener and context.
        HttpProgressCallBack myCallback = new HttpProgressCallBack(entity, requestCode, netListenner, context);
        x.http().post(param, myCallback);
    }

    /**
     * Adds each entry as a body parameter. File values are attached as files and anything else
     * goes through toString, so an Integer 5 becomes "5". A null value throws NullPointerException
     * at toString before anything is posted. A null map adds nothing.
     */
    public static void analyzeData(RequestParams params, Map<String, Object> pars) {
        if (pars != null) {
            for (Map.Entry<String, Object> mapEntry : pars.entrySet()) {
                if (mapEntry.getValue() instanceof File)
                    params.addBodyParameter(mapEntry.getKey(), (File) mapEntry.getValue());
                else {
                    params.addBodyParameter(mapEntry.getKey(), mapEntry.getValue().toString());
                }
            }
        }
    }

    /**
     * Signs like the signtag overloads but posts with an anonymous string callback; the method
     * returns nothing, and no listener or handler is given the response.
     */
    public static <T> void postResult(String appid, String appsecret, String url, Map<String, Object> params, final Context context, final Class<?> entity, boolean signtag) {
        if (params == null) {
            params = new HashMap<>();
        }
        RequestParams param = new RequestParams(url);
        param.setConnectTimeout(30000);
        if (url.startsWith("https://")) {
            try {
                KeyStore localTrustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                localTrustStore.load(null, null);
                param.setSslSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
            } catch (Exception e) {
            }
        }
        Map<String, Object> headparams = new HashMap<>();
        if (signtag) {
            long timestap = System.currentTimeMillis() / 1000;
            headparams.put("appid", appid);
            headparams.put("timeline", timestap + "");
            String token = PreferenceUtils.getPrefString(context, "token", "");
            headparams.put("token", token);
            if (!params.containsKey("username") || !params.containsKey("password")) {
                String username = PreferenceUtils.getPrefString(context, "username", "");
                String password = PreferenceUtils.getPrefString(context, "password", "");
                if (!TextUtils.isEmpty(username)) {
                    headparams.put("username", username);
                }
                if (!TextUtils.isEmpty(password)) {
                    headparams.put("password", password);
                }
            }
            // Merging and signing happen only inside the signtag branch, so with signtag false the
            // caller's map is posted as given.
            params.putAll(headparams);
            params.put("sign", EncryptionUtilNew.getSign(appsecret, params,context));
        }
        LogUtils.i(url+"/"+EncryptionUtilNew.getSign(appsecret, params,context));
        Gson g = new Gson();
        Logger.json(url + "上送+=", g.toJson(maskSecrets(params)));
        analyzeData(param, params);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson g = new Gson();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // Copy of the request parameters with credentials hidden, used for logging only
    private static Map<String, Object> maskSecrets(Map<String, Object> params) {
        // Masking works on a copy, so the map that is sent keeps the real values. Keys absent from
        // the input stay absent, and an empty map yields an empty copy.
        Map<String, Object> masked = new HashMap<>(params);
        if (masked.containsKey("password")) {
            masked.put("password", "***");
        }
        if (masked.containsKey("token")) {
            masked.put("token", "***");
        }
        return masked;
    }
}
