/* Stand-in for photoselector's CommonUtils (com.photoselector, not served): opens a screen for its result. */
package com.photoselector.util;

import android.app.Activity;
import android.content.Intent;

public class PhotoCommonUtils {
    public static void launchActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
