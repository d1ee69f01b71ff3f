/*
 * Turns a VIP membership on or off from a single row, using the vip1 flag in the cached user info
 * as the current state, where "1" means on. onCreate fills the price text from vip1NeedMoney and
 * sets the row label from that flag. A click asks for confirmation, then posts openVip or closeVip
 * with the cached account and password. A successful reply updates both the cached flag and the
 * label, so the next click takes the opposite branch without reloading user info.
 */
package com.bralevo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class VipActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlOpenVip;
    private TextView txOpenVip;
    private TextView TvMetHod;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_layout);//布局
        this.setMidTitle("开通VIP");
        addBackListener();
        //第1种开通方式
        rlOpenVip = (RelativeLayout) findViewById(R.id.rl_open_hot);
        rlOpenVip.setOnClickListener(this);
        //第1种开通方式金额
        txOpenVip = (TextView) findViewById(R.id.tx_open_vip);
        String vip1NeedMoney = UserDataCache.getSingle().getUserInfo().vip1NeedMoney;
        // An empty amount leaves the layout's default text in place.
        if(!vip1NeedMoney.equals("")) {
            // The "%d" placeholder is swapped with a plain string replace because the amount is
            // already a string, so "30" turns "%d" into "30".
            String services = getResources().getString(R.string.services_desc).replace("%d", vip1NeedMoney);
            txOpenVip.setText(services);
        }

        TvMetHod = (TextView) findViewById(R.id.tv_open_hot_vip);
        // Comparing with the literal first lets a null vip1 count as off instead of throwing.
        if ("1".equals(UserDataCache.getSingle().getUserInfo().vip1)) {
            TvMetHod.setText("关闭VIP会员");
        } else {
            TvMetHod.setText("开启VIP会员");
        }
    }
    //对相应按钮进行点击，判断点击的是哪个按钮，从而实现不同的功能
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_open_hot:
                // The state is read from the cache at click time, so it reflects any toggle
                // already made on this screen.
                if ("1".equals(UserDataCache.getSingle().getUserInfo().vip1)) {
                    showAlertDialog("提示", "是否确定关闭VIP?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, String> map = new HashMap<>();
                            map.put("username", UserDataCache.getSingle().getAccount());
                            map.put("password", UserDataCache.getSingle().getPassword());
                            // Type "1" is sent for both closing and opening.
                            map.put("type", "1");
                            HttpRequest.getSingle().post("apisc/closeVip", map, String.class, new HttpCallBackListener() {

                                @Override
                                public void onBack(HttpResult result) {
                                    if (result.errcode == 0) {
                                        // The cache and label change only after the server
                                        // confirms; on a failed request the row keeps its state
                                        // and the server message is shown.
                                        UserDataCache.getSingle().getUserInfo().vip1 = "0";
                                        ToastUtil.show("关闭VIP会员成功");
                                        TvMetHod.setText("开通VIP会员");
                                    } else {
                                        ToastUtil.show(result.errmsg);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    showAlertDialog("提示", "是否确定开通VIP?", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Map<String, String> map = new HashMap<>();
                            map.put("username", UserDataCache.getSingle().getAccount());
                            map.put("password", UserDataCache.getSingle().getPassword());
                            map.put("type", "1");
                            HttpRequest.getSingle().post("apisc/openVip", map, String.class, new HttpCallBackListener() {

                                @Override
                                public void onBack(HttpResult result) {
                                    if (result.errcode == 0) {
                                        // This mirrors the close branch, marking the cached user
                                        // as VIP only once the server reports errcode 0.
                                        UserDataCache.getSingle().getUserInfo().vip1 = "1";
                                        TvMetHod.setText("关闭VIP会员");
                                        ToastUtil.show("开通VIP会员成功");
                                    } else {
                                        ToastUtil.show(result.errmsg);
                                    }
                                }
                            });
                        }
                    });
                }
                break;
        }
    }
}
