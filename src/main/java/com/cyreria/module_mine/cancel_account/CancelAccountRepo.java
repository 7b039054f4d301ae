/*
 * Sends the account-cancel request for the user uid read from MMkvHelper. The start, result and
 * error of the request reach the caller only through the given ApiCallback.
 */
package com.cyreria.module_mine.cancel_account;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

public class CancelAccountRepo extends BaseModel {
    public void cancelAccount(ApiCallback callback) {
        String uid = MMkvHelper.getInstance().getUserUid();
        // The call uses the shared scheduler transformer and is subscribed with ObserverAdapter
        // wrapping the callback, so nothing is returned to the caller.
        ApiUtil.getLoginApi().cancelAccount(uid)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }
}
