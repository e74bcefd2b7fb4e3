/*
 * Loads one article's detail on a background thread and reports progress through articleState as
 * CommentRequest codes. It posts -2 before the request, -1 with the response code and message on
 * failure, and 0 when a result arrives. The fetched bean is kept in article, so a view should read
 * getArticle() only after it sees a 0 state. For newsType 1 the bean's imgType is set from its
 * thumbnail count.
 */
package app.article.detail;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;

import app.base.BaseViewModel;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import app.network.response.CallbackObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArticleDetailViewModel extends BaseViewModel {
    public final ArticleRepository repository;
    public final MutableLiveData<CommentRequest> articleState = new MutableLiveData<>();
    public ArticleDetailBean article;
    private MutableLiveData<CommentRequest> videoState = new MutableLiveData<>();
    public ArticleDetailViewModel() {
        repository = new ArticleRepository();
    }

    public ArticleDetailBean getArticle() {
        return article;
    }

    public MutableLiveData<CommentRequest> getArticleState() {
        return articleState;
    }

    public void loadArticle(String postId) {
        // Posted before the request starts, so an observer can show its loading view before any
        // result or error comes back.
        articleState.postValue(new CommentRequest(-2));
        repository.fetchArticleDetail(postId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable){

                    @Override
                    public void onFailure(int responseCode, String responseMsg) {
                        articleState.postValue(new CommentRequest(-1,responseCode,responseMsg));
                    }

                    @Override
                    public void onSuccess(ArticleDetailBean articleDetailBean) {
                        // A null result still posts 0 below, so observers must null-check
                        // getArticle(), which may still hold a bean from an earlier load.
                        if (articleDetailBean != null) {
                            article = articleDetailBean;
                            if(article.newsType ==1){
                                // Exactly one thumbnail selects ONE; zero or several select THREE,
                                // so three thumbnails give THREE.
                                if(article.thumb.length ==1){
                                    article.imgType =ArticleDetailBean.IMG_TYPE.ONE; //单图
                                }else {
                                    article.imgType =ArticleDetailBean.IMG_TYPE.THREE; //多图
                                }
                            }
                        }
                        articleState.postValue(new CommentRequest(0));
                    }
                });
    }

}
