/*
 * Copies plain text to the system clipboard under the label "text" and confirms with a short
 * toast.
 */
package com.bralavik.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

/**
 * 复制文字到剪贴板
 */
public class ClipBoardHelper {
    private final Context context;

    /**
     * The stored context serves both the clipboard lookup and the toast.
     */
    public ClipBoardHelper(Context context) {
        this.context = context;
    }

    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }
}
