/*
 * Sends a RequestWrapper through OkHttp and saves download bodies to files. baseOkhttp always
 * POSTs: each param becomes a form field and each header is added, then the call is enqueued with
 * an OnExecuteCallback holding the wrapper and the download flag. dealDownloadFile copies the body
 * into the cache directory and reports on the main thread, calling _finish before _success or
 * _fail.
 */
package io.solbevel.common.net.netDSL;

import android.net.Uri;

import com.bralevo.lib.BaseApplication;
import com.bralevo.solbevel.common.MainLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 用 OkHttp 发出请求：参数以表单 POST，结果交给 OnExecuteCallback
 */
public class BaseOkhttpHelper {
    /**
     * One client for every call, so all requests share its connection and thread pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void baseOkhttp(RequestWrapper wrap) {
        baseOkhttp(wrap, false);
    }

    public static void baseOkhttp(RequestWrapper wrap, boolean isDownload) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : wrap.params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(wrap.url).post(form.build());
        for (Map.Entry<String, String> e : wrap.headers.entrySet()) {
            request.addHeader(e.getKey(), e.getValue());
        }
        CLIENT.newCall(request.build()).enqueue(new OnExecuteCallback(wrap, isDownload));
    }

    /** 下载：内容存到缓存目录，成功时给出文件的路径 */
    public static void dealDownloadFile(Call call, Response response, final RequestWrapper wrap) {
        // Named after the URL's last path segment, so a URL ending in /app.apk saves as app.apk; a
        // URL with no segment gives a file named "null", and an existing file of the same name is
        // overwritten.
        final File file = new File(BaseApplication.appContext.getCacheDir(), String.valueOf(Uri.parse(wrap.url).getLastPathSegment()));
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            MainLooper.INSTANCE.runOnUiThread(() -> {
                wrap._finish.invoke();
                wrap._success.invoke(file.getAbsolutePath());
            });
        } catch (final IOException e) {
            // Any IOException while reading or writing is reported as code -1 with the exception's
            // message, or "null" when it has none.
            MainLooper.INSTANCE.runOnUiThread(() -> {
                wrap._finish.invoke();
                wrap._fail.invoke(-1, String.valueOf(e.getMessage()));
            });
        }
    }
}
