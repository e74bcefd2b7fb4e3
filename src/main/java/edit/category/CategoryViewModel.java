/*
 * Loads the categories for the set category type from the repository and keeps them in one list
 * that the adapter displays directly. setCategoryType must be called before loadCategories.
 * loadCategories posts -2, then either -1 with the error code and message on failure, or 0 after
 * the list is refilled.
 */
package edit.category;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;

import app.base.BaseViewModel;
import app.network.response.ResponseObserver;
import app.article.bean.ArticleDetailResult;
import app.article.bean.CategoryBean;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;

import common.rx.AppSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewModel extends BaseViewModel {
    public final List<CategoryBean> categories = new ArrayList<>();
    public final MutableLiveData<CommentRequest> state = new MutableLiveData<>();
    public final ArticleRepository repository = new ArticleRepository();
    public int categoryType;

    public MutableLiveData<CommentRequest> getState() {
        return state;
    }

    public List<CategoryBean> getCategories() {
        return categories;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public void loadCategories() {
        state.postValue(new CommentRequest(-2));
        repository.getCategories(categoryType).subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new ResponseObserver<ArticleDetailResult>() {
                    @Override
                    public void onFailure(int errorNo, String errorMsg) {
                        state.postValue(new CommentRequest(-1, errorNo, errorMsg));
                    }

                    @Override
                    public void onSuccess(ArticleDetailResult result) {
                        // The list is cleared and refilled rather than replaced, so an adapter
                        // holding this instance sees the new items; on failure the old items stay.
                        if (Check.hasData(categories)) {
                            categories.clear();
                        }
                        categories.addAll(result.categoryList);
                        state.postValue(new CommentRequest(0));
                    }
                });
    }
}
