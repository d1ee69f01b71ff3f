/*
 * Base class for pages: stores the host activity as mContext in onCreate, sends view clicks to
 * onCustomClick, and offers empty hooks through which the host passes data.
 */
package com.bralevo.movies.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.Map;

/**
 * 页面的基类（同 com.bralevo.fragment.BaseFragment）：另有 mContext、点击处理与宿主传入数据
 */
public abstract class BaseFragment extends com.bralevo.fragment.BaseFragment implements View.OnClickListener {
    protected Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so mContext is ready from here on.
        mContext = getActivity();
    }

    @Override
    public void onClick(View v) {
        onCustomClick(v);
    }

    public abstract void onCustomClick(View view);

    /** 在 view 中找控件 */
    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View view, int viewId) {
        return (V) view.findViewById(viewId);
    }

    /** 创建后、显示前由宿主传入数据 */
    public void transmitDatas(Object data) {
    }

    /** 创建后、显示前由宿主传入数据 */
    public void transmitData(Map data) {
    }
}
