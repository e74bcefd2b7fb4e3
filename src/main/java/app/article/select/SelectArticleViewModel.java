/*
 * Runs an article keyword search through StatsRepository and publishes the outcome on two LiveData
 * streams that SelectArticleFragment observes. The request runs on the RxJava io scheduler, and
 * results are handled on the Android main thread.
 */
package app.article.select;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.analytics.bean.SearchArticleBean;

import app.base.BaseViewModel;
import app.comment.params.CommentPage;
import app.network.response.CallbackObserver;
import app.stats.repository.StatsRepository;

import java.util.List;

public class SelectArticleViewModel extends BaseViewModel {

    public final StatsRepository repository = new StatsRepository();
    public final MutableLiveData<List<SearchArticleBean>> articlesLiveData = new MutableLiveData<>();
    public final MutableLiveData<CommentPage> stateLiveData = new MutableLiveData<>();

    public MutableLiveData<CommentPage> getStateLiveData() {
        return stateLiveData;
    }

    public MutableLiveData<List<SearchArticleBean>> getArticlesLiveData(){
        return articlesLiveData;
    }

    public void searchArticles(String keyword){
        // On success with data, the list is posted before the state, so the fragment's adapter
        // already holds the new articles when the state triggers a refresh.
        repository.searchArticles(keyword).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<List<SearchArticleBean>>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(List<SearchArticleBean> articles) {
                        // When Check.noData reports no articles, only a state is posted and
                        // articlesLiveData is left untouched, so the previous list stays in the
                        // adapter behind the empty layout.
                        if(Check.noData(articles)){
                            stateLiveData.postValue(new CommentPage(0, -1, 10001, "no Data"));
                            return;
                        }
                        articlesLiveData.postValue(articles);
                        stateLiveData.postValue(new CommentPage(1, 0));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Failures post the same first two values as an empty result plus the
                        // error code and message, so the fragment shows the same empty layout for
                        // them.
                        stateLiveData.postValue(new CommentPage(0, -1, errorCode, errorMsg));
                    }

                });
    }
}
