package com.dalvorix.hqg;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host fix: Robolectric's ActivityThread has no system context, so the platform's SDK-sandbox check on an activity
 * started inside another (LocalActivityManager, how MainActivity holds its tab screens) fails. The app starts no
 * sandbox activities: answer no.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // Every intent is treated as an ordinary activity intent, so starts nested in
        // LocalActivityManager take the normal path.
        return false;
    }
}
