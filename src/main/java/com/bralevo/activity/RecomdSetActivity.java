/*
 * Shows the user's saved withdrawal accounts from the server and lets the user add, edit or delete
 * them. onCreate creates the adapter, wires the add rows and the list click handlers, and calls
 * requestData. requestData posts the cached credentials to the bank-list endpoint and hands the
 * returned FxBankInfo list to ListViewAdapter. onResume calls requestData again, so changes made
 * in the editor screens appear on return. A long press asks for confirmation and then calls
 * requestDelData, whose success path reloads the list through requestData.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.activity.view.MyListView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.Base64Coder;
import com.dalvorix.hqg.R;
import com.webview.activity.WebViewActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡管理
 */
public class RecomdSetActivity extends BaseActivity {
    private MyListView lvAccount;
    private TextView tvNoData;
    /**
     * Created before the first request so that the response callback always has an adapter to
     * fill; each reload replaces its contents through setList.
     */
    private ListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_recomd_set);

        addBackListener();
        setMidTitle("管理银行卡");
        // The right title button opens the withdrawal screen without passing anything; that screen
        // gets no selected account from here.
        setRightButton("提现", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,MyWithdrawalActivity.class));
            }
        });

        adapter = new ListViewAdapter(context);

        // Because onResume runs after onCreate, the first time the screen is shown the list
        // request is sent here and again from onResume.
        requestData();

        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        lvAccount = (MyListView) findViewById(R.id.lv_account);

        lvAccount.setAdapter(adapter);

        //添加支付宝
        findViewById(R.id.rl_add_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AlipayEditActivity.class));
            }
        });

        //添加银行卡
        findViewById(R.id.rl_add_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, BankEditActivity.class));
            }
        });
        //微信提现
        findViewById(R.id.rl_wxWithdraw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信提现
                String msg = String.format("%s_%s", UserDataCache.getSingle().getAccount(), AppInfoUtil.getInstance().getAppId());
                // msg joins the cached account and the app id with an underscore, for example
                // account "u1" and app id "9" give "u1_9". It is Base64-encoded and sent as the r
                // query parameter of a page under the host URL, which WebViewActivity opens with
                // the given title.
                String msgEncode = Base64Coder.encodeString(msg);
                String url = AppInfoUtil.getInstance().getHostUrl() + "webshare/focuswechat?r=" + msgEncode;
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "微信提现");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });

        lvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries whose bank_openadd equals the first literal open AlipayEditActivity, and
                // every other entry opens BankEditActivity, including the second literal that
                // getView checks. The whole FxBankInfo goes in as the "info" extra, which works
                // because the class implements Serializable.
                FxBankInfo info = (FxBankInfo) parent.getAdapter().getItem(position);
                if ("支付宝".equals(info.bank_openadd)) {
                    Intent intent = new Intent(context, AlipayEditActivity.class);
                    intent.putExtra("info", info);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, BankEditActivity.class);
                    intent.putExtra("info", info);
                    startActivity(intent);
                }
            }
        });

        lvAccount.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog names the entry by bank_account, and only the positive button deletes
                // it, by id. Returning true consumes the long press, so the ordinary item click
                // does not also fire.
                final FxBankInfo info = (FxBankInfo) parent.getAdapter().getItem(position);

                showAlertDialog("提示", String.format("是否删除%s？", info.bank_account), "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestDelData(info.id);
                    }
                });

                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }

    /**
     * 获取账户列表
     */
    private void requestData() {
        // Sends the cached username and password with pagesize 10 and minid 0, so only a first
        // page is asked for. No other page is requested anywhere in this class.
        showProgressDialog("请求数据中...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("pagesize", "10");
        params.put("minid", "0");

        HttpRequest.getSingle().post("/share/banklist", params, FxBankInfo.class, new HttpCallBackListener<FxBankInfo>() {
            @Override
            public void onBack(HttpResult<FxBankInfo> res) {
                // The progress dialog is closed whatever errcode comes back. On a non-zero errcode
                // the list and the empty label stay as they were and no message is shown.
                cancelProgressDialog();
                if (res.errcode == 0) {
                    List<FxBankInfo> list = (List<FxBankInfo>) res.data;

                    adapter.setList(list);

                    // The empty label shows when the data is null or empty, for example zero
                    // accounts makes it VISIBLE and one account makes it GONE.
                    tvNoData.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * 删除账户
     */
    private void requestDelData(String payment_id) {
        // payment_id is the FxBankInfo.id of the long-pressed row. On success a toast is shown and
        // requestData reloads the list, opening its own progress dialog. On failure the server's
        // errmsg is shown.
        showProgressDialog("请求数据中...");
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("payment_id", payment_id);

        HttpRequest.getSingle().post("/share/delbank", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> res) {
                cancelProgressDialog();
                if (res.errcode == 0) {
                    ToastUtil.show("删除成功。");
                    requestData();
                } else {
                    ToastUtil.show(res.errmsg);
                }
            }
        });
    }

    // 账户列表Adapter
    private class ListViewAdapter extends BaseAdapter<FxBankInfo> {

        public ListViewAdapter(android.content.Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the list hands one back and inflates the row only the first
            // time. The row's child views are then found through ViewHolder.getViewID.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_list_account, null);
            }
            ImageView ivBankImage = (ImageView) ViewHolder.getViewID(convertView, R.id.iv_bank_image);
            TextView tvBankName = (TextView) ViewHolder.getViewID(convertView, R.id.tv_bankname);
            TextView tvAccount = (TextView) ViewHolder.getViewID(convertView, R.id.tv_account);

            FxBankInfo info = list.get(position);
            // The icon is chosen by bank_openadd: each of the two literals has its own drawable,
            // and anything else, null included, gets the generic bank image. Calling equals on the
            // literal means a null bank_openadd cannot throw here.
            if ("支付宝".equals(info.bank_openadd)) {
                ivBankImage.setImageResource(R.drawable.ic_alipay_image);
            } else if ("微信支付".equals(info.bank_openadd)) {
                ivBankImage.setImageResource(R.drawable.ic_weixin_image);
            } else {
                ivBankImage.setImageResource(R.drawable.ic_bank_image);
            }


            // bank_card fills the account text and bank_account fills the name text.
            tvAccount.setText(info.bank_card);
            tvBankName.setText(info.bank_account);

            return convertView;
        }
    }

    /**
     * 银行账户信息
     */
    public static class FxBankInfo implements Serializable {
        /**
         * id is the value requestDelData sends as payment_id. bank_openadd decides both the row
         * icon and which editor screen opens.
         */
        public String id;//账号ID
        public String bank_card;
        /**
         * 账户名称
         */
        public String bank_account;
        /**
         * 创建时间
         */
        public String created;
        /**
         * 银行单位名称
         */
        public String bank_openadd;
    }

}
