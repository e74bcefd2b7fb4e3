/*
 * Fetches one page of hash tags through the repository, keeps them in a single list and announces
 * progress on state. loadHashTags posts -2 first. It then posts -1 with the error code and message
 * on failure, 0 when the page brought tags, or 1 when the result is null or has none.
 */
package edit.hashtag;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;

import app.base.BaseViewModel;
import app.network.response.ResponseObserver;
import app.article.bean.ArticleDetailResult;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import common.rx.AppSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HashTagViewModel extends BaseViewModel {
    public final List<HashTagBean> hashTags = new ArrayList<>();
    public final ArticleRepository repository = new ArticleRepository();
    public final MutableLiveData<CommentRequest> state = new MutableLiveData<>();

    public MutableLiveData<CommentRequest> getState() {
        return state;
    }

    public List<HashTagBean> getHashTags() {
        return hashTags;
    }

    public void loadHashTags(int pageIndex, int pageSize) {
        state.postValue(new CommentRequest(-2));
        repository.getArticleItems(pageIndex, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new ResponseObserver<ArticleDetailResult>() {
                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        state.postValue(new CommentRequest(-1, errorNo, errorMsg));
                    }

                    @Override
                    public void onSuccess(ArticleDetailResult result) {
                        // A null result leaves the list as it was, while an empty page first
                        // clears it. Each successful page replaces the list rather than appending
                        // to it, so loading pageIndex 2 shows only that page's tags.
                        if (result == null) {
                            state.postValue(new CommentRequest(1));
                        } else {
                            if (Check.hasData(hashTags)) {
                                hashTags.clear();
                            }
                            if (Check.hasData(result.hashTags)) {
                                hashTags.addAll(result.hashTags);
                                state.postValue(new CommentRequest(0));
                            } else {
                                state.postValue(new CommentRequest(1));
                            }
                        }
                    }
                });
    }

}
