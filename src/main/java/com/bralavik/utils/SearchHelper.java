/*
 * Offers to search for newly copied clipboard text. A lazy singleton remembers the last text it
 * asked about, so each distinct trimmed text prompts at most once while the process lives.
 * Confirming opens CommodityListActivity with the text as both title and keywords.
 */
package com.bralavik.utils;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bralavik.activity.CommodityListActivity;

/**
 * 剪贴板搜索：回到页面时，剪贴板里有新复制的文字就询问是否搜索该商品
 */
public class SearchHelper {
    private static SearchHelper instance;
    private String lastText;

    public static SearchHelper getInstance() {
        if (instance == null) instance = new SearchHelper();
        return instance;
    }

    public void getSearch(final Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only the first clip item counts, and clips without text are ignored.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return;
        final String text = clip.getItemAt(0).getText().toString().trim();
        if (TextUtils.isEmpty(text) || text.equals(lastText)) return;
        // Stored before the dialog shows, so cancelling still stops the same text from prompting
        // again.
        lastText = text;
        // The context should be an Activity, because it hosts this dialog and starts the list
        // screen without a new-task flag.
        new AlertDialog.Builder(context)
                .setTitle("是否搜索该商品")
                .setMessage(text)
                .setPositiveButton("搜索", (dialog, which) -> {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    intent.putExtra("title", text);
                    intent.putExtra("keywords", text);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
