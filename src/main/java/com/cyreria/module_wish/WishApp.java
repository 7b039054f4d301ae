/*
 * Application for the wish module. It runs the base application start-up, then the early module
 * initialisation from ModuleLifecycleConfig.
 */
package com.cyreria.module_wish;

import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.config.ModuleLifecycleConfig;

public class WishApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        //组件内的初始化
        ModuleLifecycleConfig.getInstance().initModuleAhead(this);
    }

}
