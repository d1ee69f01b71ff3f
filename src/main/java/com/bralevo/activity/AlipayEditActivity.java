/*
 * Lets the user enter an account and a real name, then posts them to /share/addbank together with
 * the cached login account and password. onCreate reads an optional serialized FxBankInfo extra
 * "info". When it is present, its bank_card and bank_account fill the two fields and its id is
 * sent as bankid; otherwise bankid is "0". onClick checks both fields before submitBankData builds
 * the request. The callback closes the progress dialog and finishes the screen only when errcode
 * is 0.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.data.bean.FxData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class AlipayEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_alipay_account;
    private EditText et_real_name;
    /**
     * Record passed in by the caller when editing an entry; it stays null for a new one and
     * decides the bankid sent in submitBankData.
     */
    private RecomdSetActivity.FxBankInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alipay_edit);
        addBackListener();
        setMidTitle("添加支付宝");
        et_alipay_account = findViewById(R.id.et_alipay_account);
        et_real_name = findViewById(R.id.et_real_name);
        findViewById(R.id.submit).setOnClickListener(this);
        // The extra is optional; with no "info" key the cast yields null and both fields stay
        // empty.
        info = (RecomdSetActivity.FxBankInfo) getIntent().getSerializableExtra("info");
        if(info != null){
            et_alipay_account.setText(info.bank_card);
            et_real_name.setText(info.bank_account);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.submit:{
                String account = et_alipay_account.getText().toString();
                String realName = et_real_name.getText().toString();
                // The checks run in order, so an empty account is reported before an empty name;
                // whitespace-only text passes, because TextUtils.isEmpty only tests for null or
                // length zero.
                if(TextUtils.isEmpty(account)){
                    ToastUtil.show("请填写支付宝账号。");
                    return;
                }
                if(TextUtils.isEmpty(realName)){
                    ToastUtil.show("请填写支付宝认证姓名。");
                    return;
                }
                submitBankData(account,realName,null);
            }
            break;
        }
    }

    private void submitBankData(String bankCard, String realName, String bankType){
        showProgressDialog("请求数据中...");
        Map<String,String> map = new HashMap<>();
        map.put("username",UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("bank_card",bankCard);
        map.put("bank_account",realName);
        map.put("bank_openadd","支付宝");
        if(info != null){
            map.put("bankid",info.id);
        }else{
            // Sent when no existing record was passed in.
            map.put("bankid","0");
        }
        HttpRequest.getSingle().post("/share/addbank", map, FxData.class, new HttpCallBackListener<FxData>() {
            @Override
            public void onBack(HttpResult<FxData> result) {
                // The dialog is dismissed before the errcode check so it closes on both outcomes;
                // on failure the server's errmsg is shown and the screen stays open for another
                // try.
                cancelProgressDialog();
                if(result.errcode == 0){
                    ToastUtil.show("添加成功。");
                    finish();
                }else{
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
