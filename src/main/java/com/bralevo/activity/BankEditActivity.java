/*
 * Form for adding or editing a bank card. An optional serialized "info" extra pre-fills the three
 * fields and supplies the bankid sent on submit. The input is validated in order, posted to
 * /share/addbank with the cached account and password, and the screen closes when errcode is 0.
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

public class BankEditActivity extends BaseActivity implements View.OnClickListener {

    private EditText bankNumber,bankUserName,bankAdrr;
    /**
     * Non-null only when the screen opened on an existing card. It decides between sending that
     * card's id and sending "0".
     */
    private RecomdSetActivity.FxBankInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_edit);
        addBackListener();
        setMidTitle("添加银行卡");

        bankNumber = findViewById( R.id.et_bank_num);
        bankUserName = findViewById( R.id.et_bank_username);
        bankAdrr = findViewById( R.id.et_bank);

        findViewById(R.id.submit).setOnClickListener(this);

        info = (RecomdSetActivity.FxBankInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            bankNumber.setText(info.bank_card);
            bankUserName.setText(info.bank_account);
            bankAdrr.setText(info.bank_openadd);
        }

    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.submit){
            String cardNumber = bankNumber.getText().toString();
            String recordName = bankUserName.getText().toString();
            String parseAddress = bankAdrr.getText().toString();
            // The checks run in order and stop at the first failure, so only one toast appears per
            // tap.
            if(TextUtils.isEmpty(cardNumber)){
                ToastUtil.show("请填写银行卡卡号。");
                return;
            }
            // Accepts exactly 16 or 19 digits and nothing else. Example: 17 digits, or digits with
            // spaces or dashes, are rejected.
            String pattern = "^(\\d{16}|\\d{19})$";
            if(!cardNumber.matches(pattern)){
                ToastUtil.show("请填写(16或19)位的银行卡卡号。");
                return;
            }
            if(TextUtils.isEmpty(recordName)){
                ToastUtil.show("请填写银行卡姓名。");
                return;
            }
            if(TextUtils.isEmpty(parseAddress)){
                ToastUtil.show("请填写开户行地址。");
                return;
            }
            submitBankData(cardNumber,recordName,parseAddress);
        }
    }

    private void submitBankData(final String cardNumber, String recordName, String parseAddress){
        showProgressDialog("请求数据中...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("bank_card", cardNumber);
        map.put("bank_account", recordName);
        map.put("bank_openadd", parseAddress);
        if (info != null) {
            // An existing card sends its own id, and a new card sends "0".
            map.put("bankid", info.id);
        } else {
            map.put("bankid", "0");
        }

        HttpRequest.getSingle().post("/share/addbank", map, FxData.class, new HttpCallBackListener<FxData>() {
            @Override
            public void onBack(HttpResult<FxData> result) {
                // The progress dialog is dismissed before errcode is checked, so it closes on
                // success and on failure.
                cancelProgressDialog();
                if (result.errcode == 0) {
                    ToastUtil.show("添加成功。");
                    finish();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
