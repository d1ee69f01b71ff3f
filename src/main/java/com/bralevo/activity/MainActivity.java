package com.bralevo.activity;

import android.os.Bundle;
import android.view.View;

import com.dalvorix.hqg.R;

/**
 * 主页：底部导航与各个页面
 */
public class MainActivity extends BaseActivity {
    public static MainActivity mainActivity;
    private View tabBar;

    public static MainActivity getActivity() {
        return mainActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        tabBar = findView(R.id.main_tab_bar);
    }

    /** 显示或隐藏底部导航 */
    public void setVisibility(int visibility) {
        tabBar.setVisibility(visibility);
    }
}
