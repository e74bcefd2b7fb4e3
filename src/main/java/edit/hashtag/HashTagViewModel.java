package edit.hashtag;

import b.o.p_2;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;

import app.base.BaseViewModel;
import app.network.response.ResponseObserver;
import app.article.bean.ArticleDetailResult;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;

import e.a.g0.a_2;

import java.util.ArrayList;
import java.util.List;

public class HashTagViewModel extends BaseViewModel {
    public final List<HashTagBean> hashTags = new ArrayList<>();
    public final ArticleRepository repository = new ArticleRepository();
    public final p_2<CommentRequest> state = new p_2<>();

    public p_2<CommentRequest> getState() {
        return state;
    }

    public List<HashTagBean> getHashTags() {
        return hashTags;
    }

    public void loadHashTags(int pageIndex, int pageSize) {
        state.l(new CommentRequest(-2));
        repository.getArticleItems(pageIndex, pageSize)
                .subscribeOn(a_2.c())
                .observeOn(a_2.c())
                .subscribe(new ResponseObserver<ArticleDetailResult>() {
                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        state.l(new CommentRequest(-1, errorNo, errorMsg));
                    }

                    @Override
                    public void onSuccess(ArticleDetailResult result) {
                        if (result == null) {
                            state.l(new CommentRequest(1));
                        } else {
                            if (Check.hasData(hashTags)) {
                                hashTags.clear();
                            }
                            if (Check.hasData(result.hashTags)) {
                                hashTags.addAll(result.hashTags);
                                state.l(new CommentRequest(0));
                            } else {
                                state.l(new CommentRequest(1));
                            }
                        }
                    }
                });
    }

}
