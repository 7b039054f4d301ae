package com.cyreria.module_todo.todolist;

import com.cyreria.library_base.base_ac.BaseModel;
import com.cyreria.library_base.base_api.req_body.EditTodoBody;
import com.cyreria.library_base.base_api.req_body.QueryTodoBody;
import com.cyreria.library_base.base_api.res_data.TodoInfo;
import com.cyreria.library_base.base_api.util.ApiUtil;
import com.cyreria.library_base.base_api.util.ObserverAdapter;
import com.cyreria.library_base.base_util.RxJavaTransformUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.factory.ApiCallback;

import java.util.List;

public class TodoListRepository extends BaseModel {

    /**
     * 获取todo列表
     */
    public void queryTodoList(ApiCallback<List<TodoInfo>> callback) {
        QueryTodoBody body = new QueryTodoBody();
        String uid = MMkvHelper.getInstance().getUserUid();
        // Both uid fields get the same logged-in user's uid.
        body.setTarget_uid(uid);
        body.setUser_uid(uid);
        ApiUtil.getTodoApi().queryTodo(MMkvHelper.getInstance().getToken(), body)
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    /**
     * 编辑todo
     */
    public void editTodoItem(TodoInfo info, ApiCallback callback) {
        EditTodoBody body = new EditTodoBody();
        // The whole item is sent, with its content, status, pictures and uid, so every field of
        // info must be current, not just the one that changed.
        body.setContent(info.getContent());
        body.setOperator_uid(MMkvHelper.getInstance().getUserUid());
        body.setStatus(info.getStatus());
        body.setTodo_pics(info.getTodo_pics());
        body.setTodo_uid(info.getUid());
        ApiUtil.getTodoApi().editTodo(MMkvHelper.getInstance().getToken(), body).compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }

    /**
     * 删除todo
     */
    public void deleteTodoItem(TodoInfo info, ApiCallback callback) {
        ApiUtil.getTodoApi().deleteTodo(MMkvHelper.getInstance().getToken(), info.getUid(), MMkvHelper.getInstance().getUserUid())
                .compose(RxJavaTransformUtil.applySchedulerTransformer())
                .subscribe(ObserverAdapter.of(callback));
    }
}
