/*
 * Holds the profile page's state as two LiveData streams. One is the current user, read from the
 * repository's local store on refreshUserInfo; the other is the logout request state. logout posts
 * LOADING, then SUCCESS or FAILED from the ApiCallback, shows a toast with the outcome and clears
 * the whole local store on success.
 */
package com.cyreria.module_mine.mine;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

public class MineViewModel extends BaseViewModel<MineRepository> {

    // 用户信息，观察者
    private MutableLiveData<UserInfo> mUserInfo = new MutableLiveData<UserInfo>();

    // 注销状态观察者
    private MutableLiveData<NetConstant.REQ_STATE> mLogoutState = new MutableLiveData<>();


    public MineViewModel(Application application) {
        super(application);
    }

    public LiveData<UserInfo> getUserInfo() {
        return mUserInfo;
    }

    public MutableLiveData<NetConstant.REQ_STATE> getLogoutState() {
        return mLogoutState;
    }

    /**
     * postValue hands the value to the main thread, so this method can be called from any thread.
     * Several posts made before delivery collapse into the last one.
     */
    public void refreshUserInfo() {
        UserInfo userInfo = model.getUserInfo();
        mUserInfo.postValue(userInfo);
    }

    /**
     * 登出
     */
    public void logout() {
        model.logout(new ApiCallback() {
            @Override
            public void onStart() {
                mLogoutState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // A delivered response can still be a refusal, so isSuccess decides between
                // SUCCESS and FAILED. The store is cleared only on SUCCESS, after that state is
                // posted.
                if (response.isSuccess()) {
                    Toast.makeText(getApplication(), "注销成功", Toast.LENGTH_SHORT).show();
                    mLogoutState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    MMkvHelper.getInstance().clearAll();
                } else {
                    Toast.makeText(getApplication(), "注销失败："+response.getCode()+"  "+response.getMessage(), Toast.LENGTH_SHORT).show();
                    mLogoutState.postValue(NetConstant.REQ_STATE.FAILED);
                }
            }

            // Errors raised by the request arrive here; the toast shows the throwable's message.
            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                mLogoutState.postValue(NetConstant.REQ_STATE.FAILED);
            }
        });
    }

}
