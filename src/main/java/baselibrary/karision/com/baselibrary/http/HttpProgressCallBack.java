/*
 * Builds an HttpResultNew from an xUtils string response the way HttpCallBack does, and also logs
 * download progress. onSuccess stores the body, onError shows the error message in a toast and
 * records an HTTP code, and onFinished parses the envelope and converts its data field into clazz
 * instances. A 501 errcode shows a toast, clears the saved token and starts the login action
 * instead of delivering the result. All other results go to the Handler if set, otherwise to the
 * INetListenner.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.utils.LogUtils;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.x;

public class HttpProgressCallBack implements Callback.ProgressCallback<String> {
    private Class<?> clazz;
    private int what;
    private boolean hasError = false;
    private String result = null;
    private String errorResult;
    private String responseMsg;
    /**
     * Only an HttpException overwrites this, so timeouts and other errors reach the failure result
     * with -1.
     */
    private int responseCode = -1;
    private Handler handler;
    private Context context;
    private INetListenner iNetListenner;

    public HttpProgressCallBack(Class<?> clazz, int what, Context context) {
        this.clazz = clazz;
        this.what = what;
        this.context = context;
    }

    public HttpProgressCallBack(Class<?> clazz, int what, Handler handler, Context context) {
        this.clazz = clazz;
        this.what = what;
        this.handler = handler;
        this.context = context;
    }

    public HttpProgressCallBack(Class<?> clazz, int what, INetListenner iNetListenner, Context context) {
        this.clazz = clazz;
        this.what = what;
        this.iNetListenner = iNetListenner;
        this.context = context;
    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        hasError = true;
        // The toast uses the xUtils application context and shows for every error type, before any
        // classification.
        Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
        if (ex instanceof HttpException) { // 网络错误
            HttpException httpEx = (HttpException) ex;
            responseCode = httpEx.getCode();
            httpEx.getMessage();
            httpEx.getResult();
        }
    }

    @Override
    public void onFinished() {
        HttpResultNew hrn = null;
        if (!hasError && !TextUtils.isEmpty(result)) {
            if (result.startsWith("{") && result.endsWith("}")) {
                hrn = new Gson().fromJson(result, HttpResultNew.class);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // If data is missing, getString throws JSONException, which is caught below;
                    // hrn then keeps only the fields Gson filled.
                    hrn.setText(jsonObject.getString("data"));

                    // Unlike HttpCallBack, this path has no special case for an empty array, so
                    // "[]" yields an empty list.
                    if (jsonObject.getString("data").startsWith("[") && jsonObject.getString("data").endsWith("]")) {

                        List list = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // A failing element becomes a null entry, so the list length
                                // always equals the array length.
                                list.add(new Gson().fromJson(jsonArray.getString(i), clazz));
                            } catch (Exception e) {
                                list.add(null);
                            }
                        }
                        hrn.setData(list);
                    } else {
                        // A non-array data value is converted as one clazz instance.
                        String da = hrn.getText();
                        hrn.setData(new Gson().fromJson(da, clazz));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The failure result carries a fixed msg along with whatever code onError stored.
            hrn = new HttpResultNew();
            hrn.setErrcode(responseCode);
            hrn.setMsg("服务器连接失败");
            hrn.setText("");
            hrn.setErrorResult(errorResult);
            hrn.setResponseMsg(responseMsg);
        }
        // This handles non-brace bodies: text keeps the raw body and msg is left unset.
        if (hrn == null) {
            hrn = new HttpResultNew();
            hrn.setErrcode(responseCode);
            hrn.setText(result);
        }
        hrn.what = what;
        LogUtils.i(hrn+"--"+iNetListenner);
        // On 501 the result is not sent to the Handler or listener, so the caller gets no callback
        // for this request.
        if(hrn.getErrcode()==501){
            Intent intent = new Intent("view.login");
            if (context != null) {
                Toast.makeText(context, "登录已过期，请重新登录", Toast.LENGTH_SHORT).show();
                PreferenceUtils.setPrefString(context,"token","");
                context.startActivity(intent);
            }
        }else{
            // The Handler takes priority, and the listener is used only when no Handler exists.
            if (this.handler!=null) {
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
        Log.i("JAVA","开始请求");
        // A null body leaves result null, which sends onFinished into the failure branch.
        if (result != null) {
            this.result = result;
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        LogUtils.i("total-" + total + "->current" + current);
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }
}
