/*
 * Holds the article being edited together with its publish type, chosen category, plan, hash tags
 * and extra parameters, which the publishing subclass later reads to build its requests. The
 * article must be set before getCategoryType or setCategoryType runs, since both dereference it.
 * The state LiveData is where the subclass posts publish progress.
 */
package app.video.publish;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;

import app.base.BaseViewModel;
import app.article.bean.CategoryBean;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import app.plan.model.PlanDetail;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

public class ArticleEditViewModel extends BaseViewModel {

    public ArticleDetailBean article;
    public int publishType;
    public CategoryBean category;
    public PlanDetail plan;
    public List<HashTagBean> hashTags = new ArrayList<>();

    public final MutableLiveData<CommentRequest> state = new MutableLiveData<>();
    public final ArticleRepository repository = new ArticleRepository();
    public String extraParams;

    public ArticleDetailBean getArticle() {
        return article;
    }

    /**
     * Normalizes in place, so after one call article.categoryType holds 1 or 2 and later readers
     * such as the publish request see the corrected value; for example, a stored 0 becomes 1.
     */
    public int getCategoryType() {
        // only types 1 and 2 are accepted; anything else falls back to 1
        if (article.categoryType != 1 && article.categoryType != 2) {
            article.categoryType = 1;
        }
        return article.categoryType;
    }

    public MutableLiveData<CommentRequest> getState() {
        return state;
    }

    public CategoryBean getCategory() {
        return category;
    }

    public List<HashTagBean> getHashTags() {
        return hashTags;
    }

    public PlanDetail getPlan() {
        return plan;
    }

    public void setArticle(ArticleDetailBean article) {
        this.article = article;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public void setCategoryType(int categoryType) {
        article.categoryType = categoryType;
    }

    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public void onTopicPicked(TopicCategoryBean category) {
    }

    /**
     * Replaces the contents of the existing list rather than the reference, so a list already
     * handed out by getHashTags stays the live one. Passing this same list instance in leaves it
     * empty, because it is cleared before addAll copies from it.
     */
    public void setHashTags(List<HashTagBean> hashTags) {
        if (Check.hasData(this.hashTags)) {
            this.hashTags.clear();
        }
        this.hashTags.addAll(hashTags);
    }

    public void setPlan(PlanDetail plan) {
        this.plan = plan;
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }
}
