package com.velvirio.pgceditor.task;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.context.AppContext;
import app.base.BaseFragment;
import app.core.editor.base.util.toast.ToastUtil;
import app.comment.params.CommentPage;
import app.plan.model.PlanDetail;
import app.task.TaskAdapter;
import app.task.TaskListViewModel;

import b.o.w;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import d.d.a.a.a.b_2;
import d.h.a.h_2;
import d.l.a.a.e.j_2;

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
        if (getArguments() != null) {
            if (getArguments().getInt("taskClickType") == TasksType.TASKS_COMPELET) {
                navigationBar.setTvTitle(AppContext.get().getString(R.string.tasks_list_completed_title));
            } else if (getArguments().getInt("taskClickType") == TasksType.TASKS_EXPIRED) {
                navigationBar.setTvTitle(AppContext.get().getString(R.string.tasks_list_expired_title));
            }
        }
        SmartRefreshHeader refreshHeader = new SmartRefreshHeader(getContext());
        SmartRefreshFooter classicsFooter = new SmartRefreshFooter(getContext());
        mRefreshLayout.R(refreshHeader);
        mRefreshLayout.P(classicsFooter);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new TaskOtherListSpaceDecoration(getResources()
                .getDimensionPixelSize(R.dimen.dp_12)));
        adapter = new TaskAdapter(viewModel.getTasks(), getArguments().getInt("taskClickType"));
        mRecyclerView.setAdapter(adapter);
        adapter.U((baseQuickAdapter, view, i) -> {
            onItemClick(baseQuickAdapter, view , i);
        });
        mRefreshLayout.N(refreshLayout -> {
            onRefresh(refreshLayout);
        });
        mRefreshLayout.O(refreshLayout -> {
            onLoadMore(refreshLayout);
        });
    }

    /**
     * 条目点击
     * @param baseQuickAdapter
     * @param view 条目视图
     * @param i  所在adapter位置
     */
    private void onItemClick(b_2 baseQuickAdapter, View view, int i) {
        start(TaskDetailFragment.newInstance((PlanDetail) adapter.getData().get(i)));
    }

    private void onRefresh(j_2 refreshLayout) {
        viewModel.refresh(getArguments().getInt("taskClickType"));
    }

    private void onLoadMore(j_2 refreshLayout) {
        if (mRefreshLayout != null) {
            mRefreshLayout.K(true);
            viewModel.loadMore(getArguments().getInt("taskClickType"));
        }
    }

    @Override
    public void initViewModel() {
        viewModel = new w(this).a(TaskListViewModel.class);
        //getUiState 通知{@link onTaskStateChanged(CommentPage commentPage)}
        viewModel.getUiState().h(this, commentPage -> onTaskStateChanged(commentPage));
    }

    private void onTaskStateChanged(CommentPage commentPage) {
        if (commentPage.commentId == 1) {
            mRefreshLayout.z();
        } else if (commentPage.commentId == 2) {
            mRefreshLayout.u();
        }
        //当页面无数据时加载占位图
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
            ((TextView)emptyView.findViewById(R.id.iv_text)).setText(getResources().getString(R.string.select_article_empty_text));
            adapter.K(emptyView);
        }

        switch (commentPage.pageNo) {
            case 1:
            case 0:
                adapter.notifyDataSetChanged();
                if (commentPage.pageNo == 1) {
                    mRefreshLayout.K(false);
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
        mRefreshLayout.s();
    }

    /**
     * 点击返回按钮
     */
    private void onBackClick(View v) {
        pop();
    }

    public final void setStatusBar() {
        h_2 h_ = h_2.g0(this);
        h_.Y(R.color.white);
        h_.a0(true);
        h_.B();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_other_list;
    }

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
