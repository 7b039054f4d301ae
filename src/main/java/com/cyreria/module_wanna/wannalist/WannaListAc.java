/*
 * Shows the signed-in user's wanna cards in a pull-to-refresh list and passes card actions to
 * WannaListViewModel. initViews builds a WannaAdapter and wires its done and delete callbacks to
 * the view model by list position, and its picture callback to the image preview route.
 * initObserver feeds the view model's list into the adapter and maps each load state to the base
 * activity's loading, success, error or empty display. The list is queried again on every onResume
 * and on pull-to-refresh. The adapter's resetTriggeredCard is called on scroll, pause and refresh.
 */
package com.cyreria.module_wanna.wannalist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_api.res_data.WannaInfo;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_wanna.R;
import com.cyreria.module_wanna.adapters.WannaAdapter;

import java.util.List;

/**
 * <p>
 *     1. 列表展示数据
 *     2. 下拉刷新
 *     3. 点击查看大图
 *     4. 点击打勾
 *     5. 点击删除 卡片
 * </p>
 *
 */
public class WannaListAc extends BaseMvvmAc<WannaListViewModel> implements OnRefreshLoadMoreListener {


    final String TAG = "TAG：" + WannaListAc.class.getSimpleName();

    SmartRefreshLayout srl_wanna_list;
    RecyclerView rv_wanna_list;
    ImageView iv_back;
    WannaAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wanna_list;
    }

    @Override
    public void initViews() {
        super.initViews();
        srl_wanna_list = findViewById(R.id.srl_wanna_list);
        iv_back = findViewById(R.id.iv_back);
        rv_wanna_list = findViewById(R.id.rv_wanna_list);

        // The adapter is filled only from the view model's LiveData, which posts mWannaList
        // itself, so the positions it reports match the indexes that updateStatus and delete read.
        mAdapter = new WannaAdapter(this);
        mAdapter.setListener(new WannaAdapter.CardHandleListener() {
            @Override
            public void onDoneClick(int position) {
                viewModel.updateStatus(position);
            }

            @Override
            public void onDeleteClick(int position) {
                viewModel.delete(position);
            }

            @Override
            public void onPicsClick(String url) {
                // Null or empty URLs are ignored, so the preview route opens only with a non-empty
                // address.
                if (url != null && !TextUtils.isEmpty(url)) {
                    RouterUtil.launchImgPreview(url);
                }
            }
        });
        rv_wanna_list.setAdapter(mAdapter);

        rv_wanna_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // This runs for every scroll step, so a card left in its triggered state is reset
                // as soon as the list moves.
                if (mAdapter != null) {
                    mAdapter.resetTriggeredCard();
                }
            }
        });
    }

    /**
     * onResume also runs when the screen is first shown, so this query covers the first load as
     * well as the return to the page.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //返回页面时刷新数据
        viewModel.queryWannaList();
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (mAdapter != null) {
            mAdapter.resetTriggeredCard();
        }
    }

    @Override
    protected void initObserver() {
        super.initObserver();

        viewModel.getWannaLiveData().observe(this, new Observer<List<WannaInfo>>() {
            @Override
            public void onChanged(List<WannaInfo> wannaInfoList) {
                // A null list is ignored. An empty list is still passed to the adapter, and the
                // EMPTY display is set separately by the load-state observer.
                if (wannaInfoList != null) {
                    mAdapter.setData(wannaInfoList);
                }
            }
        });

        viewModel.getLoadState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // Each REQ_STATE the view model posts maps to one base-activity display. The
                // loading and error displays are drawn over the refresh layout.
                switch (req_state) {
                    case LOADING:
                        showLoading(srl_wanna_list);
                        break;
                    case SUCCESS:
                        showSuccess();
                        break;
                    case FAILED:
                        showError(srl_wanna_list);
                        break;
                    case EMPTY:
                        showEmpty();
                        break;
                }
            }
        });
    }

    @Override
    public void initEvents() {
        super.initEvents();

        //设置刷新加载监听
        srl_wanna_list.setOnRefreshLoadMoreListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more fetches nothing, because the whole list comes from one query. The footer is
        // just closed after 500 ms.
        srl_wanna_list.finishLoadMore(500);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh animation ends after 500 ms whether or not the request has finished. The
        // result reaches the screen through the load-state observer.
        mAdapter.resetTriggeredCard();
        srl_wanna_list.finishRefresh(500);
        viewModel.queryWannaList();
    }
}
