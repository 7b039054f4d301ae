/*
 * Serves the wish-circle screen by pairing network queries with the MMKV cache behind MMkvHelper.
 * Each query method builds an RxJava chain from an ApiUtil API, applies the scheduler transformer
 * and reports through the caller's ApiCallback, so results arrive asynchronously rather than as
 * return values. updateUserInfoLocal and getUserInfo write and read the same four cached profile
 * fields. The friend query fetches the friend list and then one profile per friend, patching a
 * shared list and the cached friend slots as each profile arrives.
 */
package com.cyreria.module_wish.wishcircle;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.QUserInfo;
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
import java.util.ArrayList;
import java.util.List;

public class WishRepository extends BaseModel   {
    final String TAG ="TAG:" + WishRepository.class.getSimpleName();

    private String[] urls ={
            "http://203.0.113.10:8081/qualia/img/1/2022_4_23_815311018642.jpg",
            "http://203.0.113.10:8081/qualia/img/5/2022_4_24_252016093037.jpg",
            "http://203.0.113.10:8081/qualia/img/6/2022_4_24_493749052767.jpg",
            "http://203.0.113.10:8081/qualia/img/9/2022_4_24_2061383348478.jpg"};

    private String[] names ={ "大雄","静香","哆啦A梦","出木衫"};

    private String[] ids ={ "1001","1002","1003","1004"};

    private String[] relations ={ "self","gene","lover","friend"};


    public WishRepository( ) {
    }

    /**
     *
     * 初始化MMkv数据
     */
    public void initMMKVMock() {
        // 此处为测试用代码
        MMkvHelper.getInstance().savePhoneNum("13800000000");
        MMkvHelper.getInstance().savePassword("MOCK_PASSWORD");
    }

    /**
     *  1 通过电话号码查询个人信息
     * @param mApiCallback
     */
    public void queryUserInfo(ApiCallback<List<UserInfo>> mApiCallback){
        // The phone number comes from the cache, so it must have been saved before this call, for
        // example by updateUserInfoLocal or initMMKVMock.
        final String phone_num =MMkvHelper.getInstance().getPhoneNum();
        QueryUserinfoBody body = new QueryUserinfoBody();
        body.setQuery_type("1");
        body.setKey(phone_num);
        ApiUtil.getLoginApi()
                .queryUserInfo(body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(mApiCallback));


    }

    /**
     *  更新本地用户缓存
     */
    public void updateUserInfoLocal(UserInfo user) {
        // These four fields are exactly the ones getUserInfo reads back, so a field added here
        // must also be read there to reach the screen.
        MMkvHelper.getInstance().saveUserPortrait(user.getPortrait());
        MMkvHelper.getInstance().saveUserName(user.getName());
        MMkvHelper.getInstance().saveUserUid(user.getUser_uid());
        MMkvHelper.getInstance().savePhoneNum(user.getMobile_phone());
    }

    /**
     *  获取自身个人信息
     * @return
     */
    public UserInfo getUserInfo(){
        String uid =MMkvHelper.getInstance().getUserUid();
        String name = MMkvHelper.getInstance().getUserName();
        String portraitUrl = MMkvHelper.getInstance().getUserPortrait();
        String phoneNumber=MMkvHelper.getInstance().getPhoneNum();
        // Built purely from cached values with no network call, so it reflects only what was last
        // saved locally.
        return new UserInfo(uid,name,portraitUrl,phoneNumber);
    }

