/*
 * Connects the send screen to SendTodoRepository and reports progress through mSendState. Each
 * send call passes an ApiCallback that posts LOADING on start, then SUCCESS or FAILED from the
 * response's success flag, or FAILED on an error. It also shows a toast with each result. The
 * image path first turns the picked LocalMedia into a File using the same crop, compress and
 * original path rules as the screen's preview.
 */
package com.cyreria.module_todo.sendtodo;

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

public class SendTodoViewModel extends BaseViewModel<SendTodoRepository> {

    //LiveData
    public MutableLiveData<NetConstant.REQ_STATE> mSendState = new MutableLiveData<>();


    public SendTodoViewModel(Application application) {
        super(application);
    }

    /**
     * 触发发送仅文本todo
     *
     * @param content
     */
    public void sendTodo(String content) {

        model.sendTodo(content, new ApiCallback() {
            @Override
            public void onStart() {
                // postValue lets these callbacks deliver state from any thread; the activity
                // observes mSendState.
                mSendState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {

                // A response can still report failure from the server, so its success flag decides
                // between SUCCESS and FAILED.
                if (response.isSuccess()) {
                    mSendState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(), "发送成功");
                } else {
                    //弹窗
                    mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(), "许愿失败：" + response.getCode() + "  " + response.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // An error from the request chain ends here as FAILED, and the exception message
                // is shown in a toast.
                mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 触发发送todo
     *
     * @param selectMedia todo对应的图片
     * @param content     todo文本内容
     */
    public void sendTodoWithImg(LocalMedia selectMedia, String content) {

        // With no media, nothing is sent and no state is posted.
        if (selectMedia == null) return;

        File file = buildUploadFile(selectMedia);

        model.sendTodoWithImg(file, content, new ApiCallback() {
            @Override
            public void onStart() {
                mSendState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse response) {

                if (response.isSuccess()) {
                    mSendState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(), "发送成功");
                } else {
                    //弹窗
                    mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(), "发送TODO失败：" + response.getCode() + "  " + response.getMessage());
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
     * 构建图片上传的File类
     *
     * @param selectMedia
     * @return
     */
    private File buildUploadFile(LocalMedia selectMedia) {
        String imgUrl;
        // Example: a cropped but uncompressed pick returns its crop path; any compressed pick,
        // cropped or not, returns its compressed path; anything else returns the original path.
        if (selectMedia.isCut() && !selectMedia.isCompressed()) {
            imgUrl = selectMedia.getCutPath();
        } else if (selectMedia.isCompressed() || (selectMedia.isCut() && selectMedia.isCompressed())) {
            imgUrl = selectMedia.getCompressPath();
        } else {
            imgUrl = selectMedia.getPath();
        }

        // The File only wraps the path; whether the file exists is not checked here.
        return new File(imgUrl);
    }
}
