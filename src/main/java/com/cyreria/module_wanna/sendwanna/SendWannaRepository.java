/*
 * Builds and sends wish posts to the server. A text-only post goes out in one request. A post with
 * a picture first uploads the file and then chains the post request, using the upload's returned
 * location as the picture URL. Both read the user uid and token from MMkvHelper, apply
 * RxJavaTransformUtil's scheduler transformer, and report the outcome to the caller's ApiCallback
 * through ObserverAdapter.
 */
package com.cyreria.module_wanna.sendwanna;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.SendWannaBody;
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

public class SendWannaRepository extends BaseModel {

    //发送愿想
    public void sendWanna(String content, ApiCallback callback) {
        // Null or empty content returns at once without calling the callback, so no LOADING state
        // or result ever reaches the view model.
        if (content == null || content.isEmpty()) {
            return;
        }
        SendWannaBody body = new SendWannaBody();
        body.setContent(content);
        // The author uid and the request token both come from the MMkvHelper cache.
        body.setSubject_useruid(MMkvHelper.getInstance().getUserUid());
        body.setWanna_pics("");

        ApiUtil.getWannaApi()
                .sendWanna(MMkvHelper.getInstance().getToken(), body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    //发送带图愿想
    public void sendWannaWithImg(File imgFile, String content, ApiCallback callback) {
        // Missing input returns silently in the same way as sendWanna, so the callback is never
        // invoked.
        if (imgFile == null || content == null || content.isEmpty()) {
            return;
        }
        // The picture is sent as a multipart part named "file", keeping the local file name and
        // declaring the image/jpg media type.
        RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpg"), imgFile);
        MultipartBody.Part multipartFile = MultipartBody.Part.createFormData("file", imgFile.getName(), imageBody);
        String userUid = MMkvHelper.getInstance().getUserUid();
        ApiUtil.getUploadApi()
                .uploadImage(multipartFile, userUid)
                .flatMap(new Function<ApiResponse<UploadRes>, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse<UploadRes> uploadResApiResponse) throws Exception {
                        if (uploadResApiResponse.isSuccess()) {
                            // 组装图片访问路径
                            String previewUrl = UploadUtil.buildPreviewUrl(uploadResApiResponse.getData().getDir());
                            // 组装愿想内容
                            SendWannaBody body = new SendWannaBody();
                            body.setContent(content);
                            body.setSubject_useruid(MMkvHelper.getInstance().getUserUid());
                            body.setWanna_pics(previewUrl);
                            // 接口请求
                            return ApiUtil.getWannaApi().sendWanna(MMkvHelper.getInstance().getToken(), body);
                        } else {
                            // 请求错误码
                            throw new IOException("上传图片异常:" + uploadResApiResponse.getCode() + ":" + uploadResApiResponse.getMessage());
                        }
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }
}
