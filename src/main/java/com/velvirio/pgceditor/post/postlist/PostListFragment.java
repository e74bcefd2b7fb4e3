/*
 * Shows one category of posts in a pull-to-refresh list and opens a screen for each tapped item,
 * chosen by the item's type and status. initView builds the list and wires the click, load-more
 * and refresh handlers. It reads viewModel.getArticleList(), so initViewModel must have run first.
 * The view model's load-state updates drive the adapter and refresh layout, and its draft-state
 * updates open an editor once a draft has been fetched. Tab selection replaces the view model's
 * filter, and the userVisible and started flags decide when mRefreshLayout.b() is called.
 */
package com.velvirio.pgceditor.post.postlist;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.ArticleListBean;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.post.postdetail.PostDetailFeedbackFragment;
import com.velvirio.pgceditor.post.postdetail.PostDetailFragment;
import com.velvirio.pgceditor.post.view.EagleTabLayout;
import com.velvirio.pgceditor.stats.StatsManager;
import com.velvirio.pgceditor.video.record.view.VideoEditorActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.module.editor.post.list.PostListAdapter;
import app.module.editor.post.list.PostListViewModel;
import app.common.util.lifecycle.FragmentHelper;
import app.core.util.ui.toast.AppToaster;
import app.module.editor.data.publish.bean.ViewpointBean;
import app.module.editor.data.article.bean.ArticleFilter;
import app.module.editor.base.ui.BaseFragment;

/**
 * Implements the tab listener so that a tab control can switch which category this list shows.
 */
public class PostListFragment extends BaseFragment implements EagleTabLayout.OnTabSelectedListener {

    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout mRefreshLayout;

    public PostListViewModel viewModel;
    public PostListAdapter adapter;
    /**
     * Tab index this list shows; initViewModel passes it to the view model, and onTabSelected
     * replaces it.
     */
    public int category;
    /**
     * Time in milliseconds of the last accepted item click, used to drop repeated taps.
     */
    public long lastClickTime = 0;
    /**
     * onResume calls mRefreshLayout.b() only while userVisible is true and started is still false;
     * start() sets started, so later resumes skip the call.
     */
    public boolean userVisible;
    public boolean started;
    /**
     * Inflated again on every load-state update that finds the article list empty, then handed to
     * adapter.b.
     */
    public View emptyView;

    @Override
    public void initView() {
        SmartRefreshHeader refreshLayout = new SmartRefreshHeader(getContext());
        mRefreshLayout.a(refreshLayout);
        mRefreshLayout.a(new SmartRefreshFooter(getContext()));

        LinearLayoutManager mRecyclerViewLayoutManager =
                new WrapContentLinearLayoutManager(getContext());
        mRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);

        adapter = new PostListAdapter(viewModel.getArticleList());
        mRecyclerView.setAdapter(adapter);

