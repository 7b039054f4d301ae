/*
 * Builds request bodies for the wanna list and sends the query, edit and delete calls to the wanna
 * API. Every call carries the token and user uid from MMkvHelper and runs through the shared
 * scheduler transformer. Results go to the caller's ApiCallback through ObserverAdapter, so each
 * method returns at once and the callback fires later.
 */
package com.cyreria.module_wanna.wannalist;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.EditWannaBody;
import com.cyreria.library_base.base_api.req_body.QueryWannaBody;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

import java.util.List;

/**
 * 1. 查询所有数据
 * 2. 编辑数据状态
 * 3. 删除数据
 */

public class WannaListRepository extends BaseModel {

    public void queryWannaList(ApiCallback<List<WannaInfo>> callback) {
        QueryWannaBody reqBody = new QueryWannaBody();

        // The same uid is used as both target and user, so the query asks for the signed-in user's
        // own list.
        String uid = MMkvHelper.getInstance().getUserUid();
        reqBody.setTarget_uid(uid);
        reqBody.setUser_uid(uid);
        ApiUtil.getWannaApi()
                .queryWanna(MMkvHelper.getInstance().getToken(), reqBody)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }


    /**
     * Every editable field of the item is sent, not only the changed one, so the caller must
     * already have set the new status on info.
     */
    public void editWannaItem(WannaInfo info, ApiCallback callback) {
        EditWannaBody body = new EditWannaBody();
        body.setContent(info.getContent());
        body.setOperator_uid(MMkvHelper.getInstance().getUserUid());
        body.setStatus(info.getStatus());
        body.setWanna_pics(info.getWanna_pics());
        body.setWanna_uid(info.getUid());

        ApiUtil.getWannaApi()
                .editWanna(MMkvHelper.getInstance().getToken(), body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    /**
     * Only the item's uid and the operator uid are sent. No other field of info is read.
     */
    public void deleteWannaItem(WannaInfo info, ApiCallback callback) {
        ApiUtil.getWannaApi()
                .deleteWanna(MMkvHelper.getInstance().getToken(), info.getUid(), MMkvHelper.getInstance().getUserUid())
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

}
