/*
 * Lists the user's withdrawal records in a pull-to-refresh, load-more XListView, fetched from
 * /share/withdrawlog in pages of 14. requestData(0) loads the first page and replaces the
 * adapter's list. Load-more passes the id of the last shown record as "minid" and appends the
 * reply. Each row shows the date, amount and status, and tapping a row shows that record's msg in
 * a toast.
 */
package com.bralevo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.WithdrawallogInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.TimeUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawalLogActivity extends BaseActivity {

    private int miniId;
    private XListView xListView;
    private ListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawallog);
        //header
        super.setMidTitle("提现记录");
        super.addBackListener();

        this.xListView = (XListView) findViewById(R.id.listFx);
        this.xListView.setXListViewListener(new XListViewListenner(xListView));
        this.xListView.setOnItemClickListener(new MyOnItemClickListener());
        adapter = new ListViewAdapter(context);
        this.xListView.setAdapter(adapter);
        this.requestData(0);
    }

    private void requestData(final int maxId) {
        Map<String, String> map = new HashMap<>();
        map.put("username", UserDataCache.getSingle().getAccount());
        map.put("password", UserDataCache.getSingle().getPassword());
        map.put("pagesize", String.valueOf(14));
        // The parameter doubles as a paging cursor: 0 asks for the first page, and any other value
        // is the id of the last record already shown.
        map.put("minid", "" + maxId);
        HttpRequest.getSingle().post("/share/withdrawlog", map, WithdrawallogInfo.class, new HttpCallBackListener<ArrayList<WithdrawallogInfo>>() {
            @Override
            public void onBack(HttpResult<ArrayList<WithdrawallogInfo>> result) {
                if (result.errcode == 0) {
                    List<WithdrawallogInfo> list = result.data;
                    // A zero cursor, used on first load and on pull-to-refresh, replaces the list;
                    // any other cursor appends to it.
                    if (maxId == 0) {
                        adapter.setList(list);
                    } else {
                        adapter.addList(list);
                    }
                    // Load-more stays enabled only when a full page of 14 came back, so a reply of
                    // 9 rows turns it off as the end of the log.
                    xListView.setPullLoadEnable(list.size() == 14);
                }
                // This is called whether or not the request succeeded, so the list's loading state
                // always ends.
                xListView.onLoadComplete();
            }
        });
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Subtracts one from the clicked position to get the adapter index, so position 1
            // shows the first record.
            WithdrawallogInfo log = (WithdrawallogInfo) adapter.getList().get(position - 1);
            ToastUtil.show(log.msg);
        }
    }

    private class XListViewListenner implements XListView.IXListViewListener {
        private XListView listView;

        XListViewListenner(XListView listView) {
            this.listView = listView;
        }

        public void onRefresh() {
            requestData(0);
        }

        public void onLoadMore() {
            // The last record in the adapter supplies the cursor for the next page.
            WithdrawallogInfo miniBean = adapter.getList().get(adapter.getCount() - 1);
            requestData(miniBean.id);
        }
    }

    private class ListViewAdapter extends BaseAdapter<WithdrawallogInfo> {

        /**
         * The created field holds seconds, so getView multiplies by 1000 before formatting with
         * this pattern; 1000000000 becomes 1000000000000 ms.
         */
        final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");

        public ListViewAdapter(Context context) {
            super(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is passed in, and the three text
                // views are then looked up through ViewHolder on either path.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_withdrawallog, null);
            }
            TextView tvTime = (TextView) ViewHolder.getViewID(convertView, R.id.tvTime);
            TextView tvMoney = (TextView) ViewHolder.getViewID(convertView, R.id.tvMoney);
            TextView tvStatus = (TextView) ViewHolder.getViewID(convertView, R.id.tvStatus);

            WithdrawallogInfo item = list.get(position);
            tvTime.setText(TimeUtil.getTime(Long.valueOf(item.created) * 1000L, FORMAT));
            tvMoney.setText(item.withdraw_money);
            tvStatus.setText(item.apply_status);

            return convertView;
        }
    }
}
