/*
 * Volley request that sends the given params and headers with caching turned off, and always
 * reports to the listener through an HttpResult. The body is decoded with the response charset and
 * read as an errcode, errmsg and data envelope with fastjson. When errcode is 0 and a target class
 * is given, data becomes that class or a list of it. Network errors become an HttpResult carrying
 * a fixed message, delivered by the same path.
 */
package com.bralevo.lib.http;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.bralevo.lib.BaseApplication;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

/**
 * Volley 请求：按 HttpResult 解析返回，成功时把 data 按目标类型解析为对象或列表
 */
public class BralevoRequest extends Request<HttpResult> {
    private final Map<String, String> headers;
    private final Map<String, String> params;
    private final Class<?> clazz;
    private final HttpCallBackListener listener;

    public BralevoRequest(int method, String url, Map<String, String> headers, Map<String, String> params, Class<?> clazz, HttpCallBackListener<?> listener) {
        super(method, url, null);
        this.headers = headers;
        this.params = params;
        this.clazz = clazz;
        this.listener = listener;
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Absent headers become an empty map, which matches what Volley's own default returns.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<HttpResult> parseNetworkResponse(NetworkResponse response) {
        HttpResult httpInfo = new HttpResult();
        try {
            // The charset comes from the Content-Type header and defaults to UTF-8.
            String result = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            // text is set before parsing, so if the body is not valid envelope JSON, the fallback
            // HttpResult still carries the raw body, with errcode -1.
            httpInfo.text = result;
            Log.i("http", getUrl() + "\n result = " + result);
            httpInfo = JSON.parseObject(result, HttpResult.class);
            if (httpInfo.data != null) {
                // text now holds only data's JSON; for example, data {"id":1} gives text {"id":1},
                // which the typed parse below reads.
                httpInfo.text = httpInfo.data.toString();
            }
            // Only successful results with a target class are converted; scalar data such as a
            // string or a number stays as fastjson produced it.
            if (httpInfo.errcode == 0 && clazz != null) {
                if (httpInfo.data instanceof JSONObject) {
                    httpInfo.data = JSON.parseObject(httpInfo.text, clazz);
                } else if (httpInfo.data instanceof JSONArray) {
                    httpInfo.data = JSON.parseArray(httpInfo.text, clazz);
                }
            }
        } catch (Exception e) {
            // If the typed conversion fails, errcode stays 0, data remains the raw fastjson value,
            // and errmsg holds the exception message.
            httpInfo.errmsg = e.getMessage();
        }
        // Volley always sees a success with no cache entry, so every outcome reaches the listener
        // through deliverResponse.
        return Response.success(httpInfo, null);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void deliverResponse(HttpResult response) {
        try {
            listener.onBack(response);
        } catch (Exception e) {
            Log.e("http", getUrl(), e);
            Toast.makeText(BaseApplication.appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        HttpResult httpInfo = new HttpResult();
        httpInfo.errmsg = "网络请求失败,请稍后重试!";
        deliverResponse(httpInfo);
    }
}
