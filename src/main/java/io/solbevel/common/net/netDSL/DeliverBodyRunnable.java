/*
 * Keeps a response, its body text and its callback; run only writes a netDSL debug log of the
 * request URL, " (download)" when callback.isDownload() is true, a newline and the body.
 */
package io.solbevel.common.net.netDSL;

import android.util.Log;

import okhttp3.Response;

/**
 * 在主线程上记下返回的内容
 */
public class DeliverBodyRunnable implements Runnable {
    private final String body;
    private final OnExecuteCallback callback;
    private final Response response;

    public DeliverBodyRunnable(String body, OnExecuteCallback callback, Response response) {
        this.body = body;
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        Log.d("netDSL", response.request().url() + (callback.isDownload() ? " (download)" : "") + "\n" + body);
    }
}
