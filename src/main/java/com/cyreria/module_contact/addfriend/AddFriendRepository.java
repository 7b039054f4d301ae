/*
 * Looks up a user by phone number and, if that user exists and is not already linked, creates a
 * relation between the logged-in user and that user, reporting through an ApiCallback. The lookup
 * and the add call are chained in one RxJava stream, and RxJavaTransformUtil applies its
 * schedulers to it. The current user's uid, token and cached relations are read from MMkvHelper.
 */
package com.cyreria.module_contact.addfriend;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.AddRelationBody;
import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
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

public class AddFriendRepository extends BaseModel {
    public void queryAndAddRelation(String phone, String relation, ApiCallback callback) {
        // Empty input or the user's own number returns before subscribing, so the callback gets no
        // start, success or error event.
        if (phone == null || phone.isEmpty() || phone.equals(MMkvHelper.getInstance().getPhoneNum())) {
            return;
        }
        QueryUserinfoBody body = new QueryUserinfoBody();
        body.setQuery_type("1");
        body.setKey(phone);
        ApiUtil.getLoginApi().queryUserInfo(body)
                .flatMap(new Function<ApiResponse<List<UserInfo>>, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse<List<UserInfo>> listApiResponse) throws Exception {
                        if (listApiResponse.isSuccess() && !listApiResponse.getData().isEmpty()) {
                            // When the lookup returns several users, only the first one is used.
                            String user_uid = listApiResponse.getData().get(0).getUser_uid();
                            // A user already cached as gene, friend or lover ends the stream with
                            // an IOException, which reaches the callback's error path and no add
                            // request is sent.
                            if (checkRelationExist(user_uid)) {
                                throw new IOException("该用户已经是您的好友");
                            }
                            AddRelationBody addBody = new AddRelationBody();
                            addBody.setSubject_useruid(MMkvHelper.getInstance().getUserUid());
                            addBody.setObject_useruid(user_uid);
                            addBody.setRelation(relation);
                            return ApiUtil.getContactApi().addRelation(MMkvHelper.getInstance().getToken(), addBody);
                        } else if (listApiResponse.isSuccess() && listApiResponse.getData().isEmpty()) {
                            // A successful lookup with no users skips the add call and emits a
                            // locally built response with a not-registered message and code
                            // 000004.
                            ApiResponse response = new ApiResponse<>();
                            response.setMessage("该用户尚未注册");
                            response.setCode("000004");
                            return Observable.just(response);
                        } else {
                            // A failed lookup becomes an error that holds its code and message.
                            throw new IOException("存在异常:" + listApiResponse.getCode() + ":" + listApiResponse.getMessage());
                        }
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    /**
     * True when userUid matches the uid of any of the three cached relations; a relation that is
     * absent from the cache is skipped.
     */
    public boolean checkRelationExist(String userUid) {
        FriendInfo gene = MMkvHelper.getInstance().getGeneInfo();
        FriendInfo friend = MMkvHelper.getInstance().getFriendInfo();
        FriendInfo lover = MMkvHelper.getInstance().getLoverInfo();
        return ((gene != null && userUid.equals(gene.getUser_uid())) ||
                (friend != null && userUid.equals(friend.getUser_uid())) ||
                (lover != null && userUid.equals(lover.getUser_uid()))
        );
    }
}
