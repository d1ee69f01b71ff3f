/*
 * Builds the settings tab: it shows the account, balance and VIP badge, a grid of feature
 * shortcuts, and a list of setting rows. Grid taps are dispatched by position, so the order of
 * entries built in initList must match the switch in the item click listener. Rows are handled by
 * the activity's own onClick, opening other screens or running flows against the HTTP API. These
 * flows include the two-step caller verification, the version check and logout. Account data is
 * read from the shared UserDataCache and AppCache singletons; verification and the version check
 * write results back to them.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevo.ModuleManager;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.activity.view.myview.MyDialog;
import com.bralevo.data.GlobalData;
import com.bralevo.data.bean.VersionInfo;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.selectdomain.SelectDomainActivity;
import com.bralevo.util.UpdateManager;
import com.dalvorix.hqg.R;
import com.webview.activity.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class SettingsTabActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Avatar view; it is looked up here but never given an image or listener in this class.
	 */
	private ImageView circleImageView;
	private MyGridView gridView;
	private TextView more_user_name, more_user_money;
	/**
	 * Encoded form of the account, set once in onCreate; only the call-record query uses it, both
	 * in its URL and in its signature.
	 */
	private String username = "";
	private MoreSettingGridViewAdapter moreSettingGridViewAdapter;
	private View iconVip;
    private RelativeLayout rlMyOrder;
    /**
     * Kept in a field so the nested callback of the second verification request can dismiss the
     * dialog that created it.
     */
    private MyDialog myDialog;
	private RelativeLayout rl_select_domain;

	/**
	 * Each entry's list index is its grid position, which onItemClick switches on: admin login is
	 * 0 and the area-code entry is 6. Inserting or reordering entries shifts every later case.
	 */
	private List<Map> initList(){
		List<Map> mapList = new ArrayList<>();
		Map map = new HashMap();
		map.put("name", "管理员登录");
		map.put("icon", R.drawable.more_manager_login);
		mapList.add(map);
		map = new HashMap();
		map.put("name", "话单查询");
		map.put("icon", R.drawable.more_callcast_query);
		mapList.add(map);
		map = new HashMap();
		map.put("name", "充值卡充值");
		map.put("icon", R.drawable.more_card_pay);
		mapList.add(map);
		map = new HashMap();
		map.put("name", "开通会员");
		map.put("icon", R.drawable.more_open_vip);
		mapList.add(map);
		map = new HashMap();
		map.put("name", "推荐好友");
		map.put("icon", R.drawable.more_to_friend);
		mapList.add(map);
		map = new HashMap();
		map.put("name", "资费说明");
		map.put("icon", R.drawable.more_rates_desc);
		mapList.add(map);
		map = new HashMap();
		map.put("name", "设置归属地");
		map.put("icon", R.drawable.more_set_code);
		mapList.add(map);


		// The caller-verification entry, position 7, is added only when a real dial-call module is
		// installed, so with the empty module the grid has seven items and case 7 can never fire.
		if (!(ModuleManager.getInstance().getDialCall() instanceof ModuleManager.EmptyDialCall)) {
			map = new HashMap();
			map.put("name", "主叫认证");
			map.put("icon", R.drawable.verify_call);
			mapList.add(map);
		}
		return mapList;
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_tab_settings);
    	setMidTitle(getString(R.string.bottom_main));
        // Computed before initView so the call-record click handler can use it.
        username = EncryptionUtil.bralevoEncode(UserDataCache.getSingle().getAccount());
        initView();
        // An empty value or "0" hides the My Order row and "1" shows it; any other value leaves
        // the visibility set by the layout. This must run after initView, which assigns rlMyOrder.
        String myorderisshow = UserDataCache.getSingle().getUserInfo().myorderisshow;
        if(TextUtils.isEmpty(myorderisshow)){
			rlMyOrder.setVisibility(View.GONE);
        }else if("0".equals(myorderisshow)){   	
        	rlMyOrder.setVisibility(View.GONE);
        }else if("1".equals(myorderisshow)){
        	rlMyOrder.setVisibility(View.VISIBLE);
        }
    }
    private void initView() {
    	// The badge compares the installed version code with the version last cached in AppCache,
    	// so it needs no network request.
    	if(GlobalData.getInstance().appInfoUtil.getVersionCode() < AppCache.getSingle().getVersionInfo().version){
    		findViewById(R.id.img_new_version).setVisibility(View.VISIBLE);
    	}
    	iconVip = findViewById(R.id.icon_vip);
    	circleImageView = (ImageView) findViewById(R.id.more_settings_avator);
        more_user_name = (TextView)findViewById(R.id.more_user_name);
        more_user_money = (TextView) findViewById(R.id.more_user_money);
        more_user_name.setText("账号："+UserDataCache.getSingle().getAccount());
        more_user_money.setText("余额："+UserDataCache.getSingle().getUserInfo().balance);
        gridView = (MyGridView) findViewById(R.id.setting_gv);

        moreSettingGridViewAdapter = new MoreSettingGridViewAdapter(this, initList());
        gridView.setAdapter(moreSettingGridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				// Uses the static dialog helper with the activity context.
				case 6:
					//设置归属地
					showUpdateAreaCode(context);
					break;

				case 5:
					Intent intent = new Intent();
					// The rates page is addressed by the plain account and the app id under the
					// API domain.
					String url = HttpRequest.getSingle().getApiDomain() + "sm/index/u/" + UserDataCache.getSingle().getAccount() + "/aid/" + AppInfoUtil.getInstance().getAppId();
					intent.putExtra("title", "资费说明");
					intent.putExtra("url", url);
					intent.setClass(context, WebViewActivity.class);
					startActivity(intent);
					break;
				case 3:
					startActivity(new Intent(context, VipActivity.class));
					break;
				case 0:
					startActivity(new Intent(context, ManagerStoreLoginActivity.class));
					break;
				case 1:
					Intent webIntent = new Intent(context, WebViewActivity.class);
					// The signature is the MD5 of "encodedAccount,deviceSign,managerKey" joined
					// with commas. The server can check it against the same device sign and
					// encoded account, which also appear in the URL path.
					String sign = EncryptionUtil.md5Encode(username + ","
							+ GlobalData.getInstance().deviceData.getUniqueSign() + ","
							+ GlobalData.getInstance().appInfoUtil.getMain_manager_key());
					String cdr = HttpRequest.getSingle().getApiDomain() + "sync/cdr/k/" + GlobalData.getInstance().deviceData.getUniqueSign() + "/username/" + username
							+ "/aid/" + GlobalData.getInstance().appInfoUtil.getAppId() + "/sign/" + sign;
					webIntent.putExtra("title", "话单查询");
					webIntent.putExtra("url", cdr);
					startActivity(webIntent);
					break;
				case 2:
					Intent i2= new Intent(context, RechargeActivity.class);
					i2.putExtra("recharge_title", "充值卡充值");
					startActivity(i2);
					break;
				case 4:
					// The chooser lets the user pick any app that accepts plain text; the message
					// body comes from the server-provided recommend text in the user info.
					Intent intent1 = new Intent(Intent.ACTION_SEND);
					intent1.setType("text/plain");
					intent1.putExtra(android.content.Intent.EXTRA_SUBJECT, "好友推荐");
					intent1.putExtra(Intent.EXTRA_TEXT, UserDataCache.getSingle().getUserInfo().app.recommend_msg);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent1, "推荐好友"));
					break;
				case 7:
					// Only reachable when initList appended the caller-verification entry.
					verfiyCall();
					break;
				default:
					break;
				}
			}
		});
        

        findViewById(R.id.setting_person).setOnClickListener(this);
        findViewById(R.id.bt_loginout).setOnClickListener(this);
        findViewById(R.id.rl_dialing_smart).setOnClickListener(this);
        findViewById(R.id.rl_idea_back).setOnClickListener(this);
        findViewById(R.id.rl_soft_update).setOnClickListener(this);
        findViewById(R.id.rl_my_coupon).setOnClickListener(this);
        findViewById(R.id.rl_select_play).setOnClickListener(this);

        rlMyOrder=(RelativeLayout)findViewById(R.id.rl_my_order);
        rlMyOrder.setOnClickListener(this);

		rl_select_domain=(RelativeLayout)findViewById(R.id.rl_select_domain);
		rl_select_domain.setOnClickListener(this);

		
	}

	/* 验证来电号码 */
	private void verfiyCall() {
		// Step one asks the server, in mode "0", to start caller verification for the logged-in
		// account. The code-entry dialog opens only if that succeeds; otherwise the server's
		// message is shown.
		Map<String, String> map = new HashMap<>();
		map.put("username", UserDataCache.getSingle().getAccount());
		map.put("password", UserDataCache.getSingle().getPassword());
		map.put("mode", "0");
		HttpRequest.getSingle().post("apisc/authmobile", map, String.class, new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult result) {
				if (result.errcode == 0) {
					View contentView = LayoutInflater.from(context).inflate(R.layout.edittext, null);
					final EditText etMsg = (EditText) contentView.findViewById(R.id.edit_content);
					etMsg.setHint("请输入验证号");
					myDialog = new MyDialog(context, "主叫验证", contentView, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// An empty code shows a hint and keeps the dialog open without sending
							// a request.
							if (TextUtils.isEmpty(etMsg.getText().toString())) {
								ToastUtil.show("请先输入验证号");
							} else {
								Map<String, String> requestMap = new HashMap<>();
								requestMap.put("username", UserDataCache.getSingle().getAccount());
								requestMap.put("password", UserDataCache.getSingle().getPassword());
								requestMap.put("captcha", etMsg.getText().toString());
								HttpRequest.getSingle().post("apisc/callervoiceverify", requestMap, String.class, new HttpCallBackListener() {
									@Override
									public void onBack(HttpResult result) {
										if (result.errcode == 0) {
											// On success the cached user info is marked as
											// verified so other screens read the new state without
											// a reload. Whatever the result, the dialog is closed
											// afterwards.
											UserDataCache.getSingle().getUserInfo().authMobile = "1";
											ToastUtil.show("验证成功");
										} else {
											ToastUtil.show(result.errmsg);
										}
										myDialog.dismiss();
									}
								});
							}
						}
					});
					myDialog.show();
					// The dialog cannot be cancelled by back or by an outside touch, so only a
					// submitted code's response closes it.
					myDialog.setCancelable(false);
					myDialog.setCanceledOnTouchOutside(false);
				} else {
					ToastUtil.show(result.errmsg);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is refreshed on every resume, not just in onCreate, so VIP status and balance
		// changed on screens opened from here, such as recharge or VIP purchase, show on return.
		if ("1".equals(UserDataCache.getSingle().getUserInfo().vip1)) {
			iconVip.setVisibility(View.VISIBLE);
		} else {
			iconVip.setVisibility(View.GONE);
		}
		more_user_money.setText("余额：" + UserDataCache.getSingle().getUserInfo().balance);
	}


	@Override
    public void onBackPressed() {
		// Back sends the user to the launcher instead of finishing this tab, so the activity stays
		// alive.
		Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        if (home.resolveActivity(getPackageManager()) != null) {
            startActivity(home);
        } else {// 可能有的ROM没有这个HOME，则转为纯粹的退出动作
            super.onBackPressed();
        }
    }
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.bt_loginout:
			logout();
			break;
		case R.id.rl_dialing_smart:
			startActivity(new Intent(context, CallSettingActivity.class));
			break;
		case R.id.rl_idea_back:
			startActivity(new Intent(context, FeedBackActivity.class));
			break;
		case R.id.rl_soft_update:
			VersionInfo versionInfo = AppCache.getSingle().getVersionInfo();
			// If the cached version info already names a newer build, the update prompt opens
			// straight away; otherwise the server is asked for fresh version info.
			if(GlobalData.getInstance().appInfoUtil.getVersionCode() < versionInfo.version){
				new UpdateManager(context,versionInfo.msg,versionInfo.url).updatePrompt(false);
			}else{
				updateCheck();
			}
			break;
		case R.id.rl_my_coupon:
			//我的卡券
			startActivity(new Intent(context, MyCouponActivity.class));
			break;
		case R.id.rl_my_order:
			// Unlike the call-record query, this uses the plain account and the package id. The
			// signature is MD5 of "packageId,account,managerKey", and the URL is built on the app
			// host URL instead of the API domain.
			String md5Sign = EncryptionUtil.md5Encode(AppInfoUtil.getInstance().getPackageId()+","+UserDataCache.getSingle().getAccount()+","+AppInfoUtil.getInstance().getMain_manager_key());
			String urlOrder = GlobalData.getInstance().appInfoUtil.getHostUrl()+"/sync/personInfo/aid/"+AppInfoUtil.getInstance().getPackageId()+"/username/"+UserDataCache.getSingle().getAccount()+"/sign/"+md5Sign;
			Intent iOrder = new Intent(context,WebViewActivity.class);
			iOrder.putExtra("title", "我的订单");
			iOrder.putExtra("url", urlOrder);
			startActivity(iOrder);
			break;
		// This row opens the same call settings screen as the smart-dialing row.
		case R.id.rl_select_play:
			startActivity(new Intent(context, CallSettingActivity.class));
			break;
		case R.id.rl_select_domain:
			startActivity(new Intent(context, SelectDomainActivity.class));
		break;
		default:
			break;
		}
    }
    
    private void updateCheck(){
    	// The progress dialog is cancelled first thing in the callback, so it closes whatever the
    	// result; when errcode is nonzero nothing else happens.
    	showProgressDialog("请求数据中...");
		Map<String, String> map = new HashMap<>();
		map.put("username",  UserDataCache.getSingle().getAccount());
		map.put("os", "android");
		HttpRequest.getSingle().post("apisc/clientVersion", map, VersionInfo.class, new HttpCallBackListener<VersionInfo>() {
			@Override
			public void onBack(HttpResult<VersionInfo> result) {
				cancelProgressDialog();
				if (result.errcode == 0) {
					VersionInfo versionInfo = result.data;
					// The raw response text and the parsed object are both cached, so later badge
					// checks and the update row compare against this result.
					AppCache.getSingle().setVersionInfo(result.text, versionInfo);
					if(versionInfo.version>AppInfoUtil.getInstance().getVersionCode()){
						findViewById(R.id.img_new_version).setVisibility(View.VISIBLE);
			 			new UpdateManager(context,versionInfo.msg,versionInfo.url).updatePrompt(false);
					}else{
						ToastUtil.show("此版本已为最新版本");
					}
				}
			}
		});
    }
    
    private void logout(){
        // Per the note, the calling-stack configuration is torn down first. The cached user data
        // is then cleared before the login screen starts, so nothing on the next screen sees the
        // old session.
        LinphoneHelper.exit();//退出应用要及时清楚掉linphone配置
        UserDataCache.getSingle().clearAll();
    	Intent intent = new Intent(context, LoginActivity.class);
    	// CLEAR_TASK with NEW_TASK drops every activity in the task, so back from the login screen
    	// cannot return to this tab.
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.finish();

		// Runs after finish(), which only schedules this activity's teardown, so the shared
		// web-view cache is still cleared.
		WebViewActivity.clearWebViewCache();
    }

	/**
	 * Static and given a Context, so it can be called without an instance of this activity; here
	 * it runs from grid position 6.
	 */
	public static  void showUpdateAreaCode( Context mContext) {
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_set_areacode, null);
		final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
		Button btn_confirm = (Button) inflate.findViewById(R.id.btn_confir);//确认
		Button btn_cancel = (Button) inflate.findViewById(R.id.btn_cancel);
		TextView textv_title = (TextView) inflate.findViewById(R.id.textv_title);
		final EditText et_msg = (EditText) inflate.findViewById(R.id.etAreaCode);
		textv_title.setText("设置区号");
		String areaCode = AppCache.getSingle().getAreaCode();
		// Pre-fills the field with the saved area code, if there is one, so the user edits the
		// current value.
		if(!TextUtils.isEmpty(areaCode)){
			et_msg.setText(areaCode);
		}

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String msg_s = et_msg.getText().toString();
				// The text is saved as typed, with no validation; confirming an empty field stores
				// an empty string.
				AppCache.getSingle().setAreaCode(msg_s);
				alertDialog.dismiss();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				alertDialog.dismiss();
			}
		});
		// The custom view is set before show so the dialog opens with the custom buttons instead
		// of default ones.
		alertDialog.setView(inflate);
		alertDialog.show();

	}
}
