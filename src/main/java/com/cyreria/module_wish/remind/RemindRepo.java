/*
 * Wraps the reminder API calls. Each method reads the current token from MMkvHelper at call time,
 * applies the shared scheduler transformer, and passes the result to the caller's ApiCallback
 * through ObserverAdapter.
 */
package com.cyreria.module_wish.remind;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

public class RemindRepo extends BaseModel {

    public void queryRemindList(ApiCallback callback){
        // The list is requested for the stored user's uid, so it belongs to whoever is logged in
        // when the call is made.
        ApiUtil.getRemindApi().queryCustomReminderList(MMkvHelper.getInstance().getToken(), MMkvHelper.getInstance().getUserUid())
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }


    public void addRemind(){

    }

    public void deleteRemind(String reminder_uid,ApiCallback callback){

        // Deletion sends only the token and the reminder's uid, passed as a string.
        ApiUtil.getRemindApi().deletePrivateReminder(MMkvHelper.getInstance().getToken(),reminder_uid)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));

    }
}
