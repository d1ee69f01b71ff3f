/*
 * Adapter that inflates one layout per row through ViewHolder.get, reusing recycled rows, and
 * passes the holder and the item to the subclass's convert. withPosition is fixed at construction
 * and selects the three-argument convert instead. That method's default body does nothing, so a
 * subclass that sets withPosition must override it.
 */
package com.bralevo.lib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：每项用布局 layoutId，由 convert 填写；withPosition 为 true 时调用带位置的 convert
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;
    private final boolean withPosition;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this(context, datas, layoutId, false);
    }

    public CommonAdapter(Context context, List<T> datas, int layoutId, boolean withPosition) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
        this.withPosition = withPosition;
    }

    @Override
    public int getCount() {
        // A null data list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is either null, which gives a newly inflated row, or a row that ViewHolder
        // built earlier and that carries the holder as its tag.
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        if (withPosition) {
            convert(holder, getItem(position), position);
        } else {
            convert(holder, getItem(position));
        }
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item);

    public void convert(ViewHolder holder, T item, int position) {
    }
}