    /**
     *  2 通过userid 查询关联好友列表, 更新好友图片
     * @param mApiCallback
     */
    public void queryFriendListAndUserInfo(ApiCallback  mApiCallback ){
        // 临时列表
        List<FriendInfo> tempList =new ArrayList<>();

        // Token and user uid are read from the cache when the chain is built, so the user must
        // already be cached.
        Observable<ApiResponse<List<FriendInfo>>> friendListObser =ApiUtil.getContactApi()
                .queryFriendList(MMkvHelper.getInstance().getToken(),
                        MMkvHelper.getInstance().getUserUid(),
                        MMkvHelper.getInstance().getUserUid());
        // Turns the list response into one item per friend. A failed response is rethrown as an
        // IOException carrying code and message, which ends the chain in the callback's onError
        // instead of onSuccess.
        friendListObser.flatMap(new Function<ApiResponse<List<FriendInfo>>, Observable<FriendInfo>>() {
                    @Override
                    public Observable<FriendInfo> apply(ApiResponse<List<FriendInfo>> listApiResponse) throws Exception {
                        if(listApiResponse.isSuccess()){
                            List<FriendInfo> list =listApiResponse.getData();
                            // The friends must be in tempList before they are emitted, because
                            // each later profile response is matched against this list. An empty
                            // list emits nothing, so no profile requests are made and no item
                            // reaches the map step.
                            tempList.addAll(list);
                            return Observable.fromIterable(list);
                        }else{
                            throw new IOException(listApiResponse.getCode() +listApiResponse.getMessage());
                        }
                    }
                }).flatMap(new Function<FriendInfo, Observable<ApiResponse<QUserInfo>>>() {
                    @Override
                    public Observable<ApiResponse<QUserInfo>> apply(FriendInfo friendInfo) throws Exception {
                        // One profile request per friend. flatMap merges the responses, so they
                        // can arrive in any order, not necessarily list order.
                        return ApiUtil.getContactApi()
                                .queryQUserInfo(MMkvHelper.getInstance().getToken(),
                                        MMkvHelper.getInstance().getUserUid(),
                                        friendInfo.getUser_uid()
                                );
                    }
                })
                .map(new Function<ApiResponse<QUserInfo>, ApiResponse>() {
                    @Override
                    public ApiResponse apply(ApiResponse<QUserInfo> userinfoApiResponse) throws Exception {
                        // A successful profile updates tempList and the cache, then passes on a
                        // copy with the data set to null, since the caller re-reads the cache
                        // rather than using the payload. A failed response passes through
                        // unchanged so the callback can report it.
                        if (userinfoApiResponse.isSuccess()){
                            // 刷新好友列表的图片
                            updateFriendInfoAndCache(tempList,userinfoApiResponse.getData());
                            return new ApiResponse(userinfoApiResponse.getCode(),null,userinfoApiResponse.getMessage(),userinfoApiResponse.getNotice()) ;
                        }else{
                            return userinfoApiResponse;
                        }
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(mApiCallback));

    }

    /**
     * 更新指定userinfo到列表中，并更新缓存
     * @param friendList
     * @param userinfo
     */
    private void updateFriendInfoAndCache(List<FriendInfo> friendList, QUserInfo userinfo) {
        // Returns without changes on a null or empty list, a missing profile or a profile with an
        // empty uid.
        if (friendList == null || friendList.isEmpty() || userinfo == null || userinfo.getUser_uid().isEmpty()) {
            return;
        }
        for (FriendInfo info : friendList) {
            // Matches on uid and stops at the first match, so only one entry is updated per
            // profile.
            if (info.getUser_uid().equals(userinfo.getUser_uid())) {
                info.setPortrait(userinfo.getPortrait());
                info.setName(userinfo.getName());
                updateFriendInfoInCache(info);
                break;
            }
        }

    }

    /**
     * 更新MMKV本地缓存中的好友信息
     * @param info
     */
    private void updateFriendInfoInCache(FriendInfo info) {
        // The friend and gene checks come first, and everything else lands in the lover slot. A
        // relation that is neither friend nor gene therefore overwrites the cached lover entry.
        if (info.isFriend()) {
            MMkvHelper.getInstance().saveFriendInfo(info);
        } else if (info.isGene()) {
            MMkvHelper.getInstance().saveGeneInfo(info);
        } else{
            MMkvHelper.getInstance().saveLoverInfo(info);
        }
    }

    /**
     *  4 查询最近提醒
     * @param mApiCallback
     */
    public void queryCloseByReminds(ApiCallback mApiCallback ){
        // Like the other queries, this reads token and uid from the cache and forwards the
        // response to the callback unchanged.
        ApiUtil.getRemindApi()
                .queryCloseByReminderList(MMkvHelper.getInstance().getToken(),
                        MMkvHelper.getInstance().getUserUid())
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(mApiCallback));
    }




}
