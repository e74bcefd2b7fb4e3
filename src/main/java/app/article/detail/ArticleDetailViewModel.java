package app.article.detail;

import b.o.p_2;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;

import app.base.BaseViewModel;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import app.network.response.CallbackObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ArticleDetailViewModel extends BaseViewModel {
    public final ArticleRepository repository;
    public final p_2<CommentRequest> articleState = new p_2<>();
    public ArticleDetailBean article;
    private p_2<CommentRequest> videoState = new p_2<>();
    public ArticleDetailViewModel() {
        repository = new ArticleRepository();
    }

    public ArticleDetailBean getArticle() {
        return article;
    }

    public p_2<CommentRequest> getArticleState() {
        return articleState;
    }

    public void loadArticle(String postId) {
        articleState.l(new CommentRequest(-2));
        repository.fetchArticleDetail(postId)
                .subscribeOn(e.a.g0.a_2.c())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<ArticleDetailBean>(mCompositeDisposable){

                    @Override
                    public void onFailure(int responseCode, String responseMsg) {
                        articleState.l(new CommentRequest(-1,responseCode,responseMsg));
                    }

                    @Override
                    public void onSuccess(ArticleDetailBean articleDetailBean) {
                        if (articleDetailBean != null) {
                            article = articleDetailBean;
                            if(article.newsType ==1){
                                if(article.thumb.length ==1){
                                    article.imgType =1; //单图
                                }else {
                                    article.imgType =2; //多图
                                }
                            }
                        }
                        articleState.l(new CommentRequest(0));
                    }
                });
    }

}
