/*
 * Handles a refreshed messaging token. It reads the current token, saves it in private
 * preferences, logs only whether a token arrived, then sends a local "registrationComplete"
 * broadcast carrying the token under "token". The token is saved before the broadcast, so
 * receivers that read the stored "regId" find the new value.
 */
package com.velvovex.hindistatus.Notification.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import android.support.v4.content.LocalBroadcastManager;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        // saving reg id to shared preferences
        saveRegistrationId(refreshedToken);

        logRegistrationId(refreshedToken);

        // Notify UI that registration has completed
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

    }

    private void saveRegistrationId(String registrationId) {
        // Any code that reads the token back must use this same preferences name and the "regId"
        // key.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("androidrace", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", registrationId);
        // commit writes synchronously, which lets the broadcast sent afterwards rely on the stored
        // value.
        editor.commit();
    }

    private void logRegistrationId(String token) {
        // The token itself is a credential and is not written to the log
        Log.e(TAG, "sendRegistrationToServer: " + (token != null ? "token received" : "null"));
    }
}
