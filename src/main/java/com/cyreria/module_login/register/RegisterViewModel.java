/*
 * Drives registration for RegisterFg. register forwards the credentials and turns callback events
 * into mRegState values, LOADING first and then SUCCESS or FAILED. The result it receives is the
 * login reply that follows registration. On success it caches the token, user uid, phone number
 * and password through MMkvHelper, the same fields LoginRepository stores after a plain login.
 */
package com.cyreria.module_login.register;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

public class RegisterViewModel extends BaseViewModel<RegisterRepository> {

    String TAG = "TAG:" + RegisterViewModel.class.getSimpleName();

    public MutableLiveData<NetConstant.REQ_STATE> mRegState = new MutableLiveData<>();

    public RegisterViewModel(Application application) {
        super(application);
    }

    public void register(String phoneNum, String password) {
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(password)) return;
        model.register(phoneNum, password, new ApiCallback<LoginData>() {

            @Override
            public void onStart() {
                mRegState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<LoginData> result) {
                // A reply with a non-success code is handled as a failure, with a toast of its
                // code and message.
                if (result.isSuccess()) {
                    MMkvHelper.getInstance().saveToken(result.getData().getToken());
                    MMkvHelper.getInstance().saveUserUid(result.getData().getUser_uid());
                    MMkvHelper.getInstance().savePhoneNum(phoneNum);
                    MMkvHelper.getInstance().savePassword(password);
                    // Unlike login, no user-info query follows, so the portrait and name are not
                    // cached here.
                    mRegState.postValue(NetConstant.REQ_STATE.SUCCESS);
                } else {
                    Log.d(TAG, "注册返回值异常：" + result.getCode() + "  " + result.getMessage());
                    Toast.makeText(getApplication(), result.getCode() + "  " + result.getMessage(), Toast.LENGTH_SHORT).show();
                    mRegState.postValue(NetConstant.REQ_STATE.FAILED);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors show the throwable's message. For a rejected registration, this is the
                // NetworkErrorException text built in RegisterRepository.
                mRegState.postValue(NetConstant.REQ_STATE.FAILED);
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e(TAG, "注册异常：" + e.getMessage());
            }
        });
    }
}
