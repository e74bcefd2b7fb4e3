/*
 * Sends a name and signature update through the account repository on the io scheduler and reports
 * the outcome on the main thread as CommentRequest values in responseChange. A -2 value is posted
 * first. Then 0 is posted when the server code equals the success code, or -1 with the server's
 * code and message for any other code. If the call itself fails, -1 is posted with code 1005 and
 * the throwable's message. The subscription is kept in mCompositeDisposable.
 */
package app.article.topic;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.kernel.network.response.EagleeeResponse;

import io.reactivex.functions.Consumer;

import app.account.repository.AccountRepository;
import app.base.BaseViewModel;
import app.comment.params.CommentRequest;
import app.network.response.ApiResponse;
import common.rx.AppSchedulers;

public class AccountActionViewModel extends BaseViewModel {

    public final MutableLiveData<CommentRequest> responseChange = new MutableLiveData<>();
    public final AccountRepository repository;

    public AccountActionViewModel() {
        repository = new AccountRepository();
    }

    public MutableLiveData<CommentRequest> getResponseChange() {
        return responseChange;
    }

    public void submit(String name, String signature) {
        responseChange.postValue(new CommentRequest(-2));
        mCompositeDisposable.add(repository.updateAccount(name, signature)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse data) throws Exception {
                        if (data.getCode() == EagleeeResponse.ServerCode.SUCCESS) {
                            responseChange.postValue(new CommentRequest(0));
                        } else {
                            responseChange.postValue(new CommentRequest(-1, data.getCode(), data.getMessage()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors reach this consumer instead of the one above; getMessage may be
                        // null, and it is passed on unchanged.
                        responseChange.postValue(new CommentRequest(-1, 1005, throwable.getMessage()));
                    }
                }));
    }
}
