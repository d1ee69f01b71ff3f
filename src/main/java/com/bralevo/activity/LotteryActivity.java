/*
 * Runs a scratch-card lottery screen. On creation it fetches the lottery description, and it arms
 * the start view only if no VIP is required or the cached user's vip1 is "1". Each draw posts
 * account and password, writes the server message onto the card and stores the remaining draw
 * count in leftnum. The card's touch listener reads that count when the finger lifts to show
 * either a retry or a leave button. When VIP is needed, a shared dialog offers to open it, and
 * success marks the cached user as VIP and arms the start view.
 */
package com.bralevo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevo.data.bean.ScratchTextView;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.AppInfoUtil;
import com.bralevo.lib.util.EncryptionUtil;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;
import com.webview.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class LotteryActivity extends BaseActivity {
	private Dialog mConnectServerDialog;
	private Context context;
	private Button vip_gold;
	private Button next;
	private Button tryagain;
	private LayoutInflater inflater;
	private Button btn_back, btn_open;
	private String phone_num, password;
	private TextView textLottery;
	private LinearLayout tryll;
	private View startLottery;
	/**
	 * Reset to 0 at the start of each draw and filled from the draw response; the retry button is
	 * shown only when it is above 0.
	 */
	private int leftnum = 0;
	private ScratchTextView lotteryView;
	public static boolean meiri = false;
	public static boolean first = false;
	private String money;
	private String confirm;
	private String beforeMeiTime;
	private String todayMeiriTime;
	private ImageView iv_choujiang_body;
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.layout_lottery);
		context = this;
		addBackListener();
		setMidTitle("免费抽奖");
		setRightButton("抽奖记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 抽奖记录
				String account = UserDataCache.getSingle().getAccount();
				// The account, app id and manager key are joined with commas and MD5-hashed, and
				// the hash goes into the URL path as the sign segment.
				String signString = String.format("%s,%s,%s", account, AppInfoUtil.getInstance().getAppId(),AppInfoUtil.getInstance().getMain_manager_key());
				String sign = EncryptionUtil.md5Encode(signString);
				String url =  AppInfoUtil.getInstance().getHostUrl() + "/sync/mylotterylogs/aid/" + AppInfoUtil.getInstance().getAppId() +
						"/account/" + account +
						"/sign/" + sign;
				
				Intent intent = new Intent(context,WebViewActivity.class);
				intent.putExtra("title", "抽奖记录");
				intent.putExtra("url", url);

				startActivity(intent);

			}
		});
		init();
	}

	private void init() {
		lotteryView = (ScratchTextView) findViewById(R.id.rubbler);
		// The same gray, 30, 1.0f arguments are used at every reset, so each draw starts from an
		// identical cover.
		lotteryView.initScratchCard(Color.GRAY, 30, 1.0f);
		inflater = LayoutInflater.from(context);
		tryll = (LinearLayout) findViewById(R.id.ll);
		tryagain = (Button) findViewById(R.id.tryagain);
		next = (Button) findViewById(R.id.next);
		startLottery = findViewById(R.id.startLottery);
		textLottery = (TextView) findViewById(R.id.lotterydesc);
		phone_num = UserDataCache.getSingle().getAccount();
		password = UserDataCache.getSingle().getPassword();
		loadLottery(phone_num);
	}
	/**
	 * The next button leaves the screen; tryagain first checks the network, then resets the card
	 * and runs a fresh draw. Other ids are ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.next:
				onBackPressed();
				break;
			case R.id.tryagain:
				if (!NetworkInfoUtil.isAvailable()) {
					ToastUtil.show(getString(R.string.wrongnet));
					return;
				}else {
					lotteryView.initScratchCard(Color.GRAY, 30, 1.0f);
					lottery(phone_num, password);
				}
				break;
		}
	}
	/** 加载一次抽奖描述  */
	private void loadLottery(String phone_num) {
		Map<String, String> parmas = new HashMap<>();
		parmas.put("username", phone_num);
		// On a nonzero errcode only the message is shown, and the start view is left without a
		// listener, so no draw can begin.
		HttpRequest.getSingle().post("apisc/loadlottery"
				, parmas , HashMap.class, new HttpCallBackListener<HashMap>() {
			@Override
			public void onBack(HttpResult<HashMap> result) {
				if (result.errcode != 0) {
					ToastUtil.show(result.errmsg);
					return;
				}
				HashMap data = result.data;
				textLottery.setText(String.valueOf(data.get("lotterydesc")));
				// Values are compared through String.valueOf, so a numeric or string 1 both match;
				// a missing openvip key becomes "null" and means no VIP is required.
				if ("1".equals(String.valueOf(data.get("openvip"))) && !"1".equals(UserDataCache.getSingle().getUserInfo().vip1)) {
					showBackDialog(true, "需要开通VIP才能抽奖。");
					return;
				}
				registerLotteryClick(phone_num);
			}
		});
	}

	/**
	 * Each call replaces the previous listener. It is called after a successful load and after VIP
	 * is opened.
	 */
	private void registerLotteryClick(final String phone_num) {
		startLottery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				lotteryView.initScratchCard(Color.GRAY, 30, 1.0f);//重新开始
				lottery(phone_num, password);
			}
		});
	}

	/** 开始抽奖 */
	private void lottery(final String phone_num, String password) {
		// Cleared before the request, so a failed draw or a response without a count leads the
		// touch listener to show next instead of tryagain.
		leftnum = 0;
		showProgressDialog("抽奖中...");
		Map<String, String> parmas = new HashMap<>();
		parmas.put("username", phone_num);
		parmas.put("password", password);
		HttpRequest.getSingle().post("apisc/lottery"
				, parmas , HashMap.class, new HttpCallBackListener<HashMap>() {
			@Override
			public void onBack(HttpResult<HashMap> result) {
				cancelProgressDialog();
				// Installed whatever the errcode is. Returning false lets the card keep handling
				// touches itself. For example, with leftnum 2, lifting the finger shows tryagain
				// and hides next.
				lotteryView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							tryll.setVisibility(View.VISIBLE);
							if (leftnum > 0) {
								next.setVisibility(View.GONE);
								tryagain.setVisibility(View.VISIBLE);
							} else {
								next.setVisibility(View.VISIBLE);
								tryagain.setVisibility(View.GONE);
							}
						}
						return false;
					}
				});

				if (result.errcode == 0) {
					// Hiding the start view means later draws can only come from the tryagain
					// button.
					startLottery.setVisibility(View.GONE);
					lotteryView.setText(result.errmsg);
					try {
						HashMap data = result.data;
						// If the value is not an Integer, the cast throws, a toast reports it, and
						// leftnum stays 0.
						leftnum = (int) data.get("leftnum");
					} catch (Exception e) {
						ToastUtil.show("返回数据异常 " + e.getMessage());
					}
				} else if (result.errcode == 2026) { //权限相关
					showBackDialog(true, "需要开通VIP才能抽奖。");
				} else {
					showBackDialog(false, result.errmsg);
				}
			}
		});

	}

	/**
	 * 展示对话框(封装方法)
	 * false,不能开通 true，能开通
	 * @param tishi
	 */
	private void showBackDialog(boolean opengold_isCan, String tishi) {
		// With true, both cancel and open are shown; with false, open is hidden and cancel is
		// relabelled as a plain confirm. Either way, cancel leaves the screen.
		try {
			final Dialog red_dialog = new Dialog(context, R.style.SimpleDialog);
			@SuppressLint("InflateParams")
			View view = inflater.inflate(R.layout.dialog_show_delete_chat, null);
			red_dialog.setContentView(view);
			TextView tv_tittle = (TextView) view.findViewById(R.id.dialog_view_title);
			tv_tittle.setText("温馨提示");
			TextView tv_text = (TextView) view.findViewById(com.joker.api.R.id.text);
			tv_text.setText(tishi);
			btn_back = (Button) view.findViewById(R.id.dialog_button_cancel);
			btn_back.setText("取消");
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
					red_dialog.dismiss();
				}
			});
			btn_open = (Button) view.findViewById(R.id.dialog_button_ok);
			if (!opengold_isCan) {
				btn_open.setVisibility(View.GONE);
				btn_back.setText("确定");
			} else {
				btn_open.setText("开通");
				btn_open.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//开通，调接口
						showProgressDialog("开通中...");
						Map<String, String> parmas = new HashMap<>();
						parmas.put("username", UserDataCache.getSingle().getAccount());
						parmas.put("password", UserDataCache.getSingle().getPassword());
						parmas.put("type", "1");
						HttpRequest.getSingle().post("apisc/openVip"
								, parmas , String.class, new HttpCallBackListener<String>() {
							@Override
							public void onBack(HttpResult<String> result) {
								cancelProgressDialog();
								if (result.errcode == 0) {
									// Updating the cache means later VIP checks pass without
									// fetching the user again.
									UserDataCache.getSingle().getUserInfo().vip1 = "1";
									ToastUtil.show("开通VIP会员成功, 可以抽奖了。");
									// Uses the phone_num field read in init, so the start view is
									// armed for the current account.
									registerLotteryClick(phone_num);
								} else {
									ToastUtil.show(result.errmsg);
								}
							}
						});
						// Dismissed right after posting rather than on the reply; the progress
						// dialog covers the wait.
						red_dialog.dismiss();
					}
				});
			}
			red_dialog.setCancelable(true);
			red_dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
