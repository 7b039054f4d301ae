/*
 * Retrofit declarations for login, logout, registration, profile update, batch user lookup and
 * account deletion; none of them sends a token header. The batch lookup path starts with a slash,
 * so Retrofit resolves it from the host root and ignores any path part of the base URL. The two
 * deprecated methods hit the same endpoints through the older ApiCall return type.
 */
package com.cyreria.library_base.base_api.module;

import com.cyreria.library_base.base_api.req_body.LoginReqBody;
import com.cyreria.library_base.base_api.req_body.LogoutBody;
import com.cyreria.library_base.base_api.req_body.QueryUserinfoBody;
import com.cyreria.library_base.base_api.req_body.UpdateUserInfoBody;
import com.cyreria.library_base.base_api.res_data.LoginData;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCall;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Description:登录相关API
 */
public interface LoginApi {
    /**
     * 登录
     */
    @POST("users/login")
    Observable<ApiResponse<LoginData>> login(@Body LoginReqBody body);

    /**
     * 退出登录
     *
     * @param body
     * @return
     */
    @POST("users/logout")
    Observable<ApiResponse> logout(@Body LogoutBody body);

    /**
     * 注册
     *
     * @param body LoginReqBody
     * @return
     */
    @POST("users")
    Observable<ApiResponse> register(@Body LoginReqBody body);

    /**
     * 修改用户信息
     *
     * @param body UpdateUserInfoBody
     * @return
     */
    @PUT("users")
    Observable<ApiResponse> updateUserInfo(@Body UpdateUserInfoBody body);


    /**
     * 根据user_uid数组获取用户信息
     *
     * @param body
     * @return
     */
    @POST("/users_query")
    Observable<ApiResponse<List<UserInfo>>> queryUserInfo(@Body QueryUserinfoBody body);


    /**
     * 注销
     *
     * @param user_uid
     * @return
     */
    @DELETE("users")
    Observable<ApiResponse> cancelAccount(@Query("user_uid") String user_uid);


    /**
     * This uses the same path and body as login. Retrofit accepts an ApiCall return type only if a
     * matching call adapter factory is registered.
     */
    @POST("users/login")
    @Deprecated
    ApiCall<LoginData> userLogin(@Body LoginReqBody body);

    /**
     * Like register, but it goes through ApiCall and leaves the response data untyped as Object.
     */
    @POST("users")
    @Deprecated
    ApiCall<Object> userRegister(@Body LoginReqBody body);
}
