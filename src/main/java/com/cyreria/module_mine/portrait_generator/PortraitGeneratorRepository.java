/*
 * Uploads an avatar image, then writes the returned image address into the user's profile,
 * chaining the two requests in one RxJava stream. The upload response's dir is turned into a
 * preview URL and sent through the login API's user-info update. That URL is saved through
 * MMkvHelper only when the update succeeds. Whatever the second request emits, or any error from
 * either step, goes to the caller's ApiCallback through ObserverAdapter.
 */
package com.cyreria.module_mine.portrait_generator;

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

public class PortraitGeneratorRepository extends BaseModel {
    final String TAG = "TAG:" + PortraitGeneratorRepository.class.getSimpleName();

    /**
     * 上传并更新头像
     *
     * @param file     头像文件
     * @param callback 回调函数
     */
    public void uploadAndUpdatePortrait(File file, ApiCallback callback) {
        //==================================请求参数================================
        //文件
        MediaType mediaType = MediaType.parse("image/jpg");//文件类型
        // The file itself is the request body. It is sent as multipart field "file" under its own
        // name, with type image/jpg.
        RequestBody uploadFile = RequestBody.create(mediaType, file);
        MultipartBody.Part uploadPart = MultipartBody.Part.createFormData("file", file.getName(), uploadFile);
        //用户信息
        String userUid = MMkvHelper.getInstance().getUserUid();

        //==================================开始请求================================
        ApiUtil.getUploadApi()
                .uploadImage(uploadPart, userUid)
                .flatMap(new Function<ApiResponse<UploadRes>, Observable<ApiResponse>>() {

                    @Override
                    public Observable<ApiResponse> apply(ApiResponse<UploadRes> uploadResApiResponse) throws Exception {
                        // A failed upload never reaches the profile update. Throwing here ends the
                        // stream with an error carrying the code and message, instead of emitting
                        // a response.
                        if (uploadResApiResponse.isSuccess()) {
                            String dir = uploadResApiResponse.getData().getDir();
                            //新头像url
                            String portraitUrl = UploadUtil.buildPreviewUrl(dir);
                            //更新头像到服务器，成功后再更新本地缓存
                            UpdateUserInfoBody updateUserInfoBody = new UpdateUserInfoBody(userUid, "3");
                            updateUserInfoBody.setPortrait(portraitUrl);
                            return ApiUtil.getLoginApi()
                                    .updateUserInfo(updateUserInfoBody)
                                    .doOnNext(res -> { if (res.isSuccess()) MMkvHelper.getInstance().saveUserPortrait(portraitUrl); });
                        } else {
                            throw new IOException("上传图片异常:" + uploadResApiResponse.getCode() + ":" + uploadResApiResponse.getMessage());
                        }
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));

    }
}
