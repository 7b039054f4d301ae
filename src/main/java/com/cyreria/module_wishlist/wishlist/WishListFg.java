/*
 * Shows the wish list in a RecyclerView driven by WishListViewModel, forwarding card actions from
 * the adapter to view-model calls. List LiveData is pushed into the adapter, and load-state
 * LiveData switches between the loading, success, error and empty views. When a new list arrives,
 * and whenever scrolling stops, the affected positions get a user-name update one second later
 * through a Handler. Pull-to-refresh queries the list again, and onResume does the same while the
 * top item is showing and the stored last-update time is at least UPDATE_RANGE minutes old.
 */
package com.cyreria.module_wishlist.wishlist;

import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyreria.library_base.base_api.res_data.WishData;
import com.cyreria.library_base.base_fg.BaseMvvmFg;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.cache.MMkvHelper;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_wishlist.R;
import com.cyreria.module_wishlist.adapters.WishCardAdapter;
import com.cyreria.module_wishlist.imagePageAc.ImagePagerActivity;

import java.util.List;

public class WishListFg extends BaseMvvmFg<WishListViewModel> implements OnRefreshLoadMoreListener {
    final String TAG = "TAG：" + WishListFg.class.getSimpleName();
    SmartRefreshLayout srl_wishlist;
    RecyclerView rv_wishlist;
    ImageView iv_withdraw;
    WishCardAdapter mAdapter;
    /**
     * Starts true so onResume can refresh before any scroll, and becomes false once scrolling
     * stops with the top item out of view.
     */
    boolean isFirstPage = true;
    /**
     * Holds the delayed name-update tasks; it is cleared and set to null in onDestroy, so
     * updateRvItem must not be called after that.
     */
    private Handler mHandler = new Handler();
    /**
     * Serves two purposes: the number of leading items updated when a new list arrives, and the
     * minute threshold for the onResume refresh.
     */
    final int UPDATE_RANGE = 5;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wishlist;
    }

    @Override
    protected void initViews(View v) {
        srl_wishlist = v.findViewById(R.id.srl_wishlist);
        rv_wishlist = v.findViewById(R.id.rv_wishlist);
        iv_withdraw = v.findViewById(R.id.iv_withdraw);

        mAdapter = new WishCardAdapter(getContext());
        mAdapter.setViewModel(viewModel);
        mAdapter.setListener(new WishCardAdapter.CardHandlerListener() {
            @Override
            public void onRejectClick(int position) {
                viewModel.reject(position);
            }

            @Override
            public void onAcceptClick(int position) {
                viewModel.accept(position);
            }

            @Override
            public void onReadClick(int position) {
                viewModel.updateReadStatus(position);
            }

            @Override
            public void onPicsClick(String url) {
                ImagePagerActivity.startImagePagerActivity(getContext(), url);
            }

            // Delete and withdraw both make the same view-model call with the card position.
            @Override
            public void onDeleteClick(int position) {
                viewModel.withDrawAndDelete(position);
            }

            @Override
            public void onWithDrawClick(int position) {
                viewModel.withDrawAndDelete(position);
            }
        });
        rv_wishlist.setAdapter(mAdapter);
        rv_wishlist.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Read once when the listener is built, so the RecyclerView must already have a
            // LinearLayoutManager; any other manager type makes this cast throw.
            LinearLayoutManager lm = (LinearLayoutManager) rv_wishlist.getLayoutManager();
            int firstPosition;
            int lastPosition;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work runs only when scrolling settles, so a fling does not queue updates for
                // every item it passes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstPosition = lm.findFirstVisibleItemPosition();
                    lastPosition = lm.findLastVisibleItemPosition();

                    isFirstPage = firstPosition == 0;

                    // Queues one delayed update per visible position; e.g. with items 3 to 7
                    // visible, isFirstPage turns false and five updates run a second later.
                    for (int i = firstPosition; i <= lastPosition; i++) {
                        updateRvItem(i);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement clears the adapter's triggered card state.
                if (mAdapter != null)
                    mAdapter.resetWishCardTriggered();
            }
        });

        iv_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtil.launchWithdrawList();
            }
        });
    }

    /**
     * Each call posts its own task, so repeated calls for one position all run; the position is
     * passed to the view model only when the task fires, 1000 ms later.
     */
    public void updateRvItem(int position) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewModel.updateUserNameAtPosition(position);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending name update so none reaches the view model after destroy.
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAdapter != null)
            mAdapter.resetWishCardTriggered();
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        viewModel.getWishesLiveData().observe(this, new Observer<List<WishData>>() {
            @Override
            public void onChanged(List<WishData> wishData) {
                // A null list is ignored and the adapter keeps its previous data.
                if (wishData != null) {
                    mAdapter.setData(wishData);
                    updateFirstPageRvItem(wishData.size());
                }
            }
        });

        viewModel.getLoadState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                switch (req_state) {
                    case LOADING:
                        showLoading(srl_wishlist);
                        break;
                    case SUCCESS:
                        showSuccess();
                        break;
                    case FAILED:
                        showError(srl_wishlist);
                        break;
                    case EMPTY:
                        showEmpty();
                        break;
                }
            }
        });
    }

    /**
     * Queues updates for the first min(size, UPDATE_RANGE) items; e.g. 3 items queue 3, 12 items
     * queue 5, and an empty list queues none.
     */
    private void updateFirstPageRvItem(int size) {
        if (size == 0) return;
        int maxCnt = UPDATE_RANGE > size ? size : UPDATE_RANGE;
        for (int i = 0; i < maxCnt; i++) {
            updateRvItem(i);
        }
    }

    @Override
    protected void initEvents() {
        srl_wishlist.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // minutes since the wish list was last updated
        int minuteDiff = (int) ((System.currentTimeMillis() - MMkvHelper.getInstance().getLastTimeUpdateWishList()) / DateUtils.MINUTE_IN_MILLIS);
        // Integer division drops the remainder, so 4.9 minutes counts as 4; e.g. an update 7
        // minutes ago on the first page triggers a query, while 4 minutes ago does not.
        if (isFirstPage && viewModel != null && minuteDiff >= UPDATE_RANGE) {
            viewModel.queryWishList();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more fetches nothing; it only resets the card state and closes the footer after
        // 1000 ms.
        resetWishCardStatus();
        srl_wishlist.finishLoadMore(1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        resetWishCardStatus();
        // The refresh header closes after 1000 ms whether or not the query has finished.
        srl_wishlist.finishRefresh(1000);
        viewModel.queryWishList();
    }

    /**
     * Resets the triggered state of the wish cards.
     */
    public void resetWishCardStatus() {
        if (mAdapter != null)
            mAdapter.resetWishCardTriggered();
    }

}
