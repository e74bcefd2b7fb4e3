package app.article.topic;

import b.o.p_2;

import e.a.b0.f_2;

import app.account.repository.AccountRepository;
import app.base.BaseViewModel;
import app.comment.params.CommentRequest;
import app.network.response.ApiResponse;
import common.rx.AppSchedulers;

public class AccountActionViewModel extends BaseViewModel {

    public final p_2<CommentRequest> responseChange = new p_2<>();
    public final AccountRepository repository;

    public AccountActionViewModel() {
        repository = new AccountRepository();
    }

    public p_2<CommentRequest> getResponseChange() {
        return responseChange;
    }

    public void submit(String name, String signature) {
        responseChange.l(new CommentRequest(-2));
        mCompositeDisposable.b(repository.updateAccount(name, signature)
                .subscribeOn(e.a.g0.a_2.c())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(new f_2<ApiResponse>() {
                    @Override
                    public void a(ApiResponse data) throws Exception {
                        if (data.getCode() == 1000) {
                            responseChange.l(new CommentRequest(0));
                        } else {
                            responseChange.l(new CommentRequest(-1, data.getCode(), data.getMessage()));
                        }
                    }
                }, new f_2<Throwable>() {
                    @Override
                    public void a(Throwable throwable) throws Exception {
                        responseChange.l(new CommentRequest(-1, 1005, throwable.getMessage()));
                    }
                }));
    }
}
