/*
 * Logs in with the phone number and password stored in MMKV, not with values typed on screen, and
 * sends them through the login API.
 */
package com.cyreria.wowowo.business.splash;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

/**
 * Model层：可以是一个类也可以是一个文件，可以说是个虚拟概念！代表着数据来源层，服务器、本地数据库、网络请求等
 */
public class SplashRepository extends BaseModel {


    public void login(ApiCallback apiCallback) {
        String password = MMkvHelper.getInstance().getPassword();
        String phoneNum = MMkvHelper.getInstance().getPhoneNum();
        LoginReqBody loginReqBody = new LoginReqBody(phoneNum, password);
        // login returns at once; the outcome reaches the caller later through apiCallback, wrapped
        // by ObserverAdapter, not as a return value.
        ApiUtil.getLoginApi()
                .login(loginReqBody)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(apiCallback));
    }
}
