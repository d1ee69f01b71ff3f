/*
 * Second login step: the user types a code received after login, and the screen posts it with the
 * cached password to the server, then hands control to LoginActivity's doLogin on success. The
 * username, send mode and an initial prompt arrive as the intent extras "number", "type" and
 * "prompt". A background Runnable counts the replay button down from 60 seconds and posts each
 * label change to the main thread through mHandler. The replay button asks the server to resend
 * the code and restarts the countdown, and back navigation returns to the login screen in a fresh
 * task.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class ValidateActivity extends BaseActivity implements View.OnClickListener {

    // 登录得到的用户名
    private String userName;
    // 输入验证码的EditText
    private EditText editText;
    // 确定校验的button
    private Button button_sure;
    // 重新听取的button
    private Button button_replaylisten;
    // 显示错误信息的label
    private TextView errLable;
    // 验证码被发送的类型
    private String type;
    // 重听所需等待60秒
    private int countdown = 60;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main looper
     * and ClassCut can update the button from its worker thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);

        Intent intent = this.getIntent();
        // The "number" extra holds the login username, which both requests send as "username".
        userName = intent.getStringExtra("number");
        type = intent.getStringExtra("type");

        setMidTitle("账户认证");
        addBackListener();

        // 获得控件实例
        initview();
        // 控制60秒重听的操作
        isCountdown();
        // 显示错误提示label
        errLable.setText(intent.getStringExtra("prompt"));
    }

    /**
     * 控制60秒重听的操作
     */
    private void isCountdown() {

        // The countdown runs on its own thread so the one-second sleeps do not block the UI;
        // ClassCut makes the button clickable again when it finishes.
        new Thread(new ClassCut()).start();
        button_replaylisten.setClickable(false);

    }

    /**
     * 获得控件实例
     */
    private void initview() {

        // 声明EditText控件，为输入验证码做准备
        editText = (EditText) findViewById(R.id.edit_validate);
        button_sure = (Button) findViewById(R.id.button_sure);
        button_replaylisten = (Button) findViewById(R.id.button_replaylisten);
        button_sure.setOnClickListener(this);
        button_replaylisten.setOnClickListener(this);
        errLable = (TextView) findViewById(R.id.err_lable);
    }

    /**
     * 控件的点击监听，“确定”和“重新发送”
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_replaylisten:
                Map<String, String> map = new HashMap<>();
                map.put("username", userName);
                map.put("password", UserDataCache.getSingle().getPassword());
                // Resend always uses mode "0", while the check request forwards the "type" extra.
                map.put("mode", "0");
                HttpRequest.getSingle().post("apisc/reloadcodebylogin", map, String.class, new HttpCallBackListener() {

                    @Override
                    public void onBack(HttpResult result) {
                        if (result.errcode == 0) {
                            // Only a successful resend restarts the countdown; on failure the
                            // error goes to both the label and a toast.
                            isCountdown();
                        } else {
                            errLable.setText(result.errmsg);
                            ToastUtil.show(result.errmsg);
                        }
                    }
                });

                break;
            case R.id.button_sure:
                String validateCode = editText.getText().toString().trim();
                if (TextUtils.isEmpty(validateCode)) {
                    ToastUtil.show("请输入验证码。");
                } else if (validateCode.length() < 2 || validateCode.length() > 10) {
                    ToastUtil.show("请输入2-10位的验证码。");
                } else {
                    postCheckCode(validateCode);
                }

                break;
        }
    }

    // 返回时回到登录页并清空任务栈
    public void onBackPressed() {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, which leaves
        // the login screen alone in it; finish() also closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 验证码校验
     * 
     * @param validateCode
     *            验证码
     */
    private void postCheckCode(String validateCode) {
        Map<String, String> map = new HashMap<>();
        map.put("username", userName);
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("captcha", validateCode);
        // The mode echoes the "type" extra that this screen was opened with.
        map.put("mode", this.type);
        HttpRequest.getSingle().post("apisc/loginStep2", map, String.class, new HttpCallBackListener() {

            @Override
            public void onBack(HttpResult result) {
                if (result.errcode == 0) {
                    // On success the login is completed through the static LoginActivity instance,
                    // with this activity as the caller and the cached password sent again.
                    LoginActivity.loginActivity.doLogin(ValidateActivity.this, userName, UserDataCache.getSingle().getPassword());
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });

    }

    /**
     * Decrements countdown once a second and shows the remaining seconds on the replay button,
     * then restores the label and clickability.
     */
    public class ClassCut implements Runnable {

        public void run() {
            while (countdown > 0) {
                countdown--;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        button_replaylisten.setText(String.valueOf(countdown) + "秒后可以再次操作");
                    }
                });

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    button_replaylisten.setText("重听");
                    button_replaylisten.setClickable(true);
                }
            });

            // The loop leaves countdown at 0, so it is reset here so that the next isCountdown
            // call starts again from 60.
            countdown = 60;
        }

    }

}
