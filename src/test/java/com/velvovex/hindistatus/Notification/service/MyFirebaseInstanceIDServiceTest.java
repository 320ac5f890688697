/*
 * Checks that a token refresh in the instance-ID service stores a token under "regId" in the
 * "androidrace" preferences and sends that same token in a local "registrationComplete" broadcast.
 */
package com.velvovex.hindistatus.Notification.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIDServiceTest {
    @Test
    public void tokenRefreshStoresTheTokenAndBroadcastsIt() {
        Context context = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver hand the intent back, since captured
        // locals must be effectively final.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = intent;
            }
        }, new IntentFilter("registrationComplete"));

        // onTokenRefresh is called directly on the created service instance.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // the receiver's result is read.
        shadowOf(Looper.getMainLooper()).idle();

        String token = context.getSharedPreferences("androidrace", Context.MODE_PRIVATE).getString("regId", null);
        assertNotNull(token);
        assertNotNull(received[0]);
        // The broadcast token must equal the stored one.
        assertEquals(token, received[0].getStringExtra("token"));
    }
}
