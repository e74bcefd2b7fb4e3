/*
 * Implements the account DAO against a RoomDatabase using two statement adapters built once in the
 * constructor. One writes all sixteen columns with INSERT OR REPLACE; the other deletes by
 * user_id. Each public method only wraps its work in a Maybe or Completable, so nothing touches
 * the database until a subscriber runs the callable, on whatever thread it subscribes on. Writes
 * run inside an explicit transaction. The read maps the first cursor row into a new Account or
 * yields nothing.
 */
package app.account.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.account.model.Account;

import io.reactivex.Completable;
import io.reactivex.Maybe;

import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class AccountDaoImpl implements AccountDao {
  /**
   * Database that every callable here opens cursors and transactions on; both adapters are bound
   * to it as well.
   */
  public final RoomDatabase __db;

  /**
   * Built once per DAO instance. Its bind fills the sixteen placeholders in the same order as the
   * column list in createQuery.
   */
  public final EntityInsertionAdapter<Account> __insertionAdapterOfAccount;

  /**
   * Only user_id is bound, so any Account carrying the matching key deletes the row whatever its
   * other fields hold.
   */
  public final EntityDeletionOrUpdateAdapter<Account> __deletionAdapterOfAccount;

  public AccountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccount = new EntityInsertionAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n takes column n of this list, so adding or reordering a column means
        // changing both this string and the bind indexes below. OR REPLACE makes a second insert
        // with an existing user_id overwrite that row instead of failing.
        return "INSERT OR REPLACE INTO `account` (`user_id`,`user_name`,`nick_name`,`email`,`telephone`,`country`,`language`,`token`,`profile`,`part_time`,`pgc_id`,`pgcSid`,`pgc_name`,`perfectPgcState`,`topicNum`,`userType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        // Each nullable String column follows this pattern: null is bound as SQL NULL, anything
        // else as text.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
        if (value.userName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.userName);
        }
        if (value.nickName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.nickName);
        }
        if (value.email == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.email);
        }
        if (value.telephone == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.telephone);
        }
        if (value.country == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.country);
        }
        if (value.language == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.language);
        }
        if (value.token == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.token);
        }
        if (value.profile == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.profile);
        }
        // Primitive int fields cannot be null, so they are widened to long and always bound; a
        // field never set is stored as 0.
        stmt.bindLong(10, value.partTime);
        stmt.bindLong(11, value.pgcId);
        if (value.pgcSid == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.pgcSid);
        }
        if (value.pgcName == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.pgcName);
        }
        stmt.bindLong(14, value.perfectPgcState);
        stmt.bindLong(15, value.topicNum);
        stmt.bindLong(16, value.userType);
      }
    };
    this.__deletionAdapterOfAccount = new EntityDeletionOrUpdateAdapter<Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `account` WHERE `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Account value) {
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.userId);
        }
      }
    };
  }

  @Override
  public Maybe<Account> queryAccount() {
    final String _sql = "SELECT * FROM account LIMIT 1";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Account>() {
      @Override
      public Account call() throws Exception {
        // The query runs only when the callable executes, that is on subscription. Each new
        // subscription re-runs it and sees the table as it is then.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up before checking for a row. A table lacking any expected
          // column therefore throws even when it is empty, and the Maybe errors instead of
          // completing.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nick_name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "telephone");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfProfile = CursorUtil.getColumnIndexOrThrow(_cursor, "profile");
          final int _cursorIndexOfPartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "part_time");
          final int _cursorIndexOfPgcId = CursorUtil.getColumnIndexOrThrow(_cursor, "pgc_id");
          final int _cursorIndexOfPgcSid = CursorUtil.getColumnIndexOrThrow(_cursor, "pgcSid");
          final int _cursorIndexOfPgcName = CursorUtil.getColumnIndexOrThrow(_cursor, "pgc_name");
          final int _cursorIndexOfPerfectPgcState = CursorUtil.getColumnIndexOrThrow(_cursor, "perfectPgcState");
          final int _cursorIndexOfTopicNum = CursorUtil.getColumnIndexOrThrow(_cursor, "topicNum");
          final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
          final Account _result;
          // Only the first row is read, matching LIMIT 1; an empty table leaves _result null.
          if(_cursor.moveToFirst()) {
            _result = new Account();
            _result.userId = _cursor.getString(_cursorIndexOfUserId);
            _result.userName = _cursor.getString(_cursorIndexOfUserName);
            _result.nickName = _cursor.getString(_cursorIndexOfNickName);
            _result.email = _cursor.getString(_cursorIndexOfEmail);
            _result.telephone = _cursor.getString(_cursorIndexOfTelephone);
            _result.country = _cursor.getString(_cursorIndexOfCountry);
            _result.language = _cursor.getString(_cursorIndexOfLanguage);
            _result.token = _cursor.getString(_cursorIndexOfToken);
            _result.profile = _cursor.getString(_cursorIndexOfProfile);
            // getInt returns 0 for a NULL column, so missing numeric values come back as 0 rather
            // than as an error.
            _result.partTime = _cursor.getInt(_cursorIndexOfPartTime);
            _result.pgcId = _cursor.getInt(_cursorIndexOfPgcId);
            _result.pgcSid = _cursor.getString(_cursorIndexOfPgcSid);
            _result.pgcName = _cursor.getString(_cursorIndexOfPgcName);
            _result.perfectPgcState = _cursor.getInt(_cursorIndexOfPerfectPgcState);
            _result.topicNum = _cursor.getInt(_cursorIndexOfTopicNum);
            _result.userType = _cursor.getInt(_cursorIndexOfUserType);
          } else {
            // Returning null from the callable makes Maybe.fromCallable complete without a value,
            // so subscribers see onComplete rather than onSuccess or an error.
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released whether mapping succeeds or a column
          // lookup throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The pooled query is handed back only when this callable object is finalized. It stays
        // reserved for as long as the returned Maybe is reachable and can serve repeated
        // subscriptions.
        _statement.release();
      }
    });
  }

  @Override
  public Completable insertAccount(final Account account) {
    // The insert runs only when the Completable is subscribed, and again on each further
    // subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAccount.insert(account);
          // Marking success after the insert is what lets endTransaction commit. If insert throws,
          // this line is skipped, endTransaction rolls back and the exception reaches the
          // subscriber as onError.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteAccount(final Account account) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle reports how many rows it removed, but the count is dropped. Deleting an Account
          // whose user_id is not stored still completes normally.
          __deletionAdapterOfAccount.handle(account);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
