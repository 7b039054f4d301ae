package com.cyreria.library_base.module;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.alibaba.android.arouter.utils.PackageUtils;
import com.cyreria.library_base.BaseApplication;
import com.cyreria.library_base.loadsir.EmptyCallback;
import com.cyreria.library_base.loadsir.ErrorCallback;
import com.cyreria.library_base.loadsir.LoadingCallback;
import com.kingja.loadsir.core.LoadSir;
import com.tencent.mmkv.MMKV;

import java.util.HashSet;

/**
 * Base module init, found by name through ModuleLifecycleReflects: MMKV, ARouter with its route
 * tables, and LoadSir with the three load-state callbacks.
 */
public class CommonModuleInit implements IModuleInit {
    //ARouter的路由表：按包名扫描dex找不到时，从这份缓存读取
    private static final String[] ROUTE_TABLES = {
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$modulelogin", "ARouter$$Root$$modulemain", "ARouter$$Root$$modulemine",
            "ARouter$$Root$$modulewish", "ARouter$$Providers$$modulewish",
            "ARouter$$Root$$modulewishlist", "ARouter$$Providers$$modulewishlist",
            "ARouter$$Root$$modulecontact", "ARouter$$Providers$$modulecontact",
            "ARouter$$Root$$moduletodo", "ARouter$$Providers$$moduletodo",
            "ARouter$$Root$$modulewanna", "ARouter$$Providers$$modulewanna",
    };

    @Override
    public boolean onInitAhead(Application application) {
        MMKV.initialize(application);
        initRouter(application);
        LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .commit();
        return false;
    }

    /**
     * ARouter reads its route tables from its own cache when the app version is not new, so the
     * table names are written there first and the version is marked as seen.
     */
    private void initRouter(Application application) {
        HashSet<String> tables = new HashSet<>();
        for (String table : ROUTE_TABLES) {
            tables.add(Consts.ROUTE_ROOT_PAKCAGE + "." + table);
        }
        application.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                .putStringSet(Consts.AROUTER_SP_KEY_MAP, tables).commit();
        PackageUtils.isNewVersion(application);
        PackageUtils.updateVersion(application);
        ARouter.init(application);
    }

    @Override
    public boolean onInitAfter(BaseApplication baseApplication) {
        return false;
    }
}
