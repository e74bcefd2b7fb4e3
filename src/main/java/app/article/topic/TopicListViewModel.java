/*
 * Loads the topic categories and shapes each one into a flat list for display. loadTopics posts
 * -2, fetches on the io scheduler, and handles the reply on the main thread. When the reply's
 * changeStatus is true and it has categories, topics is refilled and each category gets a
 * totalTopics list of numbered video and article entries, with a header entry before each group.
 * The first category is then marked expanded and 0 is posted. Otherwise -1 is posted with a code
 * and a localized message.
 */
package app.article.topic;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;

import app.article.bean.TopicCategoryResult;
import app.base.BaseViewModel;
import app.network.response.ResponseObserver;
import app.session.UserSession;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import com.velvirio.core.app.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TopicListViewModel extends BaseViewModel {

    public final List<TopicCategoryBean> topics = new ArrayList<>();
    public final MutableLiveData<CommentRequest> responseChange;
    public final ArticleRepository repository;

    public TopicListViewModel() {
        responseChange = new MutableLiveData<>();
        repository = new ArticleRepository();
    }

    public List<TopicCategoryBean> getTopics() {
        return topics;
    }

    public MutableLiveData<CommentRequest> getResponseChange() {
        return responseChange;
    }

    public void loadTopics(){
        responseChange.postValue(new CommentRequest(-2));
        repository.getTopicList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(common.rx.AppSchedulers.mainThread())
                .subscribe(new ResponseObserver<TopicCategoryResult>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        responseChange.postValue(new CommentRequest(-1, code, msg));
                    }

                    @Override
                    public void onSuccess(TopicCategoryResult data) {
                        // A false changeStatus posts -1 with code 0 and leaves topics as it was.
                        if(data.changeStatus){
                            if(Check.hasData(topics)){
                                // Clearing happens before categoryList is checked, so a reply with
                                // no categories leaves topics empty.
                                topics.clear();
                            }
                            if(Check.hasData(data.categoryList)){
                                // With no user in the session userType stays 0, which puts video
                                // topics first.
                                int userType = 0;
                                if(UserSession.getInstance().getUser() != null){
                                    userType = UserSession.getInstance().getUser().userType;
                                }
                                for(TopicCategoryBean categoryBean : data.categoryList){
                                    // totalTopics is rebuilt on every load, so repeated loads do
                                    // not stack entries.
                                    categoryBean.totalTopics = new ArrayList<>();
                                    if (Check.hasData(categoryBean.articleTopics)){
                                        for (int i = 0; i < categoryBean.articleTopics.size(); i++) {
                                            // Numbering is 1-based and per list: three article
                                            // topics get "1.", "2." and "3.", and video topics
                                            // restart at "1.".
                                            categoryBean.articleTopics.get(i).topicNumber = (i + 1) + ".";
                                        }
                                        UserTopicBean title = new UserTopicBean();
                                        // The header entry is a bare UserTopicBean told apart only
                                        // by viewType, 1 for articles and 2 for videos.
                                        title.viewType = 1;
                                        categoryBean.totalTopics.add(title);
                                        categoryBean.totalTopics.addAll(categoryBean.articleTopics);
                                    }
                                    if (Check.hasData(categoryBean.videoTopics)){
                                        for (int i = 0; i < categoryBean.videoTopics.size(); i++) {
                                            categoryBean.videoTopics.get(i).topicNumber = (i + 1) + ".";
                                        }
                                        // video topics follow the articles for user type 1, otherwise they lead
                                        if (userType == 1) {
                                            UserTopicBean title = new UserTopicBean();
                                            title.viewType = 2;
                                            categoryBean.totalTopics.add(title);
                                            categoryBean.totalTopics.addAll(categoryBean.videoTopics);
                                        } else {
                                            UserTopicBean title = new UserTopicBean();
                                            title.viewType = 2;
                                            // Example with two articles and one video, userType 0:
                                            // the list [header1, a1, a2] becomes [header2,
                                            // header1, a1, a2] and then [header2, v1, header1, a1,
                                            // a2]; with userType 1 it would be [header1, a1, a2,
                                            // header2, v1].
                                            categoryBean.totalTopics.add(0, title);
                                            categoryBean.totalTopics.addAll(1, categoryBean.videoTopics);
                                        }
                                    }
                                }
                                // Index 0 exists here because categoryList was checked to have
                                // data.
                                data.categoryList.get(0).isExpand = true;
                                topics.addAll(data.categoryList);
                                responseChange.postValue(new CommentRequest(0));
                            } else {
                                responseChange.postValue(new CommentRequest(-1, 5500, AppContext.getContext().getResources().getString(R.string.error_unknown)));
                            }
                        } else {
                            responseChange.postValue(new CommentRequest(-1, 0, AppContext.getContext().getResources().getString(R.string.updata_topic_select_toast_error)));
                        }
                    }
                });

    }
}
