/*
 * Passes account reads and writes straight through to the injected AccountDao, adding no caching,
 * threading or mapping, so each returned Maybe or Completable behaves exactly as the DAO's does.
 */
package app.account.local;

import app.account.model.Account;

import io.reactivex.Completable;
import io.reactivex.Maybe;

public class LocalAccountSource {
    public final AccountDao dao;

    public LocalAccountSource(AccountDao dao) {
        this.dao = dao;
    }

    public Completable insertAccount(Account account) {
        return this.dao.insertAccount(account);
    }

    public Completable deleteAccount(Account account) {
        return this.dao.deleteAccount(account);
    }

    public Maybe<Account> observeAccount() {
        return this.dao.queryAccount();
    }
}
