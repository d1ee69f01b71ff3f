/*
 * Shows a short toast, or nothing at all when no context is given.
 */
package com.utils

import android.content.Context
import android.widget.Toast

object ToastHelper {

    /**
     * 短提示
     */
    fun shortToast(context: Context?, msg: String?) {
        if (context == null) return
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
