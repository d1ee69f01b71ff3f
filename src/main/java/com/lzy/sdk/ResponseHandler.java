/*
 * Passes an async HTTP reply on to an OnDataArrivedListener. On success the body is parsed into
 * the given class with GsonUtils and delivered. On failure the shared flag
 * SDKManager.isUseIpOrHost is flipped, and then the error and body text are delivered.
 */
package com.lzy.sdk;

import android.annotation.SuppressLint;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

@SuppressWarnings("deprecation")
public class ResponseHandler<T> extends AsyncHttpResponseHandler {

	private OnDataArrivedListener<T> listener;

	private Class<T> responseClass;

	public ResponseHandler(Class<T> responseClass) {
		this.responseClass = responseClass;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBodyData, Throwable error) {

		// Only the values 0 and 1 are toggled; any other value stays as it is.
		if (SDKManager.isUseIpOrHost == 1) {
			SDKManager.isUseIpOrHost = 0;
		} else if (SDKManager.isUseIpOrHost == 0) {
			SDKManager.isUseIpOrHost = 1;
		}

		if (responseBodyData != null) {
			this.listener.onFailure(error, new String(responseBodyData));
		} else {
			this.listener.onFailure(error, "");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBodyData) {

		if (listener == null)
			return;
		try {
			T content = GsonUtils.parseJson(new String(responseBodyData),
					responseClass);
			// A body that parses to null produces no callback; an exception from parsing or from
			// the listener itself leads to onDataArrived(null).
			if (content != null) {
				listener.onDataArrived(content);
			}

		} catch (Exception e) {
			e.printStackTrace();
			listener.onDataArrived(null);
		}
	}

	public void setOnDataArrivedListener(OnDataArrivedListener<T> listener) {
		this.listener = listener;
	}

}
