// Stand-in for hongyang's okhttputils (com.zhy:okhttputils), which no registry here serves: its request builders
// over the served OkHttp, answering on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpClient client = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static Builder get() {
        return new Builder(false);
    }

    public static Builder post() {
        return new Builder(true);
    }

    public static class Builder {
        private final boolean post;
        private String url;
        private Map<String, String> headers;
        private Map<String, String> params;
        private final Map<String, Map<String, File>> files = new LinkedHashMap<>();

        Builder(boolean post) {
            this.post = post;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /** each file under the same form name */
        public Builder files(String name, Map<String, File> files) {
            this.files.put(name, files);
            return this;
        }

        public RequestCall build() {
            Map<String, String> fields = params == null ? new LinkedHashMap<String, String>() : params;
            Request.Builder request = new Request.Builder();
            if (headers != null) request.headers(Headers.of(headers));
            if (!post) {
                HttpUrl.Builder query = HttpUrl.parse(url).newBuilder();
                for (Map.Entry<String, String> e : fields.entrySet()) query.addQueryParameter(e.getKey(), e.getValue());
                return new RequestCall(request.url(query.build()).build());
            }
            RequestBody body;
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : fields.entrySet()) form.add(e.getKey(), e.getValue());
                body = form.build();
            } else {
                MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : fields.entrySet()) form.addFormDataPart(e.getKey(), e.getValue());
                for (Map.Entry<String, Map<String, File>> name : files.entrySet()) {
                    for (Map.Entry<String, File> f : name.getValue().entrySet()) {
                        // Each file goes as application/octet-stream in this stub, while the
                        // library guesses the type from the file name.
                        form.addFormDataPart(name.getKey(), f.getKey(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), f.getValue()));
                    }
                }
                body = form.build();
            }
            return new RequestCall(request.url(url).post(body).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Unlike the library, this stub never calls the callback's onBefore or onAfter, and it
         * does not check the status code. The library sends an unsuccessful response to onError,
         * while here every response is parsed and, unless parsing throws, reaches onResponse.
         */
        public <T> void execute(final Callback<T> callback) {
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    MAIN.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(final Call call, Response response) {
                    try {
                        final T result = callback.parseNetworkResponse(response, 0);
                        MAIN.post(() -> callback.onResponse(result, 0));
                    } catch (final Exception e) {
                        MAIN.post(() -> callback.onError(call, e, 0));
                    } finally {
                        response.close();
                    }
                }
            });
        }
    }
}
