/*
 * Base fragment that inflates the subclass's layout in onCreateView. Once the activity exists, it
 * runs initView and then initData. findView looks views up in the inflated root, so it works only
 * after onCreateView.
 */
package com.bralevo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面的基类：加载 getResouceLayoutId() 的布局，然后 initView()、initData()
 */
public abstract class BaseFragment extends Fragment {
    private View rootView;
    /** 宿主 Activity */
    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext is set here, so it is null before onCreateView runs.
        mContext = getActivity();
        rootView = inflater.inflate(getResouceLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first, so the views it finds are ready when initData fills them.
        initView();
        initData();
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(int viewId) {
        // The cast is unchecked; asking for the wrong view type fails with a ClassCastException
        // where the result is used.
        return (V) rootView.findViewById(viewId);
    }

    /** 创建后、显示前由宿主传入数据 */
    public void dataTransmission(Object data) {
    }

    public abstract int getResouceLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void onActivityFragmentResult(String requestCode);
}
