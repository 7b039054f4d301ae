/*
 * Bridges LoginFg and LoginRepository. login forwards the credentials with a callback that turns
 * request progress into mLoginState values, LOADING first and then SUCCESS or FAILED, and shows
 * the outcome as a toast. On success the first queried user record is cached through the
 * repository.
 */
package com.cyreria.module_login.login;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.List;

public class LoginViewModel extends BaseViewModel<LoginRepository> {

    String TAG = "TAG:" + LoginViewModel.class.getSimpleName();

    /**
     * Written with postValue, which can be called from any thread. Observers get the value on the
     * main thread, and if several values are posted before delivery, only the last arrives.
     */
    public MutableLiveData<NetConstant.REQ_STATE> mLoginState = new MutableLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
    }

    public void login(String phoneNum, String password) {
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) return;
        model.login(phoneNum, password, new ApiCallback<List<UserInfo>>() {
            @Override
            public void onStart() {
                mLoginState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<List<UserInfo>> result) {
                // A reply can reach onSuccess and still carry a non-success code, which is treated
                // as a failure.
                if (result.isSuccess()) {
                    // Only the first record of the returned list is stored.
                    model.updateUserInfoLocal(result.getData().get(0));
                    mLoginState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    Toast.makeText(getApplication(), "登录成功", Toast.LENGTH_SHORT).show();
                } else {
                    Log.d(TAG, "登录返回值异常：" + result.getCode() + "  " + result.getMessage());
                    Toast.makeText(getApplication(), result.getCode() + "  " + result.getMessage(), Toast.LENGTH_SHORT).show();
                    mLoginState.postValue(NetConstant.REQ_STATE.FAILED);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "登录异常：" + e.getMessage());
                mLoginState.postValue(NetConstant.REQ_STATE.FAILED);
            }
        });
    }
}
