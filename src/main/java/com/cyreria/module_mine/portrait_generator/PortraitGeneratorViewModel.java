/*
 * Turns the repository's upload callbacks into a LiveData stream of request states for the avatar
 * page. The start of a request posts LOADING, and a successful response posts SUCCESS. A
 * non-success response or an error shows a toast and then posts FAILED.
 */
package com.cyreria.module_mine.portrait_generator;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.io.File;

public class PortraitGeneratorViewModel extends BaseViewModel<PortraitGeneratorRepository> {
    final String TAG = "TAG:" + PortraitGeneratorViewModel.class.getSimpleName();

    /**
     * 上传头像状态
     */
    private MutableLiveData<NetConstant.REQ_STATE> mUploadState = new MutableLiveData<>();



    public PortraitGeneratorViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<NetConstant.REQ_STATE> getUploadState() {
        return mUploadState;
    }



    /**
     * 上传并更新头像
     *
     * @param file 头像文件
     */
    public void uploadAndUpdatePortrait(File file) {
        // A null file posts no state at all, so an observer's progress bar stays as it was.
        if (file == null) {
            return;
        }

        //==================================开始请求================================
        model.uploadAndUpdatePortrait(file, new ApiCallback() {

            @Override
            public void onStart() {
                mUploadState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // onSuccess only means a response arrived; the body's own success flag still
                // decides between SUCCESS and FAILED.
                if (apiResponse.isSuccess()) {
                    mUploadState.postValue(NetConstant.REQ_STATE.SUCCESS);
                } else {
                    Toast.makeText(getApplication(), "上传服务器失败：" + apiResponse.getCode() + "  " + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    mUploadState.postValue(NetConstant.REQ_STATE.FAILED);
                    Log.d(TAG, "上传服务器失败:" + apiResponse);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                mUploadState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
            }
        });

    }
}
