// Stand-in for AdMob's InterstitialAd: there is no ad server here, so an ad never loads and
// every load ends in onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements NoFill.ListenerSource {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener listener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.report(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
