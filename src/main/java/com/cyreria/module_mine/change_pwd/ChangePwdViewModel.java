/*
 * Keeps the cached password and the update request state as LiveData for the password screen. init
 * posts the stored password at construction, and the activity compares the typed old password with
 * it. updatePwd runs the repository call and turns its callbacks into LOADING, SUCCESS or FAILED.
 * The new password is written to the local cache only after the server reports success, so a
 * failed update leaves the old one in place.
 */
package com.cyreria.module_mine.change_pwd;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

public class ChangePwdViewModel extends BaseViewModel<ChangePwdRepository> {
    final String TAG = "TAG:" + ChangePwdViewModel.class.getSimpleName();
    private MutableLiveData<String> mPwd = new MutableLiveData<>();
    private MutableLiveData<NetConstant.REQ_STATE> mUpdateState = new MutableLiveData<>();

    public ChangePwdViewModel(Application application) {
        super(application);
        init();
    }

    public void init() {
        mPwd.postValue(model.getPassword());
    }

    public MutableLiveData<String> getPwd() {
        return mPwd;
    }

    public MutableLiveData<NetConstant.REQ_STATE> getUpdateState() {
        return mUpdateState;
    }

    /* 更新密码到服务器上并保存到本地*****/
    public void updatePwd(String newPwd) {
        model.updatePassword(newPwd, new ApiCallback() {
            @Override
            public void onStart() {
                mUpdateState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // Saving before posting SUCCESS means the cache already holds the new password
                    // when the activity reacts and closes.
                    MMkvHelper.getInstance().savePassword(newPwd);
                    mUpdateState.postValue(NetConstant.REQ_STATE.SUCCESS);
                } else {
                    // A server rejection shows the code and message in a toast, posts FAILED and
                    // logs the whole response at debug level.
                    Toast.makeText(getApplication(), "更新失败：" + response.getCode() + "  " + response.getMessage(), Toast.LENGTH_SHORT).show();
                    mUpdateState.postValue(NetConstant.REQ_STATE.FAILED);
                    Log.d(TAG, "更新失败:" + response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Stream errors show only the exception message in a toast and also post FAILED,
                // so the progress bar hides.
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                mUpdateState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
            }
        });
    }

}
