/*
 * Loads a merchant's products page by page and opens each product's detail page in a web view. The
 * merchant id arrives through transmitData, and initData attaches the adapter and starts an
 * automatic refresh. Refresh and load-more both go through requestMzacctProduct, which appends
 * results to the list the adapter shows. pageIndex and isLoadMore are shared by the two listeners
 * and the request callback.
 */
package com.renbeno.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.movies.fragment.BaseFragment;
import com.renbeno.adapter.MerchantCommodityAdapter;
import com.renbeno.bean.MzacctProductBean;
import com.dalvorix.hqg.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近商家 商户详细介绍商品 Fragment 界面
 */
public class MerchantDetailsFragment extends BaseFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MerchantCommodityAdapter adapter;

    /**
     * Stays empty if transmitData never runs or the map has no "id" entry, and requests are then
     * sent with an empty mz_agentid.
     */
    private String getMzAgentId = "";
    private List<MzacctProductBean> dataList = new ArrayList<>();
    private int pageIndex = 1;
    /**
     * Cleared when a load-more request starts and set again in the callback, so repeated pull-ups
     * while a request is pending send nothing.
     */
    private boolean isLoadMore = true; //防止重复请求


    @Override
    public void transmitData(Map map) {
        if (map != null) {
            // A missing "id" key makes toString throw a NullPointerException, which is caught, so
            // the previous id stays in place.
            try {
                // 这个就是获得上个fragment传过来的参数
                this.getMzAgentId = map.get("id").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.merchant_details_refresh_layout);
        recyclerView = (RecyclerView) findView(R.id.merchant_details_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
    }

    @Override
    public void initData() {
        setAdapter();
        initRefresh();
    }

    private void setAdapter() {
        adapter = new MerchantCommodityAdapter(dataList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The sign is the MD5 of "<id>,<main manager key>". For product id 6 the URL ends
                // in "/sync/productdetails/pid/6/sign/" followed by that hash.
                String md5Key = EncryptionUtil.md5Encode(dataList.get(position).id + "," + AppInfoUtil.getInstance().getMain_manager_key());
                String url = GlobalData.getInstance().appInfoUtil.getHostUrl() + "/sync/productdetails/pid/" + dataList.get(position).id + "/sign/" + md5Key;
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("title", "商品详情");
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
    }


    private void initRefresh() {
        refreshLayout.autoRefresh(); //第一次进入触发自动刷新
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears and redraws before the request so old rows vanish at once. Resetting
                // pageIndex to 1 restarts paging, and the response is appended to the now empty
                // list.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                requestMzacctProduct(getMzAgentId);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after a refresh has loaded page 1, the first pull-up asks for page 2,
                // and further pull-ups are ignored until that response arrives.
                if (isLoadMore) {
                    pageIndex++;
                    isLoadMore = false;
                    requestMzacctProduct(getMzAgentId);
                }
            }
        });
    }

    private void requestMzacctProduct(String mz_agentid) {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("pagesize", "10"); //分页大小
        params.put("mz_agentid", mz_agentid); //商户id
        params.put("page", String.valueOf(pageIndex));

        HttpRequest.getSingle().post("need5/mzacctproduct", params, MzacctProductBean.class, new HttpCallBackListener<List<MzacctProductBean>>() {

            @Override
            public void onBack(HttpResult<List<MzacctProductBean>> retObj) {
                // Runs for every response, success or not, so both spinners stop and load-more is
                // re-armed even when errcode is non-zero.
                isLoadMore = true;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                // A non-zero errcode leaves the list and the view unchanged. An empty or null page
                // adds nothing but still redraws the view.
                if (retObj.errcode == 0) {
                    if (retObj.data != null && retObj.data.size() > 0) {
                        dataList.addAll(retObj.data);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_merchant_details;
    }


    @Override
    public void onClick(View v) {
    }


    @Override
    public void onActivityFragmentResult(String value) {

    }


    @Override
    public void onCustomClick(View view) {

    }

}
