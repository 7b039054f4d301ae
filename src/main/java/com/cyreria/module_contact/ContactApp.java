/*
 * Runs the base application's setup, then asks the shared ModuleLifecycleConfig to run every
 * registered module's ahead-of-time initialisation.
 */
package com.cyreria.module_contact;

import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.config.ModuleLifecycleConfig;

public class ContactApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ModuleLifecycleConfig.getInstance().initModuleAhead(this);//在Application onCreate()中，调用所有模块的预先初始化代码
    }

}
