/*
 * Loads the topic categories for the editor and completes the user's profile with a chosen
 * category, reporting progress through LiveData. loadCategories fetches the categories and
 * flattens each one's article and video topics into a single display list with header items,
 * filling the shared categories list. addCategory uploads the profile and, on success, chains to
 * loadUserSettings. That method rebuilds the session Account from the server response and the
 * current session, then posts success on saveState. checkCode separately verifies a code and
 * reports a boolean on successState. Status values are CommentRequest codes: -2 before a request,
 * 0 on success, and -1 with a code and message on failure.
 */
package app.article.topic;

import android.text.TextUtils;

import com.velvirio.core.util.Check;
import com.velvirio.kernel.network.response.EagleeeResponse;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;

import app.account.model.Account;
import app.account.model.AccountDetail;
import app.account.model.PgcInfo;
import app.account.repository.AccountRepository;
import app.article.bean.ImageBean;
import app.article.bean.TopicCategoryResult;
import app.network.response.ApiResponse;
import app.network.response.CallbackObserver;
import app.network.response.ResponseObserver;
import app.session.UserSession;
import app.comment.params.CommentRequest;
import app.video.publish.ArticleEditViewModel;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import common.rx.AppSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TopicViewModel extends ArticleEditViewModel {

    public MutableLiveData<Boolean> successState=new MutableLiveData<>();
    public final MutableLiveData<CommentRequest> saveState = new MutableLiveData<>();
    public final MutableLiveData<CommentRequest> categoryListState = new MutableLiveData<>();
    /**
     * loadCategories rebuilds this list in place, and getCategories hands out the same instance,
     * so holders see each reload.
     */
    public final List<TopicCategoryBean> categories = new ArrayList<>();

    /**
     * Account calls go through this repository, while topic and profile-upload calls use the
     * inherited repository.
     */
    public final AccountRepository repository2 = new AccountRepository();


    public MutableLiveData<CommentRequest> getResponseChange() {
        return categoryListState;
    }


    /**
     * Any error reaching the subscriber posts false, not only a failed server code. postValue lets
     * results arrive from the new thread used for observing.
     */
    public void checkCode(String code){
        mCompositeDisposable.add(repository2.getUserInfo(code)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(response -> onCheckResult(response),throwable -> onRequestError(throwable)));
    }


    public MutableLiveData<Boolean> getSuccessState() {
        return successState;
    }


    /**
     * topic must be non-null, because its id and name are read before the upload. Success is not
     * posted here; it is posted only after loadUserSettings refreshes the session.
     */
    public void addCategory(String colorName, String imagePath, String imageFrontPath, TopicCategoryBean topic) {
        // Posted before the request so that observers can show a loading state.
        saveState.postValue(new CommentRequest(-2));

        repository.uploadPgcProfile(colorName, imagePath, imageFrontPath, topic.categoryId, topic.categoryName)
                .subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CallbackObserver<ImageBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(ImageBean response) {
                       loadUserSettings();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        saveState.postValue(new CommentRequest(-1, code, message));
                    }
                });
    }

    public MutableLiveData<CommentRequest> getSaveState() {
        return saveState;
    }



    public void loadCategories() {
        categoryListState.postValue(new CommentRequest(-2));
        this.repository.getTopicList()
                .subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new ResponseObserver<TopicCategoryResult>() {


                    @Override
                    public void onSuccess(TopicCategoryResult response) throws Exception {
                        int kindType;
                        // When changeStatus is false, the cached list is left untouched and the
                        // error carries code 0.
                        if (response.changeStatus) {
                            // The old list is cleared before the new one is checked. A response
                            // with changeStatus true but no categories therefore empties
                            // categories and posts the 5500 error.
                            if (Check.hasData(categories)) {
                                categories.clear();
                            }

                            if (Check.hasData(response.categoryList)) {
                                if (UserSession.getInstance().getUser() == null) {
                                    kindType = 0;
                                } else {
                                    // Without a logged-in user, kindType is 0, which puts video
                                    // topics first.
                                    kindType = UserSession.getInstance().getUser().userType;
                                }
                                for (TopicCategoryBean categoryBean : response.categoryList) {
                                    // totalTopics is rebuilt from scratch for each category, so
                                    // repeated loads do not stack headers.
                                    categoryBean.totalTopics = new ArrayList<>();

                                    if (Check.hasData(categoryBean.articleTopics)) {
                                        for (int i = 0; i < categoryBean.articleTopics.size(); i++) {
                                            UserTopicBean userTopicBean = categoryBean.articleTopics.get(i);
                                            // Numbering restarts for each list, so articles and
                                            // videos each start at "1.".
                                            userTopicBean.topicNumber = (i + 1) + ".";
                                        }
                                        // A bean with viewType 1 and no topic data serves as the
                                        // article section header, placed before the articles.
                                        UserTopicBean topicItem = new UserTopicBean();
                                        topicItem.viewType = 1;
                                        categoryBean.totalTopics.add(topicItem);
                                        categoryBean.totalTopics.addAll(categoryBean.articleTopics);
                                    }

                                    if (Check.hasData(categoryBean.videoTopics)) {
                                        for (int i = 0; i < categoryBean.videoTopics.size(); i++) {
                                            UserTopicBean userTopicBean = categoryBean.videoTopics.get(i);
                                            userTopicBean.topicNumber = (i + 1) + ".";
                                        }

                                        // 用户类型为 1 时视频话题排在文章话题之后，否则排在最前面
                                        if (kindType == 1) {
                                            UserTopicBean topicItem = new UserTopicBean();
                                            topicItem.viewType = 2;
                                            categoryBean.totalTopics.add(topicItem);
                                            categoryBean.totalTopics.addAll(categoryBean.videoTopics);
                                        } else {
                                            UserTopicBean topicItem = new UserTopicBean();
                                            topicItem.viewType = 2;
                                            // Inserting at 0 and 1 puts the video header and the
                                            // videos ahead of any article block. For example, two
                                            // articles and one video give [video header, v1 "1.",
                                            // article header, a1 "1.", a2 "2."], while kindType 1
                                            // gives [article header, a1, a2, video header, v1].
                                            categoryBean.totalTopics.add(0, topicItem);
                                            categoryBean.totalTopics.addAll(1, categoryBean.videoTopics);

                                        }

                                    }
                                }
                                // Only the first category starts expanded; the list is known to be
                                // non-empty here because of the hasData check.
                                response.categoryList.get(0).isExpand = true;
                                categories.addAll(response.categoryList);
                                categoryListState.postValue(new CommentRequest(0));
                            } else {
                                categoryListState.postValue(new CommentRequest(-1, 5500, AppContext.get().getResources().getString(R.string.error_unknown)));
                            }
                        } else {
                            categoryListState.postValue(new CommentRequest(-1, 0, AppContext.get().getResources().getString(R.string.updata_topic_select_toast_error)));
                        }
                    }


                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        categoryListState.postValue(new CommentRequest(-1, code, message));
                    }
                });
    }

    public List<TopicCategoryBean> getCategories() {
        return categories;
    }

    /** The category the profile is being completed with. */
    public TopicCategoryBean selectedCategory;

    public void setSelectedCategory(TopicCategoryBean category) {
        selectedCategory = category;
    }

    /**
     * Needs a logged-in session, since nickName, token, userType and topicNum are copied from the
     * current user. The 5-second timeout fails the stream if the server has not answered by then.
     * Observing stays on io, so LiveData updates go through postValue.
     */
    public final void loadUserSettings() {
        repository2.getPgcList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .subscribe(new ResponseObserver<AccountDetail>() {
                    @Override
                    public void onSuccess(AccountDetail response) {

                        Account account = new Account();
                        account.userId = response.userId;
                        account.userName = response.userName;
                        account.nickName = UserSession.getInstance().getUser().nickName;
                        account.email = response.email;
                        account.telephone = response.telephone;
                        account.country = response.country;
                        account.language = response.language;
                        account.token = UserSession.getInstance().getUser().token;
                        // profile is first taken from the response and is replaced by the first
                        // PGC's profile when one exists.
                        account.profile = response.profile;
                        account.userType = UserSession.getInstance().getUser().userType;

                        // 多个兼职类型记为 0，无类型记为 -1
                        String partTime = response.appPartTimeType;
                        if (partTime == null) {
                            account.partTime = -1;
                        } else {
                            // Examples: "3,5" gives 0, "4" gives 4, and "," splits to an empty
                            // array and gives -1. "" splits to one empty string, which leaves
                            // partTime at the Account default. A single non-numeric value makes
                            // parseInt throw.
                            String[] res = partTime.split(",");

                            if (res.length > 1) {
                                account.partTime = 0;
                            } else if (res.length < 1) {
                                account.partTime = -1;
                            } else {
                                if (!TextUtils.isEmpty(res[0])) {
                                    account.partTime = Integer.parseInt(res[0]);
                                }
                            }
                        }

                        List<PgcInfo> pgcList = response.pgcList;
                        // Only the first entry of pgcList is used. With no entries, the id is 0
                        // and the fixed pgcSid is applied.
                        if (pgcList != null && pgcList.size() > 0) {
                            PgcInfo pgc = pgcList.get(0);
                            account.pgcId = pgc.pgcId;
                            account.pgcName = pgc.pgcName;
                            account.pgcSid = pgc.pgcSid;
                            account.profile = pgc.profile;
                        } else {
                            account.pgcId = 0;
                            account.pgcSid = "492";
                            account.pgcName = null;
                        }
                        account.perfectPgcState=response.perfectPgcState;
                        account.topicNum= UserSession.getInstance().getUser().topicNum;

                        // Logging in replaces the session user with this rebuilt account before
                        // success is posted, so observers of saveState read the new data.
                        UserSession.getInstance().login(account);
                        String languageCode = response.language;
                        // Only "fr" and "ar" are kept; any other code, including null, is stored
                        // as "en".
                        if (!"fr".equals(languageCode) && !"ar".equals(languageCode)) {
                            languageCode = "en";
                        }
                        SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "language", languageCode);

                        saveState.postValue(new CommentRequest(0));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        saveState.postValue(new CommentRequest(-1, code, message));
                    }
                });
    }


    /**
     * Only the SUCCESS server code posts true; any other code posts false.
     */
    private void onCheckResult(ApiResponse response) throws Exception {
        if(response.getCode()==EagleeeResponse.ServerCode.SUCCESS){
            successState.postValue(true);
        }else{
            successState.postValue(false);
        }
    }



    private void onRequestError(Throwable throwable) throws Exception {
        successState.postValue(false);
    }
}
