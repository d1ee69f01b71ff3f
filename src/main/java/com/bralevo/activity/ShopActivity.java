/*
 * Builds the main shop screen entirely from the cached user info: a banner pager, a scrolling
 * bulletin, a module grid, a table of account modules and a list of recommended products. onCreate
 * registers a broadcast receiver and calls initView, which looks up the views and calls bindData
 * to fill them from UserDataCache. Each time the "update_login_data" broadcast arrives, bindData
 * runs again. Taps on grid cells are dispatched on the module's moduleselect string, either to
 * other screens or to web pages whose URLs carry an MD5 sign. Banner cycling is started in
 * onResume and stopped in onStop, and the receiver is unregistered in onDestroy.
 */
package com.bralevo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.MyListView;
import com.bralevo.ad.AdHelper;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.Acctmodule;
import com.bralevo.data.bean.Banner;
import com.bralevo.data.bean.Productrec;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.BaseAdapter;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ScreenUtility;
import com.bralevo.lib.view.MyText;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.push.PushMsg;
import com.bralevo.push.PushMsgListActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;
import com.beltara.utils.UserBalanceHelper;
import com.webview.activity.WebViewActivity;
import com.zbar.lib.ZbarManager;
import com.zbar.zxing.QrCodeActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity {
	
	private EditText searchEdit;
	private MyViewPagerBanners myViewPagerBanners;
	private MyText textView;
	private MyGridView myGridView; 
	private TableLayout tableLayout;
	private MyListView myListView;
	/**
	 * Unread-message badge, looked up in onCreate after initView and shown or hidden on every
	 * onResume.
	 */
	private View unReadImg;
	
	/**
	 * Replaced by a new adapter on every bindData call, so it always wraps the product list
	 * current at that moment.
	 */
	private ListViewAdapter listViewAdapter;	//列表适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		// onReceive runs on the main thread after onCreate returns, so the views that initView
		// assigns already exist when a rebind happens; onDestroy removes this registration.
		registerReceiver(updateBroadcastReceiver, new IntentFilter("update_login_data"));		//注册接收器
		// Must run before the lines below, because it assigns searchEdit, myGridView and
		// myListView, which are used right after.
		initView();
		
		unReadImg = findViewById(R.id.unread);
		
		searchEdit.setText(UserDataCache.getSingle().getUserInfo().app.appname); // 应用名称
		
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid adapter is built from this same module list and the grid has no header,
				// so position maps one-to-one to a module index.
				com.bralevo.data.bean.Module m = UserDataCache.getSingle().getUserInfo().module.get(position);		//获取数据
				String action = m.moduleselect;
				// Encoded once here and reused in the signatures and URLs of the "cdr" and
				// "feedescribe" branches.
				String username = EncryptionUtil.bralevoEncode(UserDataCache.getSingle().getAccount());

				Log.i("data===", "===action===" + action);

				// Actions are matched without regard to case; an action that matches no branch
				// does nothing.
				if ("url".equalsIgnoreCase(action)) {
					Intent it = new Intent(context,WebViewActivity.class);
					it.putExtra("title", m.name);
					it.putExtra("url", m.url);
					startActivity(it);
				} else if ("voucher".equalsIgnoreCase(action)) {			//充值现金卷
					startActivity(new Intent(context,RechargeActivity.class));
				} else if ("voucherweb".equalsIgnoreCase(action)) {			//现金卷统计
					Intent it = new Intent(context,WebViewActivity.class);
					it.putExtra("title", m.name);
					it.putExtra("url", UserDataCache.getSingle().getUserInfo().app.client_pay_url);
					startActivity(it);
				} else if ("balance".equalsIgnoreCase(action)) {			//余额查看
					UserBalanceHelper.Companion.balanceDialog(context);
				} else if ("lottery".equalsIgnoreCase(action)) {			//点击抽奖，进入抽奖界面
					startActivity(new Intent(context,LotteryActivity.class));
				} else if ("shoponline".equalsIgnoreCase(action)) {			//点击线上商城，进入商城
					Intent it = new Intent(context,WebViewActivity.class);
					it.putExtra("title", m.name);
					String _url = UserDataCache.getSingle().getUserInfo().app.client_shop_url;
					// Uses the app-wide shop URL and falls back to the module's own url only when
					// that value is null or empty.
					it.putExtra("url", TextUtils.isEmpty(_url)? m.url:_url );
					startActivity(it);
				} else if ("hotcall".equalsIgnoreCase(action)) {					//拨打热线电话
					Intent it = new Intent();
					it.setAction(Intent.ACTION_DIAL);
					// ACTION_DIAL only opens the dialer with the hotline number filled in; the
					// user still places the call.
					it.setData(Uri.parse("tel:" +UserDataCache.getSingle().getUserInfo().app.hotcall ));
					startActivity(it);
					
				} else if ("brilliantrec".equalsIgnoreCase(action)) {				//点击：更多精彩，进入精彩发现
					startActivity(new Intent(context,FindMoreActivity.class));
				} else if ("adminlogin".equalsIgnoreCase(action)) {				//进入管家登录界面
					startActivity(new Intent(context,ManagerStoreLoginActivity.class));
				} else if ("cdr".equalsIgnoreCase(action)) {	//云话单
					Intent it = new Intent(context,WebViewActivity.class);
					// The sign is the MD5 of "username,uniqueSign,managerKey". For example,
					// username "u", unique sign "k" and key "m" give md5("u,k,m"). The same
					// username and unique sign also go into the URL, so the server can rebuild the
					// sign from them.
					String sign = EncryptionUtil.md5Encode(username+","+ 
							GlobalData.getInstance().deviceData.getUniqueSign() +","+
							GlobalData.getInstance().appInfoUtil.getMain_manager_key() );
					
					// Path segments in order: k (device unique sign), username, aid (app id),
					// sign.
					String url = HttpRequest.getSingle().getApiDomain() + "sync/cdr/k/"+
							GlobalData.getInstance().deviceData.getUniqueSign() +
							"/username/" + username + "/aid/" + 
							GlobalData.getInstance().appInfoUtil.getAppId() + "/sign/" + sign;
					
					it.putExtra("title", m.name);
					it.putExtra("url", url);
					startActivity(it);
					
				} else if ("openvip".equalsIgnoreCase(action)) {				//开通VIP
					startActivity(new Intent(context,VipActivity.class));
				} else if ("friendrecommend".equalsIgnoreCase(action)) {		//好友推荐
					
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");  
					i.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
					i.putExtra(Intent.EXTRA_TEXT,  UserDataCache.getSingle().getUserInfo().app.recommend_msg);
					// The new-task flag is set on the inner send intent, and the chooser built
					// around it is started from this activity.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ShopActivity.this.startActivity(Intent.createChooser(i, "推荐好友"));
					
				} else if ("feedescribe".equalsIgnoreCase(action)) {
					Intent it = new Intent(context,WebViewActivity.class);
					
					// Unlike "cdr", this sign uses the app key instead of the manager key, and the
					// URL below has no aid segment.
					String sign = EncryptionUtil.md5Encode(username+","+ 
							GlobalData.getInstance().deviceData.getUniqueSign() +","+
							GlobalData.getInstance().appInfoUtil.getAppKey());
					
					String url = HttpRequest.getSingle().getApiDomain() + "sm/index/k/"+
							GlobalData.getInstance().deviceData.getUniqueSign() +
							"/u/" + username + "/sign/" + sign;
					
					it.putExtra("title", m.name);
					it.putExtra("url", url);
					startActivity(it);
				} else if ("feedback".equalsIgnoreCase(action)) {		//问题反馈
					startActivity(new Intent(context,FeedBackActivity.class));
				} else if ("setwhere".equalsIgnoreCase(action)) {	//设置城市
					SettingsTabActivity.showUpdateAreaCode(context);
				} else if ("mzacctnear".equalsIgnoreCase(action)) { 	// 附近优惠
					Intent intent = new Intent(context, BusinessListActivity.class);
					// Type "0" here; tapping an account module of type "3" opens the same list
					// with type "1".
					intent.putExtra(BusinessListActivity.KEY_TYPE, "0");   
					startActivity(intent);
				}
				
			}
		});
		
		//初始化　二维码
		ZbarManager.initContext(this);
		
		//监听列表事件
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The "猜你喜欢" header added in initView takes position 0, so position 1 maps to
				// productrec index 0.
				if (position == 0 ) return;								//排除列表头
				Productrec rec = UserDataCache.getSingle().getUserInfo().productrec.get(position-1);
				// The sign is the MD5 of "productId,managerKey", and the product id also appears
				// in the URL path.
				String sign = EncryptionUtil.md5Encode(rec.id+","+
						AppInfoUtil.getInstance().getMain_manager_key());
				
				// The host comes from getHostUrl here, not from HttpRequest's getApiDomain as in
				// the grid branches.
				String sign_url = GlobalData.getInstance().appInfoUtil.getHostUrl()+"/sync/productdetails/pid/"+rec.id+"/sign/"+sign;
				
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", "商品详情");
				intent.putExtra("url", sign_url);
				startActivity(intent);
			}
		});
		
	}
	
	private void initView(){
		
		findViewById(R.id.shop_scan).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,QrCodeActivity.class));
			}
		});
		
		searchEdit = (EditText) findViewById(R.id.shop_search);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		

		findViewById(R.id.shop_msg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,PushMsgListActivity.class));
			}
		});
		
		
		myViewPagerBanners = (MyViewPagerBanners) findViewById(R.id.ad_view);
		// Copies the existing params so other settings survive. Only the size changes: on a
		// 1080x1920 screen the banner becomes 1080 wide and 640 high.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(myViewPagerBanners.getLayoutParams());
		params.width = GlobalData.getInstance().screenData.getScreenWidth();
		params.height = GlobalData.getInstance().screenData.getScreenHeight() / 3;
		myViewPagerBanners.setLayoutParams(params);
		
		textView = (MyText) findViewById(R.id.ad_text);
		myGridView = (MyGridView) findViewById(R.id.shop_gv);
		tableLayout = (TableLayout) findViewById(R.id.tl_recommend);
		myListView = (MyListView) findViewById(R.id.shop_listview);
		
		//为列表添加标题
		TextView headerView = new TextView(context);
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		headerView.setText("猜你喜欢");
		headerView.setTextSize(18);
		headerView.setPadding(12, 12, 12, 12);
		// The header is added before bindData sets the adapter; older platform versions reject
		// headers added after setAdapter.
		myListView.addHeaderView(headerView);
		
		//绑定数据
		bindData();
		
	}

	
	/**
	 * Rebuilds every data-driven view from UserDataCache. It is called once from initView and
	 * again on each update broadcast, so every step replaces earlier content instead of appending
	 * to it.
	 */
	private void bindData() {
		
		//滑动图片
		List<String> images = new ArrayList<String>();
		// Banner order here fixes the index i that the click callback uses to read the banner
		// list.
		for (Banner bg : UserDataCache.getSingle().getUserInfo().banner) {
			images.add(bg.ico);
		}
		
		myViewPagerBanners.setImageResources(images, new MyViewPagerBanners.PagerBannersListener() { 
			@Override
			public void onImageClick(int i, View view) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("title", "商家推荐");
				// Reads the banner list at click time, so after a rebind the index refers to the
				// refreshed list.
				intent.putExtra("url", UserDataCache.getSingle().getUserInfo().banner.get(i).url);
				startActivity(intent);
			}
		});
		
		//公告信息
		textView.setText(UserDataCache.getSingle().getUserInfo().app.bulletin);
		// init receives the window manager before startScroll is called.
		textView.init(context.getWindowManager());
		textView.startScroll();

		//绑定网格菜单信息
       List<com.bralevo.data.bean.Module> mdules = UserDataCache.getSingle().getUserInfo().module;
		
		SimpleGridViewAdapter arrayAdapter = new SimpleGridViewAdapter(this, mdules);
		myGridView.setAdapter(arrayAdapter);
		
		//设置列信息
		tableLayout.removeAllViews();
		List<Acctmodule> list = UserDataCache.getSingle().getUserInfo().acctmodule;
		
		TableRow.LayoutParams controlParamsLinearLayout = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		controlParamsLinearLayout.weight = 1.0f;
		TableRow rowTag = null;
		// Item 0 gets its own row spanning two columns. An odd index opens a new row, and the next
		// even index joins that row. With 5 items the rows are [0], [1,2], [3,4]; with 4 items
		// they are [0], [1,2], [3].
		for (int i = 0 ; i < list.size(); i++) {
			if (i == 0) {			//第一个
				
				rowTag =new TableRow(this);
				rowTag.setLayoutParams(controlParamsLinearLayout);
				
				View view = LayoutInflater.from(this).inflate(R.layout.shop_recommend_item, null);
				
				TableRow.LayoutParams controlParamsView = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				controlParamsView.weight = 1.0f;
				// The span of 2 lets the lone first item fill the width of the two-column rows
				// below it.
				controlParamsView.span = 2;
				controlParamsView.setMargins(1, 1, 1, 1);
				view.setLayoutParams(controlParamsView);
				
				bindData(view, i);
				
				rowTag.addView(view);
				tableLayout.addView(rowTag);
			} else if (i % 2 > 0 ) {      //奇数，表示创建一个
				
				rowTag =new TableRow(this);
				rowTag.setLayoutParams(controlParamsLinearLayout);
				addTableRow(rowTag, i);
				tableLayout.addView(rowTag);
				
			} else {
				if(rowTag == null) continue;
				addTableRow(rowTag, i);
			}
		}

		// The click listener in onCreate indexes this same productrec list, offset by the header.
		listViewAdapter = new ListViewAdapter(context, UserDataCache.getSingle().getUserInfo().productrec);
		myListView.setAdapter(listViewAdapter);
		
	}
	
	/**
	 * 绑定分隔数据
	 * @param rowTag
	 * @param i
	 */
	private void addTableRow( TableRow rowTag , int i) {

		// Inflated without a parent, so the TableRow params below are set explicitly.
		View view = LayoutInflater.from(this).inflate(R.layout.shop_recommend_item, null);
		
		TableRow.LayoutParams controlParamsView = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
		controlParamsView.weight = 1.0f;
		// Only the right and bottom margins are 1, which leaves a one-pixel gap between
		// neighbours; the first item uses 1 on every side.
		controlParamsView.setMargins(0, 0, 1, 1);
		
		view.setLayoutParams(controlParamsView);
		rowTag.addView(view, controlParamsView);
		
		bindData(view, i);
	}
	
	/**
	 * 绑定分隔数据
	 * @param rowView
	 * @param i
	 */
	private void bindData(View rowView,  int i) {
		
		// i is the position in the acctmodule list, matching the loop index in bindData().
		Acctmodule accmodule = UserDataCache.getSingle().getUserInfo().acctmodule.get(i);
		
		TextView title = (TextView) rowView.findViewById(R.id.shop_recommend_title);
		ImageView img = (ImageView) rowView.findViewById(R.id.shop_recommend_img);
		TextView des = (TextView) rowView.findViewById(R.id.shop_recommend_des);
		
		// Only the wide first item gets a larger image, 160x72 dp converted to pixels for this
		// screen.
		if (i == 0 ) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img.getLayoutParams());
			params.height = ScreenUtility.getInstance().dip2px(72);
			params.width = ScreenUtility.getInstance().dip2px(160);
			img.setLayoutParams(params);
		}
		
		// The same type string that picks the color also picks the click target in
		// AcctmoduleOnClickListener.
		bindColor(title, accmodule.type);   //绑定颜色
		
		title.setText(accmodule.title);
		ImageLoader.getInstance().displayImage(accmodule.img, img);
		des.setText(accmodule.keywords);
		
		// The listener holds this Acctmodule object, so a tap uses the data bound at that time
		// even if the cache later changes.
		rowView.setOnClickListener(new AcctmoduleOnClickListener(accmodule));
	}
	
	private class AcctmoduleOnClickListener implements View.OnClickListener 
	{
		
		private Acctmodule am ;
		
		AcctmoduleOnClickListener(Acctmodule am) {
			this.am = am;
		}
		
		@Override
		public void onClick(View v) {
			
			// Types "1" to "5" each open a screen; any other value does nothing. Type "1" passes
			// the user info's platform value as businessId.
			if ("1".equals(am.type)) {				//商家主页
				Intent it = new Intent(context, BusinessHomePageActivity.class);
				it.putExtra("businessId", UserDataCache.getSingle().getUserInfo().platform);
				startActivity(it);
				
			} else if ("2".equals(am.type)) {		//商家动态
				Intent it = new Intent(context, BusinessDynamicActivity.class);
				startActivity(it);
				
			} else if ("3".equals(am.type)) {		//商家
				Intent intent = new Intent(context, BusinessListActivity.class);
				intent.putExtra(BusinessListActivity.KEY_TYPE, "1");
				startActivity(intent);
				
			} else if ("4".equals(am.type)) {		//现金卡券
				startActivity(new Intent(context,ReceiveCouponActivity.class));
			} else if ("5".equals(am.type)) {		//抽奖
				startActivity(new Intent(context,LotteryActivity.class));
			}
			
		}
		
	}
	
	/**
	 * 绑定颜色
	 * @param _tv
	 * @param type
	 */
	private void bindColor(TextView _tv, String type) {
		
		// Any type outside "1" to "5" keeps the text color from the layout.
		if ("1".equals(type)) {
			_tv.setTextColor(0xFFFE525D);
		} else if ("2".equals(type)) {
			_tv.setTextColor(0xFFFF6C00);
		} else if ("3".equals(type)) {
			_tv.setTextColor(0xFFF88092);
		} else if ("4".equals(type)) {
			_tv.setTextColor(0xFF6BBD00);
		} else if ("5".equals(type)) {
			_tv.setTextColor(0xFF1EC18E);
		}
	}
	
	/**
	 *  表布局下方商品推荐列表
	 *
	 */
	public static class ListViewAdapter extends BaseAdapter<Productrec> {
		 
		
		public ListViewAdapter(Context context, List<Productrec> list) {
			super(context, list);
		}
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled view is reused, so every field below is set again on each call to avoid
			// showing stale data.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_productrec_item, null);
			} 
					 
			ImageView productImg = (ImageView) BaseAdapter.ViewHolder.getViewID(convertView, R.id.iv_productrec);
			TextView tvTitle = (TextView) BaseAdapter.ViewHolder.getViewID(convertView, R.id.tv_productrec_title);
			TextView tvDes   = (TextView) BaseAdapter.ViewHolder.getViewID(convertView, R.id.tv_productrec_des);
			TextView tvMoney = (TextView) BaseAdapter.ViewHolder.getViewID(convertView, R.id.tv_productrec_money);
			TextView tvLocation = (TextView) BaseAdapter.ViewHolder.getViewID(convertView, R.id.tv_productrec_location);
		 
			ImageLoader.getInstance().displayImage(list.get(position).product_thumb, productImg, BaseApplication.defaultRoundedOptions);
			
			tvTitle.setText(list.get(position).name);
			tvDes.setText(list.get(position).dec);
			tvMoney.setText(list.get(position).max_price);
			
			// A non-empty distance gets a 千米 suffix, so "2.5" shows as "2.5千米". An empty one
			// clears the text so a recycled row keeps no old value.
			if (!TextUtils.isEmpty(list.get(position).distance)) {
				tvLocation.setText(String.format("%s千米", list.get(position).distance)); 
			} else {
				tvLocation.setText("");
			}
			 
			 return convertView;
		}
		 
	}
	
	
	@Override
    protected void onResume() {
        super.onResume();
        
        // Paired with pushImageCycle in onStop, so cycling runs only while the screen is visible.
        myViewPagerBanners.startImageCycle();
         
        // Checked on every resume, so the badge reflects messages read in PushMsgListActivity
        // after returning. A count below 1 hides it.
        if (PushMsg.getSingle().getUnread() < 1) {
        	unReadImg.setVisibility(View.GONE);
        } else {
        	unReadImg.setVisibility(View.VISIBLE);
        }
        
        // Runs on every resume, not only the first time the screen is shown.
        AdHelper.showAd(this);                             //展示广告
    }
	
	@Override
	public void onBackPressed() {
		// Back sends the user to the home screen and leaves this activity alive. Default back
		// handling runs only when no home activity resolves.
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory("android.intent.category.HOME");
		if(intent.resolveActivity(getPackageManager()) == null){
		   super.onBackPressed();
		}else{
			startActivity(intent);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		myViewPagerBanners.pushImageCycle();
	}
	
	
	/**
	* 接受广播
	*/
	private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action used for the filter in onCreate before rebinding.
			if ("update_login_data".equals(intent.getAction())) {  //登录数据更新后重新绑定
				bindData();
			}
		}
	};
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in onCreate; without it the receiver would keep a
        // reference to this destroyed activity.
        unregisterReceiver(updateBroadcastReceiver);
    }
}
