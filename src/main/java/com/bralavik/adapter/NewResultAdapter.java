/*
 * A ListView adapter for product results that uses the view-holder pattern. getView inflates
 * newshop_item only when no recycled row is given, caches its children in a ViewHolder stored as
 * the view's tag, and then fills in the title, sales, price, deduction and image from the ItemBean
 * at that position. The buy-button label comes from the "userInfo" preference, parsed with Gson,
 * and is set only when that preference is not empty.
 */
package com.bralavik.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.dalvorix.hqg.R;
import com.squareup.picasso.Picasso;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.LoginBean;

import java.util.List;

public class NewResultAdapter extends BaseAdapter {
    /**
     * The list passed in is stored by reference, not copied; it must be non-null because getCount
     * calls size on it.
     */
    private List<ItemBean> items;
    private Context context;

    public NewResultAdapter(List<ItemBean> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow positions and shift when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        ViewHolder holder = null;

        // A null view means there is no row to recycle, so a new row is inflated and its children
        // looked up once; otherwise the holder is taken back from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.newshop_item, null);
            holder = new ViewHolder();
            holder.product_img = ((ImageView) view.findViewById(R.id.product_img));
            holder.title_product = (TextView) view.findViewById(R.id.title_product);
            holder.dikou = (TextView) view.findViewById(R.id.dikou);
            holder.taobao_price = (TextView) view.findViewById(R.id.taobao_price);
            holder.taobao_xiaoliang = (TextView) view.findViewById(R.id.taobao_xiaoliang);
            holder.away_buy = (TextView) view.findViewById(R.id.away_buy);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ItemBean bean = items.get(i);
        LoginBean.AppConfigBean appConfig=null;
        // The preference is read and parsed on every getView call; when it is empty, the button
        // keeps whatever text the reused row already had.
        String userInfo = PreferenceUtils.getPrefString(context,"userInfo","");
        if (!TextUtils.isEmpty(userInfo)){
            Gson gson=new Gson();
             appConfig = gson.fromJson(userInfo, LoginBean.AppConfigBean.class);
            holder.away_buy.setText(appConfig.getBtn_label());
        }

        holder.title_product.setText(bean.getTitle());
        holder.taobao_xiaoliang.setText("销量：" +bean.getSales());
        holder.taobao_price.setText("淘宝价：" +bean.getOld_price());
        holder.dikou.setText("可抵扣：" + bean.getCoupon_price());

        // Picasso loads into the recycled ImageView; a new load for the same target replaces any
        // earlier pending request for it.
        Picasso.with(context).load(bean.getMaster_image())
                .into(holder.product_img);

        return view;
    }

    /**
     * Caches a row's child views, so a reused row skips findViewById.
     */
    public class ViewHolder {
        private ImageView product_img;
        private TextView title_product;
        private TextView dikou;
        private TextView taobao_price;
        private TextView taobao_xiaoliang;
        private TextView away_buy;
    }
}
