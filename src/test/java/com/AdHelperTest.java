/*
 * Checks AdHelper's interstitial pacing, where only every fifth call asks for an ad, and checks
 * that the callback path still runs to the end when no ad is shown.
 */
package com;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {
    @Test
    public void maybeShowInterstitialAsksForAnAdOnEveryFifthCallOnly() {
        Context context = RuntimeEnvironment.getApplication();
        // The counter is static and shared with other tests, so it is reset before counting calls
        // from 1.
        AdHelper.interstitialCount = 0;
        for (int call = 1; call <= 10; call++) {
            AdHelper.maybeShowInterstitial(true, context);
            // A request shows as the ad's pending answer on the main looper.
            boolean asked = !shadowOf(Looper.getMainLooper()).isIdle();
            assertTrue("call " + call, asked == (call % 5 == 0));
            // Runs the pending work, so the next call's check starts from an idle looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void withNoAdFilledTheAdFirstPathGoesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] finished = {false};
        AdHelper.showAdmobInterstitialWithCallback(activity, () -> finished[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finished[0]);
        // After the looper has run, the test expects the callback to have been called and the
        // static customDialog not to be showing.
        assertFalse(AdHelper.customDialog.isShowing());
    }
}
