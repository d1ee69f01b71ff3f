/* Stand-in for the Baidu push SDK (not served; an outside push service): it only records that push was started with
 * the app's key, so the code that starts it runs. */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushManager {
    private PushManager() {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "push started for " + context.getPackageName() + " with key " + apiKey);
    }
}
