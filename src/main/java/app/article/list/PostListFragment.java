/*
 * Shows one tab of the post list inside DraftTabFragment, with an ArticleListPresenter view model
 * owning the items that PostListAdapter displays. Pull-to-refresh and load-more call into the view
 * model. Three LiveData streams come back: a clear signal, a page state that ends the refresh or
 * load-more animation and redraws the list, and an edit event that drives a loading indicator and
 * opens the editor. A tapped row opens a detail screen, opens the editor directly, or has the view
 * model load the draft first; PostPagerAdapter switches tabs through onTabSelected and lazyLoad.
 */
package app.article.list;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvirio.core.util.Check;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshFooter;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.SmartRefreshHeader;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.ArticleListBean;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.post.view.EagleTabLayout;
import com.velvirio.pgceditor.stats.StatsManager;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.article.detail.ArticleDetailFragment;
import app.base.BaseLoadingFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentPage;
import app.comment.params.CommentRequest;
import app.plan.model.PlanDetail;
import app.article.bean.PostTab;
import app.ui.binding.PostListBinding;

public class PostListFragment extends BaseLoadingFragment implements EagleTabLayout.TabListener {
    public ArticleListPresenter viewModel;
    public PostListBinding binding;

    public PostListAdapter adapter;
    /**
     * Position last passed to onTabSelected; it is handed to initTabs when the view model is
     * created.
     */
    public int tabType;
    /**
     * Time of the last accepted row tap in milliseconds; it starts at 0, so the first tap always
     * opens.
     */
    public long lastClickTime = 0L;
    /**
     * visibleToUser mirrors setUserVisibleHint. started becomes true once start has refreshed
     * while visible, which stops onResume from refreshing again.
     */
    public boolean visibleToUser;
    public boolean started;
    public View blankView;

