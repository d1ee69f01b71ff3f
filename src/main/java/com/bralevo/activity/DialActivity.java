/*
 * Hosts the dialing screen: a scrolling notice, a balance icon that opens a dialog with the cached
 * balance and expiry, and a two-tab radio group. The tabs switch between CallRecordFragment and
 * MailListFragment inside one container. onCreate publishes the instance through the static
 * dialActivity before initView, setListener and initData run, because initData ends with
 * refreshData, which reads that field. refreshData checks the permission and location service,
 * then asks each fragment to reload through its own static reference; it runs again on every
 * onRestart.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.fragment.BaseFragment;
import com.bralevo.fragment.CallRecordFragment;
import com.bralevo.fragment.MailListFragment;
import com.bralevo.lib.view.MyText;
import com.dalvorix.hqg.R;
import com.elvevo.utils.PermissionsHelper;
import com.utils.ToastHelper;

public class DialActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static handle that refreshData passes to the permission and toast helpers. It is set in
     * onCreate and not cleared in this class.
     */
    @SuppressLint("StaticFieldLeak")
    public static DialActivity dialActivity;

    private MyText phoneLedText;
    private RadioGroup dialRadioGroup;
    private FragmentManager fragmentManager;
    /**
     * Reassigned on each selectTab call; holds the transaction being built for the current switch.
     */
    private FragmentTransaction fragmentTransaction;
    private CallRecordFragment callRecordFragment;
    private MailListFragment mailListFragment;
    /**
     * Set to whichever fragment selectTab last showed.
     */
    private BaseFragment currentFragment;
    private LinearLayout backLayout;
    private View call_line, mail_line;
    private ImageView ivMoneyInfo;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);

        // Must be set before initData, because refreshData passes this field to the permission
        // helpers.
        dialActivity = DialActivity.this;

        initView();
        setListener();
        initData();
    }

    /**
     * Only looks up views; listeners and data are attached in the next two steps of onCreate.
     */
    private void initView() {
        backLayout = findView(R.id.backLayout);
        phoneLedText = findView(R.id.phoneLedText);
        ivMoneyInfo = (ImageView) findViewById(R.id.iv_money_info);
        dialRadioGroup = (RadioGroup) findViewById(R.id.dialRadioGroup);
        call_line = findViewById(R.id.call_line);
        mail_line = findViewById(R.id.mail_line);
    }

    private void setListener() {
        backLayout.setOnClickListener(this);

        ivMoneyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoneyInfo();
            }
        });
    }

    private void showMoneyInfo() {
        // Balance and expiry are read from the cached user info right after refreshData is called,
        // so the dialog shows whatever the cache holds at that moment.
        UserDataCache.getSingle().refreshData(this);
        showDialog(UserDataCache.getSingle().getUserInfo().balance, UserDataCache.getSingle().getUserInfo().expdate);
    }

    private void showDialog(String money, String time) {
        View view = View.inflate(this, R.layout.layout_dialog_show_money_info, null);
        TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        TextView tv_charge = (TextView) view.findViewById(R.id.tv_charge);

        tv_money.setText(money);
        tv_time.setText(time);

        tv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DialActivity.this, RechargeActivity.class));
            }
        });


        // The dialog has no buttons of its own; tv_charge opens RechargeActivity without
        // dismissing the dialog.
        new AlertDialog.Builder(DialActivity.this)
                .setView(view)
                .show();
    }

    private void initData() {
        //滚动条
        phoneLedText.setText("本系统已和公安系统联网，请勿拨打营销、骚扰等违法电话，仅供亲朋好友联系使用。");
        phoneLedText.init(getWindowManager());
        phoneLedText.startScroll();
        //设置默认选中
        selectTab(0);
        // 添加切换事件
        dialRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two tab buttons map to indexes; any other checked id is ignored.
                switch (checkedId) {
                    case R.id.callRadioButton:
                        selectTab(0);
                        break;
                    case R.id.mailListRadioButton:
                        selectTab(1);
                        break;
                }
            }
        });
        // 拨号界面添加刷新数据
        refreshData();
    }

    // 设置点击监听，实现按钮的具体点击跳转事件功能
    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, so clicks from any other view do
        // nothing.
        if (v == backLayout) {
            finish();
        }
    }

    // 将所有的Fragment都置为隐藏状态
    private void hidtFragment(FragmentTransaction fragmentTransaction) {
        // Hides every fragment created so far; selectTab then shows only the chosen one, so one
        // tab is visible at a time.
        if (callRecordFragment != null)
            fragmentTransaction.hide(callRecordFragment);
        if (mailListFragment != null)
            fragmentTransaction.hide(mailListFragment);
    }

    // 切换Fragment
    private void selectTab(int index) {
        // Each switch uses a fresh transaction: hide all fragments, show or add the target, then
        // commit.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        hidtFragment(fragmentTransaction);
        switch (index) {
            case 0:
                // The fragment is looked up by tag first so one the FragmentManager restored after
                // recreation is reused instead of added twice. The tag must match the one used in
                // add below.
                callRecordFragment = (CallRecordFragment) fragmentManager
                        .findFragmentByTag("callRecordFragment");
                if (callRecordFragment != null) {
                    if (callRecordFragment.isHidden())
                        fragmentTransaction.show(callRecordFragment);
                } else {
                    callRecordFragment = new CallRecordFragment();
                    fragmentTransaction.add(R.id.dial_container,
                            callRecordFragment, "callRecordFragment");
                }
                currentFragment = callRecordFragment;
                setLine(0);
                break;
            case 1:
                // The mail list tab is stored under the tag contactFragment; the find and add
                // calls must use the same string.
                mailListFragment = (MailListFragment) fragmentManager
                        .findFragmentByTag("contactFragment");
                if (mailListFragment != null) {
                    if (mailListFragment.isHidden())
                        fragmentTransaction.show(mailListFragment);
                } else {
                    mailListFragment = new MailListFragment();
                    fragmentTransaction.add(R.id.dial_container,
                            mailListFragment, "contactFragment");
                }
                currentFragment = mailListFragment;
                setLine(1);
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state is saved,
        // though the change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Colours the selected tab's underline with the main color and greys the other. Index 0 means
     * calls; any other value means the mail list.
     */
    private void setLine(int i) {
        if (i == 0) {
            call_line.setBackgroundColor(getResources().getColor(com.bralevo.lib.R.color.main_color));
            mail_line.setBackgroundColor(getResources().getColor(R.color.gray_8E));
        } else {
            mail_line.setBackgroundColor(getResources().getColor(com.bralevo.lib.R.color.main_color));
            call_line.setBackgroundColor(getResources().getColor(R.color.gray_8E));
        }

    }

    // 拨号界面添加刷新数据
    public void refreshData() {
        // Without permission, only the prompt dialog is shown. With permission but the location
        // service off, only a toast appears and neither fragment reloads.
        if (PermissionsHelper.INSTANCE.isHasPermission(dialActivity)) {
            if (!PermissionsHelper.INSTANCE.isLocServiceEnable(dialActivity)) {
                ToastHelper.INSTANCE.shortToast(dialActivity, "未能获取到您当前定位,请手动打开位置信息");
            } else {
                //刷新通话记录
                try {
                    // Each fragment is refreshed through its static reference, and only if that
                    // reference exists. Each refresh sits in its own try, so an exception in one
                    // still lets the other reload.
                    if (CallRecordFragment.callRecordFragment != null)
                        CallRecordFragment.callRecordFragment.refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (MailListFragment.mailListFragment != null)
                        MailListFragment.mailListFragment.refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            PermissionsHelper.INSTANCE.phonePromptDialog(dialActivity);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        refreshData();
    }

    /**
     * Generic lookup that casts to whatever view type the assignment expects; a wrong type fails
     * with ClassCastException at the assignment.
     */
    private <V extends View> V findView(int id) {
        return (V) findViewById(id);
    }
}
