/*
 * Room contract for the account table: read the first stored row, insert or replace a row by its
 * key, or delete one. Each result is deferred until subscribed.
 */
package app.account.local;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.account.model.Account;

import io.reactivex.Completable;
import io.reactivex.Maybe;

@Dao
public interface AccountDao {

    @Query("SELECT * FROM account LIMIT 1")
    Maybe<Account> queryAccount();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAccount(Account account);

    @Delete
    Completable deleteAccount(Account account);
}
