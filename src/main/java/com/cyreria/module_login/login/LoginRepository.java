/*
 * Performs login as two chained requests: the login call, then a user-info query by phone number
 * once login succeeds. On a successful login the token, user uid, phone number and password are
 * written through MMkvHelper before the second request starts. A failed login becomes an
 * IOException, so the chain terminates with an error instead of emitting a result. LoginViewModel
 * calls updateUserInfoLocal with the queried record.
 */
package com.cyreria.module_login.login;

import android.text.TextUtils;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.List;

public class LoginRepository extends BaseModel {

    public void login(String phoneNum, String password, ApiCallback<List<UserInfo>> callback) {
        // Empty input returns before any request is built, and the callback is never invoked.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) return;
        LoginReqBody body = new LoginReqBody(phoneNum, password);
        ApiUtil.getLoginApi().login(body).flatMap(new Function<ApiResponse<LoginData>, Observable<ApiResponse<List<UserInfo>>>>() {
            @Override
            public Observable<ApiResponse<List<UserInfo>>> apply(ApiResponse<LoginData> response) throws Exception {
                if (response.isSuccess()) {
                    MMkvHelper.getInstance().saveToken(response.getData().getToken());
                    MMkvHelper.getInstance().saveUserUid(response.getData().getUser_uid());
                    MMkvHelper.getInstance().savePhoneNum(phoneNum);
                    MMkvHelper.getInstance().savePassword(password);
                    //拿到token及uid去查询用户其他信息
                    QueryUserinfoBody queryUserinfoBody = new QueryUserinfoBody();
                    queryUserinfoBody.setQuery_type("1");
                    // The lookup key is the phone number that was just used to log in.
                    queryUserinfoBody.setKey(phoneNum);
                    return ApiUtil.getLoginApi().queryUserInfo(queryUserinfoBody);
                } else {
                    throw new IOException("登录异常:" + response.getCode() + ":" + response.getMessage());
                }
            }
        }).compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    public void updateUserInfoLocal(UserInfo info) {
        // Overwrites the cached uid and phone number saved at login with the values from the
        // queried record, and adds the portrait and name.
        MMkvHelper.getInstance().saveUserPortrait(info.getPortrait());
        MMkvHelper.getInstance().saveUserName(info.getName());
        MMkvHelper.getInstance().saveUserUid(info.getUser_uid());
        MMkvHelper.getInstance().savePhoneNum(info.getMobile_phone());
    }
}
