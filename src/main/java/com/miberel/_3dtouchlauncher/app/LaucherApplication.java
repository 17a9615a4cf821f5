/*
 * Keeps the application context in a static field once the process starts, so code with no context
 * of its own can reach resources and services.
 */
package com.miberel._3dtouchlauncher.app;

import android.app.Application;
import android.content.Context;

public class LaucherApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Null until this Application's onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
