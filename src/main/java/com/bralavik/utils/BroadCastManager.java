/*
 * Process-local broadcast dispatcher held as a lazy singleton. Each send posts onReceive on the
 * main thread to every registered receiver whose filter lists the intent's action.
 */
package com.bralavik.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应用内广播：只发给在这里注册的接收者
 */
public class BroadCastManager {
    private static BroadCastManager instance;
    /**
     * A LinkedHashMap keeps registration order, so matching receivers are posted in the order they
     * registered.
     */
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BroadCastManager getInstance() {
        if (instance == null) instance = new BroadCastManager();
        return instance;
    }

    public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Registering the same receiver again replaces its filter rather than adding a second
        // entry.
        receivers.put(receiver, filter);
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }

    public void sendBroadCast(final Context context, final Intent intent) {
        for (final Map.Entry<BroadcastReceiver, IntentFilter> e : receivers.entrySet()) {
            if (e.getValue().hasAction(intent.getAction())) {
                // Delivery is always deferred, even from the main thread, so a receiver removed
                // after the send but before the post runs still gets this intent.
                handler.post(() -> e.getKey().onReceive(context, intent));
            }
        }
    }
}
