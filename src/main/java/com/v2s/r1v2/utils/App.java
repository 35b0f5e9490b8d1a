package com.v2s.r1v2.utils;

import android.app.Application;

/**
 * The application. Keeps itself in {@link #instance} so that code without a Context (the
 * preferences in app.ui.PrefsProvider) can reach one.
 */
public class App extends Application {

    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
