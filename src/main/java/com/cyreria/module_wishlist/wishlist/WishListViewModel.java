/*
 * Holds the wish list for the screen in mWishes and publishes it through mWishesLiveData, with
 * request progress in mLoadState. queryWishList replaces the list with the repository's merged
 * result, minus invisible wishes, sorted by date descending. The read, reject, accept and withdraw
 * actions change the wish at a position in place, send it with editWish and post the list again on
 * success. Missing user names are filled from the cache or, failing that, from the server, and
 * updateWishes writes a fetched name into every matching wish. All updates use postValue, so the
 * callbacks can run off the main thread.
 */
package com.cyreria.module_wishlist.wishlist;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.cyreria.library_base.base_api.res_data.QUserInfo;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_util.DateUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.library_base.network.bean.ApiResponse;
import com.cyreria.library_base.network.factory.ApiCallback;
import com.cyreria.library_base.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 心愿列表的ViewModel
 */
public class WishListViewModel extends BaseViewModel<WishListRepository>
{
    final String TAG="TAG:"+WishListViewModel.class.getSimpleName();
    /**
     * Every post sends the same mWishes reference, so observers get the same list object after
     * in-place edits.
     */
    MutableLiveData<List<WishData>> mWishesLiveData=new MutableLiveData<>();

    /**
     * The positions passed to the action methods index into this list; a refresh replaces it with
     * a new list.
     */
    List<WishData> mWishes=new ArrayList<>();
    public MutableLiveData<NetConstant.REQ_STATE> mLoadState = new MutableLiveData<>();

    public MutableLiveData<NetConstant.REQ_STATE> getLoadState() {
        return mLoadState;
    }

    public WishListViewModel(Application application)
    {
        super(application);
    }

    public MutableLiveData<List<WishData>> getWishesLiveData() {
        return mWishesLiveData;
    }

