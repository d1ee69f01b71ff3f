/*
 * Shows a new-version dialog whose update button opens url through an ACTION_VIEW intent. msg and
 * url are fixed at construction. The dialog is kept in a field so dismissDialog can close it
 * later.
 */
package com.bralevo.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 升级提示：立即更新打开新版本的下载地址；强制升级时不能关闭
 */
public class UpdateManager {
    private final Context context;
    private final String msg;
    private final String url;
    private AlertDialog dialog;

    public UpdateManager(Context context, String msg, String url) {
        this.context = context;
        this.msg = msg;
        this.url = url;
    }

    /**
     * @param cancelable 可以“以后再说”（非强制升级）
     */
    public void updatePrompt(boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", (d, which) -> download());
        if (cancelable) {
            builder.setNegativeButton("以后再说", null);
        }
        // show() has to come first, because getButton returns the button only once the dialog is
        // shown.
        dialog = builder.show();
        if (!cancelable) { // 强制升级：点击更新后对话框仍然保留
            // Replacing the listener after show() drops the default close-on-click. In forced mode
            // the dialog therefore stays open, and each tap opens the link again.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> download());
        }
    }

    private void download() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
