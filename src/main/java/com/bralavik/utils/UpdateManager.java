/*
 * Builds the inherited update prompt from a message and download URL, then passes the negation of
 * force to updatePrompt, so a forced update passes false.
 */
package com.bralavik.utils;

import android.content.Context;

/**
 * 升级提示，由 com.bralevo.util.UpdateManager 显示
 */
public class UpdateManager extends com.bralevo.util.UpdateManager {

    public UpdateManager(Context context, String msg, String url, boolean force) {
        super(context, msg, url);
        updatePrompt(!force);
    }
}
