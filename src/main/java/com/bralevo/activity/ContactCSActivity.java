/*
 * Shows the customer-service contact numbers and lets the user copy either one, then jump to the
 * matching messaging app. onCreate binds the views through ButterKnife, then initView fills the
 * two number views from the cached login data. Each copy button puts the trimmed number on the
 * clipboard and opens a confirmation dialog. Confirming launches the external app, and a failed
 * launch shows a toast instead. Both dialogs share the promptDialog field, which onDestroy cancels
 * if it is still showing.
 */
package com.bralevo.activity;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.custom.CustomDialog;
import com.dalvorix.hqg.R;
import com.utils.ToastHelper;

public class ContactCSActivity extends BaseActivity {


    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.we_copy)
    TextView weCopy;
    @BindView(R.id.qq_copy)
    TextView qqCopy;
    @BindView(R.id.we_num)
    TextView weNum;
    @BindView(R.id.qq_num)
    TextView qqNum;
    /**
     * Filled once in initView; later clicks read the number views, not this field.
     */
    private UserLoginBean.SetBean.ServiceBean userInfo;
    /**
     * Holds only the most recently opened dialog; opening either prompt again replaces this
     * reference.
     */
    private CustomDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_cs);
        // Must run after setContentView so the bound ids exist in the inflated layout; the
        // @BindView fields stay null until this call.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // Reads the service contacts from the cached login data, so the cache must already hold a
        // user with a set section before this activity starts.
        userInfo = UserDataCache.getSingle().getUserInfo().set.getService();
        titleText.setText("联系客服");
        weNum.setText(userInfo.getWx());
        qqNum.setText(userInfo.getQq());
    }

    @OnClick({R.id.title_back, R.id.we_copy, R.id.qq_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.we_copy:
                // Copies the visible text trimmed, so surrounding whitespace is not placed on the
                // clipboard.
                clipText(weNum.getText().toString().trim());
                promptDialogWe();
                break;
            case R.id.qq_copy:
                clipText(qqNum.getText().toString().trim());
                promptDialogQQ();
                break;
        }
    }


    private void clipText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }

    private void promptDialogQQ() {
        promptDialog = new CustomDialog(context, R.layout.dialog_prompt_qq);
        promptDialog.setGravity(Gravity.CENTER);
        promptDialog.show();
        // Cancel only closes the dialog; the number stays on the clipboard and nothing is
        // launched.
        promptDialog.setOnItemClickListener(R.id.prompt_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.setOnItemClickListener(R.id.prompt_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismiss();
                try {
                    // Builds the chat URI from the trimmed displayed number, so a shown " 12345 "
                    // gives uin=12345. If no installed app handles the scheme, startActivity
                    // throws and the catch below shows a toast.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNum.getText().toString().trim();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.INSTANCE.shortToast(context, "请检查是否安装QQ");
                }
            }
        });
    }

    private void promptDialogWe() {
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
            public void onClick(View view) {
                promptDialog.dismiss();
                try {
                    Intent intent = new Intent();
                    // Names one package and launcher activity explicitly, so the launch fails
                    // instead of offering a chooser when that package is absent. The number is not
                    // passed along; the user pastes it from the clipboard.
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // Starts the target app in its own task rather than on top of this activity's
                    // stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (Exception e) {
                    // Reached when the named component cannot be started, for example when its
                    // package is not installed.
                    Toast.makeText(context, "无法跳转到微信，请检查您是否安装了微信！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only a dialog still on screen, so it is not left attached to the destroyed
        // activity's window; a dialog already dismissed is left as it is.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.cancel();
            promptDialog = null;
        }
    }
}
