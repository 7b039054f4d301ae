/*
 * Connects the send screen to SendWannaRepository. It turns each ApiCallback event into a state on
 * mSendState and shows a toast for the result. The picture variant first turns the chosen
 * LocalMedia into the file to upload. Values are set with postValue, which LiveData accepts from
 * any thread and delivers to the observer on the main thread.
 */
package com.cyreria.module_wanna.sendwanna;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.luck.picture.lib.entity.LocalMedia;
import com.cyreria.library_base.base_util.share_utils.ToastUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.io.File;

public class SendWannaViewModel extends BaseViewModel<SendWannaRepository> {

    /**
     * The activity observes this field. LOADING is posted on start, and SUCCESS or FAILED is
     * posted once the response or error arrives.
     */
    public MutableLiveData<NetConstant.REQ_STATE> mSendState = new MutableLiveData<>();

    public SendWannaViewModel(Application application) {
        super(application);
    }

    public void sendWanna(String content) {
        model.sendWanna(content, new ApiCallback() {
            @Override
            public void onStart() {
                mSendState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // A response that reaches onSuccess can still carry a server-side failure, which
                // is checked with isSuccess. Such a response posts FAILED and shows the returned
                // code and message.
                if (response.isSuccess()) {
                    mSendState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(), "发送成功");
                } else {
                    mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(), "发送失败：" + response.getCode() + "  " + response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Network errors, and the IOException the repository throws for a failed upload,
                // post FAILED and show the exception message.
                mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendWannaWithImg(LocalMedia selectMedia, String content) {
        // A null selection returns without posting any state, so the screen shows no loading.
        if (selectMedia == null) {
            return;
        }
        // The file comes from the same path rules as the activity's preview, so the uploaded image
        // is the one the user saw.
        File file = buildUploadFile(selectMedia);
        model.sendWannaWithImg(file, content, new ApiCallback() {
            @Override
            public void onStart() {
                mSendState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {
                // Same result handling as the text-only send: SUCCESS closes the screen, and
                // FAILED keeps the draft open.
                if (response.isSuccess()) {
                    mSendState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(), "发送成功");
                } else {
                    mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(), "发送失败：" + response.getCode() + "  " + response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Picks the file to upload by checking crop before compression. Example: cropped but not
     * compressed gives the cut path, compressed gives the compress path, and neither gives the
     * original path.
     */
    private File buildUploadFile(LocalMedia selectMedia) {
        String path;
        if (selectMedia.isCut() && !selectMedia.isCompressed()) {
            // 裁剪过
            path = selectMedia.getCutPath();
        } else if (selectMedia.isCompressed() || (selectMedia.isCut() && selectMedia.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = selectMedia.getCompressPath();
        } else {
            // 原图
            path = selectMedia.getPath();
        }
        return new File(path);
    }
}
