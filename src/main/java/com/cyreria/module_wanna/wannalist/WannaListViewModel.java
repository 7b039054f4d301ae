/*
 * Holds the wanna list for WannaListAc and runs its query, mark-done and delete requests through
 * WannaListRepository. mWannaList is the list that positions from the screen index into.
 * queryWannaList replaces it with the server data sorted newest first, updateStatus changes an
 * element in place, and delete removes an element once the server agrees. After each successful
 * change the same list object is posted to mWannaLiveData. Load progress is posted to mLoadState
 * only for queries, while edit and delete failures appear only as toasts.
 */
package com.cyreria.module_wanna.wannalist;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class WannaListViewModel extends BaseViewModel<WannaListRepository> {

    final String TAG = "TAG:" + WannaListViewModel.class.getSimpleName();

    MutableLiveData<List<WannaInfo>> mWannaLiveData = new MutableLiveData<>();
    /**
     * This list starts empty and is replaced by each successful query.
     */
    List<WannaInfo> mWannaList = new ArrayList<>();

    public MutableLiveData<NetConstant.REQ_STATE> mLoadState = new MutableLiveData<>();

    public WannaListViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<NetConstant.REQ_STATE> getLoadState() {
        return mLoadState;
    }

    public MutableLiveData<List<WannaInfo>> getWannaLiveData() {
        return mWannaLiveData;
    }

    /**
     * 查询列表，按日期倒序保存
     */
    public void queryWannaList() {
        model.queryWannaList(new ApiCallback<List<WannaInfo>>() {
            @Override
            public void onStart() {
                // LOADING is posted only for the list query. Edits and deletes leave the current
                // display as it is.
                mLoadState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<List<WannaInfo>> response) {
                if (response.isSuccess()) {
                    // The sorted result replaces mWannaList outright, and the LiveData receives
                    // that same object, which later edits and deletes index into.
                    mWannaList = DateUtil.sortWannaByDateDescend(response.getData());
                    mWannaLiveData.postValue(mWannaList);
                    Log.d(TAG, "更新想要列表成功");

                    // The null check covers a null result from the sort. An empty list sets EMPTY
                    // so the page shows its empty view.
                    if (mWannaList == null || mWannaList.isEmpty()) {
                        mLoadState.postValue(NetConstant.REQ_STATE.EMPTY);
                    } else {
                        mLoadState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    }

                } else {
                    // A non-success response shows the server code and message in a toast and sets
                    // FAILED. The previous list stays in place.
                    String msg = "更新失败：" + response.getCode() + "  " + response.getMessage();
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "获取想要列表失败：" + response.toString());
                    mLoadState.postValue(NetConstant.REQ_STATE.FAILED);
                }
            }

            @Override
            public void onError(Throwable t) {
                // Request errors are shown with the throwable's message, and the list is not
                // changed.
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_SHORT).show();
                mLoadState.postValue(NetConstant.REQ_STATE.FAILED);
                t.printStackTrace();
            }
        });
    }

    /**
     * 标记为已完成
     * @param position 列表位置
     */
    public void updateStatus(int position) {
        // The status is set on the shared object before the request, because editWannaItem sends
        // the item as it is; a failure marks it ongoing again. A bad position throws here.
        WannaInfo info = mWannaList.get(position);
        info.setStatus("done");
        model.editWannaItem(info, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // Posting the already-changed list again makes observers redraw the card as
                    // done.
                    mWannaLiveData.postValue(mWannaList);
                } else {
                    info.setStatus("ongoing");
                    String msg = "修改状态失败：" + response.getCode() + "  " + response.getMessage();
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                info.setStatus("ongoing");
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * 删除，成功后从列表移除
     * @param position 列表位置
     */
    public void delete(int position) {
        // The item is read now, and that item is removed only after the server confirms.
        WannaInfo info = mWannaList.get(position);
        model.deleteWannaItem(info, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // The item read before the request is removed, not the entry at position. An
                    // earlier removal that shifted the list therefore does not delete the wrong
                    // card.
                    mWannaList.remove(info);
                    mWannaLiveData.postValue(mWannaList);
                } else {
                    String msg = "删除失败：" + response.getCode() + "  " + response.getMessage();
                    Toast.makeText(getApplication(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getApplication(), t.getMessage(), Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }
}
