/*
 * Small UI helpers: hide the soft keyboard, show a one-button alert, and build a progress dialog.
 */
package com.bralevo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Utility {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view in the same window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** 提示框：只有“确定” */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }

    /** 转圈的等待框，由调用者 show/dismiss */
    public static ProgressDialog CreateProgressDialog(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // A back press or an outside tap can't close it, so the caller has to dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }
}
