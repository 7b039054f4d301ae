/*
 * Connects the add-reminder screen to the repository by turning ApiCallback events into REQ_STATE
 * values on mAddState, which the activity observes. Values are posted with postValue, so the
 * callback may run on any thread. Success and failure each also show a toast built from the
 * application context.
 */
package com.cyreria.module_wish.addremind;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_util.share_utils.ToastUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

public class AddRemindVM extends BaseViewModel<AddRemindRepo> {
    String TAG="TAG："+AddRemindVM.class.getSimpleName();

    public MutableLiveData<NetConstant.REQ_STATE> mAddState = new MutableLiveData<>();
    private MutableLiveData<String> mDesc=new MutableLiveData<>();
    private MutableLiveData<String> mDate=new MutableLiveData<>();

    public AddRemindVM(Application application) {
        super(application);
    }


    /**
     * Swaps the argument order to match the repository, which takes (time, description).
     */
    public void addRemind(String description, String reminder_time){
        model.addRemind(reminder_time, description, new ApiCallback() {
            @Override
            public void onStart() {
                mAddState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {

                // A response can arrive but still report failure. That case is treated like a
                // network error: it shows a toast with the code and message and posts FAILED.
                if(response.isSuccess()){
                    mAddState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(),"上传成功");
                }
                else {
                    ToastUtil.customToast(getApplication(),"上传服务器失败："+response.getCode()+"  "+response.getMessage());
                    mAddState.postValue(NetConstant.REQ_STATE.FAILED);
                    Log.d(TAG, "上传服务器失败:" + response);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors toast the exception message and post FAILED, so the activity
                // hides its progress bar.
                ToastUtil.customToast(getApplication(),e.getMessage());
                mAddState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
            }
        });
    }

}
