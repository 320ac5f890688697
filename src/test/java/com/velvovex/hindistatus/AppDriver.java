package com.velvovex.hindistatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.velvovex.hindistatus.Splash.StartActivity;
import com.velvovex.hindistatus.stub.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way a user does: from the launcher, through the screens each one starts,
 * against the stub server.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper (the clock moves on) until the condition holds, 15 s at most. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity that {@code from} starts, and creates, starts and resumes it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        final Intent[] next = new Intent[1];
        // Intents that name no screen (e.g. a permission request) are passed over.
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        try {
            Class<T> target = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(target, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the stub server and the launcher, and returns the home screen it hands over to. */
    public static AppCompatActivity home() {
        StubServer.start();
        return follow(Robolectric.buildActivity(StartActivity.class).setup().get());
    }

    /** Taps a tile of the home screen and returns the section screen it opens. */
    public static <T extends Activity> T openSection(int tileId) {
        AppCompatActivity home = home();
        Fragment homeFragment = home.getSupportFragmentManager().getFragments().get(0);
        homeFragment.getView().findViewById(tileId).performClick();
        return follow(home);
    }
}
