/*
 * Registers and then logs in with the same request body, chaining the login call inside flatMap
 * only when registration succeeds. A failed registration becomes a NetworkErrorException, so the
 * chain terminates with an error. The callback receives the login reply, not the register reply.
 */
package com.cyreria.module_login.register;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RegisterRepository extends BaseModel {

    public void register(String phoneNum, String password, ApiCallback callback) {
        // Empty input returns before any request is built, and the callback is never invoked.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) return;
        LoginReqBody body = new LoginReqBody(phoneNum, password);
        ApiUtil.getLoginApi().register(body).flatMap(new Function<ApiResponse, Observable<ApiResponse<LoginData>>>() {
            @Override
            public Observable<ApiResponse<LoginData>> apply(ApiResponse response) throws Exception {
                if (response.isSuccess()) {
                    // Reusing body sends the same phone number and password to login.
                    return ApiUtil.getLoginApi().login(body);
                } else {
                    throw new NetworkErrorException("Register Error->"+response.getCode()+":"+response.getMessage());
                }
            }
        }).compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

}
