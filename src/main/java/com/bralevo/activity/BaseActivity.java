/*
 * Base screen that locks portrait orientation and adds small view helpers. Orientation is
 * requested before super.onCreate, except on API 26 when the theme is translucent or floating.
 * setListEmptyView adds a hidden image to a list's parent and registers it as the list's empty
 * view. The findView overloads return the looked-up view cast to whatever type the caller assigns.
 */
package com.bralevo.activity;

import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalvorix.hqg.R;

import java.lang.reflect.Method;

/**
 * 在 API 26 上，透明或浮动主题的 Activity 不设置屏幕方向，否则会崩溃。
 */
public class BaseActivity extends com.bralevo.lib.BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Portrait is requested on every API level other than 26, and on 26 only when the theme is
        // neither translucent nor floating.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucentOrFloating()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
        }
        super.onCreate(savedInstanceState);
    }

    // 通过反射判断当前主题是否为透明或浮动
    private boolean isTranslucentOrFloating() {
        // Reads the internal Window styleable and calls the hidden ActivityInfo check through
        // reflection. Any exception leaves the result false, which means portrait is locked.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    protected void setListEmptyView(ListView lv) {
        // The ListView's parent must be a ViewGroup, because the empty image is added to it as a
        // sibling. The ListView then shows the image only while its adapter is empty.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ImageView emptyView = new ImageView(context);
        emptyView.setLayoutParams(params);
        emptyView.setImageResource(R.drawable.empty_list);
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) lv.getParent()).addView(emptyView);
        lv.setEmptyView(emptyView);
    }

    /**
     * The cast is unchecked, so a type mismatch surfaces as a ClassCastException at the caller's
     * assignment.
     */
    protected <V> V findView(int xmlViewId) {
        return (V) findViewById(xmlViewId);
    }

    protected <V> V findView(View root, int xmlViewId) {
        return (V) root.findViewById(xmlViewId);
    }
}
