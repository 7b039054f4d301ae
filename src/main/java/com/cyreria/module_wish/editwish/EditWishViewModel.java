/*
 * Sits between the edit screen and EditWishRepository. It first updates the given WishData in
 * place with the new content, the current date as publish date, status "pending" and read "false",
 * then starts the matching repository chain. Each callback maps the request lifecycle onto
 * mSendState. onStart posts LOADING; onSuccess posts SUCCESS or FAILED depending on the response's
 * isSuccess; onError posts FAILED and shows the exception message.
 */
package com.cyreria.module_wish.editwish;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.luck.picture.lib.entity.LocalMedia;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.base_util.share_utils.ToastUtil;
import com.cyreria.library_base.constant.NetConstant.REQ_STATE;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.io.File;

public class EditWishViewModel extends BaseViewModel<EditWishRepository> {
    String TAG = EditWishViewModel.class.getSimpleName();

    public EditWishViewModel(Application application) {
        super(application);

    }

    /**
     * Observed by EditWishAc. postValue lets the callbacks update it from any thread, with
     * delivery on the main thread.
     */
    public MutableLiveData<REQ_STATE> mSendState = new MutableLiveData<>();

    /**
     * 输入修改后的心愿，无修改图片，发出请求
     * @param wishContent
     * @param wishPic
     */
    public void editAndRewish(WishData wishData, String wishContent,String wishPic){
        // This mutates the caller's object, the activity's mWishData. The screen's copy therefore
        // holds the new values even if the request later fails.
        wishData.setContent(wishContent);
        // An empty wishPic clears the picture on the server, because the repository sends this
        // field as wish_pics.
        wishData.setWish_pics(wishPic);
        wishData.setPub_date(DateUtil.getCurrentDateStr());
        wishData.setStatus("pending");
        wishData.setRead("false");

        model.editAndRewish(wishData, new ApiCallback() {//提交心愿
            @Override
            public void onStart() {
                mSendState.postValue(REQ_STATE.LOADING);

            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {

                if (apiResponse.isSuccess()){//发送成功
                    mSendState.postValue(REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(),"重新发送成功");
                }else {
                    mSendState.postValue(REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(),"修改失败："+apiResponse.getCode()+"  "+apiResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {

                mSendState.postValue(REQ_STATE.FAILED);
                e.printStackTrace();
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 修改了心愿，同时也修改了图片，需要重新上传图片
     * @param wishData
     * @param wishPic
     * @param wishContent
     */
    public void editAndReWishWithImg(WishData wishData, String wishContent, LocalMedia wishPic){
        //根据选择的图片生成文件，上传后再重新发出请求
        if(wishPic==null)return;
        // Chooses the cut, compressed or original path with the same rule the activity uses for
        // its preview.
        File file = buildUploadFile(wishPic);

        // wish_pics is not set here. The repository fills it with the URL returned by the upload.
        wishData.setContent(wishContent);
        wishData.setPub_date(DateUtil.getCurrentDateStr());
        wishData.setStatus("pending");
        wishData.setRead("false");

        // The callback handling matches editAndRewish; only the success toast text differs.
        model.editAndReWishWithImg(file, wishData, new ApiCallback() {
            @Override
            public void onStart() {
                mSendState.postValue(REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                if (apiResponse.isSuccess()){//发送成功
                    mSendState.postValue(REQ_STATE.SUCCESS);
                    ToastUtil.customToast(getApplication(),"发送成功");
                }else {
                    mSendState.postValue(REQ_STATE.FAILED);
                    ToastUtil.customToast(getApplication(),"修改失败："+apiResponse.getCode()+"  "+apiResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable e) {
                mSendState.postValue(REQ_STATE.FAILED);
                e.printStackTrace();
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * 生成上传图片文件
     * @param localMedia
     * @return
     */
    private File buildUploadFile(LocalMedia localMedia){
        // 按裁剪、压缩情况选择图片路径
        String path;
        // For example, a cropped and compressed pick has cut=true and compressed=true and uploads
        // the compressed file. A pick that is only cropped uploads the cut file.
        if (localMedia.isCut() && !localMedia.isCompressed()) {
            // 裁剪过
            path = localMedia.getCutPath();
        } else if (localMedia.isCompressed() || (localMedia.isCut() && localMedia.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = localMedia.getCompressPath();
        } else {
            // 原图
            path = localMedia.getPath();
        }

        return new File(path);


    }

}
