/*
 * Writes an error message and its throwable to the log under one fixed tag.
 */
package com;

import android.util.Log;

public class CropLog {
    public static void logError(String msg, Throwable t) {
        Log.e("android-crop", msg, t);
    }
}
