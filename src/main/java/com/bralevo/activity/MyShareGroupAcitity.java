/*
 * Shows the user's team as counts per level (one, two, three) for members and for paying members.
 * onCreate binds the six labels, starts the request and fills each label with a zero count; a
 * successful response (errcode 0) overwrites them with the server's values.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class MyShareGroupAcitity extends BaseActivity {
	private TextView tvLevel1;
	private TextView tvLevel2;
	private TextView tvLevel3;
	private TextView tvPayLevel1;
	private TextView tvPayLevel2;
	private TextView tvPayLevel3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fx_mygroup);
		addBackListener();
		setMidTitle("我的团队");
		tvLevel1 = (TextView) findViewById(R.id.tvLevel1);
		tvLevel2 = (TextView) findViewById(R.id.tvLevel2);
		tvLevel3 = (TextView) findViewById(R.id.tvLevel3);
		tvPayLevel1 = (TextView) findViewById(R.id.tvPayLevel1);
		tvPayLevel2 = (TextView) findViewById(R.id.tvPayLevel2);
		tvPayLevel3 = (TextView) findViewById(R.id.tvPayLevel3);
		requestData();
		tvLevel1.setText("一级：0");
		tvLevel2.setText("二级：0");
		tvLevel3.setText("三级：0");
		tvPayLevel1.setText("一级：0");
		tvPayLevel2.setText("二级：0");
		tvPayLevel3.setText("三级：0");
	}
	private void requestData(){
		// The progress dialog is closed in the callback whatever the errcode.
		showProgressDialog("请求数据中...");
		Map<String, String> map = new HashMap<>();
		map.put("username", UserDataCache.getSingle().getAccount());
		map.put("password", UserDataCache.getSingle().getPassword());
		// The response body is parsed into FxMyGroupData, holding a member-count and a
		// paying-count level set.
		HttpRequest.getSingle().post("/share/myteam", map, FxMyGroupData.class, new HttpCallBackListener<FxMyGroupData>() {
			@Override
			public void onBack(HttpResult<FxMyGroupData> result) {
				cancelProgressDialog();
				if(result.errcode ==0){
					FxMyGroupData groupData = result.data;
					// Counts arrive as strings and are appended to the level prefix, so "5" shows
					// as "一级：5".
					tvLevel1.setText("一级：" + groupData.usercount.lv1);
					tvLevel2.setText("二级：" + groupData.usercount.lv2);
					tvLevel3.setText("三级：" + groupData.usercount.lv3);
					tvPayLevel1.setText("一级：" + groupData.paycount.lv1);
					tvPayLevel2.setText("二级：" + groupData.paycount.lv2);
					tvPayLevel3.setText("三级：" + groupData.paycount.lv3);
				}
			}
		});
	}

	/**
	 * Holds one count per level, used for both member and paying-member totals.
	 */
	public static class FxLevel{
		public String lv1;
		public String lv2;
		public String lv3;
	}

	public static class FxMyGroupData{
		public FxLevel usercount;
		public FxLevel paycount;
	}
}
