/*
 * Shows the signed-in user's account and balance, and sends taps on its rows to other screens.
 * Data arrives only through the pull-to-refresh listener. onRefresh asks UserDataCache to refresh,
 * then posts a delayed message whose handler ends the refresh animation and copies the account,
 * balance and encoded username out of the cache. The query row builds and signs its URL from that
 * username, so it depends on at least one refresh having finished. Logging out clears the session
 * state and replaces the task with the login screen.
 */
package com.bralevo.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.refreshview.XRefreshView;
import com.bralevo.lib.util.EncryptionUtil;
import com.dalvorix.hqg.R;
import com.bralavik.activity.OrderActivity;
import com.webview.activity.WebViewActivity;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Encoded account used in the query URL. It stays the empty string until the handler has run
     * its first what==1 message.
     */
    private String username = "";
    private XRefreshView xRefreshView;

    private TextView user_name,balance,time;
    private LinearLayout exchange_order,single_query;
    private LinearLayout recommen,feed_back;
    private Button login_out;

    /**
     * Rebuilt on every recommend tap, so this field always holds the most recent dialog.
     */
    private CustomDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        xRefreshView = (XRefreshView) findView(R.id.personal_center_refresh);

        user_name = (TextView) findView(R.id.personal_center_user_name);
        balance = (TextView) findView(R.id.personal_center_balance);
        time = (TextView) findView(R.id.personal_center_time);
        exchange_order = (LinearLayout) findView(R.id.personal_center_exchange_order);
        single_query = (LinearLayout) findView(R.id.personal_center_single_query);
        recommen = (LinearLayout) findView(R.id.personal_center_recommen);
        feed_back = (LinearLayout) findView(R.id.personal_center_feed_back);
        login_out = (Button) findView(R.id.personal_center_login_out);
    }

    private void setListener() {
        exchange_order.setOnClickListener(this);
        single_query.setOnClickListener(this);
        recommen.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        time.setOnClickListener(this);
        login_out.setOnClickListener(this);
    }

    /**
     * Loads nothing itself; the labels are filled only through the refresh listener and the
     * handler below.
     */
    private void initData() {
        initRefresh();
    }

    @Override
    public void onClick(View v) {
        // Each branch compares the clicked view by identity with one field, so a tap matches at
        // most one branch even though the ifs are separate.
        if (v==time){
            Intent intent = new Intent(context,VipActivity.class);
            startActivity(intent);
        }
        if(v==exchange_order){
            Intent intent = new Intent(context,OrderActivity.class);
            startActivity(intent);
        }
        if(v==single_query){
            String type = "k";
            // The signature is the MD5 of username, device unique sign and manager key joined with
            // commas. Changing the order or the separator changes the signature.
            String sign = EncryptionUtil.md5Encode(username+","+
                    GlobalData.getInstance().deviceData.getUniqueSign()+","+
                    GlobalData.getInstance().appInfoUtil.getMain_manager_key());
            Intent intent = new Intent(context, WebViewActivity.class);
            // Resulting shape: domain +
            // "sync/cdr/k/<uniqueSign>/username/<username>/aid/<appId>/sign/<md5>".
            String url = HttpRequest.getSingle().getApiDomain()+"sync/cdr/"+type+"/"+
                    GlobalData.getInstance().deviceData.getUniqueSign()+"/username/"+ username+
                    "/aid/"+ GlobalData.getInstance().appInfoUtil.getAppId()+"/sign/"+sign;
            intent.putExtra("title","话单查询");
            intent.putExtra("url",url);
            startActivity(intent);
        }
        if(v==recommen){
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The share text comes from the cached user info, so it reflects the last refresh.
            clipboard.setText(UserDataCache.getSingle().getUserInfo().app.recommend_msg);
            promptDialog();
        }
        if(v==feed_back){
            Intent intent = new Intent(context,FeedBackActivity.class);
            startActivity(intent);
        }
        if(v==login_out){
            logout();
        }
    }

    private void initRefresh() {
        // Only pull-down refresh is used; load-more is off, which is why onLoadMore and the other
        // callbacks are empty.
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                UserDataCache.getSingle().refreshData(PersonalCenterActivity.this);
                // The labels are not updated when refreshData returns. They are read from the
                // cache 2500 ms later, when message 1 arrives, with whatever the cache holds by
                // then.
                handler.sendEmptyMessageDelayed(1,2500);
            }

            @Override
            public void onLoadMore(boolean isSlience) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * Built with the no-argument constructor while the activity is being created, so it is bound
     * to the main looper and may touch views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // completeRefresh runs for any message, but only what==1 updates the labels.
            xRefreshView.completeRefresh();
            if(msg.what==1){
                username = EncryptionUtil.bralevoEncode(UserDataCache.getSingle().getAccount());
                user_name.setText("账号："+UserDataCache.getSingle().getAccount());
                balance.setText("余额："+UserDataCache.getSingle().getUserInfo().balance);
            }
        }
    };

    /**
     * Stops the helper, wipes the cached user data and saved preferences, then starts the login
     * screen with NEW_TASK|CLEAR_TASK so no earlier activity stays in the back stack. It then
     * finishes this activity and clears the web view cache last.
     */
    private void logout() {
        LinphoneHelper.exit();
        UserDataCache.getSingle().clearAll();
        PreferenceUtils.clearPref(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
        startActivity(intent);
        finish();
        WebViewActivity.clearWebViewCache();
    }

    private void promptDialog() {
        // A new dialog is built on each call, and its item listeners are attached after show().
        promptDialog = new CustomDialog(context, R.layout.dialog_prompt);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();
        promptDialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                try {
                    Intent intent = new Intent();
                    // Targets an external app's launcher activity by package and class name. If
                    // that app is not installed, startActivity throws and the catch shows a toast
                    // instead.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK lets the other app start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
