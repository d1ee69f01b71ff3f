/*
 * Per-row view cache. get inflates a row when none is recycled and stores the holder as the row's
 * tag; for a recycled row it returns that tag. getView finds each child by id once and keeps it in
 * a SparseArray, and the chained setters write text, drawable resources or a Glide-loaded URL into
 * those children.
 */
package com.bralevo.lib.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * 列表项的视图缓存
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        // Storing the holder as the tag is what lets get recover it from a recycled row.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        // A recycled row must have been built by this class; a tag of any other type makes the
        // cast fail.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /** 加载网络图片 */
    public ViewHolder setImageResource(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide ties the load to this view, so a recycled row's earlier request is replaced by
        // this one.
        Glide.with(context).load(url).into(view);
        return this;
    }
}
