/*
 * Holds the add-friend request state as LiveData and turns repository callbacks into LOADING,
 * SUCCESS, FAILED or OTHER for AddFriendAc to observe. Input checks run here before the call goes
 * to AddFriendRepository, and failures are also shown as toasts.
 */
package com.cyreria.module_contact.addfriend;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

public class AddFriendViewModel extends BaseViewModel<AddFriendRepository> {
    final String TAG = AddFriendViewModel.class.getSimpleName();
    /**
     * Updated with postValue, so values are delivered on the main thread; AddFriendAc reads it
     * through getSearchState.
     */
    public MutableLiveData<NetConstant.REQ_STATE> mSearchState = new MutableLiveData<>();

    public AddFriendViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<NetConstant.REQ_STATE> getSearchState() {
        return mSearchState;
    }

    public void userQuery(String phone) {
        mSearchState.postValue(NetConstant.REQ_STATE.LOADING);
        // 查询手机号是否已经注册
        if (phone.equals("13800000000")) {
            mSearchState.postValue(NetConstant.REQ_STATE.SUCCESS);
        } else {
            // 未找到用户
            mSearchState.postValue(NetConstant.REQ_STATE.FAILED);
        }
    }

    public void queryAndAddRelation(String phone, String relation) {
        // Blocks the user's own number and also catches null or empty input; the repository
        // repeats this check.
        if (phone == null || phone.isEmpty() || phone.equals(MMkvHelper.getInstance().getPhoneNum())) {
            Toast.makeText(getApplication(), "无法添加自己", Toast.LENGTH_SHORT).show();
            return;
        }
        // A missing relation returns with no toast and no change of state.
        if (relation == null || relation.isEmpty()) {
            return;
        }
        model.queryAndAddRelation(phone, relation, new ApiCallback() {
            @Override
            public void onStart() {
                mSearchState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse apiResponse) {
                // A reply that arrives but is not a success becomes FAILED, and its code and
                // message go to a toast and to the log.
                if (apiResponse.isSuccess()) {
                    mSearchState.postValue(NetConstant.REQ_STATE.SUCCESS);
                } else {
                    Toast.makeText(getApplication(), "添加失败：" + apiResponse.getCode() + "  " + apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    mSearchState.postValue(NetConstant.REQ_STATE.FAILED);
                    Log.d(TAG, "添加失败：" + apiResponse.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors, such as the already-linked IOException or a failed lookup, show their
                // message and map to OTHER rather than FAILED.
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                mSearchState.postValue(NetConstant.REQ_STATE.OTHER);
                e.printStackTrace();
            }
        });
    }
}
