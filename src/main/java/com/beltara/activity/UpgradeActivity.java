/*
 * Shows the membership levels fetched from the server, lets the user pick one level and a payment
 * method, and starts the matching payment. onCreate builds the views, wires the clicks, then
 * creates the adapter, registers the WeChat API and requests the list, in that order. Three fields
 * carry state between callbacks: payType holds the chosen method, while getId and getPayType hold
 * the id and pay_type of the selected row. The upgrade button sends these to one of two server
 * endpoints. An Alipay order string is paid on a worker thread whose result comes back through the
 * handler, and WeChat prepay data is handed to the WeChat SDK.
 */
package com.beltara.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.roundview.RoundTextView;
import com.bralevo.activity.BaseActivity;
import com.bralevo.solbevel.AtyContainer;
import com.bralevo.solbevel.me.FgtShare;
import com.bralevo.solbevel.me.bean.MemAlipayBean;
import com.dalvorix.hqg.R;
import com.beltara.adapter.UpgradeAdapter;
import com.beltara.bean.GetMemListBean;
import com.beltara.bean.MemWxPayBean;
import com.beltara.bean.WxPayInfoBean;
import com.bralavik.utils.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.TaoShopHelper;
import com.utils.ToastHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpgradeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView centerText;
    private RecyclerView recyclerView;
    private UpgradeAdapter adapter;
    /**
     * Backing list shared with the adapter; each row carries a choice flag that marks the selected
     * level.
     */
    private List<GetMemListBean> dataList = new ArrayList<>();
    /**
     * Footer below the level rows that holds the payment method choices and the rules link.
     */
    private View footerView;
    /**
     * Wraps the Alipay and WeChat options; shown for "pay" rows, while balancePayLayout is shown
     * for "call" rows.
     */
    private LinearLayout onlinePayLayout;
    private RelativeLayout aliPayLayout;
    private RelativeLayout weChatPayLayout;
    private RelativeLayout balancePayLayout;
    private ImageView aliPayImage;
    private ImageView weChatPayImage;
    private ImageView balancePayImage;
    private TextView upgradeRulesText;
    private RoundTextView upgradeBtn;

    /**
     * Chosen payment method, one of "aliPay", "weChat" or "balance"; it starts as Alipay so a
     * method is always preselected.
     */
    private String payType = "aliPay";
    /**
     * Id of the selected level row; an empty value means no level is selected and blocks the
     * upgrade button.
     */
    private String getId = "";
    /**
     * pay_type of the selected row; it decides which payment section is visible and is sent to
     * api/memalipay.
     */
    private String getPayType = "";

    private IWXAPI msgApi;//微信支付接口

    /**
     * Tag for the Alipay result message that the payment thread posts.
     */
    private static final int SDK_PAY_FLAG = 100;

    /**
     * Created with the no-argument constructor while the activity is built, so it handles messages
     * on the main thread and lets the Alipay worker thread show its toast there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    try {
                        // msg.obj is the map returned by payV2; any failure while reading it is
                        // only printed.
                        PayResult payResult = new PayResult((Map) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // Only status "9000" counts as success; every other status, including a
                        // missing one, shows the failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            ToastHelper.INSTANCE.shortToast(context, "支付成功");
                        } else {
                            ToastHelper.INSTANCE.shortToast(context, "支付失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fgt_upgrade);

        // Views must be found before listeners are attached, and initData needs the adapter and
        // footer views in place before the list response can fill them.
        initView();
        setListener();
        initData();
    }

    @SuppressLint("InflateParams")
    private void initView() {

        backLayout = findView(R.id.backLayout);
        backLayout.setVisibility(View.VISIBLE);

        centerText = findView(R.id.centerText);

        // Inflated without a parent because the adapter attaches it later; its children are looked
        // up inside footerView, not in the activity layout.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_up_grade, null);
        onlinePayLayout = findView(footerView, R.id.onlinePayLayout);
        aliPayLayout = findView(footerView, R.id.aliPayLayout);
        weChatPayLayout = findView(footerView, R.id.weChatPayLayout);
        balancePayLayout = findView(footerView, R.id.balancePayLayout);
        aliPayImage = findView(footerView, R.id.aliPayImage);
        weChatPayImage = findView(footerView, R.id.weChatPayImage);
        balancePayImage = findView(footerView, R.id.balancePayImage);
        upgradeRulesText = findView(footerView, R.id.upgradeRulesText);

        recyclerView = findView(R.id.recyclerView);
        // A grid with one column, so the levels show as a single vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        // The upgrade button sits in the activity layout, outside the scrolling list.
        upgradeBtn = findView(R.id.upgradeBtn);

    }

    private void setListener() {
        backLayout.setOnClickListener(this);
        aliPayLayout.setOnClickListener(this);
        weChatPayLayout.setOnClickListener(this);
        balancePayLayout.setOnClickListener(this);
        upgradeRulesText.setOnClickListener(this);
        upgradeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == backLayout) {
            finish();
        }

        if (view == aliPayLayout) {
            payType = "aliPay";
            setCheckedImage(payType);
        }

        if (view == weChatPayLayout) {
            payType = "weChat";
            setCheckedImage(payType);
        }

        if (view == balancePayLayout) {
            payType = "balance";
            setCheckedImage(payType);
        }

        if (view == upgradeBtn) {
            // A level must be chosen first; getId is cleared whenever a "user" row is tapped.
            if (TextUtils.isEmpty(getId)) {
                ToastHelper.INSTANCE.shortToast(context, "请选择等级");
                return;
            }
            if (TextUtils.isEmpty(payType)) {
                ToastHelper.INSTANCE.shortToast(context, "请选择支付方式");
                return;
            }

            // Alipay always goes to api/memalipay. WeChat goes to api/memwxpay only for a "pay"
            // row. For example, payType "weChat" with getPayType "call" skips the second branch
            // and is caught by the third, so it is sent to api/memalipay like balance payment.
            if ("aliPay".equals(payType)) {//去支付宝支付
                requestMemAlipay(getId, getPayType);
            } else if ("weChat".equals(payType) && !"call".equals(getPayType)) {//去微信支付
                requestMemWxPay(getId);
            } else if ("balance".equals(payType) || "call".equals(getPayType)) {//余额支付，走同一接口
                requestMemAlipay(getId, getPayType);
            }
        }

        if (view == upgradeRulesText) {//升级规则
            // The URL is tk_host, then "taoshop/ruledes/appid/", then the diy4 string, opened in
            // an in-app web view.
            String urlString = getString(R.string.tk_host) + "taoshop/ruledes/appid/" + getString(R.string.diy4);
            TaoShopHelper.INSTANCE.openWebView(context, "升级规则", urlString);
        }
    }

    private void initData() {
        centerText.setText("升级");

        setAdapter();

        // The WeChat API is created and registered with the same app id here, so msgApi is ready
        // before any WeChat payment request.
        msgApi = WXAPIFactory.createWXAPI(context, getString(R.string.wx_appid), true);
        msgApi.registerApp(getString(R.string.wx_appid));

        setCheckedImage(payType);

        // Runs last because its response writes into dataList and refreshes the adapter set up
        // above.
        requestGetMemList();
    }

    private void setAdapter() {
        // The adapter wraps dataList itself, so clearing and refilling that list and then calling
        // notifyDataSetChanged updates the rows.
        adapter = new UpgradeAdapter(dataList);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This local payType hides the payment-method field and holds the tapped row's
                // pay_type.
                String payType = dataList.get(position).getPay_type();
                // Tapping a "user" row selects nothing: both payment sections hide, the price is
                // dropped from the button text and every row is unchecked.
                if ("user".equals(payType)) {//会员等级与权限
                    onlinePayLayout.setVisibility(View.GONE);
                    balancePayLayout.setVisibility(View.GONE);

                    upgradeBtn.setText("确定支付 ¥元");
                    getPayType = "";
                    getId = "";

                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setChoice(false);
                    }
                } else {
                    // Exactly one row ends up checked, the tapped one, whose id and pay_type
                    // become the selection; a pay_type other than "pay" or "call" leaves the
                    // payment sections as they were.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i == position) {
                            dataList.get(i).setChoice(true);
                            getId = dataList.get(i).getId();
                            getPayType = dataList.get(i).getPay_type();
                            if ("pay".equals(getPayType)) {
                                onlinePayLayout.setVisibility(View.VISIBLE);
                                balancePayLayout.setVisibility(View.GONE);
                            } else if ("call".equals(getPayType)) {
                                onlinePayLayout.setVisibility(View.GONE);
                                balancePayLayout.setVisibility(View.VISIBLE);
                            }
                            // Example: a row with member_balance 99 sets the button text to 确定支付
                            // ¥99元.
                            upgradeBtn.setText("确定支付 ¥" + dataList.get(i).getMember_balance() + "元");
                        } else {
                            dataList.get(i).setChoice(false);
                        }
                    }
                }
                // Redraws all rows so the check marks follow the new choice.
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.invitationBtn) {
                    // Opens the share screen with the stored "rcode" preference, or with an empty
                    // string when none is saved.
                    AtyContainer.Companion.startFgt(context, FgtShare.Companion.newInstance(PreferenceUtils.getPrefString(context, "rcode","")));
                }
            }
        });

    }

    /**
     * Only swaps the backgrounds of the method images. "balance" sets only the balance image and
     * leaves the Alipay and WeChat images unchanged.
     */
    private void setCheckedImage(String payType) {
        if ("aliPay".equals(payType)) {
            aliPayImage.setBackgroundResource(R.mipmap.upgrade_checked_image);
            weChatPayImage.setBackgroundResource(R.mipmap.upgrade_checked_image_normal);
        } else if ("weChat".equals(payType)) {
            aliPayImage.setBackgroundResource(R.mipmap.upgrade_checked_image_normal);
            weChatPayImage.setBackgroundResource(R.mipmap.upgrade_checked_image);
        } else if ("balance".equals(payType)) {
            balancePayImage.setBackgroundResource(R.mipmap.upgrade_checked_image);
        }
    }

    private void requestGetMemList() {
        HashMap<String, String> map = new HashMap<>();
        // Posts an empty parameter map; the response data is read as a collection of
        // GetMemListBean.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_host) + "api/getmemlist", map, context, GetMemListBean.class,
                new INetListenner() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResult(IBaseModel baseModel) {
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew resultBase = (HttpResultNew) baseModel;
                            // what must be 1 for any handling; any other value is ignored without
                            // a toast, and a code other than 200 shows the server message.
                            if (resultBase.what == 1) {
                                if (resultBase.getErrcode() == 200) {
                                    if (resultBase.getData() != null) {

                                        dataList.clear();
                                        // Replaces the old rows instead of appending, so repeated
                                        // loads do not duplicate levels.
                                        dataList.addAll((Collection<? extends GetMemListBean>) resultBase.getData());

                                        // Preselects the first row whose pay_type is not "user",
                                        // the same as tapping it. payTypeNum counts such rows so
                                        // only the first is checked. Example: types [user, pay,
                                        // call] check index 1, copy its id and pay_type, and show
                                        // the online section.
                                        int payTypeNum = 0;
                                        for (int i = 0; i < dataList.size(); i++) {
                                            String payType = dataList.get(i).getPay_type();
                                            if (!"user".equals(payType)) {//会员等级与权限
                                                payTypeNum++;
                                                if (payTypeNum == 1) {
                                                    dataList.get(i).setChoice(true);
                                                    getId = dataList.get(i).getId();
                                                    getPayType = dataList.get(i).getPay_type();
                                                    if ("pay".equals(getPayType)) {
                                                        onlinePayLayout.setVisibility(View.VISIBLE);
                                                        balancePayLayout.setVisibility(View.GONE);
                                                    } else if ("call".equals(getPayType)) {
                                                        onlinePayLayout.setVisibility(View.GONE);
                                                        balancePayLayout.setVisibility(View.VISIBLE);
                                                    }
                                                    upgradeBtn.setText("确定支付 ¥" + dataList.get(i).getMember_balance() + "元");
                                                } else {
                                                    dataList.get(i).setChoice(false);
                                                }
                                            } else {
                                                dataList.get(i).setChoice(false);
                                            }
                                        }
                                    }
                                    // Also runs when data is null, and the earlier rows then stay
                                    // on screen.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, resultBase.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * Used both for Alipay and for balance or "call" payment; both send the row id and its
     * pay_type to api/memalipay.
     */
    private void requestMemAlipay(String pay_id, String pay_type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_id", pay_id);
        map.put("pay_type", pay_type);

        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_host) + "api/memalipay", map, context,
                MemAlipayBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModel) {
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew resultBase = (HttpResultNew) baseModel;
                            if (resultBase.what == 1) {
                                if (resultBase.getErrcode() == 200) {
                                    // Tests the getPayType field when the response arrives, not
                                    // the pay_type argument. Only a "pay" level launches Alipay;
                                    // otherwise the server message is shown, which covers balance
                                    // payment.
                                    if ("pay".equals(getPayType)) {
                                        final MemAlipayBean memAlipayBean = (MemAlipayBean) resultBase.getData();
                                        // An empty order string starts nothing and shows nothing.
                                        if (!TextUtils.isEmpty(memAlipayBean.getAlipaystr())) {
                                            Runnable payRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    // payV2 blocks until the Alipay flow ends, so it
                                                    // runs on a new thread and the result map is posted
                                                    // to handler for the toast.
                                                    PayTask alipay = new PayTask(context);
                                                    Map<String, String> result = alipay.payV2(memAlipayBean.getAlipaystr(), true);

                                                    Message msg = new Message();
                                                    msg.what = SDK_PAY_FLAG;
                                                    msg.obj = result;
                                                    handler.sendMessage(msg);
                                                }
                                            };

                                            Thread payThread = new Thread(payRunnable);
                                            payThread.start();
                                        }
                                    } else {
                                        ToastHelper.INSTANCE.shortToast(context, resultBase.getMsg());
                                    }
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, resultBase.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * WeChat payment first asks api/memwxpay for prepay data for the selected level id.
     */
    private void requestMemWxPay(String pay_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pay_id", pay_id);

        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_host) + "api/memwxpay", map, this,
                MemWxPayBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel baseModel) {
                        if (baseModel instanceof HttpResultNew) {
                            HttpResultNew resultBase = (HttpResultNew) baseModel;
                            if (resultBase.what == 1) {
                                if (resultBase.getErrcode() == 200) {
                                    MemWxPayBean memWxPayBean = (MemWxPayBean) resultBase.getData();
                                    // Without wxpayinfo nothing happens, and the boolean returned
                                    // by requestWeChatPay is not used.
                                    if (memWxPayBean.getWxpayinfo() != null) {
                                        requestWeChatPay(memWxPayBean.getWxpayinfo());
                                    }
                                } else {
                                    ToastHelper.INSTANCE.shortToast(context, resultBase.getMsg());
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * 调用微信支付
     */
    private boolean requestWeChatPay(WxPayInfoBean wxPayInfoBean) {
        // Every field, including sign, comes from the server response. packageValue is the fixed
        // value the WeChat SDK expects for app payment, and timeStamp becomes a string by
        // concatenation.
        PayReq req = new PayReq();

        req.appId = wxPayInfoBean.getAppid();
        req.partnerId = wxPayInfoBean.getPartnerid();
        req.prepayId = wxPayInfoBean.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayInfoBean.getNoncestr();
        req.timeStamp = wxPayInfoBean.getTimestamp() + "";
        req.sign = wxPayInfoBean.getSign();

        // sendReq only reports whether the request was handed to WeChat; the payment outcome does
        // not come back through this method.
        return msgApi.sendReq(req);
    }

}
