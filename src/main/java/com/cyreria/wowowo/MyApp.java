package com.cyreria.wowowo;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.config.ModuleLifecycleConfig;

public class MyApp extends BaseApplication {
    @Override
    public void onCreate() {
        // Base setup runs first, then modules are initialised before any activity starts.
        super.onCreate();
        System.out.println("MyApp onCreate...");
        //在Application中提前初始化模块
        ModuleLifecycleConfig.getInstance().initModuleAhead(this);
        // WorkManager's initializer (a provider in its own manifest) is not merged: started here.
        WorkManager.initialize(this, new Configuration.Builder().build());
    }
}
