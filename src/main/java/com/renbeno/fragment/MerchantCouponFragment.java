/*
 * Shows the coupons handed in by the previous screen and lets the user open or claim one.
 * transmitDatas fills dataList, initData wraps that same list in the adapter, and the child-click
 * listener sends detail taps to CouponDetailActivity and receive taps to a claim request. A
 * successful claim (errcode 0) opens a dialog that offers a jump to the user's coupons, and any
 * other code shows the server message as a toast.
 */
package com.renbeno.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bralevo.activity.CouponDetailActivity;
import com.bralevo.activity.MyCouponActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.movies.fragment.BaseFragment;
import com.renbeno.adapter.MerchantCouponAdapter;
import com.renbeno.bean.CouponBean;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近商家 商家优惠券列表 Fragment 界面
 */
public class MerchantCouponFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MerchantCouponAdapter adapter;

    /**
     * The adapter wraps this list object, so coupons added to it appear after
     * notifyDataSetChanged.
     */
    private List<CouponBean> dataList = new ArrayList<>();

    @Override
    public void transmitDatas(Object paramsObject) {
        super.transmitDatas(paramsObject);
        // A null argument leaves the list empty, and a non-List value throws ClassCastException,
        // which is caught and printed. Entries are appended, so a second call adds to the coupons
        // already there.
        if (paramsObject != null) {
            try {
                // 上个界面传过来的优惠券列表
                dataList.addAll((List<CouponBean>) paramsObject);
                Log.i("data===", "===dataList.size()===" + dataList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findView(R.id.merchant_coupon_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        setListener();
    }

    @Override
    public void initData() {
        setAdapter();
        // Shows whatever transmitDatas has already put into the list.
        adapter.notifyDataSetChanged();

    }


    private void setAdapter() {
        adapter = new MerchantCouponAdapter(dataList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both checks compare the tapped view's id, so a tap runs one branch. The coupon's
                // coupon_key is what both the detail screen and the claim request receive.
                if (view.getId() == R.id.merchant_coupon_detail) { //查看详情
                    Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                    intent.putExtra(CouponDetailActivity.KEY_COUPON_ID, dataList.get(position).coupon_key);
                    startActivity(intent);
                }
                if (view.getId() == R.id.merchant_coupon_receive) { //领取优惠券
                    sumbitData(dataList.get(position).coupon_key);
                }
            }
        });
    }


    /**
     * Posts the cached account and password with the coupon key to apisc/getcoupon, and the
     * callback chooses between the result dialog and an error toast.
     */
    private void sumbitData(String coupon_key) {
        Map<String, String> params = new HashMap<>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        params.put("coupon_key", coupon_key);

        HttpRequest.getSingle().post("apisc/getcoupon", params, String.class, new HttpCallBackListener<String>() {

            @Override
            public void onBack(HttpResult<String> retObj) {
                if (retObj.errcode == 0) { //errcode 0:领取成功
                    showGetCouponResult();
                } else {
                    ToastUtil.show(retObj.errmsg);
                }
            }
        });
    }

    /**
     * The dialog is built first so both click listeners can dismiss it. toMyCoupon opens the
     * user's coupon screen and then dismisses; toCouponList only dismisses, leaving the user on
     * this list.
     */
    private void showGetCouponResult() {
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_getcoupon_result, null);

        view.findViewById(R.id.toMyCoupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyCouponActivity.class));
                alertDialog.dismiss();
            }
        });
        view.findViewById(R.id.toCouponList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.setView(view);
        alertDialog.show();
    }

    private void setListener() {
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_merchant_coupon;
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
