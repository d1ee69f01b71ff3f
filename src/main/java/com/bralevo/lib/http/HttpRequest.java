/*
 * Sends Volley requests through one lazily created instance shared process-wide. At construction
 * the base domain is read from the private "config" preferences, falling back to the home_url
 * resource. get and post funnel into request, which prefixes relative paths and runs headers and
 * params through the installed IHttpParams before queuing a BralevoRequest. simplePost skips both
 * the prefix and that hook.
 */
package com.bralevo.lib.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.R;

import java.util.Map;

public final class HttpRequest {

    /**
     * HttpRequestFile reads the same file and key, so a domain saved by either applies to the
     * other when it is next constructed.
     */
    private static final String KEY_API_DOMAIN = "api_domain";
    private static HttpRequest mBaseRequest;

    /**
     * Built on the first call from the application context; every caller then shares one queue and
     * domain.
     */
    public static HttpRequest getSingle() {
        if (mBaseRequest == null) {
            mBaseRequest = new HttpRequest(BaseApplication.appContext);
        }
        return mBaseRequest;
    }

    private static Context mContext;

    private static RequestQueue mQueue;
    private String mApiDomain;
    private SharedPreferences mSharedPreferences;
    IHttpParams requestParams = new EmptyHttpBaseParams();


    private HttpRequest(Context context) {
        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);

        mSharedPreferences = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
        // mApiDomain is still null here, so a missing or empty stored value makes the resource
        // default apply.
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
        // commit writes synchronously, so the new domain also survives a restart.
        mSharedPreferences.edit().putString(KEY_API_DOMAIN, apiDomain).commit();
    }

    /**
     * 获取基础域名
     */
    public String getApiDomain() {
        return mApiDomain;
    }


    public void setHttpBaseParams(IHttpParams params) {
        // A null argument is ignored, keeping the previous hook.
        if (null != params) {
            requestParams = params;
        }
    }


    public void get(String domain, Map<String, String> params, Class<?> t, HttpCallBackListener<?> listener) {
        request(Request.Method.GET, domain, null, params, t, listener);
    }

    public void post(String domain, Map<String, String> params, Class<?> t, HttpCallBackListener<?> listener) {
        request(Request.Method.POST, domain, null, params, t, listener);
    }


    /**
     * get and post pass null headers; EmptyHttpBaseParams returns that null unchanged.
     */
    public void request(int method, String domain, Map<String, String> headers, Map<String, String> params, Class<?> t, HttpCallBackListener<?> listener) {
        mQueue.add(
                new BralevoRequest(
                        method,
                        getAbsoluteUrl(domain),
                        requestParams.getHeaders(headers),
                        requestParams.getParams(params),
                        t,
                        listener
                ));
    }


    /**
     * POST 到完整 url，不拼接基础域名，也不附加基础参数
     */
    public void simplePost(String url, Map<String, String> headers, Map<String, String> params, Class<?> t, HttpCallBackListener<?> listener) {
        Log.v("http", url + "\n" + params);
        mQueue.add(new BralevoRequest(Request.Method.POST, url, headers, params, t, listener));
    }


    /**
     * 不带 headers 的 simplePost
     */
    public void simplePost(String url, Map<String, String> params, Class<?> t, HttpCallBackListener<?> listener) {
        Log.v("http", url + "\n" + params);
        simplePost(url, null, params, t, listener);
    }


    public String getAbsoluteUrl(String domain) {
        // Absolute URLs pass through. Otherwise the path is appended with no separator, so base
        // "B/" plus "user/info" gives "B/user/info".
        if (domain.startsWith("http:") || domain.startsWith("https:")) {
            return domain;
        }
        return mApiDomain + domain;
    }

    /**
     * Volley matches this against each queued request's tag and cancels only those that match.
     */
    public void cancelRequest(String tag) {
        mQueue.cancelAll(tag);
    }
}
