package com;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvovex.hindistatus.R;

/**
 * Activity base with the action bar and an interstitial that is loaded on creation and shown
 * once an image has been picked.
 */
public class ToolbarBaseActivity extends AppCompatActivity {
    protected InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_id));
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    public void onImagePicked() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
