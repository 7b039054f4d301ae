/*
 * Shows the current user's withdrawn wishes in a pull-to-refresh list. The screen asks the view
 * model for a fresh query on every resume. It observes two LiveData streams: the wish list, which
 * goes to the adapter, and the request state, which switches between loading, error and success
 * views. Whenever a list arrives and whenever scrolling stops, it schedules delayed per-position
 * name lookups in the view model. Those lookups repost the list, which runs the observer again, so
 * names fill in over successive rounds.
 */
package com.cyreria.module_wishlist.withdrawlist;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_wishlist.R;
import com.cyreria.module_wishlist.adapters.WithdrawCardAdapter;
import com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity;

import java.util.List;

public class WithDrawListAc extends BaseMvvmAc<WithDrawListViewModel>  implements OnRefreshLoadMoreListener {
    final String TAG = "TAG："+WithDrawListAc.class.getSimpleName();
    ImageView iv_back;

    SmartRefreshLayout srl_withdraw_list;
    RecyclerView rv_withdraw_list;
    WithdrawCardAdapter mAdapter;

    /**
     * Written by the scroll listener when scrolling stops: true only while position 0 is the first
     * visible item.
     */
    boolean isFirstPage = true;
    /**
     * The most leading positions whose names are refreshed after each list delivery.
     */
    final int UPDATE_RANGE = 5;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_withdrawlist;
    }

    @Override
    public void afterOnCreate(Bundle savedInstanceState) {
        super.afterOnCreate(savedInstanceState);
        // Lets ARouter fill any route-injected fields of this activity before the views are set
        // up.
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_back = findViewById(R.id.iv_back);
        srl_withdraw_list = findViewById(R.id.srl_withdraw_list);
        rv_withdraw_list = findViewById(R.id.rv_withdraw_list);

        mAdapter = new WithdrawCardAdapter(this);
        mAdapter.setListener(new WithdrawCardAdapter.CardClickListener() {
            @Override
            public void onPicsClick(String pics) {
                ImagePagerActivity.startImagePagerActivity(WithDrawListAc.this,pics);
            }
            @Override
            public void onEditClick(int position) {
                // The adapter position is used directly as an index into the view model's list, so
                // both must hold the same entries in the same order.
                WishData wishData = viewModel.getWishData(position);
                Log.d(TAG, "wishData:"+position+"->"+ wishData.toString());
                RouterUtil.launchEditWishAc(wishData);
            }
        });
        rv_withdraw_list.setAdapter(mAdapter);
        // rv 滑动状态更新
        rv_withdraw_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Taken once, when the listener is created, so the RecyclerView must already have a
            // LinearLayoutManager at that point.
            LinearLayoutManager lm = (LinearLayoutManager) rv_withdraw_list.getLayoutManager();
            int firstPosition;
            int lastPosition;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acting only once scrolling has settled means a fling schedules one batch of
                // lookups for the final visible range, not one per intermediate frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    firstPosition = lm.findFirstVisibleItemPosition();
                    lastPosition = lm.findLastVisibleItemPosition();
                    isFirstPage = (firstPosition == 0);
                    // The bounds are inclusive. If positions 3 to 7 are visible, five delayed
                    // lookups are scheduled.
                    for(int i = firstPosition;i <= lastPosition;i++){
                        updateRvItem(i);
                    }
                }
            }
        });
    }

    @Override
    public void initEvents() {
        super.initEvents();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        srl_withdraw_list.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.getWithDrawListLiveData().observe(this, new Observer<List<WishData>>() {
            @Override
            public void onChanged(List<WishData> withDrawList) {
                if(withDrawList != null){
                    mAdapter.setData(withDrawList);
                    // The same list instance is passed on, so the leading rows get their names
                    // resolved each time it is delivered.
                    updateFirstPageRvItem(withDrawList.size());
                }
            }
        });
        viewModel.getLoadState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // SUCCESS is the last case, so it needs no break.
                switch (req_state){
                    case LOADING: showLoading(srl_withdraw_list); break;
                    case FAILED: showError(srl_withdraw_list); break;
                    case SUCCESS: showSuccess();
                }
            }
        });
    }
    private void updateFirstPageRvItem(int size) {
        if(size==0) return;
        // Caps the count at UPDATE_RANGE. A list of 3 refreshes positions 0 to 2; a list of 12
        // refreshes only 0 to 4.
        int range = ( UPDATE_RANGE <= size) ? UPDATE_RANGE : size;
        for(int i = 0;i < range;i++) updateRvItem(i);
    }
    /**
     * Created when the activity is constructed on the main thread, so its runnables run on the
     * main looper.
     */
    private Handler mHandler = new Handler();
    public void updateRvItem(int position){
        // Each call posts its own runnable with the position captured, and runs it one second
        // later.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // May repost the list, which starts another round of updateFirstPageRvItem.
                viewModel.updateUserNameAtPosition(position);
            }
        },1000);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Querying on every resume, not only on create, means the list is re-fetched when
        // returning from another screen such as the edit page.
        viewModel.queryWithDrawList();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending name-lookup runnables so none run against the view model after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Only ends the load-more animation after one second; no further data is requested.
        srl_withdraw_list.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Only ends the refresh animation after one second; the list is reloaded only in onResume.
        srl_withdraw_list.finishRefresh(1000);
    }

}
