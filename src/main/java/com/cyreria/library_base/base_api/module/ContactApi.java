/*
 * Retrofit declarations for user relations, user info and wish counts; each sends the token as a
 * header and returns an RxJava Observable of ApiResponse. Deletion uses @HTTP with hasBody=true
 * because Retrofit's @DELETE cannot carry a request body.
 */
package com.cyreria.library_base.base_api.module;

import com.cyreria.library_base.base_api.req_body.AddRelationBody;
import com.cyreria.library_base.base_api.req_body.DeleteRelationBody;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.QUserInfo;
import com.cyreria.library_base.base_api.res_data.WishNumData;
import com.cyreria.library_base.network.bean.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description:联系人相关API
 */
public interface ContactApi {
    /**
     * 新建RelationShip
     *
     * @param body
     * @return
     */
    @POST("users/relations")
    Observable<ApiResponse> addRelation(@Header("token") String token, @Body AddRelationBody body);

    /**
     * 标记删除RelationShip
     *
     * @param body
     * @return
     */
    @HTTP(method = "DELETE", path = "users/relations", hasBody = true)
    Observable<ApiResponse> deleteRelation(@Header("token") String token, @Body DeleteRelationBody body);


    /**
     * 获取RelationShip列表(包括QUser信息)
     *
     * @param user_uid
     * @param target_uid
     * @return
     */
    @GET("users/relations")
    Observable<ApiResponse<List<FriendInfo>>> queryFriendList(@Header("token") String token, @Query("user_uid") String user_uid,
                                                              @Query("target_uid") String target_uid);


    /**
     * This call takes the same token header and user_uid/target_uid query pair as the relation
     * list and wish-count queries. It reads the users path and wraps a single QUserInfo instead of
     * a list.
     */
    @GET("users")
    Observable<ApiResponse<QUserInfo>> queryQUserInfo(@Header("token") String token, @Query("user_uid") String user_uid, @Query("target_uid") String target_uid);

    /**
     * 查询指定用户我的WA以及Done数目
     *
     * @param user_uid
     * @param target_uid
     * @return
     */
    @GET("wishes_num")
    Observable<ApiResponse<WishNumData>> queryWishNum(@Header("token") String token, @Query("user_uid") String user_uid,
                                                      @Query("target_uid") String target_uid);
}
