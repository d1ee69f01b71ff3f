/*
 * Starts a server-placed callback call for the number passed in the intent and shows a calling
 * screen while it waits. onCreate checks and normalises the number and starts an optional cached
 * ring tone. It then sets up PhoneReceiver and calls doCall, either straight away or after the
 * overlay permission is granted in onActivityResult. doCall posts the request and shows its
 * message, and PhoneReceiver drives the screen through icallState until the line goes idle and the
 * activity finishes.
 */
package com.bralevo.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralevo.broadcast.PhoneReceiver;
import com.bralevo.broadcast.PhoneReceiver.ICALLState;
import com.bralevo.data.cache.AppCache;
import com.bralevo.data.cache.CallBackCache;
import com.bralevo.data.cache.MatchNumberCall;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.ContactUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvorix.hqg.R;
import com.utils.ToastHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 呼叫页面
 */
public class CallBackActivity extends BaseActivity implements OnClickListener{
	
	private String imageURL;
	private String contactName;
	private String mCallee;
	private ImageView btnEndContent;
	public static final String KEY_PHONENUMBER = "phone";
	public MediaPlayer mediaPlayer;
	TextView mTvStatus;

	/**
	 * Hooked into PhoneReceiver by initData: ringing stops the local ring tone, off-hook clears
	 * the status text, and idle closes the screen.
	 */
	private ICALLState icallState = new ICALLState() {

		@Override
		public void onRinging() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
		}

		@Override
		public void onOffHook() {
			mTvStatus.setText("");
		}

		@Override
		public void onIdle() {
			finish();		
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callback);
		mCallee = getIntent().getStringExtra(KEY_PHONENUMBER);
		
		// Numbers that are empty or shorter than 7 characters are rejected; the return after
		// finish keeps the rest of setup and the call from running.
		if (TextUtils.isEmpty(mCallee) || mCallee.length() < 7) {
			ToastUtil.show("号码不正确。");
			finish();
			return;
		}
		
		
		String callback_tones = UserDataCache.getSingle().getUserInfo().app.callback_tones;
		if (!TextUtils.isEmpty(callback_tones)) {
			// The cache file name is the part after the last "/", so ".../tones/ring.mp3" maps to
			// cacheDir/ring.mp3. The tone plays only if that file already exists, and a playback
			// error is printed and ignored.
			File file = new File(getCacheDir(), callback_tones.substring(callback_tones.lastIndexOf("/")+1));
			if (file.exists()) {
				mediaPlayer = new MediaPlayer();
				try {
					mediaPlayer.setDataSource(file.getAbsolutePath());
					mediaPlayer.prepare();
					mediaPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
		// A 7- or 8-character local number gets the stored area code in front, so "12345678" with
		// area code "010" becomes "01012345678". The length is checked before formatting
		// characters are stripped.
		if (mCallee.length() == 8 || mCallee.length() == 7) {
			mCallee = AppCache.getSingle().getAreaCode() +  mCallee;
		}
		
		if (mCallee.startsWith("+86")) {
			mCallee = mCallee.substring(3);
		}
		
		// Spaces, brackets and dashes are removed, and "#" becomes its percent-encoded form "%23".
		mCallee = mCallee.replace(" ","").replace("(","").replace(")","").replace("-","").replace("#","%23");
		
		contactName = ContactUtil.getContactNameByNumber(mCallee);
		
		((TextView)findViewById(R.id.name)).setText(contactName);
		((TextView)findViewById(R.id.call_phonenum)).setText(mCallee);
		
		imageURL = UserDataCache.getSingle().getUserInfo().app.callimg;
		
		if (!TextUtils.isEmpty(imageURL)) {
			ImageView ad = (ImageView) findViewById(R.id.adpng);
			 ImageLoader.getInstance().displayImage(imageURL, ad);
		}
		
		btnEndContent = (ImageView) findViewById(R.id.buttonClose);
		btnEndContent.setOnClickListener(this);
		// On Android 6.0 and later the call needs overlay permission. Without it, the settings
		// screen opens and the call waits for onActivityResult with request code 10.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(context)) {		
			    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
			    Uri.parse("package:" + getPackageName()));
			    startActivityForResult(intent, 10);
			} else {
				PhoneReceiver.getInstance().initData(this, icallState, contactName, mCallee, imageURL);
				doCall();	
			}
		} else {
			PhoneReceiver.getInstance().initData(this, icallState, contactName, mCallee, imageURL);
			doCall();					
		}	

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonClose) {
			finish();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The tone is stopped and the shared PhoneReceiver is torn down so it holds no state from
		// this screen.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		PhoneReceiver.getInstance().destory();
	}
	
	/**
	 * Posts the account, password and callee to the callback endpoint. Success records the number
	 * and time in CallBackCache.
	 */
	protected void doCall() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", UserDataCache.getSingle().getAccount());
		params.put("password", UserDataCache.getSingle().getPassword());
		params.put("callnum",mCallee);
		
		HttpRequest.getSingle().post("apisc/callback", params, String.class, new HttpCallBackListener() {
			@Override
			public void onBack(HttpResult result) {
				
				if (result.errcode == 0) {
					CallBackCache.getSingle().setPhone(mCallee);
					CallBackCache.getSingle().setTime(System.currentTimeMillis());
					result.errmsg = "呼叫成功，正在接通，请稍候...";
				} else if (result.errcode == 10007 || result.errcode == 10010) {
					String matchNumber = MatchNumberCall.getSingle().getMatchNumber(mCallee);
					if (!TextUtils.isEmpty(matchNumber)) {
						startActivity(new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + matchNumber)));
						finish();
						return;
					} else {
						result.errmsg = "网络异常，请检测手机网络后重试";
					}
				}
				
				mTvStatus = (TextView)findViewById(R.id.textViewStatus);
				mTvStatus.setText(result.errmsg);
				// The message is given to PhoneReceiver before its listener is registered, so the
				// listener already has it.
				PhoneReceiver.getInstance().setCallErrMsg(result.errmsg);
				PhoneReceiver.getInstance().reisterListener();

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // If the permission is still refused, the receiver is torn down and onIdle closes the
	    // screen; if it is granted, the deferred setup and call run.
	    if (requestCode == 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(CallBackActivity.this)) {
				PhoneReceiver.getInstance().destory();
				icallState.onIdle();
				ToastHelper.INSTANCE.shortToast(context, "SYSTEM_ALERT_WINDOW permission not granted...");
			} else {
				PhoneReceiver.getInstance().initData(this, icallState, contactName, mCallee, imageURL);
				doCall();
			}
		}
	}
	
}
