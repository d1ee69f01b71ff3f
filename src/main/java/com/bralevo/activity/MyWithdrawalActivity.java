/*
 * Lets the user pick one of their bound payout accounts and request a cash-out of a typed amount.
 * The account list is posted for from /share/banklist into an inner adapter, and it is fetched
 * again each time the screen resumes. Tapping a row stores that account in info and marks the row.
 * Submit checks that an account is chosen and that the amount parses to a positive number, then
 * posts it to /share/applywithdraw and closes the screen when errcode is 0.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.activity.view.MyListView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWithdrawalActivity extends BaseActivity {
    private ListViewAdapter adapter;
    /**
     * Account chosen by tapping a row; it stays null until the first tap, and submit stops with a
     * prompt while it is null.
     */
    private RecomdSetActivity.FxBankInfo info;
    private EditText etMoney;
    private MyListView lvAccount;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mywithdrawal);
        addBackListener();
        setMidTitle("兑现");
        adapter = new ListViewAdapter(context);
        requestData();
        setRightButton("管理", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The account management screen opens here; onResume reloads the list when the
                // user comes back, so changes made there show up.
                startActivity(new Intent(context, RecomdSetActivity.class));
            }
        });
        etMoney = (EditText) findViewById(R.id.etMoney);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lvAccount = (MyListView) findViewById(R.id.lv_account);
        lvAccount.setAdapter(adapter);
        findViewById(R.id.btSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null) {
                    ToastUtil.show("请选择兑现方式。");
                    return;
                }
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    ToastUtil.show("请输入兑换金额（元）。");
                    return;
                }
                // A parse failure becomes null so it gets the same prompt as an empty field: "abc"
                // gives null and a prompt, "0" fails d <= 0 and gives a prompt, and "12.5" is
                // submitted as 12.5.
                Double d;
                try {
                    d = Double.valueOf(etMoney.getText().toString());
                } catch (NumberFormatException e) {
                    d = null;
                }
                if (d == null || d <= 0) {
                    ToastUtil.show("请输入兑换金额（元）。");
                    return;
                }
                submitData(d, info.id);
            }
        });
        lvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the tapped account for submit and records its position so getView can mark
                // only that row.
                info = (RecomdSetActivity.FxBankInfo) parent.getAdapter().getItem(position);
                adapter.setSelectedPosition(position);
                // Invalidating makes getView run again for the visible rows, which moves the check
                // mark to the new position.
                adapter.notifyDataSetInvalidated();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    private void requestData() {
        showProgressDialog("请求数据中...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // Asks for a page of 10 accounts starting at minid 0; no later page is requested here, so
        // at most the first page is shown.
        params.put("pagesize", "10");
        params.put("minid", "0");
        HttpRequest.getSingle().post("/share/banklist", params, RecomdSetActivity.FxBankInfo.class, new HttpCallBackListener<RecomdSetActivity.FxBankInfo>() {
            @Override
            public void onBack(HttpResult<RecomdSetActivity.FxBankInfo> result) {
                cancelProgressDialog();
                // On a nonzero errcode only the progress dialog closes; the list and the
                // empty-state label keep their previous contents.
                if (result.errcode == 0) {
                    List<RecomdSetActivity.FxBankInfo> lst = (List<RecomdSetActivity.FxBankInfo>) result.data;
                    adapter.setList(lst);
                    tvNoData.setVisibility(lst == null || lst.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    private void submitData(Double money, String account) {
        showProgressDialog("请求数据中...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // String.valueOf on a Double always keeps a decimal part, so an input of "100" is sent as
        // "100.0".
        params.put("withdraw_money", String.valueOf(money));
        params.put("bind_payment_id", account);
        HttpRequest.getSingle().post("/share/applywithdraw", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                cancelProgressDialog();
                // The server message is shown for both success and failure, but only errcode 0
                // closes the screen.
                ToastUtil.show(result.errmsg);
                if (result.errcode == 0) {
                    finish();
                }
            }
        });
    }

    private class ListViewAdapter extends BaseAdapter<RecomdSetActivity.FxBankInfo> {
        /**
         * -1 marks no row, because no list position equals it; the value is compared by index
         * only, so after a reload the mark stays on the same index.
         */
        private int selectedPosition = -1;// 选中的位置

        // 这个值只能由外部直接传递进来
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public ListViewAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so a view is inflated only when there is none to reuse, and each
            // branch below must set its views explicitly, which is why imgRight is hidden in the
            // else branch.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_account, null);
            }
            ImageView ivBankImage = ViewHolder.getViewID(convertView, R.id.iv_bank_image);
            TextView tvBankname = ViewHolder.getViewID(convertView, R.id.tv_bankname);
            TextView tvAccount = ViewHolder.getViewID(convertView, R.id.tv_account);
            ImageView imgRight = ViewHolder.getViewID(convertView, R.id.img_right);
            RecomdSetActivity.FxBankInfo info = list.get(position);
            // Only accounts whose bank_openadd equals "支付宝" get the Alipay icon; all others get
            // the generic bank icon.
            if ("支付宝".equals(info.bank_openadd)) {
                ivBankImage.setImageResource(R.drawable.ic_alipay_image);
            } else {
                ivBankImage.setImageResource(R.drawable.ic_bank_image);
            }
            tvAccount.setText(info.bank_card);

            // bank_account goes into the name label while bank_card goes into the account label.
            tvBankname.setText(info.bank_account);
            if (selectedPosition == position) {
                imgRight.setImageResource(R.drawable.chose_02_active);
                imgRight.setVisibility(View.VISIBLE);
            } else {
                imgRight.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
