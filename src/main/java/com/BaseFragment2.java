/*
 * Asks for a fragment's runtime permissions. If all are already granted, the callback runs at
 * once. If any is missing, the callback is stored and the whole array is requested. The result
 * arrives in onRequestPermissionsResult, which passes it to PermissionCallback.dispatch with the
 * hosting activity.
 */
package com;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * Fragment base that asks for runtime permissions and reports the outcome to a callback.
 */
public class BaseFragment2 extends Fragment {
    private PermissionCallback permissionCallback;

    public void askPermissions(String[] permissions, PermissionCallback callback) {
        // Stops at the first missing permission and requests the full array, including the ones
        // already granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionCallback = callback;
                requestPermissions(permissions, PermissionCallback.REQUEST_CODE);
                return;
            }
        }
        callback.onGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionCallback.REQUEST_CODE && permissionCallback != null) {
            PermissionCallback.dispatch(getActivity(), permissions, grantResults, permissionCallback);
        }
    }
}