    /**
     * 重新拉取wishlist
     */
    public void queryWishList()
    {
        model.queryWishList(new ApiCallback<List<WishData>>() {
            @Override
            public void onStart()
            {
                mLoadState.postValue(NetConstant.REQ_STATE.LOADING);
            }

            @Override
            public void onSuccess(ApiResponse<List<WishData>> response)
            {
                if (response.isSuccess()){
                    List<WishData> data = response.getData();
                    //剔除invisible
                    data = removeInvisible(data);
                    // removeInvisible returns null for an empty or null input, so mWishes can be
                    // null here; the check below covers both null and empty.
                    mWishes = DateUtil.sortWishByDateDescend(data);
                    mWishesLiveData.postValue(mWishes);
                    Log.d(TAG, "更新愿望列表成功");
                    //记录更新时间
                    MMkvHelper.getInstance().saveLastTimeUpdateWishList(System.currentTimeMillis());
                    if (mWishes==null||mWishes.isEmpty()){   //为空
                        mLoadState.postValue(NetConstant.REQ_STATE.EMPTY);
                    }else {
                        mLoadState.postValue(NetConstant.REQ_STATE.SUCCESS);
                    }

                }else {
                    // A failed response shows its code and message, posts FAILED and leaves
                    // mWishes unchanged.
                    Toast.makeText(getApplication(),"更新失败："+response.getCode()+"  "+response.getMessage(),Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "获取好友列表失败："+response.toString());
                    mLoadState.postValue(NetConstant.REQ_STATE.FAILED);

                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors from either zipped request land here and set FAILED as well.
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
                mLoadState.postValue(NetConstant.REQ_STATE.FAILED);
                e.printStackTrace();
            }
        });
    }


    /**
     * 将指定位置的愿望标记为已读
     */
    public void updateReadStatus(int position)
    {
        // position must be a valid index in mWishes. The flag is set on the shared object before
        // the request, and the failure branches only show a toast.
        WishData wishData = mWishes.get(position);
        wishData.setRead("true");
        model.editWish(wishData, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()){
                    mWishesLiveData.postValue(mWishes);
                }else {
                    Toast.makeText(getApplication(),"修改READ失败："+response.getCode()+"  "+response.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

    }

    public void reject(int position)
    {
        WishData wishData = mWishes.get(position);
        // As in updateReadStatus, the status is changed in place first and the list is posted
        // again only when the server accepts it.
        wishData.setStatus("rejected");
        model.editWish(wishData, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()){
                    mWishesLiveData.postValue(mWishes);
                }else {
                    Toast.makeText(getApplication(),"修改STATUS失败："+response.getCode()+"  "+response.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

    }

    public void accept(int position)
    {
        WishData wishData = mWishes.get(position);
        // Same flow as reject, with the status "accepted".
        wishData.setStatus("accepted");
        model.editWish(wishData, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()){
                    mWishesLiveData.postValue(mWishes);
                }else {
                    Toast.makeText(getApplication(),"修改STATUS失败："+response.getCode()+"  "+response.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    /**
     * 删除愿望，即将其状态改为invisible，成功后从本地列表移除
     */
    public void withDrawAndDelete(int position)
    {
        WishData wishData = mWishes.get(position);
        // The server keeps the wish with status "invisible", and removeInvisible hides such wishes
        // on later refreshes.
        wishData.setStatus("invisible");
        model.editWish(wishData, new ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse response) {
                if (response.isSuccess()){
                    // Removes by object, not by index, so a shift in the list since the tap does
                    // not remove a different wish; remove does nothing if a refresh has replaced
                    // mWishes with a list that lacks it.
                    mWishes.remove(wishData);
                    mWishesLiveData.postValue(mWishes);
                    Toast.makeText(getApplication(),"撤回/删除愿望成功",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getApplication(),"修改STATUS失败："+response.getCode()+"  "+response.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplication(),e.getMessage(),Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });

    }

    /**
     * 更新指定位置的愿望用户名字段，缓存中无法获取时，发起请求更新
     */
    public void updateUserNameAtPosition(int position)
    {
        // With no wishes, or a position the list no longer has (it shrank after this update was
        // posted), it only posts the list again, and position is not used.
        if (mWishes==null||mWishes.isEmpty()||position>=mWishes.size()){
            mWishesLiveData.postValue(mWishes);
            return;
        }

        WishData wish = mWishes.get(position);

        // The object name is filled before the subject name. A cache miss stores "", which still
        // counts as missing, so a later call for the same position looks it up again.
        if (wish.getObject_username()==null||wish.getObject_username().isEmpty()){
            //先尝试从缓存中获取，失败则尝试发起请求更新
            String userName = model.queryUserNameInCache(wish.getObject_useruid());
            wish.setObject_username(userName);
            mWishesLiveData.postValue(mWishes);
            // Example: if the object uid is the current user, the cache gives "我" and no request
            // is sent; an unknown uid gives "" and starts a server query.
            if (userName.isEmpty()){
                queryAndUpdateUserName(wish.getObject_useruid());
            }

        }
        if (wish.getSubject_username()==null||wish.getSubject_username().isEmpty()){
            String userName = model.queryUserNameInCache(wish.getSubject_useruid());
            wish.setSubject_username(userName);
            mWishesLiveData.postValue(mWishes);
            if (userName.isEmpty()){
                queryAndUpdateUserName(wish.getSubject_useruid());
            }
        }
    }

    public void queryAndUpdateUserName(String userUid)
    {
        // No request is skipped for a repeat uid, so rows sharing a user can each start the same
        // query; failures are only logged.
        model.queryUserName(userUid, new ApiCallback<QUserInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ApiResponse<QUserInfo> response) {
                if (response.isSuccess()) {
                    QUserInfo data = response.getData();
                    //获取有效值，则刷新
                    updateWishes(data);
                }else {
                    Log.d(TAG, "queryAndUpdateUserName()->userUid:"+userUid+" res:" +response.getCode()+response.getMessage() );

                }
            }



            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });
    }

    //用已经获取到的有效值更新原用户名字段
    private void updateWishes(QUserInfo data)
    {
        // Applies one fetched name to every wish with that uid as subject or object. Example: uid
        // "7" as subject of wish A and object of wish B fills both, followed by one post.
        String roleUid = data.getUser_uid();
        String roleName = data.getName();
        boolean ifModified=false;
        for (WishData w :
                mWishes) {
            if (w.getSubject_useruid().equals(roleUid)) {
                w.setSubject_username(roleName);
                ifModified=true;
            }
            if (w.getObject_useruid().equals(roleUid)) {
                w.setObject_username(roleName);
                ifModified=true;

            }

        }

        // Posts only if at least one field changed, which avoids redundant observer updates.
        if (ifModified){
            mWishesLiveData.postValue(mWishes);
        }
    }


    /**
     * 移除不可见（invisible）的愿望
     * @param originWishList 待移除invisible的愿望列表
     */
    public List<WishData> removeInvisible(List<WishData> originWishList) {
        // Returns null, not an empty list, when the input is null or empty; otherwise it returns a
        // new list in the same order without the wishes whose status is "invisible".
        List<WishData> visibleWishList = new ArrayList<>();  //已经处理完毕的、用于返回的结果数据
        if (originWishList==null||originWishList.isEmpty()){
            return null;
        }
        for (WishData w :
                originWishList) {

            if (!w.getStatus().equals("invisible")) {  //添加可见的愿望数据
                visibleWishList.add(w);
            }
        }

        return visibleWishList;
    }
}
