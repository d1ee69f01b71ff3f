/*
 * Single-method callback that receives the HttpResult of a finished request.
 */
package com.bralevo.lib.http;

public interface HttpCallBackListener<T> {
    void onBack(HttpResult<T> info);
}
