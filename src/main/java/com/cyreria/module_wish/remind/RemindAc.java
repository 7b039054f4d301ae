/*
 * Shows the user's custom reminders as a list of swipeable cards, and lets the user delete a card
 * or open the add-reminder screen. The list is requested from RemindVM every time the screen
 * resumes. The activity watches mReminderLiveData to fill the cards and mLoadState to switch
 * between the loading, error, empty and normal views. Card deletion is passed to the ViewModel by
 * position. Scrolling the list or pausing the screen folds back any card that was swiped open.
 */
package com.cyreria.module_wish.remind;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_api.res_data.CustomReminder;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_wish.R;
import com.cyreria.module_wish.adapters.RemindCardAdapter;

import java.util.List;

/**
 *
 * 自定义提醒列表页
 *
 */

public class RemindAc extends BaseMvvmAc<RemindVM> implements OnRefreshLoadMoreListener {
    final String TAG = "TAG："+RemindAc.class.getSimpleName();
    ImageView iv_back;//返回键
    ImageView iv_add_remind;//添加自定义提醒
    SmartRefreshLayout srl_remind_list;
    RecyclerView rv_remind_list;
    /**
     * Gets the ViewModel's filtered list through setData, so its positions are the indices that
     * deleteReminder reads.
     */
    RemindCardAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_remind;
    }

    @Override
    public void initViews() {
        super.initViews();
        iv_back = findViewById(R.id.iv_back);
        iv_add_remind = findViewById(R.id.iv_add_remind);

        srl_remind_list = findViewById(R.id.srl_remind_list);
        rv_remind_list = findViewById(R.id.rv_remind_list);
        mAdapter = new RemindCardAdapter(this);
        mAdapter.setListener(new RemindCardAdapter.CardHandlerListener() {
            @Override
            public void onDeleteClick(int position) {
                // The adapter position is used directly as an index into RemindVM's mRemindList,
                // the list posted to this adapter, so the two must keep the same order.
                viewModel.deleteReminder(position);
            }
        });

        rv_remind_list.setAdapter(mAdapter);
        rv_remind_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //当页面被滑动时，还原滑动的卡片
                if(mAdapter !=null)mAdapter.resetTriggeredCard();
            }
        });

        iv_add_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user comes back from the add screen, the new reminder shows up because
                // onResume requests the list again.
                RouterUtil.launchAddRemind();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面暂停时收起已滑开的卡片
        if(mAdapter!=null)mAdapter.resetTriggeredCard();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both pull-to-refresh and load-more call back into this activity's onRefresh and
        // onLoadMore.
        srl_remind_list.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        //提醒列表数据
        viewModel.mReminderLiveData.observe(this, new Observer<List<CustomReminder>>() {
            @Override
            public void onChanged(List<CustomReminder> customReminders) {
                // A null value is ignored, so the cards keep showing the previous list.
                if(customReminders !=null){
                    mAdapter.setData(customReminders);
                }
            }
        });
        //加载状态
        viewModel.mLoadState.observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE state) {
                // LOADING and FAILED pass the refresh layout to the base class's showLoading and
                // showError, while SUCCESS and EMPTY call the forms with no arguments.
                switch (state) {
                    case LOADING:
                        showLoading(srl_remind_list);
                        break;
                    case SUCCESS:
                        showSuccess();
                        break;
                    case FAILED:
                        showError(srl_remind_list);
                        break;
                    case EMPTY:
                        showEmpty();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh requests nothing and only closes the indicator after 300 ms; the data
        // itself is reloaded in onResume.
        srl_remind_list.finishRefresh(300);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more works the same way: no page is requested, and the footer just closes after 300
        // ms.
        srl_remind_list.finishLoadMore(300);
    }

    @Override
    protected void onResume() {
        // Because the request is made here and not in initViews, every return to this screen
        // fetches a fresh list, including the return from adding a reminder.
        super.onResume();
        //请求自定义提醒列表
        viewModel.queryCustomRemindList();
    }
}
