/*
 * Dialog whose whole content is a layout resource. Helpers set the window gravity, find child
 * views, set their text and attach click listeners by id.
 */
package com.bralevo.lib.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 以布局为内容的对话框
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutId) {
        super(context);
        setContentView(layoutId);
    }

    public void setGravity(int gravity) {
        // The window exists once the dialog is constructed, so gravity can be set before show.
        getWindow().setGravity(gravity);
    }

    public <T extends View> T getView(int viewId) {
        return findViewById(viewId);
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    public void setOnItemClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
