/*
 * Launches the app outside a test runner: main starts the stub server and runs the nested Home
 * class through JUnitCore, which gives it the Robolectric sandbox, then exits with 0 on success or
 * 1 on failure after printing every failure's stack trace. Home.run opens the launcher with open,
 * polls until the splash starts its next activity, opens that activity, and prints the labels
 * gathered by texts.
 */
package com.velvovex.hindistatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovex.hindistatus.stub.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -q test-compile exec:java): starts the stub server and, under
 * Robolectric, the manifest's launcher activity; lets the splash hand over to the home screen and
 * prints the home's tiles and other apps. JUnitCore runs Home only to get the Robolectric sandbox.
 */
public class Start {

    public static void main(String[] args) {
        // Set before JUnitCore runs so the Robolectric runner reads it when building the sandbox.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer.start();
        Result result = new JUnitCore().run(Home.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        // An explicit exit turns the JUnit result into the process exit code.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Home {
        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage gives the manifest's launcher as an explicit intent, which
            // open needs for its component name.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = open(launch);
            Intent next = null;
            // Polls up to 200 times at 50 ms, about 10 seconds. Each round lets real time pass,
            // runs tasks posted to the main looper, and then checks whether the splash has started
            // an activity.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            if (next == null) {
                throw new AssertionError("the splash did not hand over to the home screen");
            }
            Activity home = open(next);
            List<String> tiles = new ArrayList<>();
            for (int id : new int[]{R.id.llDP, R.id.llFrames, R.id.llStartStatus, R.id.llWallpaper, R.id.llOtherStatus, R.id.llMyPhoto}) {
                // View.NO_ID picks up the TextViews without an id inside each tile, which hold the
                // tile labels.
                texts(home.findViewById(id), View.NO_ID, tiles);
            }
            List<String> apps = new ArrayList<>();
            // Each app card's name is in a txtname TextView inside the apps grid.
            texts(home.findViewById(R.id.listAppListFooter), R.id.txtname, apps);
            System.out.println("Home screen (" + home.getClass().getName() + ")");
            System.out.println("Tiles: " + String.join(", ", tiles));
            System.out.println("Other apps: " + String.join(", ", apps));
        }

        private static Activity open(Intent intent) throws ClassNotFoundException {
            // getComponent is null for an implicit intent, so only explicit intents can be opened
            // here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling runs the work posted during setup before the activity is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        }

        /** Adds the texts of the TextViews with this id in the view's tree. */
        private static void texts(View view, int id, List<String> out) {
            // Only TextViews whose id matches are added, but every ViewGroup is still searched, so
            // nested labels are found.
            if (view instanceof TextView && view.getId() == id) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), id, out);
                }
            }
        }
    }
}
