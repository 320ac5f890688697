/*
 * Requests one runtime permission from an activity. When the permission is already granted, the
 * callback runs at once. Otherwise the callback is stored and the system prompt is shown. The
 * result comes back through onRequestPermissionsResult, which hands it to
 * PermissionCallback.dispatch for the shared request code.
 */
package com;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

/**
 * Activity base that asks for a runtime permission and reports the outcome to a callback.
 */
public class AppBaseActivity extends AppCompatActivity {
    private PermissionCallback permissionCallback;

    public void requestPermission(String permission, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onGranted();
            return;
        }
        // Stored before the request so the result handler can find it; a second call before the
        // result arrives replaces the first callback.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, new String[]{permission}, PermissionCallback.REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionCallback.REQUEST_CODE && permissionCallback != null) {
            PermissionCallback.dispatch(this, permissions, grantResults, permissionCallback);
        }
    }
}
