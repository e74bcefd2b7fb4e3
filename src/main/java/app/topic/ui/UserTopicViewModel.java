/*
 * Loads one page of user topics and turns it into the sectioned list that UserTopicAdapter shows.
 * loadTopics fetches the page given by pageIndex off the main thread, stores the raw topics and
 * builds a TopicCategoryBean. That bean holds numbered article and video lists plus a combined
 * totalTopics list with header rows. Results go out as LiveData: categoryName on every success,
 * and resultEvent with a status code when the category is ready, the page is empty or the request
 * fails.
 */
package app.topic.ui;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicWrapperBean;

import app.base.BaseViewModel;
import app.session.UserSession;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import app.network.response.CallbackObserver;
import common.rx.AppSchedulers;

import java.util.ArrayList;
import java.util.List;

public class UserTopicViewModel extends BaseViewModel {
    public final List<UserTopicBean> topics = new ArrayList<>();
    public final MutableLiveData<CommentRequest> resultEvent = new MutableLiveData<>();

    public final MutableLiveData<String> categoryName = new MutableLiveData<>();
    public final ArticleRepository repository;
    /**
     * Page requested by loadTopics; set it with setPageIndex before refresh.
     */
    public int pageIndex;
    public TopicCategoryBean category;

    public UserTopicViewModel() {
        repository = new ArticleRepository();
    }

    public MutableLiveData<String> getCategoryName() {
        return categoryName;
    }

    public void refresh() {
        loadTopics();
    }

    public List<UserTopicBean> getTopics() {
        return topics;
    }

    public MutableLiveData<CommentRequest> getResultEvent() {
        return resultEvent;
    }

    public final void loadTopics() {
        // Network work runs on the IO scheduler and callbacks run on the main thread; the observer
        // is given mCompositeDisposable.
        repository.getTopicWrapper(pageIndex)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CallbackObserver<UserTopicWrapperBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(UserTopicWrapperBean body) {
                        // Posted even when the page has no topics.
                        categoryName.postValue(body.categoryName);
                        // On an empty page, topics and category keep their previous contents and
                        // only status 1 is posted.
                        if (Check.hasData(body.topics)) {
                            if (Check.hasData(topics)) {
                                topics.clear();
                            }
                            topics.addAll(body.topics);

                            category = new TopicCategoryBean();
                            category.articleTopics = new ArrayList<>();
                            category.videoTopics = new ArrayList<>();
                            category.totalTopics = new ArrayList<>();
                            for (UserTopicBean topic : body.topics) {
                                // createType 1 goes to articles, 2 goes to videos, and any other
                                // value goes to both lists.
                                if (topic.createType == 1) {
                                    category.articleTopics.add(topic);
                                } else if(topic.createType == 2){
                                    category.videoTopics.add(topic);
                                }else {
                                    // A copy goes into the article list because the numbering
                                    // below writes topicNumber per list; one shared object would
                                    // let the video numbering overwrite its article number.
                                    UserTopicBean bean = new UserTopicBean();
                                    bean.createType = topic.createType;
                                    bean.topicNumber = topic.topicNumber;
                                    bean.viewType = topic.viewType;
                                    bean.description = topic.description;
                                    bean.topicId = topic.topicId;
                                    bean.topicName = topic.topicName;
                                    category.articleTopics.add(bean);

                                    category.videoTopics.add(topic);
                                }
                            }
                            // userType of the session's user, or 0 when there is no user.
                            int role = UserSession.getInstance().getUser() == null ? 0 : UserSession.getInstance().getUser().userType;

                            for (int i = 0, mSize = category.articleTopics.size(); i < mSize; i++) {
                                // Numbering restarts in each list as "1.", "2.", and so on,
                                // written into the response's beans, which topics also holds.
                                category.articleTopics.get(i).topicNumber = i + 1 + ".";
                            }
                            // Header for the article section; the adapter fills it with the
                            // article count.
                            UserTopicBean at = new UserTopicBean();
                            at.viewType = 1;
                            category.totalTopics.add(at);
                            category.totalTopics.addAll(category.articleTopics);

                            for (int i = 0, mSize = category.videoTopics.size(); i < mSize; i++) {
                                category.videoTopics.get(i).topicNumber = i + 1 + ".";
                            }
                            UserTopicBean vt = new UserTopicBean();
                            vt.viewType = 2;

                            // Role 1 lists articles before videos; any other role puts the video
                            // section first. For example, 2 articles and 1 video with role 0 give
                            // [video header, v1, article header, a1, a2].
                            if (role == 1) {
                                category.totalTopics.add(vt);
                                category.totalTopics.addAll(category.videoTopics);
                            } else {
                                category.totalTopics.add(0, vt);
                                category.totalTopics.addAll(1, category.videoTopics);
                            }


                            // Status 0 is posted only after category is fully built, so observers
                            // can read getCategory at that point.
                            resultEvent.postValue(new CommentRequest(0));
                        } else {
                            resultEvent.postValue(new CommentRequest(1));
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // Failure carries status -1 with the error code and message.
                        resultEvent.postValue(new CommentRequest(-1, errCode, msg));
                    }
                });
    }

    public TopicCategoryBean getCategory() {
        return category;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
