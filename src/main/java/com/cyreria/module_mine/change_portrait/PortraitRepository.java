/*
 * Backs the portrait screen with the locally cached portrait URL and a two-step network chain.
 * uploadAndUpdatePortrait first sends the image as a multipart upload. Only if the server accepts
 * it does it build a preview URL from the returned directory and send that URL as the user's new
 * portrait. The local cache is written only after this second call succeeds, and the final
 * response reaches the caller's ApiCallback through ObserverAdapter.
 */
package com.cyreria.module_mine.change_portrait;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.res_data.UploadRes;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.base_util.UploadUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PortraitRepository extends BaseModel {
    final String TAG = "TAG:" + PortraitRepository.class.getSimpleName();

    //--------- 获取头像 ------------------------------------------------------------
    public String getPortrait() {
       return MMkvHelper.getInstance().getUserPortrait();
    }

    /* 上传文件并更新到个人信息中 *****/
    public void uploadAndUpdatePortrait(File file, ApiCallback callback) {
        // The image goes out as multipart field "file" with the file's own name and an image/jpg
        // type, alongside the cached user uid.
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        String userUid = MMkvHelper.getInstance().getUserUid();
        ApiUtil.getUploadApi()
                .uploadImage(body, userUid)
                .flatMap(new Function<ApiResponse<UploadRes>, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse<UploadRes> response) throws Exception {
                        // flatMap starts the profile update only after the upload response has
                        // arrived, so the returned directory is available to build the portrait
                        // URL.
                        if (response.isSuccess()) {
                            String dir = response.getData().getDir();
                            String portrait = UploadUtil.buildPreviewUrl(dir);

                            // The same body class is built with "2" on the password screen; here
                            // "3" goes with the portrait field.
                            UpdateUserInfoBody updateUserInfoBody = new UpdateUserInfoBody(userUid, "3");
                            updateUserInfoBody.setPortrait(portrait);
                            // doOnNext writes the cache before the callback receives the response.
                            // This is why the view model can read the new URL back from the cache
                            // in onSuccess.
                            return ApiUtil.getLoginApi().updateUserInfo(updateUserInfoBody)
                                    .doOnNext(res -> { if (res.isSuccess()) MMkvHelper.getInstance().saveUserPortrait(portrait); });
                        } else {
                            // A rejected upload becomes a stream error carrying the code and
                            // message, so the profile update is never sent.
                            throw new IOException("上传图片异常:" + response.getCode() + ":" + response.getMessage());
                        }
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

}
