/*
 * Declares a multipart image upload that sends the uploader's user_uid as a query parameter.
 */
package com.cyreria.library_base.base_api.module;

import com.cyreria.library_base.base_api.res_data.UploadRes;
import com.cyreria.library_base.network.bean.ApiResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UploadApi {
    String SINGLE_IMG = "images";

    /**
     * 上传图片
     *
     * @param img
     * @return
     */
    @Multipart
    @POST(SINGLE_IMG)
    Observable<ApiResponse<UploadRes>> uploadImage(@Part MultipartBody.Part img,
                                                   @Query("user_uid") String userUid);
}
