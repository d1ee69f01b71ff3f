/*
 * Settings screen that turns each row tap into a new screen, a share sheet, a server request or a
 * popup for the area code, and each switch change into a stored preference or a server update.
 * onCreate fetches all views through findview, then reads the server version from AppCache to
 * choose whether the update badge shows. Three switches start from saved values: two from the
 * default SharedPreferences and one from the cached user info. The popup fields editText,
 * bt_popcancle and bt_popup are null until the area-code row is first tapped, because
 * initPopuptWindow creates them.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bralevo.ModuleManager;
import com.bralevo.activity.manager.CounselingHelpActivity;
import com.bralevo.activity.manager.FeedBackActivity;
import com.bralevo.activity.manager.ManagerStoreLoginActivity;
import com.bralevo.activity.view.myview.AuthMoblie;
import com.bralevo.activity.view.switchbtn.SwitchButton;
import com.bralevo.data.GlobalData;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.UpdateManager;
import com.dalvorix.hqg.R;

import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Set to the most recently created MoreActivity in onCreate; it is not cleared when the
	 * activity finishes.
	 */
	public static Activity instance;
	// 设置历史记录是否开启的checkbox
	private SwitchButton settings_cb_switch;
	private SwitchButton visiable_button_switch;
	// 设置wifi下自动加速拨打是否开启的checkbox
	private SwitchButton wifi_auto_direct;
	private ImageButton im_moreback;// 设置返回键
	private RelativeLayout top_up;// 充值
	private RelativeLayout open_vip;// 开通vip
	private RelativeLayout feedback;// 发送意见
	private RelativeLayout update_version;// 更新
	private RelativeLayout recommended;// 推荐好友
	private LinearLayout exit_software;// 退出软件
	private SharedPreferences preferences;
	private RelativeLayout help;// 帮助
	private RelativeLayout sotre_manager;// 商家管理登录
	private RelativeLayout button_search_list;// 查看搜索历史
	private RelativeLayout set_code;// 区号设置
	private EditText editText;// popupwindow中的editText
	private RelativeLayout set_authmobile; /* 认证手机号 */
	private Button bt_popcancle, bt_popup;// popupwindow中的确定和取消按钮
	private PopupWindow popupWindow;// 区号设置使用的窗口
	/**
	 * Version code read from the cached server version info in onCreate; both the badge check and
	 * the update row compare the local version code against it.
	 */
	int Server_V; // * 服务器版本号
	private ImageView image_new;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen here, but the event still goes on to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_settings_layout);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		instance = this;
		// Must run before the version check below, because findview assigns image_new.
		findview();
		Server_V = AppCache.getSingle().getVersionInfo().version;	
		// For example, local 12 with server 12 hides the badge, while local 11 with server 12
		// leaves it shown.
		if (GlobalData.getInstance().appInfoUtil.getVersionCode()>=Server_V) {
			image_new.setVisibility(View.INVISIBLE);
		}
	}

	private void findview() {
		// 获取控件
		visiable_button_switch = (SwitchButton) findViewById(R.id.visiable_number_switchbutton);
		wifi_auto_direct = (SwitchButton) findViewById(R.id.auto_direct_switchbutton);
		set_authmobile = (RelativeLayout) findViewById(R.id.set_authmobile);
		set_code = (RelativeLayout) findViewById(R.id.set_code);
		button_search_list = (RelativeLayout) findViewById(R.id.button_search_list);
		this.sotre_manager = (RelativeLayout) findViewById(R.id.sotre_manager);
		// 历史记录开启关闭设置
		settings_cb_switch = (SwitchButton) findViewById(R.id.settings_cb);
		// This listener is attached before the saved value is restored, so any callback from
		// setChecked only writes the same value back to "cb_network".
		settings_cb_switch.setOnCheckedChangeListener(this);
		settings_cb_switch.setChecked(preferences.getBoolean("cb_network",
				false));
		wifi_auto_direct.setChecked(preferences.getBoolean("wifi_auto_direct",
				false));
		  image_new = (ImageView) findViewById(R.id.image_new);	
		this.help = (RelativeLayout) findViewById(R.id.button_help);
		// 返回
		this.im_moreback = (ImageButton) findViewById(R.id.more_backfinsh);
		// 充值
		this.top_up = (RelativeLayout) findViewById(R.id.button_pay);
		// 开通会员
		this.open_vip = (RelativeLayout) findViewById(R.id.button_settings);
		// 更新
		this.update_version = (RelativeLayout) findViewById(R.id.update);
		// 推荐好友
		this.recommended = (RelativeLayout) findViewById(R.id.button_AD);
		// 发送意见
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		// 退出软件
		this.exit_software = (LinearLayout) findViewById(R.id.button_exit);

        findViewById(R.id.rl_dialing_smart).setOnClickListener(this);
		im_moreback.setOnClickListener(this);
		top_up.setOnClickListener(this);
		open_vip.setOnClickListener(this);
		update_version.setOnClickListener(this);
		recommended.setOnClickListener(this);
		exit_software.setOnClickListener(this);
		feedback.setOnClickListener(this);
		help.setOnClickListener(this);
		sotre_manager.setOnClickListener(this);
		button_search_list.setOnClickListener(this);
		set_code.setOnClickListener(this);
		wifi_auto_direct.setOnCheckedChangeListener(this);
		set_authmobile.setOnClickListener(this);
		// A cached mode of "1" means the switch is off; any other value, null included, turns it
		// on, matching the "2"/"1" mapping in onCheckedChanged.
		if ("1".equals(UserDataCache.getSingle().getUserInfo().shownum_mode)) {
			visiable_button_switch.setChecked(false);
		} else {
			visiable_button_switch.setChecked(true);
		}
		// Attached only after the initial state is set, so restoring the switch from the cache can
		// never reach the handler that posts to the server.
		visiable_button_switch.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_backfinsh:
			MoreActivity.this.finish();
			break;
		case R.id.button_pay:
			Intent payIntent = new Intent(MoreActivity.this,
					RechargeActivity.class);
			startActivity(payIntent);
			break;
		case R.id.button_settings:
			Intent vipIntent = new Intent(MoreActivity.this, VipActivity.class);
			startActivity(vipIntent);
			break;
		case R.id.button_AD:
			// Shares the invite text from the cached user info through the system chooser, with
			// the same title used as the subject.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "好友推荐");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					UserDataCache.getSingle().getUserInfo().app
							.sms_msg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intent, "好友推荐"));
			break;
		case R.id.set_code:
			// 设置区号
			getPopupWindow();
			popupWindow.showAtLocation(
					(View) findViewById(R.id.more_linearlayout),
					Gravity.CENTER, 0, 0);
			break;
		case R.id.button_help:
			// 调用帮助
			Intent helpintent = new Intent(MoreActivity.this,
					CounselingHelpActivity.class);
			startActivity(helpintent);
			break;
		case R.id.feedback:
			Intent feedbackIntent = new Intent(MoreActivity.this,
					FeedBackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.button_exit:
			// Order matters: call handling and the cached user data are cleared, then
			// LoginActivity starts with NEW_TASK|CLEAR_TASK so the back stack is dropped, and only
			// then is push unbound and this screen finished.
			LinphoneHelper.exit();
			UserDataCache.getSingle().clearAll();
			Intent i = new Intent(this, LoginActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
			ModuleManager.getInstance().getPush().unBindForApp(this);
			finish();
			break;
		case R.id.update:
			/* 更新 */
			if (GlobalData.getInstance().appInfoUtil.getVersionCode()<Server_V) {
				// 有更新
				new UpdateManager(MoreActivity.this,
						AppCache.getSingle().getVersionInfo().msg,
						AppCache.getSingle().getVersionInfo().url).updatePrompt(false);
			} else {
				Toast.makeText(this, "此版本已为最新版本", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.set_authmobile: {
			// The server is asked first, and the AuthMoblie dialog opens only if it answers with
			// errcode 0; any other code shows the server's errmsg instead.
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", UserDataCache.getSingle().getAccount());
			params.put("password", UserDataCache.getSingle().getPassword());
			params.put("mode", "1");
			HttpRequest.getSingle().post("apisc/authmobile", params, String.class,
					new HttpCallBackListener() {
						@Override
						public void onBack(HttpResult result) {
							if (result.errcode == 0) {
								new AuthMoblie(MoreActivity.this, R.style.Dialog).show();
							} else {
								ToastUtil.show(result.errmsg);
							}
						}
					});
		}
			break;
		case R.id.sotre_manager:
			/* 商家管理登录 */
			Intent manger_mtore = new Intent(MoreActivity.this,
					ManagerStoreLoginActivity.class);
			startActivity(manger_mtore);
			break;
		case R.id.button_search_list:
			//查看搜索商家列表
			Intent search_lising=new Intent(MoreActivity.this,Search_ListActivity.class);
			startActivity(search_lising);
			break;
		case R.id.bt_popcancle:
			popupWindow.dismiss();
			break;
		case R.id.bt_popcode:
			// 确定设置区号
			AppCache.getSingle().setAreaCode(editText.getText().toString());
			if (!"".equals(editText.getText().toString())) {
				ToastUtil.show("设置区号为：" + editText.getText().toString());
			}
			break;
		case R.id.rl_dialing_smart:
			startActivity(new Intent(this, CallSettingActivity.class));
			break;
		}
	}

	/**
	 * popupwindow
	 */
	private void getPopupWindow() {
		// popupWindow becomes null again only through the touch listener set in initPopuptWindow,
		// so the next tap after that inflates a fresh layout and reloads the stored area code.
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	private void initPopuptWindow() {
		// 获取popupwindow的xml布局
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popup_set_code, null, false);
		// 创建popupWindow
		popupWindow = new PopupWindow(popupWindow_view,
				getWindowManager().getDefaultDisplay().getWidth() / 100 * 88,
				getWindowManager().getDefaultDisplay().getHeight() / 4, true);
		editText = (EditText) popupWindow_view
				.findViewById(R.id.et_pop_edittext);
		// The field is filled from the stored area code, so the confirm button writes back the
		// edited value.
		editText.setText(AppCache.getSingle().getAreaCode());
		bt_popcancle = (Button) popupWindow_view.findViewById(R.id.bt_popcancle);
		bt_popup = (Button) popupWindow_view.findViewById(R.id.bt_popcode);
		bt_popup.setOnClickListener(this);
		bt_popcancle.setOnClickListener(this);
		editText.setBackgroundColor(Color.WHITE);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setFocusable(true);
		// A background drawable is set together with focusable=true and outside touch turned off.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the popup's own layout dismisses it and clears the field; returning
				// false leaves the event unconsumed, so child views can still handle it.
				if (null != popupWindow && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton checked, boolean isChecked) {
		// One editor serves both preference cases; commit writes synchronously, under the same
		// keys that findview reads back.
		SharedPreferences.Editor editor = preferences.edit();
		switch (checked.getId()) {
		case R.id.settings_cb:
			// 设置历史记录是否开启
			if (isChecked) {
				editor.putBoolean("cb_network", true);
				editor.commit();
			} else {
				editor.putBoolean("cb_network", false);
				editor.commit();
			}
			break;
		case R.id.auto_direct_switchbutton:
			// 设置wifi下是否自动加速拨打
			if (isChecked) {
				editor.putBoolean("wifi_auto_direct", true);
				editor.commit();
			} else {
				editor.putBoolean("wifi_auto_direct", false);
				editor.commit();
			}
			break;
		case R.id.visiable_number_switchbutton:
			// Final so the callback below can capture it; checked sends "2" and unchecked sends
			// "1".
			final String shownum_mode;
			if (isChecked) {
				shownum_mode = "2";
			} else {
				shownum_mode = "1";
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("password", UserDataCache.getSingle().getPassword());
			params.put("username", UserDataCache.getSingle().getAccount());
			params.put("shownum_mode", shownum_mode);
			HttpRequest.getSingle().post("apisc/changeShowNumMode", params,
					String.class, new HttpCallBackListener() {
						@Override
						public void onBack(HttpResult result) {
							if (result.errcode == 0) {
								// The cached mode changes only on errcode 0; on any other result
								// the switch keeps its new position while the cache keeps the old
								// mode, and nothing else is done.
								UserDataCache.getSingle().getUserInfo().shownum_mode = shownum_mode;
								Log.i("lyf", "shownum_mode " + shownum_mode);
							}
						}
					});
			break;
		}
	}

}
