// Part of the Audience Network stand-in: no ad ever fills. The error reaches the listener later
// on the main thread, as with the real SDK.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    static void report(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }
}
