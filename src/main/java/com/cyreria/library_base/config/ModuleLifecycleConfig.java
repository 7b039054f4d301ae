/*
 * Runs the two-phase start-up of each module named in ModuleLifecycleReflects.initModuleNames. The
 * application calls initModuleAhead and then initModuleAfter, and each loads every class name by
 * reflection, builds it with its no-arg constructor, casts it to IModuleInit and calls the
 * matching hook, in array order.
 */
package com.cyreria.library_base.config;

import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.module.IModuleInit;

public class ModuleLifecycleConfig {
    private String TAG = "TAG:" + ModuleLifecycleConfig.class.getSimpleName();

    private static class SingleHolder {
        private static ModuleLifecycleConfig instance = new ModuleLifecycleConfig();
    }

    public static ModuleLifecycleConfig getInstance() {
        return SingleHolder.instance;
    }

    public void initModuleAhead(BaseApplication application) {
        String[] initModuleNames = ModuleLifecycleReflects.initModuleNames;
        for (String moduleName : initModuleNames) {
            try {
                Class<?> clazz = Class.forName(moduleName);
                // A new object is built on every call, so the ahead and after hooks run on
                // separate instances and share no instance fields.
                IModuleInit iModuleInit = (IModuleInit) clazz.newInstance();
                iModuleInit.onInitAhead(application);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                // A missing or non-instantiable class is printed and skipped so later modules
                // still start; a class that is not an IModuleInit throws ClassCastException, which
                // is not caught.
                e.printStackTrace();
            }
        }
    }

    public void initModuleAfter(BaseApplication application) {
        String[] initModuleNames = ModuleLifecycleReflects.initModuleNames;
        for (String moduleName : initModuleNames) {
            try {
                Class<?> clazz = Class.forName(moduleName);
                IModuleInit iModuleInit = (IModuleInit) clazz.newInstance();
                iModuleInit.onInitAfter(application);
            } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
    }
}
