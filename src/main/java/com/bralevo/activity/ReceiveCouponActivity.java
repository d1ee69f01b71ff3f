/*
 * Shows two tabs of claimable coupons in a ViewPager, one list for each coupon type "0" and "1",
 * with a cursor image sliding under the selected tab title. Each tab is an XListView with its own
 * adapter. requestData posts the account, paging cursor and type to the coupon list API, then
 * either replaces or extends the matching adapter's list. The minid from each response is sent
 * back as max_id on the next load-more, which is enabled only after a full page of 10. Tapping a
 * row or its receive button opens the coupon detail screen.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.activity.view.xlistview.XListView;
import com.bralevo.data.bean.Coupon;
import com.bralevo.data.bean.CouponListData;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiveCouponActivity extends BaseActivity {

	private ImageView cursor;
	private TextView t1;
	private TextView t2;
	/**
	 * Left margin that centres the cursor inside the first tab's half of the screen; set in
	 * initImageView.
	 */
	private int offset = 0;
	/**
	 * Index of the page the cursor sits under; onPageSelected reads it, then updates it.
	 */
	private int currIndex = 0;
	private int bmpW;
	private ViewPager mPager;
	private List<View> listViews;

	private ListViewAdapter adapterOneselfBusiness;
	private ListViewAdapter adapterOtherBusiness;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_coupon);
		addBackListener();
		setMidTitle("优惠券");
		setRightButton("我的券", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MyCouponActivity.class);
				startActivity(intent);
			}
		});

		initImageView();
		initTextView();
		initViewPager();
	}

	private ListViewAdapter getAdapter(String type) {
		// "0" picks the first tab's adapter; any other type value picks the second.
		return "0".equals(type) ? adapterOneselfBusiness : adapterOtherBusiness;
	}

	private void requestData(final XListView listView, final String type, final String minId, final IRequestBack listener) {
		Map<String, String> param = new HashMap<>();
		param.put("username", UserDataCache.getSingle().getAccount());
		param.put("password", UserDataCache.getSingle().getPassword());
		// The caller's cursor is sent as max_id; "0" is the first-page request.
		param.put("max_id", minId);
		param.put("pagesize", "10");
		param.put("type", type);
		param.put("mz_agentid", UserDataCache.getSingle().getUserInfo().platform);
		showProgressDialog("加载数据...");
		HttpRequest.getSingle().post("apisc/couponlist", param, CouponListData.class, new HttpCallBackListener<CouponListData>() {
			@Override
			public void onBack(HttpResult<CouponListData> result) {
				List<Coupon> data = null;
				if(result.errcode == 0){
					CouponListData couponListData = result.data;
					ListViewAdapter adapter = getAdapter(type);
					// The response's minid becomes this tab's cursor for its next load-more.
					adapter.minid = couponListData.minid;
					data = couponListData.data;
					// A "0" cursor replaces the list; any other cursor appends the new page.
					if("0".equals(minId)){
						adapter.setList(data);
					}else adapter.addList(data);
					// Load-more stays on only after a full page: 10 coupons enable it, 7 disable
					// it, because a short page is treated as the last one.
					listView.setPullLoadEnable(data.size() == 10);
				}
				// On a non-zero errcode the adapter is left unchanged and the listener receives
				// null.
				if(listener != null){
					listener.onBack(data);
				}
				// The progress dialog is closed after every response, whether or not errcode was
				// 0.
				cancelProgressDialog();
			}
		});
	}

	private void initTextView() {
		t1 = (TextView) findViewById(R.id.coupon_tab1);
		t2 = (TextView) findViewById(R.id.coupon_tab2);
		t1.setOnClickListener(new MyOnClickListener(0));
		t2.setOnClickListener(new MyOnClickListener(1));
	}

	private void initViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<>();

		XListView listView1 = new XListView(context);
		adapterOneselfBusiness = new ListViewAdapter(context);
		listView1.setAdapter(adapterOneselfBusiness);
		listView1.setOnItemClickListener(new MyItemClickListener("0"));
		listView1.setXListViewListener(new XListViewListenner(listView1, "0"));
		listView1.setPullLoadEnable(false);
		listView1.setDividerHeight(1);
		// Both tabs fetch their first page as soon as the activity is created, not when each is
		// first shown.
		requestData(listView1, "0", "0", null);
		listViews.add(listView1);

		XListView listView2 = new XListView(context);
		adapterOtherBusiness = new ListViewAdapter(context);
		listView2.setAdapter(adapterOtherBusiness);
		listView2.setOnItemClickListener(new MyItemClickListener("1"));
		listView2.setXListViewListener(new XListViewListenner(listView2, "1"));
		listView2.setPullLoadEnable(false);
		listView2.setDividerHeight(1);
		requestData(listView2, "1", "0", null);
		listViews.add(listView2);

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: screenW 1080 and a 60-pixel cursor give (540 - 60) / 2 = 240.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Step between the two cursor positions, computed when the listener is constructed.
		 * initImageView runs before initViewPager in onCreate, so offset and bmpW are already set.
		 * With the numbers above it is 240·2 + 60 = 540.
		 */
		int one = offset * 2 + bmpW;
		int fromXDelta;
		int toXDelta;

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			toXDelta = one * arg0;
			// Leaving page 0 starts the animation at offset; leaving page 1 starts it at one.
			// Example: 0 to 1 animates x from 240 to 540, and 1 to 0 from 540 to 0.
			if (currIndex == 0) {
				fromXDelta = offset;
			} else {
				fromXDelta = one * currIndex;
			}
			Animation animation = new TranslateAnimation(
					fromXDelta, toXDelta, 0, 0);
			currIndex = arg0;
			// fillAfter keeps the cursor drawn at its end position, since a view animation does
			// not move the view itself.
			animation.setFillAfter(true);
			animation.setDuration(300);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	/**
	 * Pages are the prebuilt list views. instantiateItem adds the view and returns it as the page
	 * key, so isViewFromObject is an identity check and destroyItem removes that same view.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	static class ListViewAdapter extends BaseAdapter<Coupon> {

		/**
		 * Paging cursor from this tab's last successful request; 0 until one completes.
		 */
		public int minid = 0;

		public ListViewAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.receive_coupon_item, null);
			}
			ImageView imageView = BaseAdapter.ViewHolder
					.getViewID(convertView, R.id.receive_coupon_item_img);
			TextView tvTitle = BaseAdapter.ViewHolder
					.getViewID(convertView, R.id.receive_coupon_item_title);
			TextView tvDes = BaseAdapter.ViewHolder
					.getViewID(convertView, R.id.receive_coupon_item_des);
			ImageView btnReceive = (ImageView)BaseAdapter.ViewHolder
					.getViewID(convertView, R.id.receive_coupon_button);
			TextView tvNumDes = BaseAdapter.ViewHolder
					.getViewID(convertView, R.id.receive_coupon_numdes);

			final Coupon coupon = list.get(position);
			ImageLoader.getInstance().displayImage(coupon.img_url, imageView);
			tvTitle.setText(coupon.title);
			tvDes.setText(String.format("%s元代金券", coupon.denomination));
			tvNumDes.setText(String.format("已领取%s", coupon.receive_num));
			// Shows the used-up image only when receive_num equals allow_num as strings, e.g. "50"
			// and "50". An empty or null receive_num always gets the normal button.
			if(!TextUtils.isEmpty(coupon.receive_num) && coupon.receive_num.equals(coupon.allow_num)){
				btnReceive.setImageResource(R.drawable.ic_coupon_over);
			}else btnReceive.setImageResource(R.drawable.ic_receive_coupon_button);
			// A fresh listener is set on every bind, so a recycled row opens the coupon it
			// currently shows.
			btnReceive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CouponDetailActivity.class);
					intent.putExtra(CouponDetailActivity.KEY_COUPON_ID, coupon.coupon_key);
					context.startActivity(intent);
				}
			});
			return convertView;
		}
	}

	private class MyItemClickListener implements AdapterView.OnItemClickListener {

		private String type;

		MyItemClickListener(String type){
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Reads this tab's own adapter list, so the row index lines up with the tab that was
			// tapped.
			List<Coupon> list = getAdapter(type).getList();
			Intent intent = new Intent(context, CouponDetailActivity.class);
			// position includes the list header row
			intent.putExtra("coupon_id", list.get(position-1).coupon_key);
			startActivity(intent);
		}
	}

	/**
	 * Handles pull-to-refresh and load-more for one tab. Refresh reloads from cursor "0" and
	 * replaces the list; load-more passes the adapter's current minid so the next page is
	 * appended.
	 */
	private class XListViewListenner implements XListView.IXListViewListener {

		private XListView listView;
		private String type;

		XListViewListenner(XListView listView, String type){
			this.listView = listView;
			this.type = type;
		}

		@Override
		public void onRefresh() {
			requestData(listView, type, "0", new IRequestBack() {
				@Override
				public void onBack(List<Coupon> data) {
					// Ends the list's loading state once a response arrives, whether or not it
					// succeeded.
					listView.onLoadComplete();
				}
			});
		}

		@Override
		public void onLoadMore() {
			ListViewAdapter adapter = getAdapter(type);
			int minid = adapter.minid;
			requestData(listView, type, String.valueOf(minid), new IRequestBack() {
				@Override
				public void onBack(List<Coupon> data) {
					listView.onLoadComplete();
				}
			});
		}
	}

	/**
	 * Callback for requestData; data is the page just loaded, or null when the request returned an
	 * error code.
	 */
	interface IRequestBack {
		void onBack(List<Coupon> data);
	}
}
