/*
 * Reads the cached password and sends a new one as a profile update for the cached user uid,
 * passing the result to the caller's ApiCallback.
 */
package com.cyreria.module_mine.change_pwd;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

public class ChangePwdRepository extends BaseModel {

    //--------- 获取密码 ------------------------------------------------------------
    public String getPassword() {
       return MMkvHelper.getInstance().getPassword();
    }

    /* 更新密码到个人信息中 *****/
    public void updatePassword(String password, ApiCallback callback) {
        // Null or empty input returns before any request, so the callback is never invoked and no
        // state is posted.
        if (password == null || password.isEmpty()) return;

        // The body is built with "2" alongside the password field; the portrait screen uses "3"
        // with the same body class.
        UpdateUserInfoBody updateUserInfoBody = new UpdateUserInfoBody(MMkvHelper.getInstance().getUserUid(), "2");
        updateUserInfoBody.setPassword(password);
        ApiUtil.getLoginApi()
                .updateUserInfo(updateUserInfoBody)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));

    }

}
