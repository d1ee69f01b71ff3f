/*
 * Sends free-text feedback, together with the cached account name and password, to apisc/feedback.
 * A submit click first requires an available network and then a non-empty message. feedBack then
 * shows a progress dialog and posts the request. On reply it hides the dialog, closes the screen
 * on errcode 0 and toasts the message.
 */
package com.bralevo.activity.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{
	
	private Button submitbutton;
	private EditText editText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freebacklayout);
		setMidTitle(getString(R.string.idea_feedback));
		addBackListener();
		
		submitbutton = (Button) findViewById(R.id.submit);
		editText = (EditText) findViewById(R.id.et_feedmsg);
		submitbutton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			if (!NetworkInfoUtil.isAvailable()) {
				ToastUtil.show("请先检查网络在重试");
				return;
			}
			// Only the exactly empty string is refused; text of only whitespace is still
			// submitted.
			if(!"".equals(editText.getText().toString())){
				feedBack(editText.getText().toString());
			}else{
				ToastUtil.show("请将问题与意见反馈补充完整");
			}
			break;
		}
	}
	
	private void feedBack(String content){
		Map<String, String> param = new HashMap<String, String>();
		param.put("username", UserDataCache.getSingle().getAccount());
		param.put("password", UserDataCache.getSingle().getPassword());
		param.put("content", content);
		
		showProgressDialog("正在提交问题反馈......");
		HttpRequest.getSingle().post("apisc/feedback", param, String.class, new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult data) {
				cancelProgressDialog();
				// The server text is replaced with a fixed success message before finish, so the
				// toast below shows that. On failure the screen stays open and the toast shows the
				// server's errmsg.
				if(0 == data.errcode){
					data.errmsg = "问题反馈提交成功";
					finish();
				}
				ToastUtil.show(data.errmsg);
			}
		});
	}
	
}
