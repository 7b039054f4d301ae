package com.cyreria.module_todo.sendtodo;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.SendTodoBody;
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

public class SendTodoRepository extends BaseModel {

    public void sendTodo(String content, ApiCallback apiCallback) {

        // Null or empty content returns without any request or callback, so the caller gets no
        // LOADING state and no result.
        if (content == null || content.isEmpty()) {
            return;
        }

        SendTodoBody todoBody = new SendTodoBody();
        todoBody.setContent(content);
        todoBody.setSubject_useruid(MMkvHelper.getInstance().getUserUid());
        //纯文本todo不带图片
        todoBody.setTodo_pics("");

        // The stored token goes in as the first argument of sendTodo, next to the body.
        ApiUtil.getTodoApi()
                .sendTodo(MMkvHelper.getInstance()
                        .getToken(), todoBody)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(apiCallback));
    }

    public void sendTodoWithImg(File file, String content, ApiCallback apiCallback) {
        if (file == null || content == null || content.isEmpty()) {
            return;
        }

        //Sends an image file to a multipart request.
        RequestBody requestImg = RequestBody.create(MediaType.parse("image/jpg"), file);

        // The part is sent under the form field "file", with the file's own name as its filename.
        MultipartBody.Part imgPart = MultipartBody.Part.createFormData("file", file.getName(), requestImg);

        String user_uid = MMkvHelper.getInstance().getUserUid();
        // The scheduler transformer is applied after flatMap, so it covers both the upload and the
        // send that follows it.
        ApiUtil.getUploadApi()
                .uploadImage(imgPart, user_uid)
                .flatMap(new Function<ApiResponse<UploadRes>, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse<UploadRes> uploadResApiResponse) throws Exception {

                        if (uploadResApiResponse.isSuccess()) {
                            //上传成功，则进行第二步，发送todo请求

                            //拼接图片链接
                            String imgUrl = UploadUtil.buildPreviewUrl(uploadResApiResponse.getData().getDir());

                            SendTodoBody todoBody = new SendTodoBody();
                            todoBody.setContent(content);
                            todoBody.setSubject_useruid(MMkvHelper.getInstance().getUserUid());
                            todoBody.setTodo_pics(imgUrl);

                            return ApiUtil.getTodoApi().sendTodo(MMkvHelper.getInstance().getToken(), todoBody);

                        } else {
                            throw new IOException("上传图片异常:" + uploadResApiResponse.getCode() + ":" + uploadResApiResponse.getMessage());
                        }
                    }
                }).compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(apiCallback));

    }
}
