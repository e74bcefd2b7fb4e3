/*
 * Shows a pull-to-refresh list of offline articles backed by OffLineArticleViewModel.
 * initViewModel creates the view model and observes its responses, and initView builds the adapter
 * over the view model's article list, so the view model must exist first. Refresh and load-more
 * gestures call refresh and loadNextPage. Each CommentPage the view model posts goes to
 * handleResponse, which stops the spinner, sets the empty view and redraws the list. Tapping an
 * item opens its detail screen through the parent DraftTabFragment.
 */
package com.velvirio.pgceditor.post.postlist;

import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.velvirio.pgceditor.post.comments.constant.CommentStatus;
import com.velvirio.pgceditor.post.view.EagleTabLayout;
import com.velvirio.pgceditor.stats.StatsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.article.detail.ArticleDetailFragment;
import app.article.list.DraftTabFragment;
import app.article.list.OffLineArticleAdapter;
import app.article.list.OffLineArticleViewModel;
import app.base.BaseFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentPage;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class PostArticleOffLineFragment extends BaseFragment implements EagleTabLayout.TabListener {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public OffLineArticleViewModel viewModel;
    public OffLineArticleAdapter adapter;
    public View emptyView;
    /**
     * Time of the last accepted item tap in milliseconds; taps within 800 ms of it are dropped.
     */
    public long lastClickTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post_article_off_line;
    }

    @Override
    public void initView() {

        mRefreshLayout.setRefreshHeader(new SmartRefreshHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new SmartRefreshFooter(getContext()));

        //使用RecyclerView
        LinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        //条目点击
        adapter = new OffLineArticleAdapter(viewModel.getArticleList());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            //item的click事件,防止快速点击
            long currentTime = System.currentTimeMillis();
            // Example: a tap at 1000 ms is taken, one at 1500 ms is dropped (500 is not above
            // 800), and one at 1900 ms is taken.
            if (currentTime - lastClickTime > 800) {
                lastClickTime = currentTime;
                // The parent must be a DraftTabFragment or the cast throws; with no parent the tap
                // does nothing.
                if (getParentFragment() != null) {
                    ((DraftTabFragment) getParentFragment()).start(
                            ArticleDetailFragment.newInstance(String.valueOf(viewModel.getArticleList().get(position).postId))
                    );
                }
            }
        });

        mRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(OffLineArticleViewModel.class);
        viewModel.getResponseChange().observe(this, this::handleResponse);
    }

    @Override
    public void start() {
        // autoRefresh fires the refresh listener, so the first load also goes through onRefresh.
        mRefreshLayout.autoRefresh();
    }

    /**
     * 请求数据结果
     */
    private void handleResponse(CommentPage response) {
        //加载完成,改状态
        if (response.commentId == CommentStatus.SUCCESS) {
            // commentId carries a CommentStatus code here: SUCCESS ends the refresh spinner and
            // FAIL ends the load-more one, while LOADING leaves both running.
            mRefreshLayout.finishRefresh();
        } else if (response.commentId == CommentStatus.FAIL) {
            mRefreshLayout.finishLoadMore();
        }
        // This is checked on every response, so the empty view is inflated again each time the
        // count is zero.
        if (viewModel.getArticleCount() == 0) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
            adapter.setEmptyView(emptyView);
        }
        //处理列表数据变化
        int pageNo = response.pageNo;
        // Page 0 or 1 redraws the whole list, and page 1 also turns off load-more; -1 marks an
        // error whose text is in content, and any other value changes nothing here.
        if (pageNo == 1 || pageNo == 0) {
            adapter.notifyDataSetChanged();
            //加载完成,改状态
            if (response.pageNo == 1) {
                mRefreshLayout.setEnableLoadMore(false);
            }
            //错误提示
        } else if (pageNo == -1) {
            ToastUtil.show(getActivity(), response.content);
        }
    }

    /**
     * 加载更多
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        viewModel.loadNextPage();
    }

    /**
     * 刷新
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        //判空
        if (mRefreshLayout != null) {
            if (viewModel != null) {
                // Load-more is turned back on here because a page-1 response may have disabled it.
                mRefreshLayout.setEnableLoadMore(true);
                viewModel.refresh();
            }
        }
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void onTabSelected(int index) {
        // Each selection of this tab sends one event named article_off_line.
        StatsManager statsManager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setEventName("article_off_line");
        statsManager.reportEvent(builder.build());
    }
}
