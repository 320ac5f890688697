// Stand-in for Audience Network's AdError: the one error this stand-in reports.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
