package com.bralevo.util;

import android.app.Activity;
import android.content.Intent;

import com.bralevo.service.T9Service;

/**
 * 在后台重新读取系统通讯录，读完后发出 "MY_ACTION" 广播
 */
public class SystemContactUtils {

    /**
     * Each call starts its own thread. The broadcast goes out only after queryContactAll returns,
     * and the activity stays referenced until then.
     */
    public static void refreshContectList(final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T9Service.getInstance().queryContactAll();
                activity.sendBroadcast(new Intent("MY_ACTION"));
            }
        }).start();
    }
}
