/*
 * A background service that does no work of its own and publishes its running instance in a static
 * field set in onCreate and cleared in onDestroy, so getInstance returns null before creation and
 * after destruction. START_STICKY asks the system to restart it after it is killed, and onBind
 * returns null, so binding is not offered.
 */
package com.bralevo;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 应用的后台服务；启动后 getInstance() 返回运行中的实例
 */
public class MainService extends Service {
    private static MainService instance;

    public static MainService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
