/*
 * Supplies the agent-management grid with a fixed menu of icon and label cells. The entries come
 * from two parallel arrays of 13 resource ids, matched by position. getView inflates
 * sails_grid_item once per recycled view and caches its image and text views in a ViewHolder.
 * Every cell is given a height of a quarter of the screen width.
 */
package com.bralevo.activity.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.util.ScreenUtility;
import com.dalvorix.hqg.R;

/**
 * 
 * （业务员管理）适 配 器 GridView
 *
 */
public class SailsAdapter extends BaseAdapter {
	
	/**
	 * Label string ids for the grid. This array is public and static so other code can refer to an
	 * entry by its position, and its order must stay in step with images.
	 */
	public static int[] sailsStr={
		R.string.user_manager,R.string.sails_edit_info,R.string.sails_all_send,R.string.sails_query_list,
		R.string.sails_query_card,R.string.sails_card_psw,R.string.sails_card_pay,R.string.sails_add_porxy,
		R.string.sails_porxy_list,R.string.sails_card_call,R.string.sails_call_log,R.string.sails_edit_psw,
		R.string.sails_tk_order
	};
	private Context context;
	/**
	 * Icon drawable ids, one per label. Some icons, such as sails_cardpsw, are used by more than
	 * one entry.
	 */
	private int[] images={
			R.drawable.sails_user_manager,R.drawable.sails_info,R.drawable.sails_allsend,R.drawable.sails_querylist,
			R.drawable.sails_querylist,R.drawable.sails_cardpsw,R.drawable.sails_cardpay,R.drawable.sails_addproxy,
			R.drawable.sails_cardpsw,R.drawable.sails_cardcall,R.drawable.sails_calllog,R.drawable.sails_editpsw,R.drawable.sails_cardpsw
			};
	public SailsAdapter(Context context) {
		super(context);
		this.context = context;
	}
	@Override
	public int getCount() {
		// The count comes only from images, so sailsStr must hold at least as many entries, or
		// getView would go out of bounds.
		if(images.length>0)
			return images.length;
		return 0;
	}
	@Override
	public Object getItem(int position) {
		// The item is the drawable resource id at that position, boxed as an Integer.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated only when there is none to recycle. A recycled view brings its holder
		// back through its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sails_grid_item, null);
			holder = new ViewHolder();
			holder.sailsImg = (ImageView) convertView
					.findViewById(R.id.img_sails_manager);
			holder.sailsTv = (TextView) convertView
					.findViewById(R.id.tv_sails_manager);
			// A width of -1 (MATCH_PARENT) and a height of one quarter of the screen width; for a
			// 1080 px screen each cell is 270 px tall.
			convertView.setLayoutParams(new AbsListView.LayoutParams(-1,ScreenUtility.getInstance().getScreenWidth()/4));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sailsImg.setImageResource(images[position]);
		// setText is given a string resource id here, so it shows the localized label.
		holder.sailsTv.setText(sailsStr[position]);
		return convertView;
	}
	private static class ViewHolder {
		ImageView sailsImg;
		TextView sailsTv;
	}
}
