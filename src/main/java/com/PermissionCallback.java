package com;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Told how a runtime permission request ended: granted, denied, or denied with "never ask again".
 */
public interface PermissionCallback {
    int REQUEST_CODE = 7;

    void onGranted();

    void onDenied();

    void onPermanentlyDenied();

    /**
     * Called from onRequestPermissionsResult: any refused permission that may no longer be asked
     * for makes the denial permanent.
     */
    static void dispatch(Activity activity, String[] permissions, int[] grantResults, PermissionCallback callback) {
        boolean denied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    callback.onPermanentlyDenied();
                    return;
                }
                denied = true;
            }
        }
        if (denied || grantResults.length == 0) {
            callback.onDenied();
        } else {
            callback.onGranted();
        }
    }
}
