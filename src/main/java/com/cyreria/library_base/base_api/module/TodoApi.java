package com.cyreria.library_base.base_api.module;

import com.cyreria.library_base.base_api.req_body.EditTodoBody;
import com.cyreria.library_base.base_api.req_body.QueryTodoBody;
import com.cyreria.library_base.base_api.req_body.SendTodoBody;
import com.cyreria.library_base.base_api.res_data.TodoInfo;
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
 * Description:待办事项相关API
 */
public interface TodoApi {
    /**
     * 获取待办列表
     *
     * @param body
     * @return
     */
    @POST("todo_query")
    Observable<ApiResponse<List<TodoInfo>>> queryTodo(@Header("token") String token, @Body QueryTodoBody body);

    /**
     * 发送待办列表
     *
     * @param body
     * @return
     */
    @POST("todo")
    Observable<ApiResponse> sendTodo(@Header("token") String token, @Body SendTodoBody body);


    /**
     * 删除待办事项
     *
     * @param todo_uid
     * @param user_uid
     * @return
     */
    @DELETE("todo")
    Observable<ApiResponse> deleteTodo(@Header("token") String token, @Query("todo_uid") String todo_uid,
                                       @Query("user_uid") String user_uid);

    /**
     * 编辑待办事项
     * @param body
     * @return
     */
    @PUT("todo")
    Observable<ApiResponse> editTodo(@Header("token") String token, @Body EditTodoBody body);
}
