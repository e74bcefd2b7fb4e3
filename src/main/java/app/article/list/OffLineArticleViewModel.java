/*
 * Loads the offline article feed page by page into articles. refresh resets page to 1 and
 * loadNextPage increments it before loadArticles requests that page. Each result is posted as a
 * CommentPage: command 1 for the first page and 2 for later ones. The state is 0 while more items
 * remain, 1 once everything is loaded, and -1 with code and message on failure. Thumbnail strings
 * are split into lists so the adapter can read the first one.
 */
package app.article.list;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.post.bean.ArticleOffLineBean;

import app.base.BaseViewModel;
import app.network.response.CallbackObserver;
import app.article.bean.ArticleListResult;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentPage;

import common.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OffLineArticleViewModel extends BaseViewModel {

    public final ArticleRepository repository;
    /**
     * One-based number of the page most recently requested.
     */
    public int page = 1;
    public final List<ArticleOffLineBean> articles = new ArrayList<>();
    public final MutableLiveData<CommentPage> responseChange = new MutableLiveData<>();

    public OffLineArticleViewModel() {
        repository = new ArticleRepository();
    }

    public List<ArticleOffLineBean> getArticleList() {
        return articles;
    }

    /**
     * 获取文章列表数量
     *
     * @return 文章列表数量
     */
    public int getArticleCount() {
        return articles.size();
    }

    /**
     * 重新刷新加载
     */
    public void refresh() {
        page = 1;
        loadArticles();
    }

    /**
     * 加载下一页
     */
    public void loadNextPage() {
        page++;
        loadArticles();
    }

    public MutableLiveData<CommentPage> getResponseChange() {
        return responseChange;
    }

    public final void loadArticles() {
        repository.getArticleFeed(page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AppSchedulers.main())
                .subscribe(new CallbackObserver<ArticleListResult>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int responseCode, String responseMsg) {
                        int commandId = page == 1 ? 1 : 2;
                        // A failed later page is rolled back, so the next loadNextPage requests it
                        // again. If page 3 fails, page returns to 2 and the retry asks for 3.
                        if (page > 1) {
                            page--;
                        }
                        responseChange.postValue(new CommentPage(commandId, -1, responseCode, responseMsg));
                    }

                    @Override
                    public void onSuccess(ArticleListResult articleListResult) {
                        // A first-page result replaces the list rather than appending to it.
                        if (page == 1 && Check.hasData(articles)) {
                            articles.clear();
                        }

                        if (Check.hasData(articleListResult.offlineList)) {
                            for (ArticleOffLineBean bean : articleListResult.offlineList) {
                                if (!TextUtils.isEmpty(bean.thumbnail)) {
                                    // The thumbnail string is comma-separated, so "a.jpg,b.jpg"
                                    // gives two entries in a fixed-size list.
                                    bean.thumbnailList = Arrays.asList(bean.thumbnail.split(","));
                                    continue;
                                }
                                // Items without thumbnails get an empty list, so the adapter's
                                // size check never meets null.
                                bean.thumbnailList = new ArrayList<>();
                            }
                            articles.addAll(articleListResult.offlineList);
                        }
                        int commandId = page == 1 ? 1 : 2;
                        // With total 45, 40 loaded items give 0 (more to load), and 45 loaded
                        // items give 1 (all loaded).
                        int pageState = articles.size() < articleListResult.total ? 0 : 1;
                        responseChange.postValue(new CommentPage(commandId, pageState));
                    }
                });
    }
}
