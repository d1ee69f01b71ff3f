/*
 * Shows a short toast through the shared toast helper, using the application context, so no
 * activity is needed.
 */
package com.bralevo.lib.util;

import com.bralevo.lib.BaseApplication;
import com.utils.ToastHelper;

public class ToastUtil {
    public static void show(String msg) {
        ToastHelper.INSTANCE.shortToast(BaseApplication.appContext, msg);
    }
}
