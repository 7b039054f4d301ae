/*
 * Builds the add-reminder request from the given date and description plus the cached user uid and
 * token. It sends the request on the scheduler transformer's threads and reports the result
 * through the supplied ApiCallback.
 */
package com.cyreria.module_wish.addremind;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.AddReminderBody;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

public class AddRemindRepo  extends BaseModel {

    public AddRemindRepo() {
    }

    /**
     * Takes the time first and the description second, the reverse of the view model's method.
     */
    public void addRemind(String reminder_time, String description, ApiCallback apiCallback){
        AddReminderBody reminderBody=new AddReminderBody();
        reminderBody.setDescription(description);
        reminderBody.setDate(reminder_time);
        reminderBody.setOperator_uid(MMkvHelper.getInstance().getUserUid());
        ApiUtil.getRemindApi()
                .addPrivateReminder(MMkvHelper.getInstance().getToken(),reminderBody)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(apiCallback));
    }
}
