/*
 * Routes a dial request from a view to one of three ways of placing a call: a direct or P2P call
 * through the module returned by ModuleManager's getDialCall, or a callback that opens
 * CallBackActivity. call normalises the number, resolves a display name, then picks the route from
 * the saved "call_type" preference, sometimes through a bottom popup menu. Direct and P2P routes
 * pass a mobile-data confirmation before doCall rewrites the number for the dial module. Every
 * placed call is also written to the system call log, and the remaining static methods forward
 * login, init and exit to the same dial module.
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevo.ModuleManager;
import com.bralevo.activity.view.myview.MyDialog;
import com.bralevo.data.cache.AppCache;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ResUtil;
import com.bralevo.util.SharePreferce;
import com.dalvorix.hqg.R;
import com.dalvorix.taobaoke.JmApp;

public class LinphoneHelper {

	/**
	 * Holds the most recent area-code dialog so its own listener can dismiss it; each new
	 * missing-area-code call replaces it.
	 */
	private static MyDialog myDialog;

	/**
	 * Values stored under the "call_type" preference; call switches on them, and any other stored
	 * value makes call do nothing.
	 */
	public static final int RADIO_SMART_DIAL = 0;   //智能拨打（非Wi-Fi回拨，Wi-Fi直拨）
	public static final int RADIO_DEFAULT_DIRECT = 1;   //默认直拨
	public static final int RADIO_DEFAULT_CALLBACK = 2;   //默认回拨
	public static final int RADIO_YOURSELF_CHOICE = 3;   //自己选择

    /**
     * Internal route codes passed to doLinphoneCall and doCall; they only decide how doCall
     * rewrites the number.
     */
    private static final int TYPE_DIRECT_CALLL = 4;   //直拨
    private static final int TYPE_P2P_CALLL = 5;   //P2P拨打

	public static void call(final View anchor, String phone, String name) {

		if (TextUtils.isEmpty(phone)) return;
		final Context context = anchor.getContext();
		// Numbers of 7 or 8 characters are treated as local and get the cached area code
		// prepended, e.g. "5551234" with area code "010" becomes "0105551234"; other lengths under
		// 11 pass through unchanged.
		if (phone.length() < 11) {

			if (phone.length() == 8 || phone.length() == 7) {
				String areaCode = AppCache.getSingle().getAreaCode();
				// Without an area code the call is abandoned after showing a dialog built from the
				// contact_dialog strings.
				if (TextUtils.isEmpty(areaCode)) {
					View view = LayoutInflater.from(context).inflate(R.layout.textview, null);
					TextView teView = (TextView) view.findViewById(R.id.textv_content);
					teView.setText(context.getResources().getString(R.string.contact_dialogmsg));
					myDialog = new MyDialog(context, context.getResources().getString(R.string.contact_dialogtitle), view, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							myDialog.dismiss();
						}
					});
					myDialog.show();
					return;

				} else {
					phone = areaCode + phone;
				}
			}
		}
		// Only warns; routing still continues below.
		if (!NetworkInfoUtil.isAvailable()) {
			Toast.makeText(context, "网络不给力啊，去看看网络设置吧。", Toast.LENGTH_SHORT).show();
		}

		final String number = phone;
		String temp = getContactNameFromPhoneNum(context, phone);

		// A caller-supplied name overrides the contacts lookup unless it is empty or just repeats
		// the number.
		if (!TextUtils.isEmpty(name) && !number.equals(name)) {
			temp = name;
		}

		final String pName = temp;
        int type = SharePreferce.getInstance(context.getApplicationContext()).getInt("call_type", RADIO_DEFAULT_CALLBACK);

		// With the empty dial implementation, direct and P2P calls cannot be placed, so the saved
		// choice is ignored and callback is forced.
		if (ModuleManager.getInstance().getDialCall() instanceof ModuleManager.EmptyDialCall) {
			type = RADIO_DEFAULT_CALLBACK;
		}

		switch (type) {
			case RADIO_SMART_DIAL://智能拨打
				if (NetworkInfoUtil.isWifi()) {
                    doLinphoneCall(context, TYPE_DIRECT_CALLL,number, pName, null);
				} else {
					doBackCall(number, context,pName);
				}
				break;

			case RADIO_DEFAULT_DIRECT://默认直拨
                doLinphoneCall(context, TYPE_DIRECT_CALLL,number, pName, null);
				break;
			case RADIO_DEFAULT_CALLBACK://默认回拨
				doBackCall(number, context,pName);
				break;
			case RADIO_YOURSELF_CHOICE: //自己选择
				doChoiceCall(anchor,number, pName, context);
				break;
			default:
				break;
		}

	}

	/**
	 * Writes a call-log row for the given number and name; TYPE 2 is the outgoing-call type and
	 * the duration is fixed at one second. Any exception is printed and swallowed.
	 */
	private static void instertCallLog(Context context, String number,
			String name) {
		try {
			ContentValues values = new ContentValues();
			values.put(CallLog.Calls.CACHED_NAME, name);
			values.put(CallLog.Calls.NUMBER, number);
			values.put(CallLog.Calls.TYPE, Integer.valueOf(2));
			values.put(CallLog.Calls.DATE, Long.valueOf(System.currentTimeMillis()));
			values.put(CallLog.Calls.DURATION, Integer.valueOf(1));
			context.getContentResolver().insert(CallLog.Calls.CONTENT_URI,
					values);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    public static String getContactNameFromPhoneNum(Context mContext, String phoneNumber) {
		String contactor = "未知";
		String mobile = phoneNumber;
		// When "+86" appears, the first three characters are dropped, e.g. "+8613800000000"
		// becomes "13800000000", so the lookup can match a number stored without the prefix.
		if (mobile.contains("+86")) {
			mobile = mobile.substring(3, mobile.length());
		}
		try {
			// Matches the number exactly against phone data rows; the first match's display name
			// is returned, and "未知" stays when nothing matches or the query throws.
			Cursor cursor = mContext.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.DATA1 + "=?",
					new String[] { mobile }, null);
			if (cursor.moveToFirst()) {
				int index = cursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
				contactor = cursor.getString(index);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactor;
	}


    /**
     * Shows a full-width popup at the bottom of the anchor's window; each call button places its
     * call and then dismisses the popup, while cancel only dismisses it.
     */
    private static void doChoiceCall(View anchor, final String number, final String pName, final Context context) {
		View view = LayoutInflater.from(context).inflate(
				ResUtil.getInstance().getLayout("layout_call_menu"), null);

		final PopupWindow menuWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		menuWindow.setFocusable(true);
		menuWindow.update();
		menuWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.color.transparent));

		menuWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		view.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						menuWindow.dismiss();
					}
				});

		view.findViewById(ResUtil.getInstance().getId("direct_call"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                        doLinphoneCall(context,TYPE_DIRECT_CALLL, number, pName, null);
						menuWindow.dismiss();
					}
				});
		view.findViewById(ResUtil.getInstance().getId("callback"))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						doBackCall(number, context, pName);
						menuWindow.dismiss();
					}
				});
        view.findViewById(ResUtil.getInstance().getId("p2pcall"))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        doLinphoneCall(context,TYPE_P2P_CALLL, number, pName, null);
                        menuWindow.dismiss();
                    }
                });
	}

    /**
     * On mobile data the call waits for the user to confirm a data-use warning, and cancelling
     * places nothing; on Wi-Fi it goes straight to doCall.
     */
    private static void doLinphoneCall(final Context context, final int callType, final String phoneNum, final String name, final Uri uri) {
		if (!NetworkInfoUtil.isWifi()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			builder.setMessage("您正在使用流量拨打电话，每分钟0.2MB流量，确定继续拨打？");
			builder.setPositiveButton("继续拨打",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
                            doCall(context, callType,phoneNum, name, uri);
						}
					});
			builder.setNegativeButton("取消", null);
			builder.create();
			builder.show();
		} else {
            doCall(context, callType,phoneNum, name, uri);
		}
	}

    private static void doCall(final Context context,int callType, final String phoneNum,
                               final String name, final Uri uri) {
		String number;
		// Spaces and dashes are removed, e.g. "138-0000 0000" becomes "13800000000".
		if (phoneNum.contains(" ") || phoneNum.contains("-")) {
			number = phoneNum.replace(" ", "").replace("-", "");
		} else {
			number = phoneNum;
		}

        // Direct calls get the packageid string and an underscore in front; P2P calls get a
        // trailing 7, e.g. "13800000000" becomes "138000000007".
        if (callType == TYPE_DIRECT_CALLL){
            number = context.getString(R.string.packageid) + "_" + number;
        } else if (callType == TYPE_P2P_CALLL){
            number += "7";
        }

        ModuleManager.getInstance().getDialCall().doCall(context, number, name);
        // The log receives the number as passed in, before stripping or prefixing.
        instertCallLog(context,phoneNum,name);
	}

	/**
	 * The cleaned number goes to CallBackActivity in the "phone" extra, while the unmodified
	 * number is logged.
	 */
	private static void doBackCall(String phoneNum, Context context,
			String name) {
		String number;
		if (phoneNum.contains(" ") || phoneNum.contains("-")) {
			number = phoneNum.replace(" ", "").replace("-", "");
		} else {
			number = phoneNum;
		}
		Intent mCallbackIntent=new Intent(context, CallBackActivity.class);
		mCallbackIntent.putExtra("phone", number);
		context.startActivity(mCallbackIntent);
		instertCallLog(context,phoneNum,name);
	}

	public static void loginLinphone(Context context, String username1,
			String userpoassword, String regip, String port) {
        ModuleManager.getInstance().getDialCall().login(context, username1, userpoassword, regip, port);
	}

	/**
	 * Stops the dial module before removing its account, using the application context rather than
	 * a caller's.
	 */
	public static void exit() {
        ModuleManager.getInstance().getDialCall().exit();
        ModuleManager.getInstance().getDialCall().removeAccount(JmApp.appContext);
	}

	/**
	 * Initialises the dial module and hands it MainActivity as its activity class.
	 */
	public static void init(Context context) {
        ModuleManager.getInstance().getDialCall().init(context, MainActivity.class);
	}

}
