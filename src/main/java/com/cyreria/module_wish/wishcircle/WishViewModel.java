/*
 * Feeds the wish-circle screen through LiveData fields, all set with postValue so they can be
 * updated from any thread, including the Timer thread. queryUserInfoAndUpdateCache refreshes the
 * cached profile and then starts queryFriendList. queryFriendList posts the cached friends at once
 * and posts them again after the repository has refreshed the cache. queryCloseByReminds sorts the
 * reminders, drops those without a date gap and rotates the rest every 5 seconds into
 * mCloseByRemind. stopTimer should be called when rotation is no longer wanted.
 */
package com.cyreria.module_wish.wishcircle;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.CloseByReminders;
import com.cyreria.library_base.base_api.res_data.FriendInfo;
import com.cyreria.library_base.base_api.res_data.UserInfo;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WishViewModel extends BaseViewModel<WishRepository> {
    final String TAG ="TAG:" + WishViewModel.class.getSimpleName();

    //用户的个人信息
    public MutableLiveData<UserInfo> mUserInfo =new MutableLiveData<>();

    //用户的好友的个人信息
    public MutableLiveData<FriendInfo> mFriend =new MutableLiveData<>();

    public MutableLiveData<FriendInfo> mLover =new MutableLiveData<>();

    public MutableLiveData<FriendInfo> mGene =new MutableLiveData<>();

    public MutableLiveData<String> mDay = new MutableLiveData<>();

    //最靠近的提醒事项
    public MutableLiveData<String> mCloseByRemind = new MutableLiveData<>();
    //最靠近的事项文本
    String closeByRemind;


    // 最近提醒列表
    private List<CloseByReminders> mRemindList = new ArrayList<>();

    //用于临时存储排序后的提醒列表
    private List<CloseByReminders> mRemindListTmp = new ArrayList<>();

    //最靠近的日程提醒的角标
    int remindIndex = 0;
    /**
     * Runs the current carousel. Once cancelled it cannot schedule again, so stopTimer sets it to
     * null and the next run creates a new one.
     */
    Timer timer;


    public WishViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<UserInfo> getUserInfo(){
        return mUserInfo;
    }

    /**
     * 更新数据驱动
     */
    public void updateCalendarDay() {
        mDay.postValue(DateUtil.getCurrentDayStr());
    }

    /**
     *  更新数据驱动
     */
    public void updateUserInfo() {
        // This value comes from the cache, so it reflects the last updateUserInfoLocal call, not a
        // fresh query.
        mUserInfo.postValue(model.getUserInfo());
    }

    /**
     *  查询用户信息并且更新本地缓存，更新数据驱动
     */
    public void queryUserInfoAndUpdateCache() {
        model.queryUserInfo(new ApiCallback<List<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<List<UserInfo>> response) {
                // Only the first user in the list is used, and an empty list leaves the profile
                // untouched. Whatever the outcome here, queryFriendList runs afterwards; only
                // onError skips it.
                if (response.isSuccess()) {
                    if (response.getData() != null && !response.getData().isEmpty()) {
                        //获取到userinfo的信息
                        UserInfo info = response.getData().get(0);
                        //更新到本地
                        model.updateUserInfoLocal(info);
                        //刷新心愿界面的主界面展示的头像
                        updateUserInfo();
                    }
                } else {
                    Toast.makeText(getApplication(), "获取个人信息失败：" + response.getCode()+"  "+response.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.d(TAG,response.toString());
                }



                //查询好友列表
                queryFriendList();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 查询 个人好友信息以及好友的个人信息，
     */
    public void queryFriendList() {
        // The cached friends are posted first so the screen shows the last known values while the
        // network request is still pending.
        updateFriendLiveData();

        model.queryFriendListAndUserInfo( new ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()) {
                    // Each successful item from the repository chain triggers a fresh read of all
                    // three cached slots.
                    updateFriendLiveData();
                }else{

                    Log.d(TAG,"获取好友列表失败："+response.toString());
                    Toast.makeText(getApplication(), "获取好友列表失败："+response.getCode()+response.getMessage(), Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }


        });
    }

    /**
     *  请求最近提醒列表
     */
    public void queryCloseByReminds() {
        // The placeholder text shows while no reminder is loaded.
        if(mRemindList.isEmpty()){
            mCloseByRemind.postValue("猜猜今天是什么日子~");
        }

        model.queryCloseByReminds(new ApiCallback<List<CloseByReminders>>() {
            @Override
            public void onSuccess(ApiResponse<List<CloseByReminders>> response) {
                if (response.isSuccess()) {

                    mRemindListTmp.clear();

                    // This replaces the reference with the newly sorted list, which
                    // filterExpireRemind reads next.
                    mRemindListTmp =DateUtil.sortRemindsByDateAscend(response.getData());

                    // The new list replaces the running carousel; an empty one brings back the
                    // placeholder text.
                    stopTimer();
                    // Filtering has to happen before updateCloseByRemind, because the carousel
                    // copies mRemindList at the moment it starts.
                    filterExpireRemind();

                    // 更新定时任务的文本并更新数据驱动
                    updateCloseByRemind();
                }else{

                    Log.d(TAG,"获取临近节日列表失败："+response.toString());
                    Toast.makeText(getApplication(), "获取临近节日列表失败："+response.getCode()+response.getMessage(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(), e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();

            }

            @Override
            public void onStart() {

            }

        });
    }

    /**
     * 剔除没有日期间隔的事项，并把有效事项加入列表
     */
    private void filterExpireRemind(){
        // The list is cleared first, so a null or empty input leaves it empty and
        // updateCloseByRemind shows the placeholder.
        mRemindList.clear();
        if(mRemindListTmp== null || mRemindListTmp.isEmpty()){
            return;
        }
        for(CloseByReminders bean : mRemindListTmp){
            // Reminders with a null or empty date gap are dropped. For example, if one of three
            // reminders has an empty gap, two go on to the carousel.
            if(bean.getDate_gap() ==null || TextUtils.isEmpty(bean.getDate_gap())){
                continue;
            }
            mRemindList.add(bean);
        }
    }

    /**
     * 用5s把要提醒的注册节日轮播一下
     */
    private void updateCloseByRemind() {
        // Resetting the index makes each new carousel start at the earliest reminder in the sorted
        // list.
        remindIndex = 0;
        // stopTimer nulls a cancelled timer, so a fresh Timer is created here for the next
        // schedule.
        if(timer == null){
            timer =new Timer();
        }
        if(timer != null && mRemindList != null && !mRemindList.isEmpty()){
            // The task runs at once and then every 5000 ms on the Timer thread, which is why
            // postValue is used. It reads its own copy, as the main thread refills mRemindList.
            List<CloseByReminders> reminds = new ArrayList<>(mRemindList);
            timer.schedule(new TimerTask(){
                @Override
                public void run() {
                    //这里是每5秒执行的代码
                    if (remindIndex >= reminds.size()){
                        remindIndex -= reminds.size();
                    }
                    closeByRemind = "";
                    // The displayed text is the formatted date gap followed directly by the
                    // reminder's description.
                    closeByRemind = DateUtil.dateGapToString(reminds.get(remindIndex).getDate_gap())+ reminds.get(remindIndex).getDescription();
                    mCloseByRemind.postValue(closeByRemind);
                    remindIndex++;
                }
            }, 0, 5000);
        } else {
            // This is the same placeholder that queryCloseByReminds posts while no reminder is
            // loaded.
            mCloseByRemind.postValue("猜猜今天是什么日子~");
        }
    }

    /**
     * 注销定时器
     */
    public void stopTimer() {
        // Cancelling drops any scheduled task. Until that happens, the Timer's thread keeps
        // posting carousel text.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 从本地缓存读取好友信息并刷新数据驱动
     */
    public void updateFriendLiveData(){
        // Reads the three slots that the repository's updateFriendInfoInCache writes, so a slot
        // that was never saved posts whatever the cache returns for it.
        mLover.postValue(MMkvHelper.getInstance().getLoverInfo());
        mFriend.postValue(MMkvHelper.getInstance().getFriendInfo());
        mGene.postValue(MMkvHelper.getInstance().getGeneInfo());
    }




}
