/*
 * Generic list adapter that keeps its rows in list; getCount, getItem and getItemId read that
 * list, and subclasses supply getView. setList replaces the list, addList appends to it, and both
 * notify the view. ViewHolder caches a row's children by id in a SparseArray stored as the row's
 * tag.
 */
package com.bralevo.lib;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器：持有数据 list，setList 替换、addList 追加并刷新
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected List<T> list = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.context = context;
    }

    public BaseAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list becomes an empty ArrayList, so getCount returns 0 instead of failing.
        this.list = list == null ? new ArrayList<T>() : list;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        // The passed list is stored by reference, so later changes the caller makes to it show up
        // after the next notify.
        this.list = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<T> more) {
        if (more != null) list.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 行内的控件按 id 缓存在行的 tag 里 */
    public static class ViewHolder {
        @SuppressWarnings("unchecked")
        public static <V extends View> V getViewID(View convertView, int id) {
            // The row's tag must be unused or already this SparseArray; any other tag makes the
            // cast fail.
            SparseArray<View> views = (SparseArray<View>) convertView.getTag();
            if (views == null) {
                views = new SparseArray<>();
                convertView.setTag(views);
            }
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
