/*
 * Supplies the data for the withdrawn-wish screen. One path queries wishes where the stored user
 * is both user and subject with status "invisible", sends the request through the wish API with
 * the shared Rx scheduler transformer, and passes the result to the callback through
 * ObserverAdapter. The other paths resolve display names: first from local checks and cached
 * contacts, falling back to a network query through the contact API.
 */
package com.cyreria.module_wishlist.withdrawlist;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.QueryWishesBody;
import com.cyreria.library_base.base_api.res_data.QUserInfo;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

import java.util.List;

public class WithDrawListRepository extends BaseModel {
    public void queryWithDrawList(ApiCallback<List<WishData>> callback){
        String myUid = MMkvHelper.getInstance().getUserUid();
        // With no stored uid, nothing is sent and the callback is never invoked, so no load state
        // is produced.
        if(myUid==null||myUid.isEmpty()) return;
        QueryWishesBody body = new QueryWishesBody();
        body.setUser_uid(myUid);
        body.setSubject_uid(myUid);
        body.setStatus("invisible");
        // The stored token goes as the first argument of each API call.
        ApiUtil.getWishApi().queryWishes(MMkvHelper.getInstance().getToken(), body).compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    // 先查本地缓存中的名称，查不到返回空
    public String queryUserNameInCache(String userUid){
        // The current user is checked first, so their own uid always maps to the fixed self label
        // even if a cached contact shares it.
        if(MMkvHelper.getInstance().getUserUid().equals(userUid)) return "我";
        if(userUid.equals("1")) return "神树";
        // A non-empty result means a cached contact matched; the lookup runs a second time to
        // return it.
        if(!checkUidInCache(userUid).isEmpty()) return checkUidInCache(userUid);
        // 都没找到则返回空""
        return "";
    }
    // 查询QUser 名称
    public void queryUserName(String userUid,ApiCallback<QUserInfo> callback) {
        // The lookup sends the current user's uid along with the uid being resolved.
        ApiUtil.getContactApi().queryQUserInfo(MMkvHelper.getInstance().getToken(), MMkvHelper.getInstance().getUserUid(), userUid)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }
    // 依次查 Lover、Gene、Friend 缓存中的uid
    public String checkUidInCache(String userUid){
        // Lover, then gene, then friend info are checked in that order, and the first uid match
        // wins. Each is skipped when no info is stored.
        if(MMkvHelper.getInstance().getLoverInfo()!=null && MMkvHelper.getInstance().getLoverInfo().getUser_uid().equals(userUid))
            return MMkvHelper.getInstance().getLoverInfo().getName();
        if(MMkvHelper.getInstance().getGeneInfo()!=null && MMkvHelper.getInstance().getGeneInfo().getUser_uid().equals(userUid))
            return MMkvHelper.getInstance().getGeneInfo().getName();
        if(MMkvHelper.getInstance().getFriendInfo()!=null && MMkvHelper.getInstance().getFriendInfo().getUser_uid().equals(userUid))
            return MMkvHelper.getInstance().getFriendInfo().getName();
        return "";
    }
}
