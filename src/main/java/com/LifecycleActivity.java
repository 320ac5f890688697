/*
 * Lets other objects follow this activity's lifecycle: listeners register once each, and every
 * create, start, stop and destroy callback is passed to all of them in registration order, after
 * the superclass has run.
 */
package com;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class LifecycleActivity extends BaseActivity {
    private final ArrayList<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    protected LifecycleActivity() {
    }

    public interface LifecycleListener {
        void onCreated(LifecycleActivity activity);

        void onStarted(LifecycleActivity activity);

        void onStopped(LifecycleActivity activity);

        void onDestroyed(LifecycleActivity activity);
    }

    /**
     * No-op implementation, so a listener can override only the callbacks it needs.
     */
    public static class LifecycleAdapter implements LifecycleListener {
        @Override
        public void onCreated(LifecycleActivity activity) {
        }

        @Override
        public void onStarted(LifecycleActivity activity) {
        }

        @Override
        public void onStopped(LifecycleActivity activity) {
        }

        @Override
        public void onDestroyed(LifecycleActivity activity) {
        }
    }

    /**
     * Removing an unregistered listener does nothing.
     */
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void addListener(LifecycleListener listener) {
        // The contains check keeps a listener from being registered, and so notified, twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners must not add or remove themselves from within a callback, since the for-each
        // iterator would then throw.
        for (LifecycleListener listener : listeners) {
            listener.onCreated(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (LifecycleListener listener : listeners) {
            listener.onDestroyed(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (LifecycleListener listener : listeners) {
            listener.onStarted(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (LifecycleListener listener : listeners) {
            listener.onStopped(this);
        }
    }
}
