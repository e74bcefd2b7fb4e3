/*
 * Connects AccountDatabase to SQLite through Room's generated glue. `createOpenHelper` builds a
 * RoomOpenHelper with a delegate for schema version 4. The delegate creates the `account` table
 * and records the identity hash. It drops the table on destructive migration and passes create,
 * open and destructive-migration events on to registered callbacks. When a database is created or
 * migrated, it also checks that the table on disk matches the expected columns. The invalidation
 * tracker watches only `account`. `accountDao` lazily builds one shared DAO instance.
 */
package com.velvirio.pgceditor.data.account.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.account.local.AccountDao;
import app.account.local.AccountDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AccountDatabase_Impl extends AccountDatabase {
    /**
     * Volatile so that the double-checked creation in `accountDao` publishes a fully built DAO to
     * other threads.
     */
    public volatile AccountDao accountDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The version passed here must match `version = 4` on the @Database annotation, because
        // RoomOpenHelper compares it with the version stored on disk to decide whether to create,
        // migrate or do nothing.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Only `user_id` is the primary key. The INTEGER columns are NOT NULL, and every
                // TEXT column except `user_id` may be null; `onValidateSchema` expects exactly
                // this shape.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`user_id` TEXT NOT NULL, `user_name` TEXT, `nick_name` TEXT, `email` TEXT, `telephone` TEXT, `country` TEXT, `language` TEXT, `token` TEXT, `profile` TEXT, `part_time` INTEGER NOT NULL, `pgc_id` INTEGER NOT NULL, `pgcSid` TEXT, `pgc_name` TEXT, `perfectPgcState` INTEGER NOT NULL, `topicNum` INTEGER NOT NULL, `userType` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42 of the master table. The open helper later
                // compares this stored value with the hash passed below to detect a schema
                // mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b5f1e87adb3426f8ed88941aca967ee')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Called when migration falls back to destroying data. The table is dropped first,
                // and then each registered callback is told about the destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `account`");
                if (AccountDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AccountDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (AccountDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AccountDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The database must be stored before the invalidation tracker is initialised and
                // before the callbacks run, since both may use it.
                AccountDatabase_Impl.this.mDatabase = _db;
                AccountDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AccountDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AccountDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any leftover FTS sync triggers after a migration. This schema has no FTS
                // tables, so there is normally nothing to remove.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity of 16 matches the 16 columns. In each Column, the arguments give
                // the type, the NOT NULL flag, the primary-key position (1 only for `user_id`, 0
                // for the rest), a null default value and a created-from code of 1.
                final HashMap<String, TableInfo.Column> _columnsaccount = new HashMap<String, TableInfo.Column>(16);
                _columnsaccount.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 1, null, 1));
                _columnsaccount.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                _columnsaccount.put("nick_name", new TableInfo.Column("nick_name", "TEXT", false, 0, null, 1));
                _columnsaccount.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
                _columnsaccount.put("telephone", new TableInfo.Column("telephone", "TEXT", false, 0, null, 1));
                _columnsaccount.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsaccount.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsaccount.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
                _columnsaccount.put("profile", new TableInfo.Column("profile", "TEXT", false, 0, null, 1));
                _columnsaccount.put("part_time", new TableInfo.Column("part_time", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("pgc_id", new TableInfo.Column("pgc_id", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("pgcSid", new TableInfo.Column("pgcSid", "TEXT", false, 0, null, 1));
                _columnsaccount.put("pgc_name", new TableInfo.Column("pgc_name", "TEXT", false, 0, null, 1));
                _columnsaccount.put("perfectPgcState", new TableInfo.Column("perfectPgcState", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("topicNum", new TableInfo.Column("topicNum", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("userType", new TableInfo.Column("userType", "INTEGER", true, 0, null, 1));
                // The table has no foreign keys and no indices, so both sets stay empty. An index
                // added on disk would make validation fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysaccount = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesaccount = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoaccount = new TableInfo("account", _columnsaccount, _foreignKeysaccount, _indicesaccount);
                final TableInfo _existingaccount = TableInfo.read(_db, "account");
                // Any mismatch in columns, types, nullability or key fails validation with an
                // Expected/Found dump of both table descriptions. RoomOpenHelper then refuses to
                // open the database.
                if (! _infoaccount.equals(_existingaccount)) {
                    return new RoomOpenHelper.ValidationResult(false, "account(com.velvirio.pgceditor.data.account.bean.AccountBean).\n"
                            + " Expected:\n" + _infoaccount + "\n"
                            + " Found:\n" + _existingaccount);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7b5f1e87adb3426f8ed88941aca967ee", "fcb0ba69a2a314b661802aebf83f25aa");
        // Wraps the open callback in a SupportSQLite configuration carrying the database name. The
        // configured factory then turns it into the helper that Room uses for every connection.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables or views, so the tracker watches only the `account`
        // table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "account");
    }

    @Override
    public void clearAllTables() {
        // Deletes all rows but keeps the table and its schema, unlike `dropAllTables`.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        _db.execSQL("DELETE FROM `account`");
    }

    @Override
    public AccountDao accountDao() {
        // Skips the lock once the DAO exists. Inside the lock a second check ensures that only one
        // AccountDaoImpl is ever created per database.
        if (accountDao != null) {
            return accountDao;
        } else {
            synchronized(this) {
                if(accountDao == null) {
                    accountDao = new AccountDaoImpl(this);
                }
                return accountDao;
            }
        }
    }
}
