// Part of the AdMob stand-in: no ad ever fills. Like the real SDK, the failure reaches the
// listener later on the main thread, so a listener set right after loadAd still hears it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class NoFill {
    interface ListenerSource {
        AdListener listener();
    }

    static void report(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (source.listener() != null) {
                    source.listener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
