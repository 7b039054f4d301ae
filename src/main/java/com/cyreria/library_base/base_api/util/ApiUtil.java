/*
 * Builds each API service interface through the shared RetrofitCreateHelper instance, always
 * against NetConstant.BASE_URL. Callers ask for the module they need on each use. Whether a
 * created service is reused across calls depends on how RetrofitCreateHelper's create behaves,
 * since these methods hold no state.
 */
package com.cyreria.library_base.base_api.util;

import com.cyreria.library_base.base_api.module.ContactApi;
import com.cyreria.library_base.base_api.module.LoginApi;
import com.cyreria.library_base.base_api.module.RemindApi;
import com.cyreria.library_base.base_api.module.TodoApi;
import com.cyreria.library_base.base_api.module.UploadApi;
import com.cyreria.library_base.base_api.module.WannaApi;
import com.cyreria.library_base.base_api.module.WishApi;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.apiWo1.RetrofitCreateHelper;

public class ApiUtil {

    /**
     * Each getter repeats this single call with a different interface class. Adding a module means
     * another method of the same form, and a module served from another host would need a
     * different URL argument.
     */
    public static LoginApi getLoginApi() {
        return RetrofitCreateHelper.getInstance().create(NetConstant.BASE_URL, LoginApi.class);
    }

    public static UploadApi getUploadApi() {
        return RetrofitCreateHelper.getInstance().create(NetConstant.BASE_URL, UploadApi.class);
    }

    public static ContactApi getContactApi() {
        return RetrofitCreateHelper.getInstance().create(NetConstant.BASE_URL, ContactApi.class);
    }

    public static WishApi getWishApi() {
        return RetrofitCreateHelper.getInstance().create(NetConstant.BASE_URL, WishApi.class);
    }

    public static TodoApi getTodoApi() {
        return RetrofitCreateHelper.getInstance().create(NetConstant.BASE_URL, TodoApi.class);
    }

    public static WannaApi getWannaApi() {
        return RetrofitCreateHelper.getInstance().create(NetConstant.BASE_URL, WannaApi.class);
    }

    public static RemindApi getRemindApi() {
        return RetrofitCreateHelper.getInstance().create(NetConstant.BASE_URL, RemindApi.class);
    }
}
