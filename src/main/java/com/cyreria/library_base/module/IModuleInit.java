package com.cyreria.library_base.module;

import android.app.Application;

import com.cyreria.library_base.BaseApplication;

/**
 * Module init hooks: one gets the plain Application, the other BaseApplication.
 */
public interface IModuleInit {
    boolean onInitAhead(Application application);//init before Application

    boolean onInitAfter(BaseApplication baseApplication);// init after Application
}
