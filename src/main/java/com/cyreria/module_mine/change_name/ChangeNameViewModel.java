/*
 * Keeps the nickname and the state of the update request for ChangeNameAc. The name is loaded from
 * the repository's cache when the view model is built. updateNickName sends the new name and maps
 * the callback events to LOADING, SUCCESS or FAILED.
 */
package com.cyreria.module_mine.change_name;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_util.share_utils.ToastUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

public class ChangeNameViewModel extends BaseViewModel<ChangeNameRepository> {
    final String TAG = "TAG:" + ChangeNameViewModel.class.getSimpleName();

    private MutableLiveData<String> mNickName = new MutableLiveData<>();
    private MutableLiveData<NetConstant.REQ_STATE> mUpdateState = new MutableLiveData<>();

    public ChangeNameViewModel(Application application) {
        super(application);
        // init runs inside the constructor, so it relies on model having been set by the
        // superclass constructor.
        init();
    }

    public void init() {
        // postValue delivers the value later on the main thread, so getValue can still return null
        // just after construction.
        mNickName.postValue(model.getCurrentName());
    }

    public MutableLiveData<String> getNickName() {
        return mNickName;
    }

    public MutableLiveData<NetConstant.REQ_STATE> getUpdateState() {
        return mUpdateState;
    }

    public void updateNickName(String newName) {
        model.updateUserName(newName, new ApiCallback() {
            @Override
            public void onStart() {
                mUpdateState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse.isSuccess()) {
                    mUpdateState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    // The cache and mNickName both get the new name, so the hint and the
                    // unchanged-name check see it.
                    MMkvHelper.getInstance().saveUserName(newName);
                    mNickName.postValue(newName);
                    ToastUtil.customToast(getApplication(), "修改成功");
                } else {
                    // When isSuccess is false, the toast shows the code and message, and the full
                    // response is also logged under TAG.
                    ToastUtil.customToast(getApplication(), "上传服务器失败：" + apiResponse.getCode() + "  " + apiResponse.getMessage());
                    mUpdateState.postValue(NetConstant.REQ_STATE.FAILED);
                    Log.d(TAG, "上传服务器失败:" + apiResponse);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An error posts FAILED and leaves both the cached name and mNickName unchanged.
                ToastUtil.customToast(getApplication(), throwable.getMessage());
                mUpdateState.postValue(NetConstant.REQ_STATE.FAILED);
                throwable.printStackTrace();
            }
        });
    }
}
