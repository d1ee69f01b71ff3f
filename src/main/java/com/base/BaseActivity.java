/*
 * Template for screens that fixes the setup order inside onCreate.
 */
package com.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 界面的基类：加载 getLayoutResource() 的布局，然后 initView()、setListener()、initData()
 */
public abstract class BaseActivity extends FragmentActivity {
    protected FragmentActivity mBaseActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBaseActivity = this;
        setContentView(getLayoutResource());
        // Views are bound before listeners attach to them. initData runs last, so anything it
        // triggers, such as an auto refresh, already finds its listener.
        initView();
        setListener();
        initData();
    }

    protected FragmentActivity mBaseActivity() {
        return mBaseActivity;
    }

    public abstract int getLayoutResource();

    public abstract void initView();

    public abstract void setListener();

    public abstract void initData();
}
