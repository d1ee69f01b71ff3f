/*
 * A grid adapter whose items are raw maps: each cell inflates more_setting_grid_item once and then
 * reuses the recycled view, taking the icon from the map's icon entry and the label from its name
 * entry. Item ids are the positions.
 */
package com.bralevo.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvorix.hqg.R;

import java.util.List;
import java.util.Map;

/**
 * “更多”页的功能格子：每项有名称 name 与图标 icon
 */
public class MoreSettingGridViewAdapter extends BaseAdapter {
    private final Context context;
    private final List<Map> list;

    public MoreSettingGridViewAdapter(Context context, List<Map> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Map getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when no recycled view is passed in; a recycled view keeps its old
        // content until both fields are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.more_setting_grid_item, parent, false);
        }
        // Each map must hold an Integer drawable resource id under icon and a String under name,
        // or the casts fail; a missing icon entry throws when unboxed.
        Map item = list.get(position);
        ((ImageView) convertView.findViewById(R.id.more_setting_icon)).setImageResource((Integer) item.get("icon"));
        ((TextView) convertView.findViewById(R.id.more_setting_name)).setText((String) item.get("name"));
        return convertView;
    }
}
