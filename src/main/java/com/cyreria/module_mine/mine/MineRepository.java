/*
 * Keeps the signed-in user's profile in the MMKV store through MMkvHelper and sends the user query
 * and logout requests through the login API. Local reads and writes are synchronous. The two
 * network calls switch threads through RxJavaTransformUtil and report back through the caller's
 * ApiCallback. Each request takes its key from the store, so it depends on values saved earlier.
 */
package com.cyreria.module_mine.mine;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.LogoutBody;
import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

import java.util.List;

public class MineRepository extends BaseModel {

    /**
     * Writes a fixed phone number and password into the store.
     */
    public void initMMKVMock() {
        MMkvHelper.getInstance().savePhoneNum("10000000000");
        MMkvHelper.getInstance().savePassword("PASSWORD_PLACEHOLDER");
    }

    /**
     * @Description: 更新用户信息，本地侧
     */
    public void updateUserInfoLocal(UserInfo userInfo) {
        // Saves four fields one at a time; getUserInfo below reads back the same four keys.
        MMkvHelper.getInstance().saveUserPortrait(userInfo.getPortrait());
        MMkvHelper.getInstance().saveUserName(userInfo.getName());
        MMkvHelper.getInstance().saveUserUid(userInfo.getUser_uid());
        MMkvHelper.getInstance().savePhoneNum(userInfo.getMobile_phone());
    }

    /**
     * @Description: 本地获取用户信息
     */
    public UserInfo getUserInfo() {
        String uid = MMkvHelper.getInstance().getUserUid();
        String name = MMkvHelper.getInstance().getUserName();
        String portrait = MMkvHelper.getInstance().getUserPortrait();
        String phone = MMkvHelper.getInstance().getPhoneNum();

        // Built in the order uid, name, portrait, phone, from whatever the store holds at this
        // moment.
        return new UserInfo(uid, name, portrait, phone);
    }



    //-----------------------------------------------------------------------
    /**
     * 查询用户信息
     */
    public void queryUserInfo(ApiCallback<List<UserInfo>> callback) {
        // The request is keyed by the locally stored phone number, so it reflects whatever
        // savePhoneNum last wrote.
        String phone = MMkvHelper.getInstance().getPhoneNum();
        QueryUserinfoBody body = new QueryUserinfoBody();
        body.setQuery_type("1");
        body.setKey(phone);

        ApiUtil.getLoginApi().queryUserInfo(body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())  // 线程切换
                .subscribe(ObserverAdapter.of(callback));
    }

    /**
     * 注销
     */
    public void logout(ApiCallback callback) {
        // Identifies the user by the uid currently in the store; this method does not change the
        // store.
        String uid = MMkvHelper.getInstance().getUserUid();
        LogoutBody body = new LogoutBody(uid);

        ApiUtil.getLoginApi().logout(body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())  // 线程切换
                .subscribe(ObserverAdapter.of(callback));
    }


}
