/*
 * Sends an edited wish to the server as a chain of requests: an optional image upload, then an
 * edit-wish call, then a re-wish call. Each step runs only if the previous response reports
 * isSuccess. Otherwise the step throws an IOException carrying the code and message, which ends
 * the chain and reaches the callback through its error path. Both methods take the user uid and
 * token from MMkvHelper and copy the WishData fields into an EditWishBody. The chain runs under
 * RxJavaTransformUtil's scheduler transformer, and ObserverAdapter adapts the final reWish
 * response to the ApiCallback.
 */
package com.cyreria.module_wish.editwish;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.EditWishBody;
import com.cyreria.library_base.base_api.req_body.RewishBody;
import com.cyreria.library_base.base_api.res_data.UploadRes;
import com.cyreria.library_base.base_api.res_data.WishData;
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

public class EditWishRepository extends BaseModel {


    /**
     * 上传图片后重新修改心愿，并重新发出
     */
    public void editAndReWishWithImg(File file, WishData wishData, ApiCallback apiCallback){
        // A null file or wish returns without calling the callback, so the view model never posts
        // LOADING or any later state.
        if(file==null || wishData == null)return;

        // 创建 RequestBody 对象，指定 MediaType
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The multipart part is named "file" and carries the file's own name. The content type is
        // declared as image/jpg whatever format the file actually has.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // Read once here and captured by both flatMap steps, so the upload, edit and re-wish calls
        // all use the same uid.
        String userUid = MMkvHelper.getInstance().getUserUid();

        //上传图片
        ApiUtil.getUploadApi().uploadImage(body,userUid)
                        //返回上传图片的结果
                .flatMap(new Function<ApiResponse<UploadRes>, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse<UploadRes> uploadResApiResponse) throws Exception {
                        if (uploadResApiResponse.isSuccess()){
                            //上传图片成功时
                            String imgUrl = UploadUtil.buildPreviewUrl(uploadResApiResponse.getData().getDir());
                            //修改心愿
                            EditWishBody editWishBody = new EditWishBody();
                            editWishBody.setOperator_uid(userUid);
                            editWishBody.setContent(wishData.getContent());
                            editWishBody.setObject_useruid(wishData.getObject_useruid());
                            editWishBody.setWish_uid(wishData.getUid());
                            editWishBody.setStatus(wishData.getStatus());
                            editWishBody.setStart_date(wishData.getStart_date());
                            editWishBody.setValid_date(wishData.getValid_date());
                            editWishBody.setPub_date(wishData.getPub_date());
                            editWishBody.setRead(wishData.getRead());
                            editWishBody.setWish_pics(imgUrl);

                            // The token is read when this step runs, after the upload has
                            // finished.
                            return ApiUtil.getWishApi().editWish(MMkvHelper.getInstance().getToken(), editWishBody);

                        }else{
                            //上传失败，抛出错误，不再继续执行
                            throw new IOException("上传图片异常:"+uploadResApiResponse.getCode()+":"+uploadResApiResponse.getMessage());
                        }
                    }
                })
                        //返回修改心愿的结果
                .flatMap(new Function<ApiResponse, Observable<ApiResponse>>() {
                    @Override
                    public Observable<ApiResponse> apply(ApiResponse wishResApiResponse) throws Exception {
                        // The re-wish runs only after the edit succeeded. The callback therefore
                        // gets the re-wish response, or an error from whichever step failed first.
                        if(wishResApiResponse.isSuccess()){
                            //修改心愿成功，发出请求
                            RewishBody rewishBody = new RewishBody();
                            rewishBody.setWish_uid(wishData.getUid());
                            rewishBody.setOperator_uid(userUid);
                            return ApiUtil.getWishApi().reWish(MMkvHelper.getInstance().getToken(),rewishBody);
                        }else{
                            //修改心愿失败，抛出错误，不再继续发出请求
                            throw new IOException("修改愿望异常:"+wishResApiResponse.getCode()+":"+wishResApiResponse.getMessage());
                        }
                    }
                })
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(apiCallback));

    }

    /**
     * 没有修改图片，重新发出经数据Body
     * @param wishData
     */
    public void editAndRewish(WishData wishData,ApiCallback apiCallback){
        //修改心愿
        EditWishBody editWishBody = new EditWishBody();
        // There is no null check, so wishData must be non-null. Its wish_pics is whatever the view
        // model set: the kept remote URL or "" after deletion.
        editWishBody.setOperator_uid(MMkvHelper.getInstance().getUserUid());
        editWishBody.setContent(wishData.getContent());
        editWishBody.setObject_useruid(wishData.getObject_useruid());
        editWishBody.setWish_uid(wishData.getUid());
        editWishBody.setStatus(wishData.getStatus());
        editWishBody.setStart_date(wishData.getStart_date());
        editWishBody.setValid_date(wishData.getValid_date());
        editWishBody.setPub_date(wishData.getPub_date());
        editWishBody.setRead(wishData.getRead());
        editWishBody.setWish_pics(wishData.getWish_pics());

        //重新发出请求
        RewishBody rewishBody = new RewishBody();
        // The re-wish body is built up front, but it is sent only if the edit request succeeds.
        rewishBody.setWish_uid(wishData.getUid());
        rewishBody.setOperator_uid(MMkvHelper.getInstance().getUserUid());

        // Two requests are chained, edit then re-wish. Failure of the edit response is turned into
        // an IOException so the re-wish is skipped.
        ApiUtil.getWishApi().editWish(MMkvHelper.getInstance().getToken(), editWishBody)
                        .flatMap(new Function<ApiResponse, Observable<ApiResponse>>() {
                            @Override
                            public Observable<ApiResponse> apply(ApiResponse apiResponse) throws Exception {
                                if (apiResponse.isSuccess()){
                                    return ApiUtil.getWishApi().reWish(MMkvHelper.getInstance().getToken(),rewishBody);
                                }else{
                                    throw new IOException("修改愿望异常:"+apiResponse.getCode()+":"+apiResponse.getMessage());
                                }

                            }
                        })
                        .compose(RxJavaTransformUtil.applySchedulerTransformer())
                        .subscribe(ObserverAdapter.of(apiCallback));

    }



}
