/*
 * Builds a pressed-state background for a view from two drawable resources, handed out through one
 * lazily created shared instance.
 */
package com.bralevo.lib.util;

import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.bralevo.lib.BaseApplication;

/**
 * 按下时换背景：普通与按下两张图组成状态背景
 */
public class BackgroundHelper {
    private static BackgroundHelper instance;

    public static BackgroundHelper getSingle() {
        if (instance == null) instance = new BackgroundHelper();
        return instance;
    }

    public void setbg(View view, int normalRes, int pressedRes) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, BaseApplication.appContext.getDrawable(pressedRes));
        // An empty state set matches every state, so it is added after the pressed entry; added
        // first, it would always win and hide the pressed image.
        bg.addState(new int[]{}, BaseApplication.appContext.getDrawable(normalRes));
        view.setBackground(bg);
    }
}
