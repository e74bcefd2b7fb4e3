/*
 * Supplies the tab keys for the drafts pager. loadCategories fills categories with five fixed
 * keys, and getCategoryCount and getCategory read that list with bounds checks. loadDrafts
 * subscribes to the repository's migrated local drafts on the main scheduler and keeps the
 * subscription in mCompositeDisposable.
 */
package app.article.list;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;

import app.base.BaseViewModel;
import app.article.repository.ArticleRepository;

import common.rx.AppSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DraftCategoryViewModel extends BaseViewModel {
    public final ArticleRepository repository;
    public List<String> categories;

    public DraftCategoryViewModel() {
        repository = new ArticleRepository();
    }

    /**
     * Returns a new list on each call, and its order fixes tab positions: 0 published, 1 under
     * review, 2 local drafts, 3 local video, 4 offline.
     */
    public List<String> defaultCategories() {
        List<String> categories = new ArrayList<>();
        categories.add("publish_category");
        categories.add("under_review_category");
        categories.add("draftlocal_category");
        categories.add("draftlocal_video");
        categories.add("article_off_line");
        return categories;
    }

    public int getCategoryCount() {
        // Returns 0 before loadCategories has run.
        return this.categories != null ? categories.size() : 0;
    }

    public String getCategory(int index) {
        // Out-of-range or unloaded lookups return "" instead of throwing, so getCategory(5) on the
        // five defaults gives "".
        return (index < getCategoryCount() && index >= 0) && this.categories != null ? this.categories.get(index) : "";
    }

    public void loadCategories() {
        this.categories = defaultCategories();
    }

    public void loadDrafts() {
        mCompositeDisposable.add(repository.getLocalDraftsMigrated()
                .observeOn(AppSchedulers.main())
                .subscribe(new Consumer<List<ArticleDetailBean>>() {
                    @Override
                    public void accept(List<ArticleDetailBean> articleDetailBeans) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                })
        );
    }


}
