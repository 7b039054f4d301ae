/*
 * Retrofit declarations to query, create, delete and edit wanna entries, each with the token
 * header. Queries use POST so the filter travels as a JSON body. Deletion identifies the entry and
 * its owner through query parameters.
 */
package com.cyreria.library_base.base_api.module;

import com.cyreria.library_base.base_api.req_body.EditWannaBody;
import com.cyreria.library_base.base_api.req_body.QueryWannaBody;
import com.cyreria.library_base.base_api.req_body.SendWannaBody;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.network.bean.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Each returned Observable is cold: Retrofit sends the request only when something subscribes.
 */
public interface WannaApi {
    /**
     * 查询Wanna列表
     *
     * @param body
     * @return
     */
    @POST("wanna_query")
    Observable<ApiResponse<List<WannaInfo>>> queryWanna(@Header("token") String token, @Body QueryWannaBody body);

    /**
     * 发送Wanna
     *
     * @param body
     * @return
     */
    @POST("wanna")
    Observable<ApiResponse> sendWanna(@Header("token") String token, @Body SendWannaBody body);


    /**
     * 删除Wanna
     *
     * @param wanna_uid
     * @param user_uid
     * @return
     */
    @DELETE("wanna")
    Observable<ApiResponse> deleteWanna(@Header("token") String token, @Query("wanna_uid") String wanna_uid,
                                        @Query("user_uid") String user_uid);

    /**
     * 编辑Wanna事项
     *
     * @param body
     * @return
     */
    @PUT("wanna")
    Observable<ApiResponse> editWanna(@Header("token") String token, @Body EditWannaBody body);
}
