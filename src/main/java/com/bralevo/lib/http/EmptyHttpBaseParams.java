/*
 * Pass-through IHttpParams that returns the given header and parameter maps unchanged, adding no
 * shared values.
 */
package com.bralevo.lib.http;

import java.util.Map;

public class EmptyHttpBaseParams implements IHttpParams {
    @Override
    public Map<String, String> getHeaders(Map<String, String> headers) {
        return headers;
    }

    @Override
    public Map<String, String> getParams(Map<String, String> params) {
        return params;
    }
}
