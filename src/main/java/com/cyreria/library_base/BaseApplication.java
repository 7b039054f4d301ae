package com.cyreria.library_base;

import android.app.Application;

/**
 * Application base of the app and of every module run as an app; each subclass initializes the
 * modules through ModuleLifecycleConfig after super.onCreate().
 */
public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
