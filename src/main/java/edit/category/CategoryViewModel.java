package edit.category;

import b.o.p_2;

import com.velvirio.core.util.Check;

import app.base.BaseViewModel;
import app.network.response.ResponseObserver;
import app.article.bean.ArticleDetailResult;
import app.article.bean.CategoryBean;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;

import e.a.g0.a_2;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewModel extends BaseViewModel {
    public final List<CategoryBean> categories = new ArrayList<>();
    public final p_2<CommentRequest> state = new p_2<>();
    public final ArticleRepository repository = new ArticleRepository();
    public int categoryType;

    public p_2<CommentRequest> getState() {
        return state;
    }

    public List<CategoryBean> getCategories() {
        return categories;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void loadCategories() {
        state.l(new CommentRequest(-2));
        repository.getTopicList(categoryType).subscribeOn(a_2.c())
                .observeOn(a_2.c())
                .subscribe(new ResponseObserver<ArticleDetailResult>() {
                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        state.l(new CommentRequest(-1, errorNo, errorMsg));
                    }

                    @Override
                    public void onSuccess(ArticleDetailResult result) {
                        if (Check.hasData(categories)) {
                            categories.clear();
                        }
                        categories.addAll(result.categoryList);
                        state.l(new CommentRequest(0));
                    }
                });
    }
}
