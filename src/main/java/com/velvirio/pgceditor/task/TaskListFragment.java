/*
 * Shows the open-task list in a pull-to-refresh RecyclerView and passes taps to TaskDetailFragment
 * or, through a dialog, to the completed and expired lists. initViewModel creates the
 * TaskListViewModel and observes its UI state. initView then builds the adapter on
 * viewModel.getTasks(), so it needs the view model to exist first. Pull-down and pull-up call
 * refresh and loadMore with TAKS_OPEN, and each state the view model posts lands in
 * onTaskStateChanged, which stops the spinner, installs the empty placeholder once, and then
 * redraws or shows an error toast. start() begins this cycle through autoRefresh.
 */
package com.velvirio.pgceditor.task;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.ui.click.SafeClickListener;
import app.comment.params.CommentPage;
import app.task.TaskAdapter;
import app.task.TaskListDialog;
import app.task.TaskListViewModel;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.velvirio.pgceditor.stats.StatsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 任务列表
 */
public class TaskListFragment extends BaseFragment {

    /**
     * Set in initViewModel and read by initView and both refresh callbacks, so it must be non-null
     * before the view is built.
     */
    public TaskListViewModel viewModel;

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Placeholder the adapter shows when the list is empty; it is inflated on the first state
     * update and reused after that.
     */
    public View emptyView;
    public TaskAdapter adapter;
    public LinearLayoutManager layoutManager;

    public static TaskListFragment newInstance() {
        return new TaskListFragment();
    }

    @Override
    public void initView() {
        navigationBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
        setStatusBar();
        // Logs a "task_more" event with the current network type, then opens a dialog. Each of its
        // two choices logs its own event, passes a TaskOtherListFragment for that type to start,
        // and dismisses the dialog.
        navigationBar.setOnRightClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                builder.setName("task_more");
                builder.addParam("network_type", NetworkUtil.getNetworkType());
                manager.logEvent(builder.build());
                new TaskListDialog(getActivity(), new TaskListDialog.OnStatusChooseListener() {
                    @Override
                    public void onCompletedSelected(Dialog dialog) {
                        StatsManager manager = StatsManager.getInstance();
                        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                        builder.setName("view_completed_tasks_click");
                        builder.addParam("network_type", NetworkUtil.getNetworkType());
                        manager.logEvent(builder.build());
                        start(TaskOtherListFragment.newInstance(TasksType.TASKS_COMPELET));
                        dialog.dismiss();
                    }

                    @Override
                    public void onExpiredSelected(Dialog dialog) {
                        StatsManager manager = StatsManager.getInstance();
                        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                        builder.setName("view_expired_tasks_click");
                        builder.addParam("network_type", NetworkUtil.getNetworkType());
                        manager.logEvent(builder.build());
                        start(TaskOtherListFragment.newInstance(TasksType.TASKS_EXPIRED));
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        SmartRefreshHeader refreshHeader = new SmartRefreshHeader(getContext());
        SmartRefreshFooter classicsFooter = new SmartRefreshFooter(getContext());
        mRefreshLayout.setRefreshHeader(refreshHeader);
        mRefreshLayout.setRefreshFooter(classicsFooter);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Adds a bottom gap of dp_12 pixels under every row; see TaskListSpaceDecoration.
        mRecyclerView.addItemDecoration(new TaskListSpaceDecoration(getResources()
                .getDimensionPixelSize(R.dimen.dp_12)));
        // The adapter holds the list returned by getTasks. onTaskStateChanged only calls
        // notifyDataSetChanged and never sets new data, so new tasks reach the screen solely
        // through that list.
        adapter = new TaskAdapter(viewModel.getTasks(), TasksType.TAKS_OPEN);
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
        // i indexes adapter.getData(), the list the view model fills, so the tapped task is what
        // TaskDetailFragment.newInstance receives.
        start(TaskDetailFragment.newInstance(adapter.getData().get(i)));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Re-enables pull-up first, because a pageNo of 1 in onTaskStateChanged turns it off.
        mRefreshLayout.setEnableLoadMore(true);
        viewModel.refresh(TasksType.TAKS_OPEN);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // The binding nulls mRefreshLayout on unbind, so a late callback skips the request.
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(true);
            viewModel.loadMore(TasksType.TAKS_OPEN);
        }
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TaskListViewModel.class);
        //getUiState 通知{@link onTaskStateChanged(CommentPage commentPage)}
        viewModel.getUiState().observe(this, commentPage -> onTaskStateChanged(commentPage));
    }

    /**
     * Handles every UI state from the view model. commentId 1 ends a refresh and 2 ends a
     * load-more; other ids leave the spinner as it is. pageNo then decides the rest: 1 redraws and
     * disables pull-up until the next refresh, 0 only redraws, and -1 shows commentPage.content as
     * a toast. Any other value only gets the spinner and placeholder handling above.
     */
    private void onTaskStateChanged(CommentPage commentPage) {
        if (commentPage.commentId == 1) {
            mRefreshLayout.finishRefresh();
        } else if (commentPage.commentId == 2) {
            mRefreshLayout.finishLoadMore();
        }
        //当页面无数据时加载占位图
        if (emptyView == null) {
            // Inflated without a parent; the adapter decides where the placeholder is placed.
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
            ((TextView)emptyView.findViewById(R.id.iv_text)).setText(getResources().getString(R.string.select_tasks_empty_text));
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
        // Triggers the refresh listener, which runs onRefresh and requests the first page of open
        // tasks.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Sets a white status bar with dark text. onHiddenChanged applies it again whenever the
     * fragment becomes visible.
     */
    public final void setStatusBar() {
        ImmersionBar h_ = ImmersionBar.with(this);
        h_.statusBarColor(R.color.white);
        h_.statusBarDarkFont(true);
        h_.init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    /**
     * Sets only the bottom offset, so the first row sits flush at the top and the last row keeps a
     * trailing gap.
     */
    public static class TaskListSpaceDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public TaskListSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, spacing);//(左,上,右,下)
        }
    }
}
