package com.cyreria.library_base.base_api.module;

import com.cyreria.library_base.base_api.req_body.EditWishBody;
import com.cyreria.library_base.base_api.req_body.QueryWishesBody;
import com.cyreria.library_base.base_api.req_body.RewishBody;
import com.cyreria.library_base.base_api.req_body.SendWishBody;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.network.bean.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;

/**
 * Description:愿望相关API
 */
public interface WishApi {
    /**
     * 根据条件查询愿望
     *
     * @param body
     * @return
     */
    @POST("wishes_query")
    Observable<ApiResponse<List<WishData>>> queryWishes(@Header("token") String token, @Body QueryWishesBody body);


    /**
     * 发送Rewish
     *
     * @param body
     * @return
     */
    @POST("rewish")
    Observable<ApiResponse> reWish(@Header("token") String token, @Body RewishBody body);

    /**
     * 发送Wish
     *
     * @param body
     * @return
     */
    @POST("wishes")
    Observable<ApiResponse> sendWish(@Header("token") String token, @Body SendWishBody body);


    /**
     * 编辑愿望
     * @param body
     * @return
     */
    @PUT("wishes")
    Observable<ApiResponse> editWish(@Header("token") String token,@Body EditWishBody body);
}
