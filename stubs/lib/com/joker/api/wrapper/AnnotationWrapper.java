/* Stand-in for Permissions4M (com.joker, not served): the proxy type its processor generates, here written in the
 * source as <Activity>$$PermissionsProxy. */
package com.joker.api.wrapper;

import android.content.Intent;

public interface AnnotationWrapper {
    interface PermissionsProxy<T> {
        void startSyncRequestPermissionsMethod(T target);

        void granted(T target, int code);

        void denied(T target, int code);

        boolean customRationale(T target, int code);

        void rationale(T target, int code);

        void intent(T target, int code, Intent data);
    }
}
