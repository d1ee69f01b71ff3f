/* Stand-in for the zbar scanning library (com.zbar, not served): the app hands it its context before scanning; the
 * scan itself is QrCodeActivity, which needs nothing from it. */
package com.zbar.lib;

import android.content.Context;

public final class ZbarManager {
    private ZbarManager() {
    }

    public static void initContext(Context ctx) {
    }
}
