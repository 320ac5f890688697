// Stand-in for AdMob's AdRequest (the SDK version the app was written for is not served): a
// request that carries nothing, as no ad server can be reached here.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
