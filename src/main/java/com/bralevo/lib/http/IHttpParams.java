/*
 * Hook that rewrites the header and parameter maps before each request is sent.
 */
package com.bralevo.lib.http;

import java.util.Map;

public interface IHttpParams {
    Map<String, String> getHeaders(Map<String, String> headers);

    Map<String, String> getParams(Map<String, String> params);
}
