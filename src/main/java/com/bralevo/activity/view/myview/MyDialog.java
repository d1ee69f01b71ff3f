/*
 * Shows a dialog with the caller's title and a vertical layout that puts the given content view
 * above one confirm button.
 */
package com.bralevo.activity.view.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题、内容和“确定”按钮的对话框
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, String title, View content, View.OnClickListener okListener) {
        super(context);
        setTitle(title);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content);
        Button ok = new Button(context);
        ok.setText("确定");
        // The caller's listener is attached as given, and nothing here dismisses the dialog, so
        // closing it is up to that listener.
        ok.setOnClickListener(okListener);
        layout.addView(ok);
        setContentView(layout);
    }
}
