/*
 * Shows a paged product list for the category, query and tag passed in through fragment arguments,
 * fetched with HttpUtils.post and shown through NewResultAdapter in a RefreshListView.
 * initResultData requests page 1 and replaces the list, while initResultLodeData appends the page
 * held in indexInt when the list asks for more. The first load, the swipe gesture (after a 1.6 s
 * delay through mHandler), user sort checkbox changes and the local "fragment_home_left" broadcast
 * all go through initResultData, so they share the q, cid, tag, sort_field and sort_direction
 * fields. Views must be bound in initView before any request callback touches them.
 */
package com.bralavik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;
import com.bralavik.activity.CommodityDetailActivity;
import com.bralavik.adapter.NewResultAdapter;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.ItemsBean;
import com.bralavik.utils.BroadCastManager;
import com.bralavik.view.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshListView.OnRefreshListener {
    /**
     * Category filter sent with every request; cid, q and tag are filled from the arguments in
     * intentData, and q is also replaced by the broadcast receiver.
     */
    private String cid;
    private SwipeRefreshLayout sl;

    private String q;
    private String tag;

    /**
     * Backing list shared with the adapter: page-1 loads clear and refill it, load-more appends to
     * it, and item clicks read item_id from it by position.
     */
    private List<ItemBean> itemBeens = new ArrayList<>();
    private NewResultAdapter shopAdapter;
    private RefreshListView result_lv;
    /**
     * Sort settings written only by the checkbox listeners; they stay null until the first
     * checkbox change, and null is sent as an empty string.
     */
    private String sort_field;
    private String sort_direction;
    private LinearLayout zhekou_btn, price_btn, xiaoliang_btn;
    private CheckBox zhekou,jiage,xiaoliang;
    private View v;
    /**
     * Page number for load-more requests: starts at 1, is incremented before each load-more call,
     * and is reset to 1 by the swipe refresh handler and by a full page-1 response.
     */
    private int indexInt = 1;
    /**
     * Re-entry guard for the checkbox listeners: while one listener unchecks the others, their
     * listeners return at once instead of also changing the sort and sending a request.
     */
    private boolean resetting;
    private CustomProgressDialog dialog;


    /**
     * intentData reads these three keys with no null check on the arguments, so the fragment has
     * to be created through this factory.
     */
    public static CommentFragment newInstance(String cid, String q, String tag){
        CommentFragment f = new CommentFragment();
        Bundle args = new Bundle();
        args.putString("cid", cid);
        args.putString("q", q);
        args.putString("tag", tag);
        f.setArguments(args);
        return f;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container supplies layout params for the root.
        v = LayoutInflater.from(getActivity()).inflate(R.layout.comment_layout,null);
        dialog = CustomProgressDialog.createDialog(getContext());
        // The progress dialog stays up until a page-1 response with what == 1 arrives; load-more
        // responses never dismiss it.
        dialog.show();
        // Views are bound before initData starts the first request, because its callback writes to
        // result_lv and sl.
        initView();
        initData();
        recieve();
        Listenner();
        return v;
    }

    /**
     * Registers LocalReceiver for the "fragment_home_left" action through BroadCastManager; any
     * exception is only printed and the fragment then runs without the receiver.
     */
    private void recieve() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("fragment_home_left");
            mReceiver = new LocalReceiver();
            BroadCastManager.getInstance().registerReceiver(getActivity(), mReceiver,filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onDestroy() {
        // Unregisters the receiver from recieve, using the same activity and mReceiver instance.
        BroadCastManager.getInstance().unregisterReceiver(getActivity(),mReceiver);
        super.onDestroy();
    }



    /**
     * Handles the "fragment_home_left" broadcast: takes the new query from the "q" extra (a
     * missing extra becomes an empty query in initResultData) and reloads page 1 with the current
     * category, tag and sort.
     */
    class LocalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            q = intent.getStringExtra("q");
            initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
        }
    }

    /**
     * Connects the swipe layout and list to this fragment, opens the product detail screen on item
     * click, and sets up the three sort checkboxes so that only one is checked at a time.
     */
    private void Listenner() {
        sl.setOnRefreshListener(this);
        result_lv.setOnRefreshListener(this);
        result_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes straight into itemBeens, and the item_id found
                // there is passed to CommodityDetailActivity under the "item_id" extra.
                String item_id = itemBeens.get(position).getItem_id();
                Intent intent = new Intent(getContext(), CommodityDetailActivity.class);
                intent.putExtra("item_id", item_id);
                startActivity(intent);
            }
        });

        zhekou_btn.setOnClickListener(this);
        price_btn.setOnClickListener(this);
        xiaoliang_btn.setOnClickListener(this);

        // Discount sort. Example: with price checked, tapping discount checks zhekou; this
        // listener sets resetting, unchecks jiage and xiaoliang (their listeners return early),
        // colours discount red and, since zhekou is checked, requests page 1 by discount desc.
        zhekou.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (resetting) return;
                resetting = true;
                jiage.setChecked(false);
                xiaoliang.setChecked(false);
                resetting = false;
                sort_field = "discount";
                zhekou.setTextColor(getResources().getColor(R.color.red));
                jiage.setTextColor(getResources().getColor(R.color.black));
                xiaoliang.setTextColor(getResources().getColor(R.color.black));
                // Checked means descending, unchecked ascending; either way page 1 is reloaded, so
                // each tap on the same box flips the order.
                if (isChecked) {
                    sort_direction = "desc";
                    initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
                } else {
                    sort_direction = "asc";
                    initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
                }
            }
        });
        // Price sort, same pattern as the discount box with sort_field "price".
        jiage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (resetting) return;
                resetting = true;
                sort_field = "price";
                zhekou.setChecked(false);
                xiaoliang.setChecked(false);
                resetting = false;
                zhekou.setTextColor(getResources().getColor(R.color.black));
                jiage.setTextColor(getResources().getColor(R.color.red));
                xiaoliang.setTextColor(getResources().getColor(R.color.black));
                if (isChecked) {
                    sort_direction = "desc";
                    initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
                } else {
                    sort_direction = "asc";
                    initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
                }
            }
        });
        // Sales sort, same pattern with sort_field "sales".
        xiaoliang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (resetting) return;
                resetting = true;
                sort_field = "sales";
                zhekou.setChecked(false);
                jiage.setChecked(false);
                resetting = false;
                zhekou.setTextColor(getResources().getColor(R.color.black));
                jiage.setTextColor(getResources().getColor(R.color.black));
                xiaoliang.setTextColor(getResources().getColor(R.color.red));
                if (isChecked) {
                    sort_direction = "desc";
                    initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
                } else {
                    sort_direction = "asc";
                    initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
                }
            }
        });
    }

    private void initData() {
        intentData();
    }

    /**
     * Created as a field, so it handles messages on the thread that constructed the fragment; what
     * == 1 is posted by onRefresh.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(msg.what == 1){
                // A swipe refresh returns to page 1: the spinner stops at once and the list is
                // refetched; the notify here runs before the response, whose callback sets a new
                // adapter anyway.
                indexInt = 1;
                sl.setRefreshing(false);
                initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
                if(shopAdapter != null){
                    shopAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private LocalReceiver mReceiver;


    //请求商品列表并替换当前数据
    public void initResultData(String q, String cid, String tag,int index ,String sort_field,String sort_direction){
        // Null filters and sort values become empty strings so every key is still sent; the page
        // key below is fixed at 1, so the index argument does not change which page is requested.
        if(q == null){
            q = "";
        }
        if(cid == null){
            cid = "";
        }
        if(tag == null){
            tag = "";
        }
        if(sort_field == null){
            sort_field = "";
        }
        if(sort_direction == null){
            sort_direction = "";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("q", q);
        params.put("sort_field", sort_field);
        params.put("sort_direction", sort_direction);
        params.put("cid", cid);
        // The page size of 10 is what the full-page check in the callback counts against.
        params.put("pagesize", 10);
        params.put("page", 1);
        params.put("tag", tag);

        // The response is parsed as ItemsBean and passed to onResult, which acts only on an
        // HttpResultNew with what == 1.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                DataDao.PODUCT, params, getContext(), ItemsBean.class,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel resultObj) {
                        if (resultObj instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) resultObj;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    // Success replaces the whole list; a new adapter is built and
                                    // set each time, which is also what makes shopAdapter non-null
                                    // for load-more.
                                    if(itemBeens != null){
                                        itemBeens.clear();
                                    }
                                    if (hrn.getData() != null) {
                                        ItemsBean itemsBean = (ItemsBean) hrn.getData();
                                        ToastUtil.show("总共"+itemsBean.getRecord_total()+"个商品");
                                        List<ItemBean> item = itemsBean.getItem();
                                        itemBeens.addAll(item);
                                        shopAdapter = new NewResultAdapter(itemBeens, getContext());
                                        result_lv.setAdapter(shopAdapter);
                                        shopAdapter.notifyDataSetChanged();
                                        //如果获得的数据小于10条的话，，加载更多功能关闭
                                        if (item.size() > 0  && item.size() % 10 == 0) {
                                            // A full page, for example 10 items, keeps load-more
                                            // on and resets indexInt so the next load-more asks
                                            // for page 2; 7 or 0 items turn load-more off.
                                            indexInt = 1;
                                            result_lv.onRefreshComplete(true);
                                        } else {
                                            result_lv.onRefreshComplete(false);
                                        }
                                    }
                                    //刷新结束
                                    sl.setRefreshing(false);
                                } else {
                                    // A non-200 code shows the server message; in both branches
                                    // the dialog is dismissed afterwards.
                                    String errBusObj = hrn.getMsg();
                                    Toast.makeText(getActivity(),errBusObj, Toast.LENGTH_SHORT).show();
                                    sl.setRefreshing(false);
                                }
                                //关闭加载
                                dialog.dismiss();
                            }
                        }
                    }
                }, 1, true);
    }

    /**
     * Reads the arguments written by newInstance and starts the first page-1 request with no sort,
     * since sort_field and sort_direction are still null.
     */
    private void intentData() {
        //接收传递过来的数据
        Bundle args = getArguments();
        cid = args.getString("cid");
        q = args.getString("q");
        tag = args.getString("tag");
        initResultData(q,cid,tag,indexInt,sort_field,sort_direction);
    }

    /**
     * 初始化操作
     */
    private void initView() {
        // Binds every view used by the listeners and request callbacks; this has to run before
        // Listenner and before any response arrives.
        result_lv = (RefreshListView) v.findViewById(R.id.result_lv);
        sl = (SwipeRefreshLayout) v.findViewById(R.id.sl);
        zhekou_btn = (LinearLayout) v.findViewById(R.id.zhekou_btn);
        price_btn = (LinearLayout) v.findViewById(R.id.price_btn);
        xiaoliang_btn = (LinearLayout) v.findViewById(R.id.xiaoliang_btn);
        zhekou = (CheckBox) v.findViewById(R.id.zhekou);
        jiage = (CheckBox) v.findViewById(R.id.jiage);
        xiaoliang = (CheckBox) v.findViewById(R.id.xiaoliang);
    }

    //加载下一页并追加到当前列表
    private void initResultLodeData(String q, String cid, String tag,int index ,String sort_field,String sort_direction){
        // Same null-to-empty normalisation as initResultData, but here the page sent is the given
        // index and results are appended.
        if(q == null){
            q = "";
        }
        if(cid == null){
            cid = "";
        }
        if(tag == null){
            tag = "";
        }
        if(sort_field == null){
            sort_field = "";
        }
        if(sort_direction == null){
            sort_direction = "";
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("q", q);
        params.put("sort_field", sort_field);
        params.put("sort_direction", sort_direction);
        params.put("cid", cid);
        params.put("pagesize", 10);
        params.put("page", index);
        params.put("tag", tag);

        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                DataDao.PODUCT, params,getContext(), ItemsBean.class,
                new INetListenner() {
                    @Override
                    public void onResult(IBaseModel resultObj) {
                        if (resultObj instanceof HttpResultNew) {
                            HttpResultNew hrn = (HttpResultNew) resultObj;
                            if (hrn.what == 1) {
                                if (hrn.getErrcode() == 200) {
                                    // New items are appended and the existing shopAdapter is
                                    // notified, so a page-1 load must have set the adapter first.
                                    if (hrn.getData() != null) {
                                        ItemsBean itemsBean = (ItemsBean) hrn.getData();
                                        List<ItemBean> item = itemsBean.getItem();
                                        itemBeens.addAll(item);
                                        shopAdapter.notifyDataSetChanged();
                                        //如果获得的数据小于10条的话，，加载更多功能关闭
                                        if (item.size() > 0  && item.size() % 10 == 0) {
                                            // Same full-page rule: 10 items leave load-more on,
                                            // fewer turn it off; indexInt is not reset here.
                                            result_lv.onRefreshComplete(true);
                                        } else {
                                            result_lv.onRefreshComplete(false);
                                        }
                                    }
                                    //刷新结束
                                    sl.setRefreshing(false);
                                } else {
                                    String errBusObj = hrn.getMsg();
                                    Toast.makeText(getActivity(),errBusObj, Toast.LENGTH_SHORT).show();
                                    sl.setRefreshing(false);
                                }
                            }
                        }
                    }
                }, 1, true);
    }

    //刷新操作
    @Override
    public void onRefresh() {
        // The refetch is delayed by 1600 ms through mHandler rather than started directly.
        mHandler.sendEmptyMessageDelayed(1,1600);
    }

    @Override
    public void onClick(View v) {
        // Sorting is driven by the checkbox listeners; each case here ends without work.
        switch (v.getId()) {
            case R.id.price_btn:

                break;
            //xiaoliang
            case R.id.xiaoliang_btn:
                break;
            //zhekou
            case R.id.zhekou_btn:
                break;
        }
    }
    @Override
    public void moreLoadingListener() {
        //加载更多数据操作
        indexInt++;
        // Example: after the first page indexInt is 1, so the first load-more requests page 2 and
        // the next one page 3.
        initResultLodeData(q,cid,tag,indexInt,sort_field,sort_direction);
    }
}
