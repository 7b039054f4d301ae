/*
 * Application class for the module: after the base setup in super.onCreate, it runs the early
 * module initialization.
 */
package com.cyreria.module_wishlist;

import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.config.ModuleLifecycleConfig;

public class WishListApp extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();
        ModuleLifecycleConfig.getInstance().initModuleAhead(this);
    }
}