        // A click is accepted only when more than 2000 ms have passed since the last accepted one.
        // With lastClickTime at 10000, a click at 11500 is dropped and lastClickTime stays 10000.
        // A click at 12001 is accepted and becomes the new lastClickTime.
        adapter.n = (quickAdapter, view, position) -> {
            long currentClickTime = System.currentTimeMillis();
            if (currentClickTime - lastClickTime > 2 * 1000) {
                lastClickTime = currentClickTime;
                //根据条目类型跳转
                Object object = adapter.a.get(position);
                // Posted articles are routed by status: 1 opens the detail page, 4 and 5 open the
                // feedback page, and any other status does nothing. Both screens take the article
                // as the "article" argument and are started through the parent fragment cast to
                // PostViewPagerFragment.
                if (object instanceof ArticleListBean) {
                    ArticleListBean data = (ArticleListBean) object;
                    switch (data.status) {
                        //进入详情页
                        case 1:
                            if (mParentFragment != null) {
                                PostDetailFragment fragment = new PostDetailFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("article", data);
                                fragment.setArguments(bundle);
                                ((PostViewPagerFragment) mParentFragment)
                                        .start(fragment);
                            }
                            break;
                        //进入反馈页
                        case 4:
                        case 5:
                            if (mParentFragment != null) {
                                PostDetailFeedbackFragment fragment = new PostDetailFeedbackFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("article", data);
                                fragment.setArguments(bundle);
                                ((PostViewPagerFragment) mParentFragment)
                                        .start(fragment);
                            }
                            break;
                    }
                } else {
                    // Any item that is not an ArticleListBean is handled as a draft.
                    ArticleDetailBean draftBean = (ArticleDetailBean) object;
                    // A draft with empty content is fetched first when the network is available,
                    // and the draft-state observer in initViewModel then opens the editor. With
                    // content present, or when offline, the editor opens at once with the draft as
                    // held.
                    if (TextUtils.isEmpty(draftBean.content) && NetworkUtil.isNetworkAvailable()) {
                        viewModel.setDraft(draftBean);
                        viewModel.loadDraft();
                    } else {
                        ViewpointBean viewpoint = new ViewpointBean();
                        viewpoint.planId = draftBean.planId;
                        viewpoint.planName = draftBean.planName;
                        viewpoint.planDeadline = draftBean.publishTime;
                        viewpoint.articleFromType = draftBean.articleFromType;
                        viewpoint.topicId = draftBean.topicId;
                        viewpoint.topicName = draftBean.topicName;
                        // The articleFromType the editor receives is 7 when the draft has no plan
                        // id and 6 when it has one.
                        viewpoint.articleFromType = TextUtils.isEmpty(viewpoint.planId)
                                ? 7
                                : 6;

                        // newsType 1 opens the article editor in the parent's fragment stack; 2
                        // and 8 launch the video editor activity; both get mode 3 and the
                        // viewpoint built above. Other types do nothing.
                        switch (draftBean.newsType) {
                            case 1:
                                if (mParentFragment != null) {
                                    //编辑文章
                                    ((PostViewPagerFragment) mParentFragment)
                                            .start(EditArticleFragment.newInstance(
                                                    3,
                                                    draftBean,
                                                    viewpoint));
                                }
                                break;
                            case 2:
                            case 8:
                                VideoEditorActivity.launchFromPublish(
                                        getActivity(),
                                        draftBean,
                                        viewpoint,
                                        3);
                                break;
                        }
                    }
                }
            }
        };

