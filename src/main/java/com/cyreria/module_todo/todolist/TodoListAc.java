package com.cyreria.module_todo.todolist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyreria.library_base.base_ac.BaseMvvmAc;
import com.cyreria.library_base.base_api.res_data.TodoInfo;
import com.cyreria.library_base.base_util.arouter_util.RouterUtil;
import com.cyreria.library_base.constant.NetConstant;
import com.cyreria.module_todo.R;
import com.cyreria.module_todo.adapters.TodoAdapter;

import java.util.List;

public class TodoListAc extends BaseMvvmAc<TodoViewModel> implements OnRefreshLoadMoreListener {
    final String TAG = "TAG：" + TodoListAc.class.getSimpleName();
    SmartRefreshLayout srl_todo_list;
    ImageView iv_back;
    RecyclerView rv_todo_list;
    TodoAdapter mAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_todo_list;
    }


    @Override
    public void initViews() {
        super.initViews();
        srl_todo_list = findViewById(R.id.srl_todo_list);
        iv_back = findViewById(R.id.iv_back);
        rv_todo_list = findViewById(R.id.rv_todo_list);
        //设置事件监听
        mAdapter = new TodoAdapter(this);
        // The callbacks pass adapter positions, and the view model uses them to index its own
        // list, so the adapter must hold that list in the same order.
        mAdapter.setListener(new TodoAdapter.CardHandleListener() {
            @Override
            public void onDoneClick(int pos) {
                viewModel.updateStatus(pos);
            }

            @Override
            public void onDeleteClick(int pos) {
                viewModel.delete(pos);
            }

            @Override
            public void onPicsClick(String url) {
                // A null or empty URL is ignored, so no preview opens for a card without a
                // picture.
                if (url != null && !TextUtils.isEmpty(url)) {
                    RouterUtil.launchImgPreview(url);
                }
            }
        });
        rv_todo_list.setAdapter(mAdapter);
        //页面滚动的时候，复位其他的卡片
        rv_todo_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Every scroll callback clears the open card, even a scroll of one pixel.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mAdapter != null) {
                    mAdapter.resetTriggeredCard();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen also clears any open card.
        if (mAdapter != null) {
            mAdapter.resetTriggeredCard();
        }
    }

    @Override
    protected void initObserver() {
        super.initObserver();
        //观察待办列表
        viewModel.getTodoLiveData().observe(this, new Observer<List<TodoInfo>>() {
            @Override
            public void onChanged(List<TodoInfo> list) {
                // A null list is skipped and the old cards stay. An empty list is still passed on,
                // so the cards are cleared.
                if (list != null) {
                    mAdapter.setData(list);
                }
            }
        });
        //观察加载的状态
        viewModel.getLoadState().observe(this, new Observer<NetConstant.REQ_STATE>() {
            @Override
            public void onChanged(NetConstant.REQ_STATE req_state) {
                // LOADING and FAILED give the refresh layout to the base-class helpers. SUCCESS
                // and EMPTY take no view, and any other state does nothing.
                switch (req_state) {
                    case LOADING:
                        showLoading(srl_todo_list);
                        break;
                    case SUCCESS:
                        showSuccess();
                        break;
                    case FAILED:
                        showError(srl_todo_list);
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
    public void showEmpty() {
        super.showEmpty();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // This activity handles both the refresh gesture and the load-more gesture.
        srl_todo_list.setOnRefreshLoadMoreListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Nothing is loaded here; the footer just closes after 500 ms.
        srl_todo_list.finishLoadMore(500);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The spinner closes after a fixed 500 ms, whenever the query returns. The query's outcome
        // reaches the screen only through the load-state observer.
        mAdapter.resetTriggeredCard();
        srl_todo_list.finishRefresh(500);
        viewModel.queryTodoList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on the first start and on every return to the screen, so the list loads
        // without a pull.
        viewModel.queryTodoList();
    }
}
