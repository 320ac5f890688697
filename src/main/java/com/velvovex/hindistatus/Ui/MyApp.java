package com.velvovex.hindistatus.Ui;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application (named in the manifest); keeps its context for code that has none at hand.
 */
public class MyApp extends Application {
    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }
}
