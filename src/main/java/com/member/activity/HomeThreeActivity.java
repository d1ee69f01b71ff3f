/*
 * Hosts HomeThreeFragment under a title bar. The title extra fills centerText, and the id extra
 * goes to the fragment through transmitData before the fragment is attached. The back layout is
 * made visible and finishes the activity when tapped.
 */
package com.member.activity;

import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;
import com.dalvorix.hqg.R;
import com.member.fragment.HomeThreeFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 三级分类页：标题栏下显示 HomeThreeFragment（extras "title"、"id"）
 */
public class HomeThreeActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_home_three;
    }

    @Override
    public void initView() {
        findViewById(R.id.backLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public void setListener() {
        findViewById(R.id.backLayout).setOnClickListener(v -> finish());
    }

    @Override
    public void initData() {
        ((TextView) findViewById(R.id.centerText)).setText(getIntent().getStringExtra("title"));
        HomeThreeFragment fragment = new HomeThreeFragment();
        Map<String, String> map = new HashMap<>();
        // A missing id extra puts null under "id".
        map.put("id", getIntent().getStringExtra("id"));
        fragment.transmitData(map);
        // replace swaps out anything already in homeThreeLayout, so running initData twice leaves
        // only one fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.homeThreeLayout, fragment).commit();
    }
}
