/*
 * Application class that calls ModuleLifecycleConfig's initModuleAhead with itself once the base
 * onCreate has run.
 */
package com.cyreria.module_wanna;

import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.config.ModuleLifecycleConfig;

public class WannaApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ModuleLifecycleConfig.getInstance().initModuleAhead(this);
    }

}
