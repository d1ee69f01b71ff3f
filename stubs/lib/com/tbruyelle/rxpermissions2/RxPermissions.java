/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served), on the served RxJava 2: asks the system for
 * the permissions not granted yet, through the XXPermissions stand-in's headless fragment, and emits whether all are
 * granted. */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** On subscription: true when every permission is granted, after asking the user for the missing ones. */
    public Observable<Boolean> request(final String... permissions) {
        // Given no permissions, this stub emits true, while the library rejects an empty list.
        return Observable.create(emitter -> XXPermissions.with(activity).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                emitter.onNext(all);
                emitter.onComplete();
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }));
    }
}
