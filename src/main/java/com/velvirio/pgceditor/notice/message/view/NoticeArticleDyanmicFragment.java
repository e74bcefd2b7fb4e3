/*
 * Shows article update messages in a pull-to-refresh list inside a parent NoticeViewPagerFragment,
 * backed by the list that ArticleDynamicViewModel owns. Refresh and load-more gestures call the
 * view model, and its response stream ends the gesture, shows an empty view, updates the load-more
 * state or toasts an error. Impressions use each item's one-shot flag: visible items found at
 * first layout are queued until the tab becomes visible, while items seen when scrolling stops go
 * straight to the parent. Clicks open the message link, mark unread items read both locally and
 * through the parent, and report statistics. Every parent call assumes the parent is a
 * NoticeViewPagerFragment.
 */
package com.velvirio.pgceditor.notice.message.view;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.velvirio.pgceditor.notice.message.bean.ArticleDyanmicBean;
import com.velvirio.pgceditor.post.view.EagleTabLayout;
import com.velvirio.pgceditor.stats.StatsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.velvirio.core.app.AppContext;
import app.article.detail.ArticleDetailFragment;
import app.base.BaseFragment;
import app.session.DeepLinkNavigator;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentPage;
import notice.adapter.ArticleDynamicAdapter;
import notice.adapter.SpacingDecoration;
import notice.model.ArticleDynamicViewModel;
import app.ui.click.AppNavigator;

import java.util.ArrayList;
import java.util.List;

