/*
 * Combines the remote account API with the local Room-backed store behind one object. Remote calls
 * return Observables of ApiResponse, while local calls return the DAO's Maybe or Completable
 * unchanged. Methods that send a token fetch it from UserSession at the moment they are called.
 */
package app.account.repository;

import com.velvirio.pgceditor.data.account.bean.LoginConfigBean;
import com.velvirio.pgceditor.data.account.source.local.AccountDatabase;

import com.velvirio.core.app.AppContext;
import common.rx.AppSchedulers;

import app.account.local.LocalAccountSource;
import app.account.model.Account;
import app.account.model.AccountDetail;
import app.login.api.AccountApi;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import app.session.UserSession;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

public class AccountRepository {
    public final AccountApi remoteApi;
    public final LocalAccountSource localSource;

    public AccountRepository() {
        this.remoteApi = ApiConfig.getInstance().create(AccountApi.class);
        this.localSource = new LocalAccountSource(AccountDatabase.getInstance(AppContext.getContext()).accountDao());
    }

    public Observable<ApiResponse<AccountDetail>> loginAccount(String name, String pwd) {
        return this.remoteApi.login(name, pwd);
    }

    public Observable<ApiResponse> updateAccount(String oldPwd, String newPwd) {
        // The token is read when this method runs, not on subscription. An Observable created
        // before the session token changes still carries the old one.
        return this.remoteApi.changePassword(UserSession.getInstance().getToken(), oldPwd, newPwd);
    }

    public Completable saveAccount(Account account) {
        return this.localSource.insertAccount(account);
    }

    public Completable deleteAccount(Account account) {
        return this.localSource.deleteAccount(account);
    }

    /**
     * Reads once per subscription and then completes; later changes to the table are not pushed to
     * existing subscribers.
     */
    public Maybe<Account> observeCurrentAccount() {
        return this.localSource.observeAccount();
    }

    public Observable<ApiResponse<AccountDetail>> getPgcList() {
        return this.remoteApi.getUserInformation(UserSession.getInstance().getToken());
    }

    public Observable<ApiResponse> getUserInfo(String pgcId) {
        // Sends the current token and the given pgcId to checkPgcExists. The response body type is
        // left raw.
        return this.remoteApi.checkPgcExists(UserSession.getInstance().getToken(), pgcId);
    }

    public Observable<ApiResponse<LoginConfigBean>> getLoginConfig() {
        // Only this method applies observeOn, delivering results on AppSchedulers.main(); the
        // others leave scheduling to the caller.
        return this.remoteApi.getH5Link().observeOn(AppSchedulers.main());
    }
}
