// Stand-in for hongyang's okhttputils (com.zhy:okhttputils), which no registry here serves: the callback of a request.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has none of the library's onBefore and onAfter hooks.
 */
public abstract class Callback<T> {
    /** On OkHttp's thread: turns the answer into T. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** On the main thread. */
    public abstract void onError(Call call, Exception e, int id);

    /** On the main thread. */
    public abstract void onResponse(T response, int id);

    public void inProgress(float progress, long total, int id) {
    }
}
