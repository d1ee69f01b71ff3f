/*
 * Shows a paged, pull-to-refresh list of activity posts from the "apisc/mzmovelist" endpoint,
 * filtered by the agent id handed in through transmitData. initView wires the list and sends the
 * first request with max_id "0"; pull-to-refresh repeats that, and load-more sends the id of the
 * last loaded post as max_id to fetch the next page. requestLoadQzoneList replaces the adapter's
 * list for a "0" request and appends otherwise, and it enables load-more only when a full page of
 * 10 came back. Tapping a row opens merchant details for that row's agent id.
 */
package com.renbeno.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bralevo.activity.BusinessDynicAdapter;
import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.FriendDynicBean;
import com.bralevo.data.bean.MzMoveInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.movies.fragment.BaseFragment;
import com.renbeno.activity.MerchantDetailsActivity;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家动态
 */
public class MerchantDynamicsFragment extends BaseFragment {
    private XListView xListView;
    private BusinessDynicAdapter adapter;
    /**
     * Sent as mz_agentid on every request; it stays "" unless transmitData ran with a map holding
     * "id" before the request was built.
     */
    private String getMzAgentId = "";

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_merchant_dynamics;
    }

    @Override
    public void initView() {
        xListView = (XListView) findView(R.id.xListView);
        adapter = new BusinessDynicAdapter(getActivity());
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(new MyListener());
        // Load-more starts disabled and is only enabled after a full page arrives, so onLoadMore,
        // which reads the last list item, never runs on an empty list.
        xListView.setPullLoadEnable(false);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MerchantDetailsActivity.class);
                // Row positions are offset by one from the adapter data: position 1 reads list
                // index 0.
                intent.putExtra("id", ((FriendDynicBean) adapter.getList().get(position - 1)).mz_agentid);
                startActivity(intent);
            }
        });
        requestLoadQzoneList("0");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onCustomClick(View view) {

    }

    @Override
    public void transmitData(Map map) {
        if(map!=null) {
            try {
                // A missing "id" key makes get return null, so toString throws; the catch only
                // logs it and the previous agent id stays in place.
                getMzAgentId = map.get("id").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityFragmentResult(String data) {

    }

    private class MyListener implements XListView.IXListViewListener {
        @Override
        public void onRefresh() {
            requestLoadQzoneList("0");
        }

        @Override
        public void onLoadMore() {
            List<FriendDynicBean> list = adapter.getList();
            // The last loaded post's id is the cursor: if it is 57, the next request sends max_id
            // "57".
            String id = list.get(list.size() - 1).id;
            requestLoadQzoneList("" + id);
        }
    }


    /**
     * 加载动态
     */
    private void requestLoadQzoneList(final String maxid) {
        Map<String, String> param = new HashMap<>();
        param.put("username", UserDataCache.getSingle().getAccount());
        param.put("password", UserDataCache.getSingle().getPassword());
        param.put("mz_agentid", getMzAgentId);
        param.put("pagesize", String.valueOf(10));
        // "0" asks for the newest page; any other value continues after that post id.
        param.put("max_id", maxid);
        HttpRequest.getSingle().post("apisc/mzmovelist", param, MzMoveInfo.class, new HttpCallBackListener<MzMoveInfo>() {
            @Override
            public void onBack(HttpResult<MzMoveInfo> result) {
                if (result.errcode == 0) {
                    MzMoveInfo data = result.data;
                    // Only the "0" cursor replaces the list, so a refresh drops old rows while
                    // load-more keeps them.
                    if ("0".equals(maxid)) {
                        adapter.setList(data.mzmove);
                    } else {
                        adapter.addList(data.mzmove);
                    }

                    // Ties to the pagesize of 10 sent above: 10 rows keep load-more on, while
                    // fewer, such as 7, mark the end and switch it off.
                    xListView.setPullLoadEnable(data.mzmove.size() == 10);

                } else {
                    ToastUtil.show(result.errmsg);
                }
                // Runs for both success and error, so the refresh or load indicator always stops
                // after a response.
                xListView.onLoadComplete();
            }
        });
    }

}
