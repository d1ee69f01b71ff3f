/*
 * onCreate binds the address field and makes this activity the confirm button's click listener, so
 * it must run before onClick, which does all the work. Only a non-blank address ends the screen,
 * and the caller then gets RESULT_OK with the text.
 */
package com.renbeno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

/**
 * 选择位置：输入地址，确定后把 "address" 返回给上个界面（高德地图不可用）
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
    private EditText addressEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setMidTitle("选择位置");
        addBackListener();
        addressEdit = findView(R.id.map_address_edit);
        findViewById(R.id.map_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed first, so input made only of spaces counts as empty and is refused with a toast,
        // leaving the screen open.
        String address = addressEdit.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请输入地址");
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("address", address));
        finish();
    }
}
