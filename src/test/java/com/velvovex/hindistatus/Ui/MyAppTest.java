/*
 * Checks that Robolectric creates the manifest's application as MyApp and that MyApp.getAppContext
 * hands back that same instance.
 */
package com.velvovex.hindistatus.Ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {
    @Test
    public void manifestStartsMyAppAndItHandsOutItsContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        // assertSame requires the very same object, not just an equal one.
        assertSame(app, MyApp.getAppContext());
    }
}