    @Override
    public void initView() {
        binding.refreshLayout.setRefreshHeader(new SmartRefreshHeader(getContext()));
        binding.refreshLayout.setRefreshFooter(new SmartRefreshFooter(getContext()));

        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // Reads viewModel.getItems(), so initViewModel must already have set viewModel or this
        // throws NullPointerException.
        PostListAdapter adapter = new PostListAdapter(this.viewModel.getItems());

        this.adapter = adapter;
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapterView, view1, position) -> onItemClick(adapterView, view1, position));
        binding.refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        binding.refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    /**
     * Taps 2000 ms or less after the last accepted one are ignored. With an accepted tap at 10000,
     * a tap at 11500 does nothing, and one at 12001 opens the item and becomes the new reference.
     */
    private void onItemClick(BaseQuickAdapter adapterView, View view, int position) {
        long newTime = System.currentTimeMillis();
        if (newTime - lastClickTime > 2000L) {
            lastClickTime = newTime;
            Object item = this.adapter.getData().get(position);
            openItem(item, position);
        }
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        this.viewModel.nextPage();
    }

    /**
     * Load-more is enabled again because a page state with pageNo 1 turns it off; the refresh also
     * logs the current tab's analytics event.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (viewModel != null) {
            binding.refreshLayout.setEnableLoadMore(true);
            this.viewModel.refresh();
            trackTab();
        }
    }

    /**
     * Tells the adapter that every current row was removed; the Boolean value itself is not read.
     */
    private void onListCleared(Boolean o) {
        if (this.adapter != null) {
            this.adapter.notifyItemRangeRemoved(0, this.adapter.getItemCount());
        }
    }

    /**
     * commentId picks which animation to end: 1 finishes a refresh, 2 a load-more, and any other
     * value neither.
     */
    private void onListStateChanged(CommentPage commentPage) {
        if (commentPage.commentId == 1) {
            binding.refreshLayout.finishRefresh();
        } else if (commentPage.commentId == 2) {
            binding.refreshLayout.finishLoadMore();
        }

        // An empty item list gets a freshly inflated blank view each time this runs.
        if (this.viewModel.getItems().size() == 0) {
            blankView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
            adapter.setEmptyView(blankView);
        }

        // pageNo 1 and 0 both redraw the whole list, and 1 also disables further load-more. -1
        // shows content as a toast, and other values change nothing more.
        if (commentPage.pageNo == 1 || commentPage.pageNo == 0) {
            this.adapter.notifyDataSetChanged();
            if (commentPage.pageNo == 1) {
                this.binding.refreshLayout.setEnableLoadMore(false);
            }
        } else if (commentPage.pageNo == -1) {
            ToastUtil.show(getActivity(), commentPage.content);
        }
    }

    /**
     * newsId carries the stage of loading a draft: -2 shows the loading indicator, -1 hides it and
     * shows content as a toast, and 0 opens the editor for getDetail.
     */
    private void onEditEvent(CommentRequest commentRequest) {

        if (commentRequest.newsId == -2) {
            this.showLoading();
        } else if (commentRequest.newsId == -1) {
            hideLoading();
            ToastUtil.show(getActivity(), commentRequest.content);
        } else if (commentRequest.newsId == 0) {
            this.hideLoading();

            ArticleDetailBean articleDetailBean = this.viewModel.getDetail();

            PlanDetail planDetail = new PlanDetail();
            planDetail.planId = articleDetailBean.planId;
            planDetail.planName = articleDetailBean.planName;
            planDetail.planDeadline = articleDetailBean.publishTime;
            planDetail.topicId = articleDetailBean.topicId;
            planDetail.topicName = articleDetailBean.topicName;
            // articleFromType is 101 when the draft has no planId and 100 otherwise.
            planDetail.articleFromType = TextUtils.isEmpty(articleDetailBean.planId) ? 101 : 100;

            // Only newsType 1 opens the editor; the parent must be a DraftTabFragment or the cast
            // throws ClassCastException.
            if (articleDetailBean.newsType == 1 && getParentFragment() != null) { // 文章编辑
                ((DraftTabFragment) getParentFragment()).start(EditArticleFragment.newInstance(3, articleDetailBean, planDetail));
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void initViewModel() {
        // ViewModelProvider(this) gives each PostListFragment its own presenter. tabType is read
        // at this point, so a position stored earlier by onTabSelected chooses the tabs.
        this.viewModel = new ViewModelProvider(this).get(ArticleListPresenter.class);
        this.viewModel.initTabs(tabType);

        // The fragment is the lifecycle owner, so these observers receive values only while it is
        // at least started and are removed when it is destroyed.
        this.viewModel.getClearLiveData().observe(this, cleared -> onListCleared(cleared));
        this.viewModel.getPageLiveData().observe(this, state -> onListStateChanged(state));
        this.viewModel.getRefreshLiveData().observe(this, request -> onEditEvent(request));
    }

    public static PostListFragment newInstance() {
        PostListFragment instance = new PostListFragment();
        return instance;
    }

    public final void openItem(Object item, int position) {

        // Listed posts open ArticleDetailFragment with their id and position only for status 1, 4
        // or 5; any other status does nothing on tap.
        if (item instanceof ArticleListBean) {
            ArticleListBean bean = (ArticleListBean) item;
            if ((bean.status == 1 || bean.status == 4 || bean.status == 5) && getParentFragment() != null) {
                ((DraftTabFragment) getParentFragment())
                        .start(ArticleDetailFragment.newInstance(bean.id, position));
            }
        } else {
            ArticleDetailBean item1 = (ArticleDetailBean) item;
            // A draft with draftId 0, or any draft while offline, opens the editor from the item
            // as it is. Otherwise setDetail and loadDetail run, and onEditEvent reads getDetail
            // when newsId is 0.
            if (item1.draftId == 0 || !NetworkUtil.isNetworkAvailable()) {
                PlanDetail planDetail = new PlanDetail();
                planDetail.planId = item1.planId;
                planDetail.planName = item1.planName;
                planDetail.planDeadline = item1.publishTime;
                planDetail.articleFromType = item1.articleFromType;
                planDetail.topicId = item1.topicId;
                planDetail.topicName = item1.topicName;
                // This replaces the value set a few lines above, so the result depends only on
                // planId: 101 if empty, 100 otherwise.
                planDetail.articleFromType = TextUtils.isEmpty(item1.planId) ? 101 : 100;

                if (item1.newsType == 1 && getParentFragment() != null) { // 文章编辑
                    ((DraftTabFragment) getParentFragment()).start(EditArticleFragment.newInstance(3, item1, planDetail));
                }
            } else {
                viewModel.setDetail(item1);
                viewModel.loadDetail();
            }
        }
    }

    /**
     * PostPagerAdapter.selectTab calls this on the tab being left; this list keeps its data and
     * does nothing then.
     */
    @Override
    public void lazyLoad() {
    }

    /**
     * Logs one analytics event named for the selected tab type 1, 2 or 3, with the current network
     * type; other types log nothing.
     */
    public final void trackTab() {
        PostTab tab = this.viewModel.getSelectedTab();

        switch (tab.type) {
            case 1: {
                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                builder.setName("post_published");
                builder.addParam("network_type", NetworkUtil.getNetworkType());
                manager.logEvent(builder.build());
                break;
            }
            case 2: {
                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                builder.setName("post_under_review");
                builder.addParam("network_type", NetworkUtil.getNetworkType());
                manager.logEvent(builder.build());
                break;
            }
            case 3: {
                StatsManager manager = StatsManager.getInstance();
                StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
                builder.setName("post_draft");
                builder.addParam("network_type", NetworkUtil.getNetworkType());
                manager.logEvent(builder.build());
                break;
            }
        }
    }

    /**
     * Before initViewModel runs, only tabType is stored; this happens when
     * PostPagerAdapter.getItem calls this right after newInstance. Afterwards, the list is
     * emptied, the matching tab is selected and a refresh is started through the layout.
     */
    @Override
    public void onTabSelected(int newPosition) {
        tabType = newPosition;
        if (this.viewModel != null) {
            // Clearing and redrawing first keeps the old tab's rows from showing while the new tab
            // loads.
            this.viewModel.getItems().clear();
            this.adapter.notifyDataSetChanged();

            PostTab tab = this.viewModel.getTab(newPosition);
            this.viewModel.setSelectedTab(tab);
            this.binding.refreshLayout.autoRefresh();
        }
    }

    @Override
    public View useLayoutView() {
        binding = PostListBinding.inflate(this.getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume while visible until start has run once; after started is set,
        // resumes no longer refresh.
        if (visibleToUser && !started) {
            this.binding.refreshLayout.autoRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    @Override
    public void start() {
        // Refreshes only when the hint marked the fragment visible, and started is set only in
        // that case.
        if (visibleToUser) {
            started = true;
            this.binding.refreshLayout.autoRefresh();
        }
    }

    /**
     * Writes a new comment count into the row at position and rebinds it, so tv_comments shows the
     * formatted count, or the dash below 1. The item there must be an ArticleListBean, and
     * position must be inside the list.
     */
    public void updateCommentCount(int position, int commentCount) {
        if (adapter != null && Check.hasData(viewModel.getItems())) {
            ArticleListBean bean = (ArticleListBean) viewModel.getItems().get(position);
            if (bean.postData != null) {
                bean.postData.comments = commentCount;
            }
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Sets comments when postData exists, then rebinds the row, the same steps as
     * updateCommentCount.
     */
    public void refreshCommentCount(int position, int commentCount) {
        if (adapter != null && Check.hasData(viewModel.getItems())) {
            ArticleListBean bean = (ArticleListBean) viewModel.getItems().get(position);
            if (bean.postData != null) {
                bean.postData.comments = commentCount;
            }
            adapter.notifyItemChanged(position);
        }
    }
}
