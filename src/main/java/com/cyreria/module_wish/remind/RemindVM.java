/*
 * Loads the custom reminders for RemindAc, keeps only those that pass the date check, and removes
 * a reminder on request. The server reply is sorted into mRemindListTmp and filtered into
 * mRemindList. That same list instance is posted through mReminderLiveData after each load or
 * delete, and mLoadState tracks the load request. Deletion reads the reminder from mRemindList by
 * position, so the activity's card positions must match this list.
 */
package com.cyreria.module_wish.remind;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.CustomReminder;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class RemindVM extends BaseViewModel<RemindRepo> {

    String TAG = "TAG:"+ RemindVM.class.getSimpleName();
    /**
     * Always carries the mRemindList instance itself, which later loads and deletions change in
     * place.
     */
    public MutableLiveData<List<CustomReminder>> mReminderLiveData = new MutableLiveData<>();
    public MutableLiveData<NetConstant.REQ_STATE> mLoadState =new MutableLiveData<>();
    /**
     * The filtered, date-sorted reminders on screen; it is emptied and refilled on each successful
     * load.
     */
    private List<CustomReminder> mRemindList = new ArrayList<>();
    /**
     * Holds the sorted server list before filtering; each load replaces it with the result of the
     * sort.
     */
    private List<CustomReminder> mRemindListTmp = new ArrayList<>();

    public RemindVM(Application application) {
        super(application);
    }

    public void queryCustomRemindList(){

        model.queryRemindList(new ApiCallback<List<CustomReminder>>() {
            @Override
            public void onStart() {
                mLoadState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<List<CustomReminder>> t) {
                // postValue keeps only the latest pending value, so the activity may see only the
                // EMPTY or SUCCESS posted below and not this one.
                mLoadState.postValue(NetConstant.REQ_STATE.SUCCESS);
                if(t.isSuccess()){
                    //将获取到的提醒列表做升序排序，剔除过期或无效的数据项
                    mRemindListTmp.clear();
                    mRemindListTmp = DateUtil.sortCustomRemindsByDateAscend(t.getData());
                    filterExpireRemind();
                    mReminderLiveData.postValue(mRemindList);
                    // If filtering leaves nothing, for example when every returned reminder fails
                    // the date check, the screen switches to its empty view.
                    if(mRemindList==null||mRemindList.isEmpty()){
                        mLoadState.postValue(NetConstant.REQ_STATE.EMPTY);
                    }else{
                        mLoadState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    }

                }else{
                    Toast.makeText(getApplication(),"更新自定义提醒列表失败："+t.getCode()+"  "+t.getMessage(),Toast.LENGTH_SHORT).show();
                    Log.d(TAG,"获取自定义提醒列表失败："+t.toString());
                    mLoadState.postValue(NetConstant.REQ_STATE.FAILED);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
                mLoadState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
            }
        });

    }

    private void filterExpireRemind(){
        mRemindList.clear();
        if(mRemindListTmp!=null&&!mRemindListTmp.isEmpty()){
            for (CustomReminder remind : mRemindListTmp){
                // A reminder is kept only when isDateAfterTodayStart returns true for its date,
                // and the order of mRemindListTmp is preserved.
                if(DateUtil.isDateAfterTodayStart(remind.getDate()))mRemindList.add(remind);
            }
        }
    }

    /**
     * position must be a valid index into mRemindList. The reminder read there is the one removed
     * when the server replies.
     */
    public void deleteReminder(int position){

        // The reminder is captured now, so the item removed on success is the one that was tapped,
        // even if indices shift while the request runs.
        CustomReminder remind = mRemindList.get(position);
        model.deleteRemind(String.valueOf(remind.getReminder_uid()),new ApiCallback(){

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse t) {

                if(t.isSuccess()){
                    // Removes the item by object rather than by index, then posts the same list
                    // again so observers get the updated contents.
                    mRemindList.remove(remind);
                    mReminderLiveData.postValue(mRemindList);
                }else{
                    Toast.makeText(getApplication(),"删除失败："+t.getCode()+"  "+t.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {

                // A failed deletion only shows a toast; mLoadState is not touched, and the list
                // stays as it was.
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

    }
}
