package com.cyreria.module_todo.todolist;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.TodoInfo;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.constant.NetConstant.REQ_STATE;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class TodoViewModel extends BaseViewModel<TodoListRepository> {
    final String TAG = "TAG:" + TodoViewModel.class.getSimpleName();

    /**
     * After an edit or delete, the same list instance is posted again rather than a copy.
     */
    MutableLiveData<List<TodoInfo>> mTodoLiveData = new MutableLiveData<>();

    /**
     * Positions from the adapter index this list. Each successful query replaces it with a new
     * sorted list.
     */
    List<TodoInfo> mTodoList = new ArrayList<>();

    public MutableLiveData<REQ_STATE> getLoadState() {
        return mLoadState;
    }

    /**
     * This is the same object that getLoadState returns.
     */
    public MutableLiveData<REQ_STATE> mLoadState = new MutableLiveData<>();

    public TodoViewModel(@NonNull Application application) {
        super(application);
    }


    public MutableLiveData<List<TodoInfo>> getTodoLiveData() {
        return mTodoLiveData;
    }


    /**
     * 获取待办列表
     */
    public void queryTodoList() {
        model.queryTodoList(new ApiCallback<List<TodoInfo>>() {
            @Override
            public void onStart() {
                // LOADING is posted before the request runs, so the screen shows the loading view
                // first.
                mLoadState.postValue(REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<List<TodoInfo>> response) {
                if (response.isSuccess()) {
                    //更新列表
                    mTodoList = DateUtil.sortTodoByDateDescend(response.getData());
                    mTodoLiveData.postValue(mTodoList);
                    Log.d(TAG, "更新Todo列表成功");
                    // A response with zero items posts EMPTY. The empty list itself was already
                    // posted, so the adapter clears too.
                    if (mTodoList == null || mTodoList.isEmpty()) {
                        mLoadState.postValue(REQ_STATE.EMPTY);
                    } else {
                        mLoadState.postValue(REQ_STATE.SUCCESS);
                    }
                } else {
                    // When the server does not report success, the toast shows its code and
                    // message. The state becomes FAILED, and the previous list stays in place.
                    Toast.makeText(getApplication(), "更新失败：" + response.getCode() + "  " + response.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "获取想要列表失败：" + response.toString());
                    mLoadState.postValue(REQ_STATE.FAILED);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A transport error also posts FAILED and leaves mTodoList unchanged.
                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                mLoadState.postValue(REQ_STATE.FAILED);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 更新todo为done
     */
    public void updateStatus(int pos) {
        // pos must be within mTodoList; otherwise get throws IndexOutOfBoundsException before any
        // request is sent.
        TodoInfo todoInfo = mTodoList.get(pos);
        // The item is marked done in place, and the whole item is then sent to the server; a
        // failure marks it ongoing again.
        todoInfo.setStatus("done");
        //提交修改到服务端
        model.editTodoItem(todoInfo, new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    //将完成的数据，发布消息，通知更新
                    mTodoLiveData.postValue(mTodoList);
                } else {
                    todoInfo.setStatus("ongoing");
                    Toast.makeText(getApplication(), "修改状态失败：" + response.getCode() + "  " + response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                todoInfo.setStatus("ongoing");
                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }

            @Override
            public void onStart() {

            }
        });

    }

    /**
     * 删除todo
     */
    public void delete(int position) {
        // The item is read now, and the same item is removed only after the server confirms the
        // delete.
        TodoInfo todoInfo = mTodoList.get(position);
        model.deleteTodoItem(todoInfo, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // The item is removed by object, not by index. If items shifted while the
                    // request ran, the right one still goes; if a newer query replaced mTodoList
                    // meanwhile, the item is not found and nothing is removed.
                    mTodoList.remove(todoInfo);
                    mTodoLiveData.postValue(mTodoList);
                } else {
                    // If the server rejects the delete, only a toast appears and the list keeps
                    // the item.
                    Toast.makeText(getApplication(), "删除失败：" + response.getCode() + "  " + response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(getApplication(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        });
    }
}
