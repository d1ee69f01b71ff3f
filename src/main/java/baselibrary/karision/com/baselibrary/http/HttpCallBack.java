/*
 * Turns one xUtils string response into an HttpResultNew and hands it to the caller. onSuccess or
 * onCache store the raw body, and onError records a code and messages; onFinished relies on one of
 * them having run first. It then parses the JSON envelope and converts its data field into one
 * clazz instance or a list of them, or it builds a failure result. A 501 errcode also clears the
 * saved token and may open the login action. The result then goes to the Handler if one was given,
 * otherwise to the INetListenner.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.utils.LogUtils;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

public class HttpCallBack implements Callback.CacheCallback<String> {
    private Class<?> clazz;
    private int what;
    /**
     * Set only by onError; it makes onFinished build a failure result even if a body was stored.
     */
    private boolean hasError = false;
    /**
     * Raw body from onSuccess or onCache; it stays null until one of them runs.
     */
    private String result = null;
    private String errorResult;
    private String responseMsg;
    /**
     * Keeps -1 unless onError overwrites it, so a non-JSON success body ends with errcode -1.
     */
    private int responseCode = -1;
    private Handler handler;
    private Context context;
    private INetListenner iNetListenner;
    /**
     * Only the five-argument constructor can set this to false, which stops the login activity
     * from starting on errcode 501.
     */
    private boolean isactivity=true;


    /**
     * With neither a Handler nor a listener, the built result is not delivered; only the 501 token
     * clearing still happens.
     */
    public HttpCallBack(Class<?> clazz, int what, Context context) {
        this.clazz = clazz;
        this.what = what;
        this.context = context;
    }

    public HttpCallBack(Class<?> clazz, int what, Handler handler, Context context) {
        this.clazz = clazz;
        this.what = what;
        this.handler = handler;
        this.context = context;
    }
    public HttpCallBack(Class<?> clazz, int what, Handler handler, Context context,boolean isactivity) {
        this.clazz = clazz;
        this.what = what;
        this.handler = handler;
        this.context = context;
        this.isactivity=isactivity;
    }

    public HttpCallBack(Class<?> clazz, int what, INetListenner iNetListenner, Context context) {
        this.clazz = clazz;
        this.what = what;
        this.iNetListenner = iNetListenner;
        this.context = context;
    }

    /**
     * Nothing is recorded here, so a later onFinished with no stored body takes the failure branch
     * with code -1.
     */
    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        hasError = true;
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            responseCode = httpEx.getCode();
            responseMsg = httpEx.getMessage();
            errorResult = httpEx.getResult();
        } else if (ex instanceof TimeoutException) {

            TimeoutException timeoutException = (TimeoutException) ex;
            responseMsg = timeoutException.getMessage();
            errorResult = timeoutException.getLocalizedMessage();
            // -101 for timeouts and -102 for other errors keep these apart from real HTTP status
            // codes and from the -1 default.
            responseCode = -101;
        } else

        {
            responseCode = -102;
            responseMsg = ex.getMessage();
            errorResult = ex.getLocalizedMessage();
        }
    }

    @Override
    public void onFinished() {
        HttpResultNew hrn = null;
        if (!hasError && !TextUtils.isEmpty(result)) {
            // Only bodies wrapped in braces are parsed; anything else leaves hrn null for the
            // fallback below.
            if (result.startsWith("{") && result.endsWith("}")) {
                hrn = new Gson().fromJson(result, HttpResultNew.class);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // This is a substring test on the whole body, so if data is not a top-level
                    // key, getString throws and hrn keeps only the Gson-filled fields.
                    if (result.contains("data")) {
                        hrn.setText(jsonObject.getString("data"));
                        if (jsonObject.getString("data").startsWith("[") && jsonObject.getString("data").endsWith("]")) {
                            // An empty array gives null data rather than an empty list.
                            if (!jsonObject.getString("data").equals("[]")) {
                                List list = new ArrayList<>();
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // Each element is converted on its own, and a failing one
                                        // becomes a null placeholder so indices stay aligned, e.g.
                                        // [{...},"x"] gives [obj, null].
                                        list.add(new Gson().fromJson(jsonArray.getString(i), clazz));
                                    } catch (Exception e) {
                                        list.add(null);
                                    }
                                }
                                hrn.setData(list);
                            } else {
                                hrn.setData(null);
                            }
                        } else {
                            // A non-array data value, such as an object's JSON text, is converted
                            // as a single clazz instance.
                            String da = hrn.getText();
                            hrn.setData(new Gson().fromJson(da, clazz));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception r) {
                    r.printStackTrace();
                }
            }
        } else {
            // The user-facing msg is fixed; the code and details come from what onError recorded.
            hrn = new HttpResultNew();
            hrn.setErrcode(responseCode);
            hrn.setMsg("网络请求失败,请稍后重试!");
            hrn.setText("");
            hrn.setErrorResult(errorResult);
            hrn.setResponseMsg(responseMsg);
        }
        // This fallback keeps the raw non-JSON body in text for the caller.
        if (hrn == null) {
            hrn = new HttpResultNew();
            hrn.setErrcode(responseCode);
            hrn.setMsg("网络请求失败,请稍后重试!");
            hrn.setText(result);
        }
        // Copied onto the result so listener callers can tell requests apart without a Message.
        hrn.what = what;
          if(hrn.getErrcode()==501){
            Intent intent = new Intent("view.login");
            if (context != null) {
                PreferenceUtils.setPrefString(context,"token","");
                if(isactivity){
                    context.startActivity(intent);
                }
            }
            // The Handler takes priority, and the listener is used only when no Handler exists.
            if (this.handler != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", hrn);
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = what;
                this.handler.sendMessage(msg);
            } else {
                if (this.iNetListenner != null) {
                    this.iNetListenner.onResult(hrn);
                }
            }
        }else {
            if (this.handler != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", hrn);
                Message msg = new Message();
                msg.setData(bundle);
                msg.what = what;
                this.handler.sendMessage(msg);
            } else {
                if (this.iNetListenner != null) {
                    this.iNetListenner.onResult(hrn);
                }
            }
        }

    }

    @Override
    public void onSuccess(String result) {
        if (result != null) {
            this.result = result;
            // resultCall only returns its input; an override can see the raw body, but its return
            // value is ignored here.
            resultCall(result);
        }
        LogUtils.i("返回结果=" + result);
    }

    @Override
    public boolean onCache(String result) {
        // The cached body is stored in result so that onFinished parses it the same way as a
        // network body.
        this.result = result;
        return true;
    }
    public String resultCall(String result){
        return result;
    }
}
