/*
 * A grid adapter that binds each Module to the item_btn layout, setting the image from module.img
 * and the label from module.name; list handling is left to the inherited CommonAdapter.
 */
package com.bralevo.activity;

import android.content.Context;

import com.bralevo.data.bean.Module;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.dalvorix.hqg.R;

import java.util.List;

/**
 * 功能九宫格：每格显示模块图标和名称
 */
public class SimpleGridViewAdapter extends CommonAdapter<Module> {

    public SimpleGridViewAdapter(Context context, List<Module> modules) {
        super(context, modules, R.layout.item_btn);
    }

    @Override
    public void convert(ViewHolder holder, Module module) {
        // mContext is inherited from CommonAdapter and handed to the holder for loading the image.
        holder.setImageResource(mContext, R.id.item_btn_image, module.img);
        holder.setText(R.id.item_btn_name, module.name);
    }
}
