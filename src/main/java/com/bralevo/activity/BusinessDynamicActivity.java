/*
 * Shows a paged list of merchant posts fetched from the server, ten rows per request. A refresh
 * requests with max_id "0" and replaces the adapter's rows, while load-more sends the id of the
 * last row held and appends the reply. Load-more is switched on only after a full page arrives, so
 * the last-row lookup always has rows. Tapping a row opens the merchant details screen with that
 * row's agent id.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.data.bean.MzMoveInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.renbeno.activity.MerchantDetailsActivity;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家动态
 */
public class BusinessDynamicActivity extends BaseActivity {

	private XListView xListView;
	private BusinessDynicAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_dynamic_list);

		setMidTitle("商家动态");
		addBackListener();

		xListView = (XListView) findViewById(R.id.xListView);
		adapter = new BusinessDynicAdapter(context);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(new MyListener());
		// Load-more stays off until the first reply shows whether a full page exists.
		xListView.setPullLoadEnable(false);

		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context,MerchantDetailsActivity.class);
				// The clicked list position is one ahead of the adapter index, so position 1 reads
				// row 0.
				intent.putExtra("id",adapter.getList().get(position-1).mz_agentid);
				startActivity(intent);
			}
		});


		requestLoadQzoneList("0");
	}

	/**
	 * 请求商家动态列表，max_id 第一次请求传0，每页10条
	 * @param maxid 上一页最后一条的id
	 */
	private void requestLoadQzoneList(final String maxid) {
		Map<String, String> params = new HashMap<>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		params.put("mz_agentid",UserDataCache.getSingle().getUserInfo().platform);
		params.put("pagesize", String.valueOf(10));
		params.put("max_id", maxid);

		HttpRequest.getSingle().post("apisc/mzmovelist", params, MzMoveInfo.class, new HttpCallBackListener<MzMoveInfo>() {
			@Override
			public void onBack(HttpResult<MzMoveInfo> result) {
				if (result.errcode == 0) {
					MzMoveInfo rsp = result.data;

					// The first-page marker "0" replaces the rows; any other id appends a
					// following page.
					if ("0".equals(maxid))
						adapter.setList(rsp.mzmove);
					else
						adapter.addList(rsp.mzmove);

					// A full page of 10 suggests more may exist; a reply of 7 rows marks the last
					// page and disables load-more.
					xListView.setPullLoadEnable(rsp.mzmove.size() == 10);
				} else {
					ToastUtil.show(result.errmsg);
				}

				// Runs on both success and error so the list's loading state always ends.
				xListView.onLoadComplete();
			}
		});

	}


	private class MyListener implements XListView.IXListViewListener {

		@Override
		public void onRefresh() {
			requestLoadQzoneList("0");
		}

		@Override
		public void onLoadMore() {
			List<FriendDynicBean> rows = adapter.getList();
			// The last row's id becomes the next max_id; rows is non-empty here because load-more
			// is enabled only after 10 rows arrived.
			String id = rows.get(rows.size() - 1).id;
			requestLoadQzoneList("" + id);
		}
	}
}
