/* Stand-in for the zbar scanning library (com.zbar, not served): the app hands it its context before scanning; the
 * scan itself is QrCodeActivity, which decodes with the served zxing core. */
package com.zbar.lib;

import android.content.Context;

public final class ZbarManager {
    private static Context context;

    private ZbarManager() {
    }

    public static void initContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
