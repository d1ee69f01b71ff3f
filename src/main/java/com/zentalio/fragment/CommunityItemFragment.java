/*
 * Shows one paged list of community posts for a class id and sub-class id, in a single-column
 * RecyclerView inside a pull-to-refresh layout. transmitData stores the two ids, and every request
 * reads them. initData attaches the adapter and then triggers a refresh. A refresh clears the list
 * and loads page 1, a load-more asks for the next page, and each successful response appends its
 * items to the dataList the adapter displays.
 */
package com.zentalio.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.zentalio.adapter.CommunityContentAdapter;
import com.zentalio.bean.GetDataBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.lib.BaseApplication;
import com.bralevo.movies.fragment.BaseFragment;
import com.dalvorix.hqg.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创业论坛  下面的各个分类
 */
public class CommunityItemFragment extends BaseFragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Empty until transmitData supplies them; a request made before that sends empty class ids.
     */
    private String getId="";
    private String getChildId="";
    private List<GetDataBean> dataList=new ArrayList<>();
    private CommunityContentAdapter adapter;
    /**
     * 1-based page number sent to the server. It is reset to 1 on refresh and raised by one on
     * each load-more.
     */
    private int pageIndex=1;
    /**
     * Cleared while a load-more request is out, so repeated load-more events don't skip pages. It
     * is set back only when a response with what == 1 arrives.
     */
    private boolean isLoadMore=true;

    //固有的方法
    @Override
    public void transmitData(Map getMap) {
        if(getMap!=null){
           try {
               // A missing key makes toString throw. The catch logs it, and since the childId line
               // comes second, a missing id also leaves childId unset. Non-string values are
               // converted, so an int 0 becomes "0".
               if(!TextUtils.isEmpty(getMap.get("id").toString()))getId=getMap.get("id").toString();
               if(!TextUtils.isEmpty(getMap.get("childId").toString()))getChildId=getMap.get("childId").toString();
           }catch (Exception e){
               e.printStackTrace();
           }
        }
    }
    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_community_item;
    }

    @Override
    public void onActivityFragmentResult(String data) {

    }

    @Override
    public void onCustomClick(View v) {

    }

    @Override
    public void initView() {
        refreshLayout=(SmartRefreshLayout) findView(R.id.fragment_community_refresh_layout);
        recyclerView=(RecyclerView) findView(R.id.fragment_community_recycler_view);
        // Grid with one span, so one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
    }

    @Override
    public void initData() {
        setAdapter();
        initRefresh();
    }

    private void setAdapter(){
        // The adapter holds dataList itself, so the code changes that list in place and calls
        // notifyDataSetChanged instead of swapping lists.
        adapter=new CommunityContentAdapter(dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }
    private void initRefresh(){
        // Starts the first load through the refresh listener set below.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Old rows are removed and the adapter is told at once, before the page-1 response
                // arrives.
                dataList.clear();
                adapter.notifyDataSetChanged();
                pageIndex=1;
                requestGetData(getId,getChildId);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(isLoadMore) {
                    // The page goes up before the request, e.g. from 1 to 2, so the params carry
                    // the new page.
                    pageIndex++;
                    isLoadMore=false;
                    requestGetData(getId,getChildId);
                }
            }
        });
    }
    //接口请求
    private void requestGetData(String classId,String class2Id){
        // All values are sent as strings; for the second page that means page "2" and pagesize
        // "10".
        Map<String, String> params = new HashMap<>();
        params.put("class_id", classId);
        params.put("class2_id", class2Id);
        params.put("page", String.valueOf(pageIndex));
        params.put("pagesize", "10");

        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "community/getdata", params, getActivity(), GetDataBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel obj) {
                if (obj instanceof HttpResultNew) {
                    HttpResultNew result = (HttpResultNew) obj;
                    if (result.what == 1) {
                        // Re-allows load-more and stops both the refresh and load-more indicators
                        // before errcode is checked, so an error response still ends the spinner.
                        isLoadMore=true;
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (result.getErrcode() == 200) {
                            List<GetDataBean> tempList = new ArrayList();
                            tempList.clear();
                            tempList.addAll((List<GetDataBean>) result.getData());
                            // New items go after the existing ones; an empty page only triggers a
                            // redraw.
                            if (tempList.size() > 0) {
                                dataList.addAll(tempList);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Any code other than 200 shows the server's message instead.
                            Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, 1, true);
    }
}
