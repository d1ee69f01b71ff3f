/*
 * Sends requests, including multipart file uploads, through the OkHttpUtils wrapper using one
 * lazily created shared instance. Construction installs a global OkHttp client and loads the base
 * domain from the "config" preferences, falling back to the home_url resource. get, post and
 * postFile prefix relative paths, pass headers and params through the installed IHttpParams, and
 * hand results to JMCallBack. JMCallBack turns the response body into an HttpResult, converts
 * successful data into the requested class, and reports both success and failure through the same
 * listener call.
 */
package com.bralevo.lib.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;
import com.bralevo.lib.util.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class HttpRequestFile {
    /**
     * Same preferences file and key as HttpRequest, so either class sees a domain saved by the
     * other when it is next constructed.
     */
    private static final String KEY_API_DOMAIN = "api_domain";
    private static HttpRequestFile mBaseRequest;

    /**
     * Created on the first call; that first construction is also what configures the global OkHttp
     * client.
     */
    public static HttpRequestFile getSingle() {
        if (mBaseRequest == null) {
            mBaseRequest = new HttpRequestFile(BaseApplication.appContext);
        }
        return mBaseRequest;
    }

    private static Context mContext;
    private String mApiDomain;
    private SharedPreferences mSharedPreferences;
    IHttpParams requestParams = new EmptyHttpBaseParams();

    private HttpRequestFile(Context context) {
        // Both connect and read time out after 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        // initClient sets the client globally for OkHttpUtils, so these timeouts also apply to any
        // other code using that library.
        OkHttpUtils.initClient(client);

        mContext = context;
        mSharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // mApiDomain is still null here, so only a non-empty stored value overrides the resource
        // default.
        String apiDomain = mSharedPreferences.getString(KEY_API_DOMAIN, mApiDomain);
        if (!TextUtils.isEmpty(apiDomain)) {
            mApiDomain = apiDomain;
        } else {
            mApiDomain = context.getString(R.string.home_url);
        }
    }


    /**
     * 设置基础域名
     *
     * @param apiDomain apiDomain
     */
    public void setApiDomain(String apiDomain) {
        mApiDomain = apiDomain;
        // commit writes synchronously, so the domain persists across restarts.
        mSharedPreferences.edit().putString(KEY_API_DOMAIN, apiDomain).commit();
    }

    /**
     * 获取基础域名
     */
    public String getApiDomain() {
        return mApiDomain;
    }


    public void setHttpBaseParams(IHttpParams params) {
        // A null argument is ignored and the current hook stays.
        if (null != params) {
            requestParams = params;
        }
    }


    public void get(String url, Map<String, String> params, Class<?> clazz, HttpCallBackListener<?> listener) {

        String absoluteUrl = getAbsoluteUrl(url);

        // The hook receives null for headers. With the default EmptyHttpBaseParams no headers are
        // added and params pass through unchanged.
        Map<String, String> headers = requestParams.getHeaders(null);
        Map<String, String> params2 = requestParams.getParams(params);

        OkHttpUtils
                .get()
                .url(absoluteUrl)
                .headers(headers)
                .params(params2)
                .build()
                .execute(new JMCallBack(listener, clazz));
    }

    public void post(String url, Map<String, String> params, Class<?> clazz, HttpCallBackListener<?> listener) {

        String absoluteUrl = getAbsoluteUrl(url);
        Map<String, String> headers = requestParams.getHeaders(null);
        Map<String, String> params2 = requestParams.getParams(params);

        OkHttpUtils
                .post()
                .url(absoluteUrl)
                .headers(headers)
                .params(params2)
                .build()
                .execute(new JMCallBack(listener, clazz));
    }


    /**
     * Uses the URL exactly as given, with no base domain and no IHttpParams hook.
     */
    public void simplePost(String url, Map<String, String> headers, Map<String, String> params, Class<?> t, HttpCallBackListener<?> listener) {
        Log.d("http", url + "\n" + params);
        OkHttpUtils
                .post()
                .url(url)
                .headers(headers)
                .params(params)
                .build()
                .execute(new JMCallBack<>(listener, t));
    }


    /**
     * none headers
     */
    public void simplePost(String url, Map<String, String> params, Class<?> t, HttpCallBackListener<?> listener) {
        Log.d("http", url + "\n" + params);
        simplePost(url, null, params, t, listener);
    }


    public void postFile(String url, Map<String, String> params, Map<String, File> files, Class<?> clazz, HttpCallBackListener<?> listener) {

        String absoluteUrl = getAbsoluteUrl(url);
        Map<String, String> headers = requestParams.getHeaders(null);
        Map<String, String> params2 = requestParams.getParams(params);

        // Every file in the map is sent under the one form field name "upfile[]". Headers and
        // params go through the hook as in post.
        OkHttpUtils
                .post()
                .files("upfile[]", files)
                .url(absoluteUrl)
                .headers(headers)
                .params(params2)
                .build()
                .execute(new JMCallBack(listener, clazz));
    }


    private String getAbsoluteUrl(String url) {
        // A non-http path is appended to the base with no separator: base "B/" plus "a/b" gives
        // "B/a/b".
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return url;
        }
        return mApiDomain + url;
    }

    public void cancelRequest(String tag) {

    }

    /**
     * Shared by every request method. The body is parsed on the callback's parsing step, and
     * success and failure are both delivered through onResponse.
     */
    class JMCallBack<T> extends Callback<HttpResult<T>> {
        private Class<?> clazz;
        private HttpCallBackListener<T> httpCallBackListener;

        JMCallBack(HttpCallBackListener<T> callBackListener, Class<?> clz) {
            this.httpCallBackListener = callBackListener;
            this.clazz = clz;
        }

        @Override
        public void inProgress(float progress, long total, int id) {
            Log.d(progress + "  " + total + " " + id);
            super.inProgress(progress, total, id);
        }

        @Override
        public HttpResult<T> parseNetworkResponse(Response response, int id) throws Exception {
            // Kept as the fallback, so if the body is not valid JSON the caller still receives the
            // raw text and the parse error message.
            HttpResult httpInfo = new HttpResult<T>();

            try {
                String result = response.body().string();
                // The raw body is stored before parsing so it survives a parse failure.
                httpInfo.text = result;
                Log.i("http", response.request().url() + "\n result = " + result);

                // Replaces the fallback. From here on, text and data come from the parsed JSON.
                httpInfo = com.alibaba.fastjson.JSON.parseObject(result, HttpResult.class);
                if (httpInfo.data != null) {
                    // text now holds only the data portion, which is re-parsed below.
                    httpInfo.text = httpInfo.data.toString();
                }
                // 成功时把 data 按目标类型重新解析为对象或列表
                if (httpInfo.errcode == 0) {
                    // A JSON object becomes an instance of clazz, and a JSON array becomes a List
                    // of clazz. Other data values and non-zero errcode responses are left as
                    // fastjson produced them.
                    if (httpInfo.data instanceof JSONObject) {
                        Object tmp = JSON.parseObject(httpInfo.text, clazz);
                        httpInfo.data = tmp;
                    } else if (httpInfo.data instanceof JSONArray) {
                        Object tmp = JSON.parseArray(httpInfo.text, clazz);
                        httpInfo.data = tmp;
                    }
                }

                Log.i("http", " errmsg = " + httpInfo.errmsg);
            } catch (Exception e) {
                // Any failure in reading, parsing or conversion becomes errmsg on whichever
                // HttpResult was current when it happened.
                httpInfo.errmsg = e.getMessage();
            }

            return httpInfo;
        }

        @Override
        public void onResponse(HttpResult<T> result, int id) {
            // An exception thrown by the listener is logged and shown as a long Toast instead of
            // propagating.
            try {
                httpCallBackListener.onBack(result);
            } catch (Exception e) {
                Log.e("http", e);
                Toast.makeText(BaseApplication.appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A fresh result carrying only the error message is routed through onResponse, so the
            // listener's onBack is the single exit point.
            final HttpResult<T> httpInfo = new HttpResult<T>();
            final String errmsg = e.getMessage();
            httpInfo.errmsg = errmsg;
            onResponse(httpInfo, id);
        }
    }
}
