/*
 * Holds the cancel-account request state for CancelAccountAc and turns the repository's callback
 * events into LiveData values. onStart posts LOADING, a successful response posts SUCCESS, and
 * either a response whose isSuccess is false or a thrown error posts FAILED. Every outcome other
 * than start also shows a toast.
 */
package com.cyreria.module_mine.cancel_account;

import android.app.Application;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

public class CancelAccountVM extends BaseViewModel<CancelAccountRepo>{
    /**
     * getCancelState returns this same instance, so the activity observes it directly. postValue
     * lets the callbacks publish from any thread.
     */
    private MutableLiveData<NetConstant.REQ_STATE> mCancelAccountState = new MutableLiveData<>();
    public CancelAccountVM(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<NetConstant.REQ_STATE> getCancelState() {
        return mCancelAccountState;
    }

    public void cancelAccount() {
        model.cancelAccount(new ApiCallback() {
            @Override
            public void onStart() {
                mCancelAccountState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse.isSuccess()) {
                    Toast.makeText(getApplication(), "注销成功", Toast.LENGTH_SHORT).show();
                    mCancelAccountState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    // The cache is cleared only on a successful response and only after SUCCESS
                    // has been posted, so a failed response leaves MMkvHelper untouched.
                    MMkvHelper.getInstance().clearAll();
                } else {
                    // The failure toast shows the response code and message to the user.
                    Toast.makeText(getApplication(), "注销失败：" + apiResponse.getCode() + "  " + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    mCancelAccountState.postValue(NetConstant.REQ_STATE.FAILED);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                mCancelAccountState.postValue(NetConstant.REQ_STATE.FAILED);
            }
        });
    }
}
