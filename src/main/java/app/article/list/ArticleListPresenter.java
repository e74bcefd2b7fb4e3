/*
 * Holds the state behind a paged post list with three status tabs, plus one article detail loaded
 * by draft id. Callers pick a tab, then call refresh or nextPage, and loadPage fetches the
 * selected tab's page. Tab type 3 uses the repository's draft flow, which syncs server drafts or
 * falls back to local ones; the other tabs use the article list endpoint. Results go into the
 * shared items list and are announced through pageLiveData, and clearLiveData fires when the list
 * is emptied first. loadDetail reports its progress through refreshLiveData and replaces detail on
 * success.
 */
package app.article.list;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.ArticleListBean;

import app.article.bean.ArticleDetailResult;
import app.article.bean.ArticleListResult;
import app.article.bean.PostTab;
import app.article.repository.ArticleRepository;
import app.base.BaseViewModel;
import app.comment.params.CommentPage;
import app.comment.params.CommentRequest;
import app.network.response.CallbackObserver;
import app.post.status.PostStatusLabels;
import com.velvirio.core.app.AppContext;
import common.rx.AppSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleListPresenter extends BaseViewModel {
    /**
     * Mixed element list: ArticleListBean entries come from tab types 1 and 2, ArticleDetailBean
     * entries from type 3. Callers read this same instance through getItems.
     */
    private final List<Object>                  items    = new ArrayList<>();
    private final List<PostTab>                 tabs = new ArrayList<>();
    private PostTab                             selectedTab;
    private final MutableLiveData<CommentPage>              pageLiveData     = new MutableLiveData<>();
    /**
     * One-based page number; nextPage raises it before loading, and a failed later page lowers it
     * back.
     */
    private       int                           page             = 1;
    private       ArticleDetailBean             detail           = new ArticleDetailBean();
    private final MutableLiveData<CommentRequest>           refreshLiveData  = new MutableLiveData<>();
    private final ArticleRepository             repo;
    /**
     * Server draft total, kept across loads; only the type 3 path reads and writes it.
     */
    private       int                           total            = 0;

    /**
     * Local id of the bean passed to setDetail; -1 means none has been set.
     */
    private       int                           draftLocalId     = -1;
    private MutableLiveData<Boolean> clearLiveData = new MutableLiveData<>();

    public ArticleListPresenter() {
        repo = new ArticleRepository();

    }

    public MutableLiveData<CommentPage> getPageLiveData() {
        return pageLiveData;
    }

    public List<Object> getItems() {
        return items;
    }

    public ArticleDetailBean getDetail() {
        if (detail == null) {
            detail = new ArticleDetailBean();
        }
        return detail;
    }

    public MutableLiveData<CommentRequest> getRefreshLiveData() {
        return refreshLiveData;
    }

    public MutableLiveData<Boolean> getClearLiveData() {
        return clearLiveData;
    }

    public PostTab getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(PostTab postTab) {
        this.selectedTab = postTab;
    }

    /**
     * Throws if position is outside the tabs added by initTabs.
     */
    public PostTab getTab(int position) {
        return tabs.get(position);
    }

    /**
     * After a single call, tabIndex must be 0, 1 or 2. The second tab is built with the combined
     * string "2,4,5", and the labels are string resources looked up through PostStatusLabels by
     * keys 1 to 3.
     */
    public void initTabs(int tabIndex) {
        SparseArray<Integer> labels = PostStatusLabels.statusLabels;
        tabs.add(new PostTab(1, String.valueOf(1), AppContext.get().getString(labels.get(1))));
        tabs.add(new PostTab(2, "2,4,5", AppContext.get().getString(labels.get(2))));
        tabs.add(new PostTab(3, String.valueOf(3), AppContext.get().getString(labels.get(3))));
        selectedTab = tabs.get(tabIndex);


    }

    public void loadDetail() {
        if (getDetail() == null) {
            return;
        }
        // Progress uses the CommentRequest value: -2 before the request, -1 with the server code
        // and message on failure, 0 on success.
        refreshLiveData.postValue(new CommentRequest(-2));
        repo.getArticleDetail(String.valueOf(getDetail().draftId))
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable) {

                @Override
                public void onFailure(int code, String message) throws Exception {
                    refreshLiveData.postValue(new CommentRequest(-1, code, message));
                }

                @Override
                public void onSuccess(ArticleDetailBean data) throws Exception {
                    // A single thumbnail selects the ONE layout; any other count, including zero,
                    // selects THREE.
                    if (data.thumb.length == 1) {
                        data.imgType = ArticleDetailBean.IMG_TYPE.ONE;
                    } else {
                        data.imgType = ArticleDetailBean.IMG_TYPE.THREE;
                    }
                    detail = data;
                    // The fetched bean replaces detail, so without this step the local id captured
                    // by setDetail would be lost.
                    if (draftLocalId > -1){
                        detail.local_id = draftLocalId;
                    }
                    refreshLiveData.postValue(new CommentRequest(0));
                }
            });
    }

    private void loadPage() {


        PostTab postTab = this.selectedTab;
        // Type 3 takes the repository draft path below; the other tabs query the list endpoint
        // with the tab's title.
        if (postTab.type != 3) {
            repo.getArticleListByPage(ArticleListPresenter.this.page, postTab.title)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleListResult>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        // A failure on page 1 reports type 1. On a later page it reports type 2
                        // and steps page back, so the next nextPage asks for the same number
                        // again: page 3 fails, page becomes 2, and the next call requests 3.
                        int type = ArticleListPresenter.this.page != 1 ? 2 : 1;
                        if (type == 2) {
                            ArticleListPresenter.this.page--;
                        }
                        pageLiveData.postValue(new CommentPage(type, -1, code, message));
                    }

                    @Override
                    public void onSuccess(ArticleListResult data) throws Exception {
                        // Page 1 replaces the list, so old entries are dropped and observers are
                        // told to clear before the new ones are added.
                        if (ArticleListPresenter.this.page == 1) {
                            items.clear();
                            clearLiveData.postValue(true);
                        }
                        for (ArticleListBean bean : data.postList) {
                            // A comma-separated thumbnail string becomes a list, so "a.jpg,b.jpg"
                            // gives two entries; an empty or null string gives an empty ArrayList.
                            // Arrays.asList returns a fixed-size list.
                            if (!TextUtils.isEmpty(bean.thumbnail)) {
                                bean.thumbnailList = Arrays.asList(bean.thumbnail.split(","));
                            } else {
                                bean.thumbnailList = new ArrayList<>();
                            }
                        }
                        items.addAll(data.postList);
                        int type = ArticleListPresenter.this.page == 1 ? 1 : 2;
                        // The second CommentPage value is 0 while more remain and 1 at the end.
                        // For example, 20 items held with totalCount 35 gives 0.
                        boolean hasMore = items.size() < data.totalCount;
                        pageLiveData.postValue(new CommentPage(type, hasMore ? 0 : 1));
                    }
                });
        } else {

            mCompositeDisposable.add( repo.fetchArticlePage(ArticleListPresenter.this.page)
                    .flatMap(new Function<Pair<Boolean, ArticleDetailResult>, io.reactivex.ObservableSource<List<ArticleDetailBean>>>() {
                        @Override
                        public io.reactivex.ObservableSource<List<ArticleDetailBean>> apply(Pair<Boolean, ArticleDetailResult> pair) throws Exception {
                            // When the pair's first value is true, the server total is stored and
                            // the server drafts are synced. Otherwise local drafts are read, and
                            // total keeps its previous value.
                            if (pair.first) {
                                total = pair.second.total;
                                return repo.syncDrafts(pair.second.data);
                            } else {
                                return repo.getLocalDraftsMigrated();
                            }
                        }
                    })
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe(new Consumer<List<ArticleDetailBean>>() {
                        @Override
                        public void accept(List<ArticleDetailBean> data) throws Exception {
                            if (Check.hasData(items)) {
                                items.clear();
                                clearLiveData.postValue(true);
                            }
                            items.addAll(data);

                            int type = ArticleListPresenter.this.page == 1 ? 1 : 2;
                            // Counts ten drafts per page: page 2 with total 25 gives 20 < 25, so
                            // more remain. With total still 0, as when only local drafts have been
                            // read, page 1 reports none left.
                            boolean hasMore = ArticleListPresenter.this.page * 10 < total;
                            pageLiveData.postValue(new CommentPage(type, hasMore ? 0 : 1));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Uses the same page rollback as the list path; the error carries the
                            // fixed code 223 and the throwable's message.
                            int type = ArticleListPresenter.this.page != 1 ? 2 : 1;
                            if (type == 2) {
                                ArticleListPresenter.this.page--;
                            }
                            pageLiveData.postValue(new CommentPage(type, -1, 223, throwable.getMessage()));
                        }
                    }));
        }

    }

    /**
     * page is incremented before loadPage reads it, and a failure handler decrements it again.
     */
    public void nextPage() {
        page++;
        loadPage();
    }

    /**
     * Resetting to page 1 makes the list success handler clear items before adding.
     */
    public void refresh() {
        page = 1;
        loadPage();
    }


    /**
     * Stores the bean and remembers its local_id for loadDetail; the argument must not be null.
     */
    public void setDetail(ArticleDetailBean articleDetailBean) {
        this.detail = articleDetailBean;
        this.draftLocalId = articleDetailBean.local_id;
    }

}
