/*
 * Feeds RotateScaleTouchListener hand-built one- and two-finger MotionEvents and checks the
 * translation, scale and rotation it sets on a 400 by 400 view.
 */
package com;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RotateScaleTouchListenerTest {
    private Activity activity;
    private View view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(activity);
        view.layout(0, 0, 400, 400);
    }

    // One event with a pointer per {x, y} pair, pointer ids 0, 1, ...
    private static MotionEvent event(int action, float... xy) {
        // Each pointer takes two values, so six values make three pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
        }
        // Zero times, meta state, device, edge flags, source and flags, with a precision of 1 on
        // both axes.
        return MotionEvent.obtain(0, 0, action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    @Test
    public void dragMovesTheViewBothWays() {
        RotateScaleTouchListener listener = new RotateScaleTouchListener(activity, false, true, false);
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10));
        // Moving from (10, 10) to (40, 25) is a step of (30, 15), which adds to a translation that
        // starts at 0.
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 40, 25));
        assertEquals(30f, view.getTranslationX(), 0.01f);
        assertEquals(15f, view.getTranslationY(), 0.01f);
    }

    @Test
    public void twoFingersSpreadScaleTheView() {
        RotateScaleTouchListener listener = new RotateScaleTouchListener(activity, true, true, true);
        listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 100, 100));
        // Pointer index 1 goes in the action's index bits, so the listener sees the second finger
        // come down.
        int pointer1Down = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        listener.onTouch(view, event(pointer1Down, 100, 100, 200, 100));
        // The finger gap grows from 100 to 200, which gives a scale of 2. Both fingers stay at y =
        // 100, so the angle between them doesn't change and the rotation stays 0.
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 100, 100, 300, 100));
        assertEquals(2f, view.getScaleX(), 0.01f);
        assertEquals(2f, view.getScaleY(), 0.01f);
        assertEquals(0f, view.getRotation(), 0.01f);
    }
}
