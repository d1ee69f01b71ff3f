/*
 * A loading dialog built from the progress layout: create it with createDialog, then setMessage
 * changes its text.
 */
package com.bralevo.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bralevo.lib.R;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends Dialog {

    protected CustomProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
        // Touches outside do not close the dialog; the back key still can, because setCancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
    }

    public static CustomProgressDialog createDialog(Context context) {
        return new CustomProgressDialog(context);
    }

    /**
     * The layout is set in the constructor, so the text view can be found at any time after
     * creation.
     */
    public void setMessage(String msg) {
        ((TextView) findViewById(R.id.progressText)).setText(msg);
    }
}
