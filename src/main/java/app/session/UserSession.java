/*
 * Process-wide holder of the signed-in account and its bearer token, kept in memory and mirrored
 * to AccountRepository. login saves an account, logout deletes it and fetchUser loads the stored
 * one. Each runs on the io scheduler and updates the fields only when the repository call
 * succeeds. The token is derived from the account whenever these calls set the user, so the two
 * change together.
 */
package app.session;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.model.Account;
import app.account.repository.AccountRepository;
import io.reactivex.CompletableObserver;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserSession {

    /**
     * Created lazily with double-checked locking; volatile makes the finished instance visible to
     * other threads.
     */
    public static volatile UserSession instance;

    @Nullable
    public Account user;

    @Nullable
    public String token;

    public AccountRepository repository = new AccountRepository();

    public static UserSession getInstance() {
        if (null == instance) {
            synchronized (UserSession.class) {
                if (null == instance) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void logout() {
        // If the delete fails, the in-memory user and token stay as they were.
        repository.deleteAccount(user)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {

                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onComplete() {
                        writeUser(null);
                        writeToken(null);
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }
                });
    }

    public void login(Account user) {
        repository.saveAccount(user)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {

                    private Disposable disposable;
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }


                    @Override
                    public void onComplete() {
                        writeUser(user);
                        // Reading back the user just written gives the same account, so the token
                        // is built from user. With a token of abc, the stored header becomes
                        // Bearer abc.
                        writeToken(bearerFor(readUser()));
                        disposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }
                });
    }

    private Account writeUser(Account account) {
        user = account;
        return account;
    }

    @Nullable
    private Account readUser() {
        return user;
    }
    
    public Account getUser() {
        return readUser();
    }

    private String writeToken(String tkn) {
        token = tkn;
        return tkn;
    }

    @NonNull
    public String getToken() {
        // Never null: callers get an empty string when no token is set, as before login or after
        // logout.
        return null != token ? token : "";
    }

    private String bearerFor(Account user) {
        return buildBearerHeader(user);
    }

    public final String buildBearerHeader(Account account) {
        // Null when the account or its token is null; otherwise the token is prefixed with Bearer
        // and a space.
        return null == account || null == account.token ? null : "Bearer " + account.token;
    }

    public void fetchUser() {
        // The source is a Maybe: a found account replaces user and token, while an empty result
        // leaves the current session unchanged.
        repository.observeCurrentAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MaybeObserver<Account>() {

                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Account account) {
                        writeUser(account);
                        writeToken(bearerFor(readUser()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        disposable.dispose();
                    }
                });
    }


}
