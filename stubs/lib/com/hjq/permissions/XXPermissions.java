/* Stand-in for XXPermissions (com.hjq.permissions, not served): asks the system for the permissions that are not
 * granted yet through a headless fragment, as the library does, and answers the callback from the user's choice. */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Asks again while the user refuses without choosing "don't ask again". */
    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission call) {
        if (denied(activity, permissions).isEmpty()) {
            call.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.constant = constant;
        fragment.call = call;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Whether the user has granted all these permissions. */
    public static boolean isHasPermission(Context context, String... permissions) {
        return denied(context, Arrays.asList(permissions)).isEmpty();
    }

    public static void gotoPermissionSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Context.checkSelfPermission exists only from Android 6.0, so this fails on older systems,
     * while the library treats every permission as granted there.
     */
    static List<String> denied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }

    public static final class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x3f;
        String[] permissions;
        boolean constant;
        OnPermission call;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) { // recreated by the system without its request
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || call == null) return;
            List<String> all = Arrays.asList(permissions);
            List<String> denied = denied(getActivity(), all);
            List<String> granted = new ArrayList<>(all);
            granted.removeAll(denied);
            boolean quick = false; // "don't ask again": the system no longer shows its prompt
            for (String p : denied) {
                if (!getActivity().shouldShowRequestPermissionRationale(p)) quick = true;
            }
            if (!denied.isEmpty() && constant && !quick) {
                requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            OnPermission c = call;
            call = null;
            if (denied.isEmpty()) {
                c.hasPermission(granted, true);
                return;
            }
            c.noPermission(denied, quick);
            if (!granted.isEmpty()) c.hasPermission(granted, false);
        }
    }
}
