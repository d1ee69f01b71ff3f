/*
 * Binds a list of ItemBean products to rows of a list view, inflating newshop_item for each new
 * row and caching its child views in a ViewHolder kept as the row's tag, so recycled rows skip the
 * findViewById lookups. On every getView call, the adapter reads the "userInfo" preference and,
 * when it is non-empty, parses it with Gson as an app config bean whose button label becomes the
 * buy button text. It then fills the title, sales, price and coupon texts and loads the main image
 * with Picasso. The list is stored by reference, not copied.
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

public class NewShopAdapter extends BaseAdapter{
	
	/**
	 * Backs getCount, getItem and getView; positions index straight into it.
	 */
	private List<ItemBean> items;
	private Context context;
	
	public NewShopAdapter(List<ItemBean> items, Context context) {
		super();
		this.items = items;
		this.context = context;
	}


	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row ID, so an ID belongs to whichever item sits at that
		// position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// A null convertView means no recycled row is available, so one is inflated and its views
		// looked up once.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.newshop_item,null);
			holder=new  ViewHolder();
			holder.product_img=(ImageView) convertView.findViewById(R.id.product_img);
			holder.title_product=(TextView) convertView.findViewById(R.id.title_product);
			holder.dikou=(TextView) convertView.findViewById(R.id.dikou);
			holder.taobao_price=(TextView) convertView.findViewById(R.id.taobao_price);
			holder.taobao_xiaoliang=(TextView) convertView.findViewById(R.id.taobao_xiaoliang);

			holder.away_buy = (TextView) convertView.findViewById(R.id.away_buy);

			// The holder is stored as the tag so the else branch below can fetch it when this row
			// is recycled.
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder) convertView.getTag();
		}
		
		ItemBean item =items.get(position);

		// The buy button label comes from the stored app configuration
		String info = PreferenceUtils.getPrefString(context, "userInfo", "");
		// When the preference is empty, the buy button keeps the text from the layout, or from
		// whatever item the recycled row showed before.
		if (!TextUtils.isEmpty(info)) {
			Gson gson = new Gson();
			LoginBean.AppConfigBean appBean = gson.fromJson(info, LoginBean.AppConfigBean.class);
			holder.away_buy.setText(appBean.getBtn_label());
		}

		holder.title_product.setText(item.getTitle());
		holder.taobao_xiaoliang.setText("销量："+item.getSales());
		holder.taobao_price.setText("淘宝价："+item.getOld_price());
		holder.dikou.setText("可抵扣："+item.getCoupon_price());
		Picasso.with(context).load(item.getMaster_image()).into(holder.product_img);
		return convertView;
	}
	
/**
 * A nested class, so the adapter can read and write these private fields directly.
 */
public  class ViewHolder{
	private ImageView product_img;
	private   TextView title_product;
	private   TextView dikou;
	private  TextView taobao_price;
	private  TextView taobao_xiaoliang;
	private TextView away_buy;

}}
