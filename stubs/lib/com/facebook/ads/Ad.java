// Stand-in for Audience Network's Ad (the SDK version the app was written for is not served).
package com.facebook.ads;

public interface Ad {
}
