/*
 * Lists the fully qualified names of the module initializer classes that ModuleLifecycleConfig
 * instantiates, in the order it runs them.
 */
package com.cyreria.library_base.config;

public class ModuleLifecycleReflects {
    //把要初始化的module写在这里
    private static final String BaseInit = "com.cyreria.library_base.module.CommonModuleInit";

    //集合数组
    public static String[] initModuleNames = new String[]{
             BaseInit
    };
}
