/*
 * Checks that LifecycleActivity passes create, start, stop and destroy to its listeners in the
 * order they were added. A listener added twice must still hear each step only once.
 */
package com;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleActivityTest {
    /**
     * A concrete subclass that Robolectric can build and drive.
     */
    public static class Screen extends LifecycleActivity {
    }

    static class Recorder implements LifecycleActivity.LifecycleListener {
        final String name;
        final List<String> calls;

        Recorder(String name, List<String> calls) {
            this.name = name;
            this.calls = calls;
        }

        public void onCreated(LifecycleActivity a) { calls.add(name + ".created"); }
        public void onStarted(LifecycleActivity a) { calls.add(name + ".started"); }
        public void onStopped(LifecycleActivity a) { calls.add(name + ".stopped"); }
        public void onDestroyed(LifecycleActivity a) { calls.add(name + ".destroyed"); }
    }

    @Test
    public void listenersHearEachStepOnceInRegistrationOrder() {
        List<String> calls = new ArrayList<String>();
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class);
        Recorder a = new Recorder("a", calls);
        controller.get().addListener(a);
        controller.get().addListener(new Recorder("b", calls));
        // The same listener again; the expected list shows that it must not be called twice.
        controller.get().addListener(a);
        // Resume and pause go through as well, but the listener has no methods for them, so they
        // don't appear in the list.
        controller.create().start().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("a.created", "b.created", "a.started", "b.started",
                "a.stopped", "b.stopped", "a.destroyed", "b.destroyed"), calls);
    }
}
