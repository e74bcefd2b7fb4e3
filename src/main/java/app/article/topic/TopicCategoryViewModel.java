/*
 * Sends a category choice to the server and, on success, marks the logged-in user's profile state
 * in the session. saveCategory posts -2 to responseChange, calls repository.deleteArticle with the
 * category's id and name, and handles the reply on the main thread through a CallbackObserver
 * given mCompositeDisposable. A failure posts -1 with the server code and message. A success
 * rebuilds the session account with perfectPgcState set to 2 and then posts 0.
 */
package app.article.topic;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;

import app.account.model.Account;
import app.base.BaseViewModel;
import app.network.response.CallbackObserver;
import app.session.UserSession;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import common.rx.AppSchedulers;

import java.util.ArrayList;

public class TopicCategoryViewModel extends BaseViewModel {

    public final MutableLiveData<CommentRequest> responseChange;
    public final ArticleRepository repository;

    public TopicCategoryViewModel() {
        new ArrayList<>();
        responseChange = new MutableLiveData<>();
        repository = new ArticleRepository();
    }

    public MutableLiveData<CommentRequest> getResponseChange() {
        return responseChange;
    }

    /**
     * categoryBean must be non-null; its categoryId and categoryName are read before any request
     * is made.
     */
    public void saveCategory(TopicCategoryBean categoryBean) {
        responseChange.postValue(new CommentRequest(-2));
        repository.deleteArticle(categoryBean.categoryId, categoryBean.categoryName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int code, String msg) {
                        responseChange.postValue(new CommentRequest(-1, code, msg));
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // With no user in the session the account step is skipped, but 0 is still
                        // posted.
                        if(UserSession.getInstance().getUser()!= null){
                            // A new Account is filled from the current user field by field and
                            // handed to login, so any field not copied here keeps its default
                            // value in the new object.
                            Account account = new Account();
                            account.userId = UserSession.getInstance().getUser().userId;
                            account.userName = UserSession.getInstance().getUser().userName;
                            account.nickName = UserSession.getInstance().getUser().nickName;
                            account.profile = UserSession.getInstance().getUser().profile;
                            account.email = UserSession.getInstance().getUser().email;
                            account.country = UserSession.getInstance().getUser().country;
                            account.language = UserSession.getInstance().getUser().language;
                            account.telephone = UserSession.getInstance().getUser().telephone;
                            account.status = UserSession.getInstance().getUser().status;
                            account.partTime = UserSession.getInstance().getUser().partTime;
                            account.pgcId = UserSession.getInstance().getUser().pgcId;
                            account.pgcName = UserSession.getInstance().getUser().pgcName;
                            account.pgcSid = UserSession.getInstance().getUser().pgcSid;
                            // 2 is the same state that LoginViewModel.login turns into
                            // CommentRequest(0, 4).
                            account.perfectPgcState = 2;
                            account.token = UserSession.getInstance().getUser().token;
                            account.userType = UserSession.getInstance().getUser().userType;
                            UserSession.getInstance().login(account);
                        }
                        responseChange.postValue(new CommentRequest(0));
                    }
                });
    }

}
