package com.cyreria.module_todo;

import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.config.ModuleLifecycleConfig;

/**
 * todo模块启动初始手继承baseApplication的类
 */
public class TodoApp extends BaseApplication {
    @Override
    public void onCreate() {
        // Base setup runs first, then the early module initialisation below.
        super.onCreate();

        /**
         * 提前初始化各模块
         */
        ModuleLifecycleConfig.getInstance().initModuleAhead(this);
    }
}
