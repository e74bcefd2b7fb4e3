/*
 * Shows the notification page of the message box: a RecyclerView of items from
 * NotificationViewModel inside a SmartRefreshLayout, with pull-to-refresh and load-more forwarded
 * to the view model. initViewModel must run before initView, which builds the adapter from the
 * view model's list. The view model's response LiveData then drives handleResponse, and its unread
 * count feeds the parent's badge. Impressions go out through NoticeViewPagerFragment: items
 * visible at the first layout wait in pendingImpressionIds until the page is shown, and later ones
 * are sent when scrolling stops, each gated by the item's markImp(). Every call to the parent
 * first checks getParentFragment and casts it.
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
import com.velvirio.pgceditor.notice.message.bean.NotificationBean;
import com.velvirio.pgceditor.post.view.EagleTabLayout;
import com.velvirio.pgceditor.stats.StatsManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.velvirio.core.app.AppContext;
import app.article.detail.ArticleDetailFragment;
import app.base.BaseFragment;
import app.session.DeepLinkNavigator;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentPage;
import notice.adapter.NotificationAdapter;
import notice.adapter.SpacingDecoration;
import notice.model.NotificationViewModel;
import app.ui.click.AppNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知列表
 */
public class NotificationListFragment extends BaseFragment implements EagleTabLayout.TabListener {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    public NotificationViewModel viewModel;
    public NotificationAdapter adapter;
    /**
     * Time of the last accepted click, used for the 800 ms debounce in onItemClick.
     */
    public long lastClickTime = 0;
    /**
     * Stays true until a layout pass finds visible items, so first-screen impressions are
     * collected once.
     */
    public boolean needImpressionCheck = true;
    /**
     * Ids held back until setUserVisibleHint(true), which sends them to the parent and clears the
     * list.
     */
    public List<Integer> pendingImpressionIds = new ArrayList<>();
    public View blankView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notification_list;
    }

    @Override
    public void initView() {
        mRefreshLayout.setRefreshHeader(new SmartRefreshHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new SmartRefreshFooter(getContext()));
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.dp_4)));
        adapter = new NotificationAdapter(viewModel.getNotificationList());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseAdapter, view, position) -> onItemClick(baseAdapter, view, position));

        // Fires on every layout pass; needImpressionCheck limits collection to the first pass that
        // finds items.
        mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(() -> markVisibleImpressions());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reports only after scrolling stops, and only while attached with a parent,
                // because the result goes to the parent cast as NoticeViewPagerFragment.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isDetached() && !isRemoving()
                        && getParentFragment() != null) {
                    for (int i : visiblePositions()) {
                        NotificationBean bean = viewModel.getNotificationList().get(i);
                        if (bean.markImp()) {
                            ((NoticeViewPagerFragment) getParentFragment()).addNotificationImpression(bean.id);
                        }
                    }
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> viewModel.loadNextPage());
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Load more is re-enabled on refresh because handleResponse turns it off after a last
            // page.
            mRefreshLayout.setEnableLoadMore(true);
            viewModel.refresh();
        });
    }

    /**
     * 当前可见的item位置
     */
    private List<Integer> visiblePositions() {
        List<Integer> positions = new ArrayList<>();
        if (mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int firstItem = linearManager.findFirstVisibleItemPosition();
            int lastItem = linearManager.findLastVisibleItemPosition();
            // Positions are clamped to the loaded count, so rows past the data are dropped: first
            // 3, last 7 and 6 items give 3, 4 and 5. A firstItem of -1 means nothing is laid out
            // and yields an empty list.
            for (int i = firstItem; firstItem != -1 && i <= lastItem && i < viewModel.getNotificationCount(); i++) {
                positions.add(i);
            }
        }
        return positions;
    }

    /**
     * 首屏曝光：等tab可见时再上报
     */
    private void markVisibleImpressions() {
        if (needImpressionCheck && getParentFragment() != null && Check.hasData(viewModel.getNotificationList())) {
            List<Integer> positions = visiblePositions();
            // The flag is cleared only when some positions were found, so a pass that comes before
            // any rows are laid out tries again on the next layout.
            if (Check.hasData(positions)) {
                needImpressionCheck = false;
                for (int i : positions) {
                    NotificationBean bean = viewModel.getNotificationList().get(i);
                    if (bean.markImp()) {
                        pendingImpressionIds.add(bean.id);
                    }
                }
            }
        }
    }

    private void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
        long current = System.currentTimeMillis();
        // ignore repeated clicks within 800 ms
        if (current - lastClickTime <= 800) {
            return;
        }
        lastClickTime = current;
        NotificationBean bean = viewModel.getNotificationList().get(position);
        // Only a non-empty link is reported as view_detail and opened; marking read and the click
        // event below happen either way.
        if (!TextUtils.isEmpty(bean.msgLink)) {
            StatsManager.Event.EventBuilder detailBuilder = new StatsManager.Event.EventBuilder();
            detailBuilder.setEventName("view_detail");
            detailBuilder.putParam("noticeType", "notifications");
            detailBuilder.putParam("noticeId", bean.id);
            StatsManager.getInstance().report(detailBuilder.build());
            openLink(bean.msgLink.trim());
        }
        // readstatus 1 is handled as unread: the system notification with the same id is
        // cancelled, the row is redrawn with status 2, and the parent is told with type 1.
        if (bean.readstatus == 1) {
            NotificationManager manager = (NotificationManager) AppContext.getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(bean.id);
            }

            bean.readstatus = 2;
            adapter.notifyItemChanged(position);

            if (getParentFragment() != null) {
                ((NoticeViewPagerFragment) getParentFragment()).markMessageRead(1, bean.id);
            }
        }

        StatsManager.Event.EventBuilder clickBuilder = new StatsManager.Event.EventBuilder();
        clickBuilder.setEventName("notice_message_notification_click");
        clickBuilder.putParam("network_type", NetworkUtil.getNetworkType());
        clickBuilder.putParam("message_id", bean.id);
        StatsManager.getInstance().report(clickBuilder.build());
    }

    private void openLink(String link) {
        // Links starting with this literal prefix are routed by host first, then by path against
        // string resources; such a link matching none of these does nothing. Any other link opens
        // through AppNavigator's browser intent.
        if (link.startsWith("eagleee")) {
            Uri uri = Uri.parse(link);
            if ("com.hatsune.eagleee".equals(uri.getHost())) {
                DeepLinkNavigator.openDeepLink(getContext(), link);
            } else if (getResources().getString(R.string.path_browser).equals(uri.getPath())) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else if (getResources().getString(R.string.path_postdetal).equals(uri.getPath())) {
                String articleId = uri.getQueryParameter("articleId");
                // Needs a non-empty articleId and a parent, which pushes the detail fragment
                // through its start.
                if (!TextUtils.isEmpty(articleId) && getParentFragment() != null) {
                    ((NoticeViewPagerFragment) getParentFragment()).start(ArticleDetailFragment.newInstance(articleId));
                }
            }
        } else {
            startActivity(AppNavigator.buildBrowserIntent(link));
        }
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        viewModel.getResponseChange().observe(this, this::handleResponse);
        viewModel.getUnreadCount().observe(this, unread -> {
            if (getParentFragment() != null) {
                ((NoticeViewPagerFragment) getParentFragment()).setNotificationCount(unread);
            }
        });
    }

    /**
     * Example: a refresh whose result is the last page (commentId 1, pageNo 1) finishes the
     * refresh, redraws and turns load-more off. Any pageNo other than 1, 0 or -1 neither redraws
     * nor shows a toast.
     */
    private void handleResponse(CommentPage commentPage) {
        // commentId 1: 刷新, 2: 加载更多; pageNo 1: 最后一页, 0: 还有更多, -1: 失败
        if (commentPage.commentId == 1) {
            mRefreshLayout.finishRefresh();
        } else if (commentPage.commentId == 2) {
            mRefreshLayout.finishLoadMore();
        }

        if (viewModel.getNotificationList().size() == 0) {
            // A fresh blank view is inflated, with no parent, on every response that leaves the
            // list empty.
            blankView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
            adapter.setEmptyView(blankView);
        }

        if (commentPage.pageNo == 1 || commentPage.pageNo == 0) {
            adapter.notifyDataSetChanged();
            if (commentPage.pageNo == 1) {
                mRefreshLayout.setEnableLoadMore(false);
            }
        } else if (commentPage.pageNo == -1) {
            ToastUtil.showMessage(getActivity(), commentPage.content);
        }
    }

    @Override
    public void start() {
        // autoRefresh fires the refresh listener set in initView, so it needs bound views; the
        // parent only calls it when the view exists.
        mRefreshLayout.autoRefresh();
    }

    public void markAllRead() {
        for (int i = 0; i < viewModel.getNotificationCount(); i++) {
            viewModel.getNotificationList().get(i).readstatus = 2;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabReselected() {

    }

    @Override
    public void onTabSelected(int position) {
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setEventName("notifications");
        StatsManager.getInstance().report(builder.build());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Sends the held ids once the page is shown and then clears them, so each id is sent at
        // most once from this list.
        if (isVisibleToUser && Check.hasData(pendingImpressionIds) && getParentFragment() != null) {
            for (int id : pendingImpressionIds) {
                ((NoticeViewPagerFragment) getParentFragment()).addNotificationImpression(id);
            }
            pendingImpressionIds.clear();
        }
    }
}
