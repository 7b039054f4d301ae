/*
 * Does the network and cache work for the contact screen: it loads the friend list and each
 * friend's profile, queries wish counts and wish lists, deletes a relation and removes it from the
 * MMkvHelper cache. Each network call takes its token and user uid from MMkvHelper, applies
 * RxJavaTransformUtil's scheduler transformer and reports to an ApiCallback through
 * ObserverAdapter. Profile results are merged into the fetched friend list and written back to the
 * cache under their relation type. The fixed arrays and the two mock methods supply sample data
 * and login values.
 */
package com.cyreria.module_contact.contact;

import android.util.Log;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.DeleteRelationBody;
import com.cyreria.library_base.base_api.req_body.QueryWannaBody;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.FriendInfoTest;
import com.cyreria.library_base.base_api.res_data.QUserInfo;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_api.res_data.WishNumData;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ContactRepository extends BaseModel {
    final String TAG = "TAG:" + ContactRepository.class.getSimpleName();
    /**
     * Sample data read only by getFriendList, which picks its entries by index.
     */
    private String[] urls = new String[]{
            "http://203.0.113.10:8081/qualia/img/1/2022_4_23_815311018642.jpg",
            "http://203.0.113.10:8081/qualia/img/5/2022_4_24_252016093037.jpg",
            "http://203.0.113.10:8081/qualia/img/6/2022_4_24_493749052767.jpg",
            "http://203.0.113.10:8081/qualia/img/9/2022_4_24_2061383348478.jpg"
    };
    private String[] names = new String[]{
            "大雄",
            "静香",
            "哆啦A梦",
            "出木衫"
    };
    private String[] ids = new String[]{
            "1001",
            "1002",
            "1003",
            "1004"
    };
    private String relations[] = new String[]{
            "self",
            "gene",
            "lover",
            "friend"
    };

    /**
     * Returns two fixed test entries: id 1002 with the fourth sample image and relation gene, and
     * id 1003 with no image and relation lover.
     */
    public List<FriendInfoTest> getFriendList() {
        List<FriendInfoTest> list = new ArrayList<>();

        list.add(new FriendInfoTest(ids[1], names[1], urls[3], relations[1]));
        list.add(new FriendInfoTest(ids[2], names[2], "", relations[2]));
        return list;
    }

    /**
     * Overwrites the cached phone, password and user uid with fixed values, replacing whatever
     * login was stored there.
     */
    public void initMMKVMock() {
        MMkvHelper.getInstance().savePhoneNum("13800000001");
        MMkvHelper.getInstance().savePassword("PASSWORD_PLACEHOLDER");
        MMkvHelper.getInstance().saveUserUid("39");
    }

    public void queryWishNum(String relationID, final ApiCallback<WishNumData> callback) {
        // A null or empty id returns without calling the callback.
        if (relationID == null || relationID.isEmpty()) {
            return;
        }
        ApiUtil.getContactApi().queryWishNum(MMkvHelper.getInstance().getToken(),
                MMkvHelper.getInstance().getUserUid(),
                relationID)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));

    }

    public void deleteRelation(final String relationUid, final ApiCallback callback) {
        // A missing uid returns without a callback, as in queryWishNum; this method leaves the
        // cache alone, and removeRelationFromCache clears it separately.
        if (relationUid == null || relationUid.isEmpty()) {
            return;
        }
        DeleteRelationBody body = new DeleteRelationBody(relationUid);
        Log.d(TAG, "delete rUid:" + relationUid);
        ApiUtil.getContactApi().deleteRelation(MMkvHelper.getInstance().getToken(), body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    public void removeRelationFromCache(String relation) {
        Log.d(TAG, "remove MMKV relation:" + relation);
        // Any value other than gene or friend, including self, clears the lover entry.
        if (relation.equals("gene")) {
            MMkvHelper.getInstance().removeGeneInfo();
        } else if (relation.equals("friend")) {
            MMkvHelper.getInstance().removeFriendInfo();
        } else {
            MMkvHelper.getInstance().removeLoverInfo();
        }
    }

    public void queryFriendListAndUserInfo(final ApiCallback callback) {
        // Collects every fetched friend so that each profile reply can be merged into its matching
        // entry.
        final List<FriendInfo> tempList = new ArrayList<>();
        // The current user's uid is passed as both uid arguments of queryFriendList.
        ApiUtil.getContactApi()
                .queryFriendList(MMkvHelper.getInstance().getToken(),
                        MMkvHelper.getInstance().getUserUid(),
                        MMkvHelper.getInstance().getUserUid()
                )
                .flatMap(new Function<ApiResponse<List<FriendInfo>>, Observable<FriendInfo>>() {
                    @Override
                    public Observable<FriendInfo> apply(ApiResponse<List<FriendInfo>> listApiResponse) throws Exception {
                        // A list reply that is not a success becomes an IOException and ends the
                        // stream in the callback's error path. A success emits the friends one at
                        // a time, and an empty list emits none, so no profile queries follow.
                        if (listApiResponse.isSuccess()) {
                            List<FriendInfo> list = listApiResponse.getData();
                            tempList.addAll(list);
                            return Observable.fromIterable(list);
                        } else {
                            throw new IOException(listApiResponse.getCode() + listApiResponse.getMessage());
                        }
                    }
                }).flatMap(new Function<FriendInfo, Observable<ApiResponse<QUserInfo>>>() {
                    @Override
                    public Observable<ApiResponse<QUserInfo>> apply(FriendInfo friendInfo) throws Exception {
                        // One profile request is made per friend; flatMap runs them concurrently
                        // and the replies may arrive in any order, so merging finds each entry by
                        // uid.
                        return ApiUtil.getContactApi().queryQUserInfo(MMkvHelper.getInstance().getToken(),
                                MMkvHelper.getInstance().getUserUid(),
                                friendInfo.getUser_uid());
                    }
                })
                .map(new Function<ApiResponse<QUserInfo>, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse<QUserInfo> qUserInfoApiResponse) throws Exception {
                        // A successful profile is merged and cached, then passed on as a response
                        // with no data; a failed one is passed on unchanged, leaving that friend's
                        // cached entry as it was.
                        if (qUserInfoApiResponse.isSuccess()) {
                            updateFriendInfoAndCache(tempList, qUserInfoApiResponse.getData());
                            return new ApiResponse(qUserInfoApiResponse.getCode(),
                                    null,
                                    qUserInfoApiResponse.getMessage(),
                                    qUserInfoApiResponse.getNotice());
                        } else {
                            return qUserInfoApiResponse;
                        }
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    private void updateFriendInfoAndCache(List<FriendInfo> list, QUserInfo userInfo) {
        // Merging is skipped when either side is missing or the profile uid is empty; otherwise
        // only the first friend with the same uid is updated and cached.
        if (list != null && !list.isEmpty() && userInfo != null && !userInfo.getUser_uid().isEmpty()) {

            for (FriendInfo info : list) {
                if (info.getUser_uid().equals(userInfo.getUser_uid())) {
                    info.setPortrait(userInfo.getPortrait());
                    info.setName(userInfo.getName());

                    updateFriendInfoInCache(info);
                    break;
                }
            }
        }
    }

    private void updateFriendInfoInCache(FriendInfo info) {
        // The friend and gene flags choose their own cache slots, and any other entry is stored as
        // lover.
        if (info.isFriend()) {
            MMkvHelper.getInstance().saveFriendInfo(info);
        } else if (info.isGene()) {
            MMkvHelper.getInstance().saveGeneInfo(info);
        } else {
            MMkvHelper.getInstance().saveLoverInfo(info);
        }
    }

    public void queryWannaList(String friendUserUid, final ApiCallback<List<WannaInfo>> callback) {
        // Requests the wish list with friendUserUid as the target and the logged-in user's uid as
        // the requester.
        QueryWannaBody body = new QueryWannaBody();
        String userUid = MMkvHelper.getInstance().getUserUid();
        body.setTarget_uid(friendUserUid);
        body.setUser_uid(userUid);
        ApiUtil.getWannaApi().queryWanna(MMkvHelper.getInstance().getToken(), body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }
}
