/*
 * Keeps one shared listener on the telephony call state and turns its changes into calls on a
 * caller-supplied ICALLState. The caller first calls initData to set the activity, callback and
 * contact, may call setCallErrMsg, and then calls reisterListener. destory unregisters the
 * listener and drops the activity and callback. The inCall flag makes onIdle fire only after a
 * ringing or off-hook state has been seen since the last initData, so an idle state reported
 * before any call is not treated as a hang-up.
 */
package com.bralevo.broadcast;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * 回拨时监听来电状态：来电时提示回拨的号码与结果，挂断后通知呼叫页面
 */
public class PhoneReceiver {
    private static PhoneReceiver instance;
    private Activity activity;
    private ICALLState callState;
    private String name;
    private String number;
    private String callErrMsg;
    private boolean inCall;

    public interface ICALLState {
        void onRinging();

        void onOffHook();

        void onIdle();
    }

    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Events that arrive before initData or after destory are ignored because the callback
            // is null then.
            if (callState == null) return;
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    inCall = true;
                    // The message shows name and number on one line and, below them, whatever
                    // setCallErrMsg last stored.
                    Toast.makeText(activity, name + " " + number + "\n" + callErrMsg, Toast.LENGTH_LONG).show();
                    callState.onRinging();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    inCall = true;
                    callState.onOffHook();
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    if (inCall) callState.onIdle();
                    break;
            }
        }
    };

    /**
     * Lazily created shared instance, so every caller works with the same listener and fields.
     */
    public static PhoneReceiver getInstance() {
        if (instance == null) instance = new PhoneReceiver();
        return instance;
    }

    /**
     * Resets inCall so that an idle report left over from an earlier call cannot trigger onIdle
     * for the new one.
     */
    public void initData(Activity activity, ICALLState callState, String name, String number, String imageUrl) {
        this.activity = activity;
        this.callState = callState;
        this.name = name;
        this.number = number;
        this.inCall = false;
    }

    public void setCallErrMsg(String callErrMsg) {
        this.callErrMsg = callErrMsg;
    }

    public void reisterListener() {
        // Without an activity there is no context to get the TelephonyManager from, so
        // registration is skipped.
        if (activity != null) telephony().listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void destory() {
        // Unregisters before clearing activity, because telephony() needs the activity; name,
        // number and callErrMsg are kept.
        if (activity != null) telephony().listen(listener, PhoneStateListener.LISTEN_NONE);
        activity = null;
        callState = null;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
