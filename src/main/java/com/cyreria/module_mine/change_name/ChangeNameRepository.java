/*
 * Reads the cached user name and sends a profile update that carries a new name. The request body
 * is built from the cached uid and phone number, with the description and gender set to empty
 * strings.
 */
package com.cyreria.module_mine.change_name;

import android.text.TextUtils;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

public class ChangeNameRepository extends BaseModel {
    public String getCurrentName() {
        return MMkvHelper.getInstance().getUserName();
    }

    public void updateUserName(String newName, ApiCallback callback) {
        // A null or empty name returns at once without calling the callback, so the view model
        // posts no state.
        if (newName == null || TextUtils.isEmpty(newName))
            return;
        UpdateUserInfoBody updateUserInfoBody = new UpdateUserInfoBody(MMkvHelper.getInstance().getUserUid(), "99");
        updateUserInfoBody.setName(newName);
        updateUserInfoBody.setDesc("");
        updateUserInfoBody.setMobile_phone(MMkvHelper.getInstance().getPhoneNum());
        updateUserInfoBody.setGender("");
        // Results are delivered only through the callback, wrapped by ObserverAdapter after the
        // shared scheduler transformer.
        ApiUtil.getLoginApi().updateUserInfo(updateUserInfoBody)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }
}
