/*
 * Callback pair for request results: one receives the parsed reply, the other the error and the
 * response body text, or "" when there is no body.
 */
package com.lzy.sdk;

/**
 * 请求结果的回调
 */
public interface OnDataArrivedListener<T> {

	public void onDataArrived(T response);

	public void onFailure(Throwable error, String arg1);

}
