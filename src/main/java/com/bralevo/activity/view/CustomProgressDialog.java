/*
 * Exposes the library progress dialog in this package through the static createDialog factory; the
 * private constructor leaves that factory as the only way to build one.
 */
package com.bralevo.activity.view;

import android.content.Context;

/**
 * 加载中对话框（同 com.bralevo.lib.view.CustomProgressDialog）
 */
public class CustomProgressDialog extends com.bralevo.lib.view.CustomProgressDialog {

    private CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }
}
