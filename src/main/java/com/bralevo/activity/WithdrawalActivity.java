/*
 * Shows the user's commission balance and controls access to withdrawal. /share/init loads the
 * balance into fxData and the money label, both in onCreate and on every onResume, so the figure
 * refreshes when the user comes back from other screens. The withdraw button requires a positive
 * balance and then queries the bank list. It routes to MyWithdrawalActivity when at least one card
 * exists and to RecomdSetActivity to add one otherwise. The log button opens
 * WithdrawalLogActivity.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevo.data.bean.FxData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalActivity extends BaseActivity {

    private TextView tvMoney;
    private Button btWithdrawal, btWithdrawalLog;
    private FxData fxData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        //header
        super.setMidTitle("佣金提现");
        super.addBackListener();

        requestData();

        tvMoney = (TextView) findViewById(R.id.tvMoney);

        btWithdrawal = (Button) findViewById(R.id.btWithdrawal);
        btWithdrawalLog = (Button) findViewById(R.id.btWithdrawalLog);

        btWithdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fxData stays null until the first init reply succeeds; share_balance is parsed
                // as a double, so "0.00" is refused while "12.5" passes.
                if (fxData == null || Double.valueOf(fxData.share_balance) <= 0) {
                    ToastUtil.show("您没有可提现的余额。");
                    return;
                }
                requestBankData();
            }
        });
        btWithdrawalLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WithdrawalLogActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    private void requestBankData() {
        showProgressDialog("请求数据中...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        // Only the first page of 10 cards is requested, because the reply is used just to check
        // whether any card exists.
        map.put("pagesize", "10");
        map.put("minid", "0");
        HttpRequest.getSingle().post("/share/banklist", map, RecomdSetActivity.FxBankInfo.class, new HttpCallBackListener<RecomdSetActivity.FxBankInfo>() {
            @Override
            public void onBack(HttpResult<RecomdSetActivity.FxBankInfo> result) {
                cancelProgressDialog();
                if (result.errcode == 0) { // 如果该用户没有绑定银行账户，跳到绑定银行账户页面。
                    List<RecomdSetActivity.FxBankInfo> fxBankList = (List<RecomdSetActivity.FxBankInfo>) result.data;
                    if (fxBankList == null || fxBankList.isEmpty()) {
                        ToastUtil.show("您需要先添加银行卡。");
                        startActivity(new Intent(context, RecomdSetActivity.class));
                    } else {
                        startActivity(new Intent(context, MyWithdrawalActivity.class));
                    }
                } else {
                    ToastUtil.show("您需要先添加银行卡。");
                    startActivity(new Intent(context, RecomdSetActivity.class));
                }
            }
        });
    }

    private void requestData() {
        showProgressDialog("请求数据中...");
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        HttpRequest.getSingle().post("/share/init", map, FxData.class, new HttpCallBackListener<FxData>() {
            @Override
            public void onBack(HttpResult<FxData> result) {
                // The dialog is dismissed on every reply, but fxData and the label change only on
                // errcode 0, so a failed refresh keeps the previous balance.
                cancelProgressDialog();
                if (result.errcode == 0) {
                    fxData = (FxData) result.data;
                    tvMoney.setText("￥" + fxData.share_balance);
                }
            }
        });
    }
}
