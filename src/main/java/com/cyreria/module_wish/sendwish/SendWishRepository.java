/*
 * Sends wishes to the server and updates the user's nickname, each through one API call whose
 * result reaches the given ApiCallback via ObserverAdapter. sendWishWithImg chains two requests:
 * it uploads the image first, then turns the returned directory into a preview URL and sends the
 * wish with that URL. The sender uid, the token and the phone number are read from the MMkvHelper
 * cache at call time, not passed in by the caller. The scheduler transformer is applied to each
 * whole chain before it is subscribed.
 */
package com.cyreria.module_wish.sendwish;

import android.text.TextUtils;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.SendWishBody;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.res_data.UploadRes;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.DateUtil;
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

public class SendWishRepository extends BaseModel {


    /**
     * 发送许愿
     * 构建SendWishBody，添加发送者和接收者字段、内容和开始日期
     * */
    public void sendWish(String wishContent, String receiverUid, final ApiCallback callback){
        // Empty or null input returns before any request is made and without calling the callback,
        // so the caller gets no LOADING, SUCCESS or FAILED signal in this case.
        if (wishContent == null || wishContent.isEmpty()|| receiverUid == null || receiverUid.isEmpty()) {
            return;
        }
        SendWishBody wishBody = new SendWishBody();
        // The sender is always the logged-in user from the cache, and the receiver is the uid
        // passed in.
        wishBody.setSubject_useruid(MMkvHelper.getInstance().getUserUid());
        wishBody.setObject_useruid(receiverUid);
        wishBody.setContent(wishContent);
        // The start date is taken when this method is called, not when the server receives the
        // request.
        wishBody.setStart_date(DateUtil.getCurrentDateStr());
        // The wish request carries the cached token, while the user-info request in updateUserName
        // is sent without one.
        ApiUtil.getWishApi().sendWish(MMkvHelper.getInstance().getToken(),wishBody)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    public void updateUserName(String nickname, final ApiCallback callback) {
        if (nickname== null || TextUtils.isEmpty(nickname)) {
            return;
        }
        // Only the name comes from the caller; description and gender are sent as empty strings,
        // and the phone number is read back from the cache.
        UpdateUserInfoBody body = new UpdateUserInfoBody(MMkvHelper.getInstance().getUserUid(),"99");
        body.setName(nickname);
        body.setDesc("");
        body.setMobile_phone(MMkvHelper.getInstance().getPhoneNum());
        body.setGender("");

        ApiUtil.getLoginApi().updateUserInfo(body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    public void sendWishWithImg(File uploadFile, String wishContent, String receiverUid, final ApiCallback callback) {
        // Only a null file is rejected here; whether the file exists on disk is not checked before
        // upload.
        if (uploadFile==null || wishContent==null || wishContent.isEmpty()
                || receiverUid ==null || receiverUid.isEmpty()) {
            return;
        }
        //1、上传图片到文件服务
        RequestBody imgBody = RequestBody.create(
                MediaType.parse("image/jpg"), uploadFile);

        // The part is sent under the form field name "file", and the file's own name is used as
        // the upload filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                "file"
                ,uploadFile.getName()
                ,imgBody);
        String userUid = MMkvHelper.getInstance().getUserUid();
        // flatMap makes the wish request start only after the upload emits its response, so the
        // two calls always run in that order.
        ApiUtil.getUploadApi().uploadImage(part,userUid)
                .flatMap(new Function<ApiResponse<UploadRes>, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse<UploadRes> uploadResApiResponse) throws Exception {
                        //2、上传文件服务器异常，阻断上传请求
                        if (!uploadResApiResponse.isSuccess()){
                            // Throwing inside flatMap ends the chain with an error, so the wish is
                            // never sent and the callback's onError receives this message with the
                            // server code and message.
                            throw new IOException("上传图片异常:"+uploadResApiResponse.getCode()+":"+uploadResApiResponse.getMessage());
                        }
                        // The server returns a relative directory; buildPreviewUrl turns it into
                        // the URL that is stored in wish_pics.
                        String relativeDir = uploadResApiResponse.getData().getDir();
                        //构建图片预览地址
                        String imgPreviewUrl = UploadUtil.buildPreviewUrl(relativeDir);
                        //3、上传图片成功之后，再上传信息服务器
                        SendWishBody body = new SendWishBody();
                        // These fields match the plain sendWish body, with wish_pics added as the
                        // only extra field.
                        body.setSubject_useruid(MMkvHelper.getInstance().getUserUid());
                        body.setObject_useruid(receiverUid);
                        body.setContent(wishContent);
                        body.setStart_date(DateUtil.getCurrentDateStr());
                        body.setWish_pics(imgPreviewUrl);
                        // The response of this second request becomes the chain's single result,
                        // and that is what the callback receives.
                        return ApiUtil.getWishApi().sendWish(MMkvHelper.getInstance().getToken(), body);
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));


    }
}
