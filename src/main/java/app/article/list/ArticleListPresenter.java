package app.article.list;

import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import b.o.p_2;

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
import core.app.AppContext;
import common.rx.AppSchedulers;

import e.a.b0.f_2;
import e.a.b0.n_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArticleListPresenter extends BaseViewModel {
    private final List<Object>                  items    = new ArrayList<>();
    private final List<PostTab>                 tabs = new ArrayList<>();
    private PostTab                             selectedTab;
    private final p_2<CommentPage>              pageLiveData     = new p_2<>();
    private       int                           page             = 1;
    private       ArticleDetailBean             detail           = new ArticleDetailBean();
    private final p_2<CommentRequest>           refreshLiveData  = new p_2<>();
    private final ArticleRepository             repo;
    private       int                           total            = 0;

    private       int                           draftLocalId     = -1;
    private p_2<Boolean> clearLiveData = new p_2<>();

    public ArticleListPresenter() {
        repo = new ArticleRepository();

    }

    public p_2<CommentPage> getPageLiveData() {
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

    public p_2<CommentRequest> getRefreshLiveData() {
        return refreshLiveData;
    }

    public p_2<Boolean> getClearLiveData() {
        return clearLiveData;
    }

    public PostTab getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(PostTab postTab) {
        this.selectedTab = postTab;
    }

    public PostTab getTab(int position) {
        return tabs.get(position);
    }

    public void initTabs(int tabIndex) {
        SparseArray<Integer> labels = PostStatusLabels.labels;
        tabs.add(new PostTab(1, String.valueOf(1), AppContext.get().getString(labels.get(1))));
        tabs.add(new PostTab(2, "2,4,5", AppContext.get().getString(labels.get(2))));
        tabs.add(new PostTab(3, String.valueOf(3), AppContext.get().getString(labels.get(3))));
        selectedTab = tabs.get(tabIndex);


    }

    public void loadDetail() {
        if (getDetail() == null) {
            return;
        }
        refreshLiveData.l(new CommentRequest(-2));
        repo.getArticleDetail(String.valueOf(getDetail().draftId))
            .subscribeOn(e.a.g0.a_2.c())
            .observeOn(e.a.x.b.a_2.a())
            .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable) {

                @Override
                public void onFailure(int code, String message) throws Exception {
                    refreshLiveData.l(new CommentRequest(-1, code, message));
                }

                @Override
                public void onSuccess(ArticleDetailBean data) throws Exception {
                    if (data.thumb.length == 1) {
                        data.imgType = 1;
                    } else {
                        data.imgType = 2;
                    }
                    detail = data;
                    if (draftLocalId > -1){
                        detail.local_id = draftLocalId;
                    }
                    refreshLiveData.l(new CommentRequest(0));
                }
            });
    }

    private void loadPage() {


        PostTab postTab = this.selectedTab;
        if (postTab.type != 3) {
            repo.getArticleListByPage(ArticleListPresenter.this.page, postTab.title)
                .subscribeOn(e.a.g0.a_2.c())
                .observeOn(e.a.x.b.a_2.a())
                .subscribe(new CallbackObserver<ArticleListResult>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        int type = ArticleListPresenter.this.page != 1 ? 2 : 1;
                        pageLiveData.l(new CommentPage(type, -1, code, message));
                    }

                    @Override
                    public void onSuccess(ArticleListResult data) throws Exception {
                        if (ArticleListPresenter.this.page == 1) {
                            items.clear();
                            clearLiveData.l(true);
                        }
                        for (ArticleListBean bean : data.postList) {
                            if (!TextUtils.isEmpty(bean.thumbnail)) {
                                bean.thumbnailList = Arrays.asList(bean.thumbnail.split(","));
                            } else {
                                bean.thumbnailList = new ArrayList<>();
                            }
                        }
                        items.addAll(data.postList);
                        int type = ArticleListPresenter.this.page == 1 ? 1 : 2;
                        boolean hasMore = items.size() < data.totalCount;
                        pageLiveData.l(new CommentPage(type, hasMore ? 0 : 1));
                    }
                });
        } else {

            mCompositeDisposable.b( repo.fetchArticlePage(ArticleListPresenter.this.page)
                    .flatMap(new n_2<Pair<Boolean, ArticleDetailResult>, e.a.q_2<List<ArticleDetailBean>>>() {
                        @Override
                        public e.a.q_2<List<ArticleDetailBean>> apply(Pair<Boolean, ArticleDetailResult> pair) throws Exception {
                            if (pair.first) {
                                total = pair.second.total;
                                return repo.syncDraftList(pair.second.data);
                            } else {
                                return repo.loadDraftsWithMigration();
                            }
                        }
                    })
                    .observeOn(AppSchedulers.mainThread())
                    .subscribe(new f_2<List<ArticleDetailBean>>() {
                        @Override
                        public void a(List<ArticleDetailBean> data) throws Exception {
                            if (Check.hasData(items)) {
                                items.clear();
                                clearLiveData.l(true);
                            }
                            items.addAll(data);

                            int type = ArticleListPresenter.this.page == 1 ? 1 : 2;
                            boolean hasMore = ArticleListPresenter.this.page * 10 < total;
                            pageLiveData.l(new CommentPage(type, hasMore ? 0 : 1));
                        }
                    }, new f_2<Throwable>() {
                        @Override
                        public void a(Throwable throwable) throws Exception {
                            int type = ArticleListPresenter.this.page != 1 ? 2 : 1;
                            pageLiveData.l(new CommentPage(type, -1, 223, throwable.getMessage()));
                        }
                    }));
        }

    }

    public void nextPage() {
        page++;
        loadPage();
    }

    public void refresh() {
        page = 1;
        loadPage();
    }


    public void setDetail(ArticleDetailBean articleDetailBean) {
        this.detail = articleDetailBean;
        this.draftLocalId = articleDetailBean.local_id;
    }

}
