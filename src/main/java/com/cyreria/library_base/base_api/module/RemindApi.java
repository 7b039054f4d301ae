package com.cyreria.library_base.base_api.module;

import com.cyreria.library_base.base_api.req_body.AddReminderBody;
import com.cyreria.library_base.base_api.res_data.CloseByReminders;
import com.cyreria.library_base.base_api.res_data.CustomReminder;
import com.cyreria.library_base.network.bean.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description:提醒相关Api
 */
public interface RemindApi {

    /**
     * 获取顺路提醒列表
     *
     * @param user_id
     * @return
     */
    @GET("closeby_reminders")
    Observable<ApiResponse<List<CloseByReminders>>> queryCloseByReminderList(@Header("token") String token, @Query("user_uid") String user_id);


    /**
     * 添加私人提醒
     *
     * @param body
     * @return
     */
    @POST("reminders")
    Observable<ApiResponse> addPrivateReminder(@Header("token") String token, @Body AddReminderBody body);

    /**
     * 删除私人提醒
     *
     * @param reminderId
     * @return
     */
    @DELETE("reminders")
    Observable<ApiResponse> deletePrivateReminder(@Header("token") String token, @Query("reminder_uid") String reminderId);

    /**
     * 获取个人提醒列表数据
     *
     * @param user_id
     * @return
     */
    @GET("reminders")
    Observable<ApiResponse<List<CustomReminder>>> queryCustomReminderList(@Header("token") String token, @Query("user_uid") String user_id);
}
