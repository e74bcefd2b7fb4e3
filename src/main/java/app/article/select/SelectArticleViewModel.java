package app.article.select;

import b.o.p_2;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.analytics.bean.SearchArticleBean;

import app.base.BaseViewModel;
import app.comment.params.CommentPage;
import app.network.response.CallbackObserver;
import app.stats.repository.StatsRepository;

import java.util.List;

public class SelectArticleViewModel extends BaseViewModel {

    public final StatsRepository repository = new StatsRepository();
    public final p_2<List<SearchArticleBean>> articlesLiveData = new p_2<>();
    public final p_2<CommentPage> stateLiveData = new p_2<>();

    public p_2<CommentPage> getStateLiveData() {
        return stateLiveData;
    }

    public p_2<List<SearchArticleBean>> getArticlesLiveData(){
        return articlesLiveData;
    }

    public void searchArticles(String keyword){
        repository.searchArticles(keyword).subscribeOn(e.a.g0.a_2.c())
                .observeOn(e.a.x.b.a_2.a())
                .subscribe(new CallbackObserver<List<SearchArticleBean>>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(List<SearchArticleBean> articles) {
                        if(Check.noData(articles)){
                            stateLiveData.l(new CommentPage(0, -1, 10001, "no Data"));
                            return;
                        }
                        articlesLiveData.l(articles);
                        stateLiveData.l(new CommentPage(1, 0));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        stateLiveData.l(new CommentPage(0, -1, errorCode, errorMsg));
                    }

                });
    }
}
