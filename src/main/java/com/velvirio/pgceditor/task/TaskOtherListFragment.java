/*
 * Shows the same pull-to-refresh task list as the open-task screen, but for one task type passed
 * in by newInstance under the "taskClickType" argument. initView sets the title from that type,
 * and the adapter, refresh and load-more requests all reuse it, so one class serves both the
 * completed and the expired list. initViewModel must run first, because initView reads
 * viewModel.getTasks(). Each UI state from the view model goes to onTaskStateChanged, which ends
 * the spinner, adds the empty placeholder once, and then redraws or shows an error toast.
 */
package com.velvirio.pgceditor.task;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.core.app.AppContext;
import app.base.BaseFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentPage;
import app.task.TaskAdapter;
import app.task.TaskListViewModel;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 其他任务列表：已完成，已过期
 */
public class TaskOtherListFragment extends BaseFragment {

    public TaskListViewModel viewModel;

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    public View emptyView;
    public TaskAdapter adapter;
    public LinearLayoutManager layoutManager;

    /**
     * Stores the type in the arguments bundle. initView, onRefresh and onLoadMore read it back,
     * and none of them checks it against TasksType.
     */
    public static TaskOtherListFragment newInstance(@TasksType int taskClickType) {
        TaskOtherListFragment taskOtherListFragment = new TaskOtherListFragment();
        Bundle args = new Bundle();
        args.putInt("taskClickType", taskClickType);
        taskOtherListFragment.setArguments(args);
        return taskOtherListFragment;
    }

    @Override
    public void initView() {
        navigationBar.setOnLeftClickListener(v -> {
            onBackClick(v);
        });
        setStatusBar();
        // TASKS_COMPELET (2) picks the completed title and TASKS_EXPIRED (3) the expired one. Any
        // other value, such as TAKS_OPEN, keeps the title set by the layout.
        if (getArguments() != null) {
            if (getArguments().getInt("taskClickType") == TasksType.TASKS_COMPELET) {
                navigationBar.setTvTitle(AppContext.get().getString(R.string.tasks_list_completed_title));
            } else if (getArguments().getInt("taskClickType") == TasksType.TASKS_EXPIRED) {
                navigationBar.setTvTitle(AppContext.get().getString(R.string.tasks_list_expired_title));
            }
        }
        SmartRefreshHeader refreshHeader = new SmartRefreshHeader(getContext());
        SmartRefreshFooter classicsFooter = new SmartRefreshFooter(getContext());
        mRefreshLayout.setRefreshHeader(refreshHeader);
        mRefreshLayout.setRefreshFooter(classicsFooter);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new TaskOtherListSpaceDecoration(getResources()
                .getDimensionPixelSize(R.dimen.dp_12)));
        // The type also goes to TaskAdapter. The adapter shares the view model's task list, which
        // onTaskStateChanged only redraws.
        adapter = new TaskAdapter(viewModel.getTasks(), getArguments().getInt("taskClickType"));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            onItemClick(baseQuickAdapter, view , i);
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });
    }

    /**
     * 条目点击
     * @param baseQuickAdapter
     * @param view 条目视图
     * @param i  所在adapter位置
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // i indexes adapter.getData(), the list the view model fills, so the tapped task goes to
        // TaskDetailFragment.newInstance.
        start(TaskDetailFragment.newInstance(adapter.getData().get(i)));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Re-enables pull-up, which a pageNo of 1 in onTaskStateChanged turns off.
        mRefreshLayout.setEnableLoadMore(true);
        viewModel.refresh(getArguments().getInt("taskClickType"));
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // mRefreshLayout is nulled on unbind, so a callback after that point requests nothing.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(true);
            viewModel.loadMore(getArguments().getInt("taskClickType"));
        }
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TaskListViewModel.class);
        //getUiState 通知{@link onTaskStateChanged(CommentPage commentPage)}
        viewModel.getUiState().observe(this, commentPage -> onTaskStateChanged(commentPage));
    }

    /**
     * commentId 1 ends a refresh and 2 ends a load-more. pageNo 1 redraws and disables pull-up
     * until the next refresh, 0 only redraws, and -1 toasts commentPage.content. Other values
     * change nothing further.
     */
    private void onTaskStateChanged(CommentPage commentPage) {
        if (commentPage.commentId == 1) {
            mRefreshLayout.finishRefresh();
        } else if (commentPage.commentId == 2) {
            mRefreshLayout.finishLoadMore();
        }
        //当页面无数据时加载占位图
        if (emptyView == null) {
            // Inflated once without a parent and handed to the adapter, which shows it when the
            // list is empty; its text comes from select_article_empty_text.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
            ((TextView)emptyView.findViewById(R.id.iv_text)).setText(getResources().getString(R.string.select_article_empty_text));
            adapter.setEmptyView(emptyView);
        }

        switch (commentPage.pageNo) {
            case 1:
            case 0:
                adapter.notifyDataSetChanged();
                if (commentPage.pageNo == 1) {
                    mRefreshLayout.setEnableLoadMore(false);
                }
                break;
            case -1: //加载失败
                ToastUtil.show(getActivity(), commentPage.content); //提示：Toast
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void start() {
        // Fires the refresh listener, so onRefresh loads the first page for this fragment's type.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick(View v) {
        pop();
    }

    /**
     * Sets a white status bar with dark text. onHiddenChanged applies it again each time the
     * fragment is shown.
     */
    public final void setStatusBar() {
        ImmersionBar h_ = ImmersionBar.with(this);
        h_.statusBarColor(R.color.white);
        h_.statusBarDarkFont(true);
        h_.init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_other_list;
    }

    /**
     * Adds a bottom-only offset of dp_12 pixels under every row, including the last.
     */
    public static class TaskOtherListSpaceDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public TaskOtherListSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.set(0, 0, 0, spacing);//(左,上,右,下)
        }
    }
}
