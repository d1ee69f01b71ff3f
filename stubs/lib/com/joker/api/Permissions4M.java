/* Stand-in for Permissions4M (com.joker, not served): drives an activity's $$PermissionsProxy, asking the system for
 * each permission in turn and reporting granted or denied to it. */
package com.joker.api;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.joker.api.wrapper.AnnotationWrapper.PermissionsProxy;

public final class Permissions4M {
    private final Activity activity;

    private Permissions4M(Activity activity) {
        this.activity = activity;
    }

    public static Permissions4M get(Activity activity) {
        return new Permissions4M(activity);
    }

    /** Starts the chain of requests that the activity's @PermissionsRequestSync names. */
    public void requestSync() {
        PermissionsProxy<Activity> proxy = proxy(activity);
        if (proxy != null) proxy.startSyncRequestPermissionsMethod(activity);
    }

    public static void requestPermission(Activity activity, String permission, int code) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            PermissionsProxy<Activity> proxy = proxy(activity);
            if (proxy != null) proxy.granted(activity, code);
        } else {
            activity.requestPermissions(new String[]{permission}, code);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        PermissionsProxy<Activity> proxy = proxy(activity);
        if (proxy == null) return;
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        // Only granted or denied is ever reported. The proxy's rationale, customRationale and
        // intent methods are never called here, while the library uses them to explain a refused
        // permission or open its settings.
        if (granted) proxy.granted(activity, requestCode);
        else proxy.denied(activity, requestCode);
    }

    @SuppressWarnings("unchecked")
    private static PermissionsProxy<Activity> proxy(Activity activity) {
        try {
            return (PermissionsProxy<Activity>) Class.forName(activity.getClass().getName() + "$$PermissionsProxy")
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
