/*
 * Runs SplashActivity's three-step permission chain for request codes 4, 10 and 11. These codes
 * must match the activity's READ_PHONE_STATE, ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION
 * constants. startSyncRequestPermissionsMethod asks for the first one. Each result is reported
 * back through syncGranted or syncDenied, and for codes 4 and 10 the next permission is then
 * requested, so the chain moves on whether the user accepts or refuses.
 */
package com.bralevo.activity;

import android.Manifest;
import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

public class SplashActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<SplashActivity> {

    @Override
    public void startSyncRequestPermissionsMethod(SplashActivity target) {
        Permissions4M.requestPermission(target, Manifest.permission.READ_PHONE_STATE, 4);
    }

    @Override
    public void granted(SplashActivity target, int code) {
            // Code 4 leads to 10 and 10 leads to 11. Code 11 ends the chain, and any other code is
            // ignored.
            switch (code) {
                case 4:
                    target.syncGranted(4);
                    //ACCESS_FINE_LOCATION
                    Permissions4M.requestPermission(target, Manifest.permission.ACCESS_FINE_LOCATION, 10);
                    break;
                case 10:
                    target.syncGranted(10);
                    //ACCESS_COARSE_LOCATION
                    Permissions4M.requestPermission(target, Manifest.permission.ACCESS_COARSE_LOCATION, 11);
                    break;
                case 11:
                    target.syncGranted(11);
                    break;
            }
    }

    @Override
    public void denied(SplashActivity target, int code) {
            // Mirrors granted step for step, so a refusal does not stop the later requests.
            switch (code) {
                case 4:
                    target.syncDenied(4);
                    //ACCESS_FINE_LOCATION
                    Permissions4M.requestPermission(target, Manifest.permission.ACCESS_FINE_LOCATION, 10);
                    break;
                case 10:
                    target.syncDenied(10);
                    //ACCESS_COARSE_LOCATION
                    Permissions4M.requestPermission(target, Manifest.permission.ACCESS_COARSE_LOCATION, 11);
                    break;
                case 11:
                    target.syncDenied(11);
                    break;
            }
    }

    @Override
    public boolean customRationale(SplashActivity target, int code) {
        // Returns false for every request code. The rationale and intent hooks below have empty
        // bodies.
        return false;
    }

    @Override
    public void rationale(SplashActivity target, int code) {
    }

    @Override
    public void intent(SplashActivity target, int code, Intent data) {
    }
}
