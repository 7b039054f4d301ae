/*
 * Holds the contact screen's state as LiveData and fills it from the repository model: a map of
 * three relation entries read from the local cache, the wish counts for one friend, and that
 * friend's wanna list. Each query method passes an ApiCallback to the model. On a successful
 * response the callback posts new values. On a failed response or an error it only shows a Toast
 * and logs. The friend map is one instance shared by queryFriendList, updateFriendInfoFromCache
 * and deleteRelation, so every post sends that same object with its latest entries.
 * queryFriendList reads the cache before and after the network call, so the UI shows cached data
 * first.
 */
package com.cyreria.module_contact.contact;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_api.res_data.WishNumData;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactViewModel extends BaseViewModel<ContactRepository> {
    final String TAG = "TAG:" + ContactViewModel.class.getSimpleName();
    /**
     * Observed for the relation map; both places that post it pass mFriends itself, not a copy.
     */
    public MutableLiveData<Map<String, FriendInfo>> mFriendsLiveData;
    /**
     * Keyed by relation name: updateFriendInfoFromCache fills "friend", "gene" and "lover", and
     * deleteRelation removes a key with the same string it was given.
     */
    private Map<String, FriendInfo> mFriends;
    /**
     * 网络请求加载状态
     */
    public MutableLiveData<NetConstant.REQ_STATE> mLoadState;
    /**
     * 心愿数量
     */
    public MutableLiveData<WishNumData> mWishNumData;
    /**
     * Posted with an empty list when a wanna query starts, and with the date-sorted list when the
     * query succeeds.
     */
    MutableLiveData<List<WannaInfo>> mWannaLiveData;
    /**
     * Holds the last sorted wanna list; each successful query replaces the reference instead of
     * editing the old list.
     */
    List<WannaInfo> mWannaList;

    public ContactViewModel(@NonNull Application application) {
        super(application);
        mFriendsLiveData = new MutableLiveData<>();
        mFriends = new HashMap<>();
        mLoadState = new MutableLiveData<>();
        mWishNumData = new MutableLiveData<>();
        mWannaLiveData = new MutableLiveData<>();
        mWannaList = new ArrayList<>();
    }

    public MutableLiveData<Map<String, FriendInfo>> getFriendsLiveData() {
        return mFriendsLiveData;
    }

    public MutableLiveData<WishNumData> getWishNumData() {
        return mWishNumData;
    }

    public MutableLiveData<NetConstant.REQ_STATE> getLoadState() {
        return mLoadState;
    }

    public MutableLiveData<List<WannaInfo>> getWannaLiveData() {
        return mWannaLiveData;
    }

    /**
     * 从Cache中同步状态到UI
     */
    public void updateFriendInfoFromCache() {
        //从缓存中获取数据
        mFriends.put("friend", MMkvHelper.getInstance().getFriendInfo());
        // Each of the three keys is overwritten on every call, so a key removed by deleteRelation
        // comes back if the cache still returns an entry for it.
        mFriends.put("gene", MMkvHelper.getInstance().getGeneInfo());
        mFriends.put("lover", MMkvHelper.getInstance().getLoverInfo());
        //同步到UI
        mFriendsLiveData.postValue(mFriends);
    }

    /**
     * 查询好友的许愿树信息
     * @param friendUid
     */
    public void queryWishNum(String friendUid) {
        // A null or empty uid returns before any request, leaving mWishNumData with its previous
        // value.
        if (friendUid == null || friendUid.isEmpty()) {
            return;
        }
        // postValue can be called from any thread and delivers to observers on the main thread, so
        // the callbacks work whichever thread the model calls them on.
        model.queryWishNum(friendUid, new ApiCallback<WishNumData>() {
            @Override
            public void onSuccess(ApiResponse<WishNumData> res) {
                // A response whose isSuccess is false still arrives in onSuccess; it shows its
                // code and message and posts nothing, so observers keep the last counts.
                if (res.isSuccess()) {
                    //更新UI
                    mWishNumData.postValue(res.getData());
                    Log.d(TAG, "查询好友：" + friendUid + "愿望数量成功");
                } else {
                    Toast.makeText(getApplication(), "查询愿望数量失败：" + res.getCode() + "  " + res.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 删除关系（终止关系）
     */
    public void deleteRelation(String relationUid, String relation) {
        // relationUid identifies the relation for the server call, while relation is the map key
        // and cache key removed on success; both must name the same entry.
        model.deleteRelation(relationUid, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse res) {
                if (res.isSuccess()) {
                    //1、更新UI
                    mFriends.remove(relation);
                    mFriendsLiveData.postValue(mFriends);
                    //2、删除Cache
                    model.removeRelationFromCache(relation);
                    Toast.makeText(getApplication(), "删除成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplication(), "删除失败：" + res.getCode() + "  " + res.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, res.toString());
                }

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 查询好友列表
     */
    public void queryFriendList() {
        //首先从缓存中获取并设置
        updateFriendInfoFromCache();
        //再从网络获取数据
        model.queryFriendListAndUserInfo(new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse res) {
                if (res.isSuccess()) {
                    // On success it re-reads the cache rather than the response body, so the UI
                    // reflects whatever the cache holds after the call.
                    updateFriendInfoFromCache();
                } else {
                    Log.d(TAG, "获取好友列表失败：" + res.toString());
                    Toast.makeText(getApplication(), "获取好友列表失败：" + res.getCode() + res.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 查询好友的"想要"列表
     */
    public void queryWannaList(String friendUid) {
        // Returns without touching mWannaLiveData, so nothing is cleared for a missing uid.
        if (friendUid == null || TextUtils.isEmpty(friendUid)) {
            return;
        }
        model.queryWannaList(friendUid, new ApiCallback<List<WannaInfo>>() {
            // The empty list posted at start clears the previous friend's list only for observers
            // that accept empty lists; DetailDialogFg ignores empty lists and keeps its current
            // pages.
            @Override
            public void onStart() {
                //先将视图置空
                mWannaLiveData.postValue(new ArrayList<>());
            }

            @Override
            public void onSuccess(ApiResponse<List<WannaInfo>> res) {
                // sortWannaByDateDescend puts the newest date first: items dated d1 < d2 < d3 are
                // posted as d3, d2, d1.
                if (res.isSuccess()) {
                    //需要排序
                    mWannaList = DateUtil.sortWannaByDateDescend(res.getData());
                    mWannaLiveData.postValue(mWannaList);
                    Log.d(TAG, "更新想要列表成功");
                } else {
                    Toast.makeText(getApplication(), "更新失败：" + res.getCode() + "  " + res.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "获取想要列表失败：" + res.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }
}
