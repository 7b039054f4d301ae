/*
 * Connects the send-wish screen to SendWishRepository, turning each request's start, success and
 * failure into NetConstant.REQ_STATE values on LiveData and showing a toast. sendWish and
 * sendWishWithImg both report on mSendState, while addNickname reports on mUpdateState and also
 * caches the nickname once the server accepts it. Values are set with postValue, so the callbacks
 * may run on any thread. Before sending with an image, the picked LocalMedia is resolved to a File
 * by buildUploadFile.
 */
package com.cyreria.module_wish.sendwish;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.luck.picture.lib.entity.LocalMedia;
import com.cyreria.library_base.base_util.share_utils.ToastUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.io.File;

/***
 * 1、在此处，设置许愿提交逻辑
 *
 * */
public class SendWishViewModel extends BaseViewModel<SendWishRepository> {
    /**
     * Only used by the failure log in addNickname.
     */
    String TAG =SendWishViewModel.class.getSimpleName();
    /**
     * Shared by both send paths, so an observer sees the same states whether or not an image was
     * sent.
     */
    public MutableLiveData<NetConstant.REQ_STATE> mSendState = new MutableLiveData<>();
    public SendWishViewModel(Application application) {
        super(application);
    }

    private MutableLiveData<NetConstant.REQ_STATE> mUpdateState = new MutableLiveData<>();
    public MutableLiveData<NetConstant.REQ_STATE> getUpdateState(){
        return mUpdateState;
    }
    public void sendWish(String wishContent, String receiverUid) {
        model.sendWish(wishContent, receiverUid, new ApiCallback() {
            @Override
            public void onStart() {
                // If several postValue calls happen before the main thread runs, LiveData delivers
                // only the last value, so a quick LOADING may never be seen.
                mSendState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse body) {
                // A delivered response can still be a server-side failure; isSuccess alone chooses
                // between SUCCESS and FAILED.
                if (body.isSuccess()){
                    mSendState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(),"发送成功");
                    return;
                }else { //api返回为非成功
                    mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(),"许愿失败："+body.getCode()+"  "+body.getMessage());
                    return;
                }
            }

            @Override
            public void onError(Throwable t) {
                // Network errors and exceptions thrown inside the request chain end up here, not
                // in onSuccess.
                mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                t.printStackTrace();
                Toast.makeText(getApplication(),t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     *  更新用户昵称时，将nickname同时更新到服务器和本地缓存
     * */
    public void addNickname(final String nickname) {
        // If the nickname is empty, the repository returns without calling back, and mUpdateState
        // keeps its previous value.
        model.updateUserName(nickname, new ApiCallback() {
            @Override
            public void onStart() {
                mUpdateState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse body) {
                if (body.isSuccess()) {
                    mUpdateState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    // The local cache is written only after the server confirms, so a failed
                    // update leaves the cached name unchanged.
                    MMkvHelper.getInstance().saveUserName(nickname);
                    ToastUtil.customToast(getApplication(),"更新昵称成功");
                } else {
                    ToastUtil.customToast(getApplication(),"上传服务器失败："+body.getCode()+"  "+body.getMessage());
                    mUpdateState.postValue(NetConstant.REQ_STATE.FAILED);
                    Log.d(TAG,"上传服务器失败:" + body);
                }
            }

            @Override
            public void onError(Throwable t) {
                ToastUtil.customToast(getApplication(),t.getMessage());
                mUpdateState.postValue(NetConstant.REQ_STATE.FAILED);
                t.printStackTrace();
            }
        });
    }

    /**
     * Without an image nothing is sent and no state is posted; sendWish is the path for text-only
     * wishes.
     */
    public void sendWishWithImg(LocalMedia wishImage,String wishContent,String receiverUid) {
        if (wishImage==null){
            return;
        }
        //构建文件对象
        File uploadFile = buildUploadFile(wishImage);
        // This callback mirrors the one in sendWish, so an upload failure and a send failure both
        // show as FAILED on mSendState.
        model.sendWishWithImg(uploadFile, wishContent, receiverUid, new ApiCallback() {
            @Override
            public void onStart() {
                mSendState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse body) {
                if (body.isSuccess()){
                    mSendState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(),"发送成功");
                    return;
                }else { //api返回为非成功
                    mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(),"许愿失败："+body.getCode()+"  "+body.getMessage());
                    return;
                }
            }
            @Override
            public void onError(Throwable t) {
                mSendState.postValue(NetConstant.REQ_STATE.FAILED);
                t.printStackTrace();
                Toast.makeText(getApplication(),t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***
     * 构建待上传文件对象，根据localmedia中标识动态决定读取哪个路径
     * */
    private File buildUploadFile(LocalMedia media){
        String mediaPath;
        // Picks the file that reflects the last edit step. For example, cut but not compressed
        // gives getCutPath, neither cut nor compressed gives getPath, and compressed, with or
        // without a cut, gives getCompressPath.
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            mediaPath = media.getCutPath();
        } else if (!media.isCompressed()) {
            // 原图
            mediaPath = media.getPath();
        } else {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            mediaPath = media.getCompressPath();
        }
        // The File only wraps the path; nothing checks that it exists before it is uploaded.
        return new File(mediaPath);
    }
}
