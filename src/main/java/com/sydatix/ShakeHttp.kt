/*
 * Global host, credentials and token-loss callback that shakeHttp reads when building each
 * request.
 */
package com.sydatix

class ShakeHttp {
    companion object {
        var host = ""
        var appId = ""
        var appKey = ""
        var TOKEN_LOST_FUN: (String) -> Unit = {}
    }
}