        mRefreshLayout.a((e.n.a.a.e.b_2) refreshLayout1 ->
                viewModel.loadMore());
        // unbind() in the view binding sets mRefreshLayout to null, so a refresh that fires after
        // that returns early instead of using the cleared view.
        mRefreshLayout.a((e.n.a.a.e.d_2) refreshLayout2 -> {
            if (mRefreshLayout == null) {
                return;
            }
            if (viewModel == null) {
                return;
            }
            mRefreshLayout.f(true);
            viewModel.refresh();

            //打点
            switch (viewModel.getFilter().status) {
                case 3:
                    statsPostDraft();
                    break;
                case 2:
                    statsPostUnderReview();
                    break;
                case 1:
                    statsPostPublished();
                    break;
                default:
                    break;
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public void initViewModel() {
        viewModel = FragmentHelper.getViewModel(this, PostListViewModel.class);
        // Passes the category chosen before the view model existed, for example one stored by an
        // earlier onTabSelected call.
        viewModel.setCategory(category);
        //status
        viewModel.getLoadState().a(this, status -> {
            switch (status.type) {
                case 1:
                    mRefreshLayout.e();
                    break;
                case 2:
                    mRefreshLayout.c();
                    break;
                default:
                    break;
            }
            if (viewModel.getArticleList().size() == 0) {
                emptyView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
                adapter.b(emptyView);
            }
            switch (status.code) {
                case 0:
                case 1:
                    adapter.notifyDataSetChanged();
                    if (status.code == 1) {
                        mRefreshLayout.f(false);
                    }
                    break;
                case -1:
                    AppToaster.showToast(getActivity(), status.message);
                    break;
                default:
                    break;
            }
        });
        //草稿详情加载状态
        viewModel.getDraftState().a(this, status -> {
            switch (status.state) {
                case -2:
                    showLoading();
                    break;
                case 0:
                    hideLoading();
                    //跳转到编辑页
                    ArticleDetailBean draftData = viewModel.getDraft();
                    ViewpointBean viewpoint = new ViewpointBean();
                    viewpoint.planId = draftData.planId;
                    viewpoint.planName = draftData.planName;
                    viewpoint.planDeadline = draftData.publishTime;
                    viewpoint.topicId = draftData.topicId;
                    viewpoint.topicName = draftData.topicName;
                    // Uses the same plan-id rule as the click handler: 7 without a plan id, 6 with
                    // one.
                    viewpoint.articleFromType = TextUtils.isEmpty(viewpoint.planId)
                            ? 7
                            : 6;
                    int newsType = draftData.newsType;
                    switch (newsType) {
                        case 1:
                            if (mParentFragment != null) {
                                //编辑文章
                                ((PostViewPagerFragment) mParentFragment)
                                        .start(EditArticleFragment.newInstance(
                                                        3,
                                                        draftData,
                                                        viewpoint));
                            }
                            break;
                        case 2:
                        case 8:
                            VideoEditorActivity.launchFromPublish(
                                    getActivity(),
                                    draftData,
                                    viewpoint,
                                    3);
                            break;
                        default:
                            break;
                    }
                    break;
                case -1:
                    hideLoading();
                    AppToaster.showToast(getActivity(), status.message);
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible && !started) {
            mRefreshLayout.b();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records visibility; loading is started by start() or onResume, which read this
        // flag.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    public void start() {
        // Does nothing while the fragment is hidden, so started stays false and the next visible
        // onResume still makes the call.
        if (userVisible) {
            started = true;
            mRefreshLayout.b();
        }
    }

    @Override
    public void onTabSelected(int position) {
        // category is stored before the null check, so a selection made before initViewModel still
        // reaches the view model through setCategory.
        category = position;
        if (viewModel == null) {
            return;
        }
        // The old category's items are cleared and the list redrawn before the new filter is set
        // and mRefreshLayout.b() is called, so the previous tab's rows are not shown meanwhile.
        viewModel.getArticleList().clear();
        adapter.notifyDataSetChanged();
        ArticleFilter filter = viewModel.createFilter(position);
        viewModel.setFilter(filter);
        mRefreshLayout.b();
    }

    @Override
    public void onTabReselected() {
    }

    @Override
    public int useLayoutId() {
        return R.layout.fragment_post_list;
    }

    //********************************************打点*****************************************//
    /**
     * 文章打点
     */
    private void statsPostDraft() {
        // The network type is cut to at most 95 characters, so a 120-character value keeps its
        // first 95. A null or empty value is logged unchanged. The three stats methods differ only
        // in event name and all use type 0 with no callback.
        StatsManager statsManager = StatsManager.getInstance();
        Bundle extra = new Bundle();
        String netWork = NetworkUtil.getNetworkType();
        if (!TextUtils.isEmpty(netWork) && netWork.length() > 95) {
            netWork = netWork.substring(0, 95);
        }
        extra.putString("network_type", netWork);
        StatsManager.StatsEvent event = new StatsManager.StatsEvent("post_draft");
        StatsManager.StatsEvent.setType(event, 0);
        StatsManager.StatsEvent.setAttributes(event, extra);
        StatsManager.StatsEvent.setCallback(event, null);
        statsManager.logEvent(event);
    }

    private void statsPostUnderReview() {
        StatsManager statsManager = StatsManager.getInstance();
        Bundle extra = new Bundle();
        String netWork = NetworkUtil.getNetworkType();
        if (!TextUtils.isEmpty(netWork) && netWork.length() > 95) {
            netWork = netWork.substring(0, 95);
        }
        extra.putString("network_type", netWork);
        StatsManager.StatsEvent event = new StatsManager.StatsEvent("post_under_review");
        StatsManager.StatsEvent.setType(event, 0);
        StatsManager.StatsEvent.setAttributes(event, extra);
        StatsManager.StatsEvent.setCallback(event, null);
        statsManager.logEvent(event);
    }

    private void statsPostPublished() {
        StatsManager statsManager = StatsManager.getInstance();
        Bundle extra = new Bundle();
        String netWork = NetworkUtil.getNetworkType();
        if (!TextUtils.isEmpty(netWork) && netWork.length() > 95) {
            netWork = netWork.substring(0, 95);
        }
        extra.putString("network_type", netWork);
        StatsManager.StatsEvent event = new StatsManager.StatsEvent("post_published");
        StatsManager.StatsEvent.setType(event, 0);
        StatsManager.StatsEvent.setAttributes(event, extra);
        StatsManager.StatsEvent.setCallback(event, null);
        statsManager.logEvent(event);
    }
}
