/*
 * Forwards info-level messages to Android's Log.i unchanged, tag included.
 */
package com.utils

import android.util.Log

object LogHelper {

    /**
     * 打印消息
     */
    fun i(tag: String?, msg: String?) {
        Log.i(tag, msg)
    }
}
