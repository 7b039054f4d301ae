/*
 * Holds the portrait screen's state as two LiveData values, the current portrait URL and the
 * upload request state, and connects the activity to PortraitRepository. init posts the cached
 * URL. uploadAndUpdatePortrait picks which file of the chosen media to send, starts the repository
 * chain and maps its callbacks to LOADING, SUCCESS or FAILED. postValue is used throughout, so
 * these values can be set from any thread.
 */
package com.cyreria.module_mine.change_portrait;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.luck.picture.lib.entity.LocalMedia;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.io.File;

public class PortraitViewModel extends BaseViewModel<PortraitRepository> {
    final String TAG = "TAG:" + PortraitViewModel.class.getSimpleName();
    private MutableLiveData<String> mPortraitUrl = new MutableLiveData<>();
    private MutableLiveData<NetConstant.REQ_STATE> mUploadState = new MutableLiveData<>();

    public PortraitViewModel(Application application) {
        super(application);
        // The cached URL is first posted here at construction, and the activity posts it again in
        // each onResume.
        init();
    }

    public MutableLiveData<String> getPortraitUrl() {
        return mPortraitUrl;
    }

    public MutableLiveData<NetConstant.REQ_STATE> getUploadState() {
        return mUploadState;
    }

    public void init() {
        mPortraitUrl.postValue(model.getPortrait());
    }

    public void uploadAndUpdatePortrait( LocalMedia localMedia) {
        // Null media returns at once, so no request starts and no state is posted.
        if (localMedia == null) return;
        File file = buildUploadFile(localMedia);
        model.uploadAndUpdatePortrait(file, new ApiCallback() {
            @Override
            public void onStart() {
                mUploadState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    mUploadState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    // Reading the cache instead of the response works because the repository saved
                    // the new URL in doOnNext before this callback runs.
                    mPortraitUrl.postValue(model.getPortrait());
                } else {
                    // A server rejection shows its code and message in a toast and still posts
                    // FAILED, so the progress bar hides.
                    Toast.makeText(getApplication(), "上传服务器失败：" + response.getCode() + "  " + response.getMessage(), Toast.LENGTH_SHORT).show();
                    mUploadState.postValue(NetConstant.REQ_STATE.FAILED);
                    Log.d(TAG, "上传服务器失败:" + response);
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

    private File buildUploadFile(LocalMedia localMedia) {
        String path;
        // A cropped but uncompressed image sends the crop path, and an image neither cropped nor
        // compressed sends the original path. Every compressed image sends the compress path,
        // whether or not it was cropped. For example, isCut true with isCompressed true fails both
        // earlier tests and sends the compressed file.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
            path = localMedia.getCutPath();
        } else if (!localMedia.isCompressed() && (!localMedia.isCut() || !localMedia.isCompressed())) {
            // 原图
            path = localMedia.getPath();
        } else {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = localMedia.getCompressPath();
        }
        return new File(path);
    }
}
