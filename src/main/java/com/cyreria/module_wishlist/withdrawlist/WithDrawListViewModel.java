/*
 * Holds the withdrawn-wish list and its request state for the screen. queryWithDrawList replaces
 * the list with a date-descending sorted copy of the response and posts it.
 * updateUserNameAtPosition fills the missing subject and object names of one entry from the
 * repository cache, and falls back to queryAndUpdateUserName. When that network lookup succeeds,
 * updateWishes writes the name into every matching entry. Names are written into the held list in
 * place, and the same list is reposted after each change.
 */
package com.cyreria.module_wishlist.withdrawlist;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.QUserInfo;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class WithDrawListViewModel extends BaseViewModel<WithDrawListRepository> {
    final String TAG = "TAG:" + WithDrawListViewModel.class.getSimpleName();
    /**
     * Always carries mWithDrawList itself, so in-place name edits show up when it is reposted.
     */
    MutableLiveData<List<WishData>> mWithDrawListLiveData = new MutableLiveData<>();
    List<WishData> mWithDrawList = new ArrayList<>();
    /**
     * Set with postValue throughout, as are the list updates, so writes work from whatever thread
     * delivers the callbacks.
     */
    public MutableLiveData<NetConstant.REQ_STATE> mLoadState = new MutableLiveData<>();

    public WithDrawListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<List<WishData>> getWithDrawListLiveData() {
        return mWithDrawListLiveData;
    }
    public MutableLiveData<NetConstant.REQ_STATE> getLoadState() {
        return mLoadState;
    }

    public void queryWithDrawList() {
        model.queryWithDrawList(new ApiCallback<List<WishData>>() {
            @Override
            public void onStart() {
                mLoadState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<List<WishData>> response) {
                if (response.isSuccess()) {
                    List<WishData> dataList = response.getData();
                    // Replaces the held list reference. Later name updates and getWishData operate
                    // on this sorted list, not on the raw response.
                    mWithDrawList = DateUtil.sortWishByDateDescend(dataList);
                    mWithDrawListLiveData.postValue(mWithDrawList);
                    mLoadState.postValue(NetConstant.REQ_STATE.SUCCESS);
                }else{
                    // The toast shows the server's code and message; LOADING is then replaced by
                    // FAILED.
                    Toast.makeText(getApplication(), "更新撤回列表失败：" + response.getCode() + "  " + response.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "更新撤回列表失败：" + response.toString());
                    mLoadState.postValue(NetConstant.REQ_STATE.FAILED);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                mLoadState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
            }
        });
    }


    // 按序更新name，缓存中查不到时再走网络查询
    public void updateUserNameAtPosition(int index) {
        // The index must lie within the current list. For an empty or null list, the current value
        // is simply reposted.
        if (mWithDrawList != null && !mWithDrawList.isEmpty()) {
            WishData data = mWithDrawList.get(index);
            if (data.getObject_username() == null || data.getObject_username().isEmpty()) {
                // An empty string from the cache means "unknown". It is still stored, so the field
                // stays empty and will be looked up again on a later call.
                String userName = model.queryUserNameInCache(data.getObject_useruid());
                data.setObject_username(userName);
                mWithDrawListLiveData.postValue(mWithDrawList);
                // The network result is applied later by updateWishes, not to this single entry.
                if(userName.isEmpty()) queryAndUpdateUserName(data.getObject_useruid());
            }
            if (data.getSubject_username() == null || data.getSubject_username().isEmpty()) {
                String userName = model.queryUserNameInCache(data.getSubject_useruid());
                data.setSubject_username(userName);
                mWithDrawListLiveData.postValue(mWithDrawList);
                // Subject and object are resolved independently, so one entry can trigger up to
                // two network queries.
                if(userName.isEmpty()) queryAndUpdateUserName(data.getSubject_useruid());
            }
        }else mWithDrawListLiveData.postValue(mWithDrawList);
    }
    // 动用网络查这个uid的名字，然后更新全list
    public void queryAndUpdateUserName(String userUid) {
        model.queryUserName(userUid,new ApiCallback<QUserInfo>() {
            @Override
            public void onStart() { }
            @Override
            public void onSuccess(ApiResponse<QUserInfo> response) {
                // A failed response only logs, leaving the names empty.
                if(response.isSuccess()){    // 有名称数据时 更新list
                    QUserInfo userInfo = response.getData();
                    updateWishes(userInfo);
                }   // 无数据时 输出错误
                else Log.d(TAG, "queryAndUpdateUserName()->userUid:" + userUid + " res:" + response.getCode() + response.getMessage());
            }
            @Override
            public void onError(Throwable e) { e.printStackTrace();}
        });
    }

    // 更新 全体带userUid的名字
    private void updateWishes(QUserInfo userInfo) {
        String userUid = userInfo.getUser_uid();
        String userName = userInfo.getName();
        boolean isChanged = false;
        for (WishData data : mWithDrawList) {
            if (data.getSubject_useruid().equals(userUid)) {
                data.setSubject_username(userName);
                isChanged = true;
            }
            if (data.getObject_useruid().equals(userUid)) {
                data.setObject_username(userName);
                isChanged = true;
            }
        }
        // Nothing is posted when no entry matched, which avoids a redundant observer round.
        if (isChanged) mWithDrawListLiveData.postValue(mWithDrawList);
    }

    public WishData getWishData(int position) {
        // The position comes from the adapter and indexes the current sorted list.
        return mWithDrawList.get(position);
    }
}