public class NoticeArticleDyanmicFragment extends BaseFragment implements EagleTabLayout.TabListener {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public ArticleDynamicViewModel viewModel;
    public ArticleDynamicAdapter adapter;
    /**
     * Time in milliseconds of the last accepted item click, used for the 800 ms debounce.
     */
    public long lastClickTime = 0;
    /**
     * Lets the global layout listener act only once, on the first layout that finds visible items.
     */
    public boolean needImpressionCheck = true;
    /**
     * Ids collected at first layout, before the tab is known to be visible; setUserVisibleHint
     * flushes and clears them.
     */
    public List<Integer> pendingImpressionIds = new ArrayList<>();
    /**
     * Inflated each time a response arrives with an empty list, then set as the adapter's empty
     * view.
     */
    public View blankView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_article_dyanmic;
    }

    @Override
    public void initView() {
        mRefreshLayout.setRefreshHeader(new SmartRefreshHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new SmartRefreshFooter(getContext()));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.dp_4)));
        // The adapter is given the view model's list, and later code changes items of that list
        // and then notifies the adapter. viewModel must already be set by initViewModel before
        // this runs.
        adapter = new ArticleDynamicAdapter(viewModel.getArticleList());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> {
            onItemClick(baseAdapter, view, position);
        });

        // The listener fires on every layout pass, but needImpressionCheck lets
        // markVisibleImpressions do its work only once.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            markVisibleImpressions();
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Impressions count only once scrolling has stopped and the fragment is still
                // attached and not being removed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !NoticeArticleDyanmicFragment.this.isDetached()
                        && !NoticeArticleDyanmicFragment.this.isRemoving()) {
                    // 获取可见item位置
                    if (mRecyclerView != null) {
                        if (Check.hasData(viewModel.getArticleList())) {
                            RecyclerView.LayoutManager mlayoutManager = mRecyclerView.getLayoutManager();
                            if (mlayoutManager instanceof LinearLayoutManager) {
                                LinearLayoutManager linearManager = (LinearLayoutManager) mlayoutManager;
                                int firstItem = linearManager.findFirstVisibleItemPosition();
                                int lastItem = linearManager.findLastVisibleItemPosition();
                                if (firstItem != -1 && Check.hasData(viewModel.getArticleList())) {
                                    // Walks the visible range inclusively, for example positions 2
                                    // through 5 when first is 2 and last is 5. The count check
                                    // guards positions past the list, and the flag keeps an item
                                    // from being reported twice.
                                    for (int i = firstItem; i < lastItem + 1; i++) {
                                        // 查看是否有itemImpression
                                        if (getParentFragment() != null
                                                && viewModel.getArticleCount() > i
                                                && !viewModel.getArticleList()
                                                .get(i)
                                                .isMarkImp()) {
                                            ((NoticeViewPagerFragment) getParentFragment())
                                                    .addArticleImpression(viewModel.getArticleList()
                                                            .get(i).id);
                                            viewModel.getArticleList().get(i).markImp();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
            }
        });
        // Both gestures are passed on, so the view model does the load and handleResponse ends the
        // gesture.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            onLoadMore(refreshLayout);
        });

        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            onRefresh(refreshLayout);
        });



    }

    /**
     * Queues the ids of visible, not yet marked items instead of reporting them.
     * needImpressionCheck is cleared only once there are visible positions and data, so earlier
     * empty layouts keep it armed.
     */
    private void markVisibleImpressions() {
        if (needImpressionCheck && mRecyclerView != null) {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int firstItem = linearManager.findFirstVisibleItemPosition();
                int lastItem = linearManager.findLastVisibleItemPosition();
                if (firstItem != -1 && Check.hasData(viewModel.getArticleList())) {
                    needImpressionCheck = false;
                    // A single visible item is handled alone; otherwise every position from first
                    // to last is checked with the same count and flag guards.
                    if (getParentFragment() != null && firstItem == lastItem
                            && viewModel.getArticleCount() > firstItem
                            && !viewModel.getArticleList()
                            .get(firstItem).isMarkImp()) {
                        pendingImpressionIds.add(viewModel.getArticleList()
                                .get(firstItem).id);
                        viewModel.getArticleList().get(firstItem).markImp();
                    } else {
                        for (int i = firstItem; i < lastItem + 1; i++) {
                            // 查看是否有itemImpression
                            if (getParentFragment() != null
                                    && viewModel.getArticleCount() > i
                                    && !viewModel.getArticleList()
                                    .get(i).isMarkImp()) {
                                pendingImpressionIds.add(viewModel.getArticleList()
                                        .get(i).id);
                                viewModel.getArticleList().get(i).markImp();
                            }
                        }
                    }
                }
            }
        }
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        long current = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (current - lastClickTime > 800) {
            lastClickTime = current;
            // Navigation and the view_detail event happen only for items with a non-empty link;
            // read marking and the click event below apply either way.
            if(!TextUtils.isEmpty(viewModel.getArticleList().get(position).msgLink)){
                StatsManager detailStatsManager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder detailBuilder = new StatsManager.Event.EventBuilder();
                detailBuilder.setEventName("view_detail");
                detailBuilder.putParam("noticeType", "article_updates");
                detailBuilder.putParam("noticeId", viewModel.getArticleList().get(position).id);
                detailStatsManager.report(detailBuilder.build());
                // Links that start with the checked scheme prefix are handled in-app by host and
                // path; any other link goes to a browser intent.
                if (viewModel.getArticleList().get(position).msgLink.trim().startsWith("eagleee")) {
                    Uri uri = Uri.parse(viewModel.getArticleList().get(position).msgLink.trim());
                    // A link whose host equals the checked package is opened as a deep link using
                    // the untrimmed text; other hosts are routed by path.
                    if ("com.hatsune.eagleee".equals(uri.getHost())) {
                        DeepLinkNavigator.openDeepLink(getContext(), viewModel.getArticleList()
                                .get(position).msgLink);
                    } else {
                        String path = uri.getPath();
                        if (getResources().getString(R.string.path_browser).equals(path)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        } else if (getResources().getString(R.string.path_postdetal).equals(path)) {
                            String articleId = uri.getQueryParameter("articleId");
                            if (TextUtils.isEmpty(articleId)) {
                                // Returning here also skips the read marking and the click event
                                // for this item.
                                return;
                            }
                            if(getParentFragment()!=null){
                                ((NoticeViewPagerFragment) (getParentFragment())).start(ArticleDetailFragment.newInstance(articleId));
                            }

                        }
                    }
                } else {
                    final Intent intent = AppNavigator.buildBrowserIntent(viewModel.getArticleList().get(position).msgLink);
                    startActivity(intent);
                }
            }
            // Status 1 means unread. The system notification with the message id is cancelled, the
            // row is redrawn as read (2), and the parent records the read with type 2.
            if (viewModel.getArticleList().get(position).readstatus == 1) {
                NotificationManager manager = (NotificationManager) AppContext.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.cancel(viewModel.getArticleList().get(position).id);
                }

                viewModel.getArticleList().get(position).readstatus = 2;
                adapter.notifyItemChanged(position);

                if (getParentFragment() != null) {
                    ((NoticeViewPagerFragment) (getParentFragment())).markMessageRead(2,
                            viewModel.getArticleList()
                                    .get(position).id);
                }
            }

            StatsManager clickStatsManager = StatsManager.getInstance();
            StatsManager.Event.EventBuilder clickBuilder = new StatsManager.Event.EventBuilder();
            clickBuilder.setEventName("notice_message_article_dyanmic_click");
            clickBuilder.putParam("network_type", NetworkUtil.getNetworkType());
            clickBuilder.putParam("message_id", viewModel.getArticleList()
                    .get(position).id);
            clickStatsManager.report(clickBuilder.build());
        }
    }


    private void onLoadMore(RefreshLayout refreshLayout) {
        viewModel.loadNextPage();
    }


    /**
     * Does nothing if the layout or the view model is not set. Load more is turned back on because
     * a first-page response turns it off.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (mRefreshLayout == null || viewModel == null) {
            return;
        }

        mRefreshLayout.setEnableLoadMore(true);
        viewModel.refresh();
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ArticleDynamicViewModel.class);

        viewModel.getResponseChange()
                .observe(this, commentPage -> {
                    handleResponse(commentPage);
                });

        viewModel.getUnreadCount()
                .observe(this, unread -> {
                    onUnreadChanged(unread);
                });
    }

    /**
     * The commentId field carries the load mode: 1 ends a refresh, 2 ends a load more, and other
     * values end neither. pageNo then decides the update: 1 or 0 redraws the whole list, with 1
     * also turning off load more, and -1 toasts the response content.
     */
    private void handleResponse(CommentPage commentPage) {
        int loadMode = commentPage.commentId;
        if (loadMode == 1) {
            mRefreshLayout.finishRefresh();
        } else if (loadMode == 2) {
            mRefreshLayout.finishLoadMore();
        }

        // An empty list after any response installs a freshly inflated blank view.
        if(viewModel.getArticleList().size()==0){
            blankView = LayoutInflater.from(getContext())
                    .inflate(R
                            .layout
                            .recyclerview_blank, null);
            adapter.setEmptyView(blankView);
        }

        int pageNo = commentPage.pageNo;
        if (pageNo == 1 || pageNo == 0) {
            adapter.notifyDataSetChanged();

            if (commentPage.pageNo == 1) {
                mRefreshLayout.setEnableLoadMore(false);
            }

        } else if (pageNo == -1) {
            String msg = commentPage.content;
            ToastUtil.showMessage(getActivity(), msg);
        }
    }

    /**
     * Passes the unread count from the view model to the parent's article tab.
     */
    private void onUnreadChanged(Integer unread) {
        if (getParentFragment() != null) {
            ((NoticeViewPagerFragment) (getParentFragment())).setArticleCount(unread);
        }
    }

    @Override
    public void start() {
        // Starts the refresh animation, which fires the refresh listener set in initView and so
        // loads the first page.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Marks every loaded item read only in this list and redraws it; nothing here contacts the
     * server.
     */
    public void markAllRead() {
        for (int i = 0; i < viewModel.getArticleCount(); i++) {
            viewModel.getArticleList().get(i).readstatus = 2;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Static accessor for the fragment's view model, which is null until initViewModel has run.
     */
    public static ArticleDynamicViewModel getViewModel(NoticeArticleDyanmicFragment fragment) {
        return fragment.viewModel;
    }

    @Override
    public void onTabReselected() {

    }

    /**
     * Reports an article_updates event each time this tab is selected; the position is not used.
     */
    @Override
    public void onTabSelected(int position) {
        StatsManager statsManager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setEventName("article_updates");
        statsManager.report(builder.build());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * When the fragment becomes visible, one impression call per queued entry goes to the parent.
     * The queue is then cleared so a later visit does not send them again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && Check.hasData(pendingImpressionIds)) {
            for (int i = 0; i < pendingImpressionIds.size(); i++) {
                if (getParentFragment() != null) {
                    ((NoticeViewPagerFragment) (getParentFragment())).addArticleImpression(viewModel.getArticleList()
                            .get(i).id);
                }
            }
            pendingImpressionIds.clear();
        }
    }
}
