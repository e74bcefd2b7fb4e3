package com.velvirio.pgceditor.data.account.source.local;

import b.t.i_2;
import b.t.n_2;
import b.t.u.e_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AccountDatabase_Impl extends AccountDatabase {
    public volatile AccountDao accountDao;

    @Override
    public b.v.a.c_2 f(b.t.a_2 configuration) {
        final n_2 _openCallback = new n_2(configuration, new n_2.a_2(4) {
            @Override
            public void a(b.v.a.b_2 _db) {
                _db.k("CREATE TABLE IF NOT EXISTS `account` (`user_id` TEXT NOT NULL, `user_name` TEXT, `nick_name` TEXT, `email` TEXT, `telephone` TEXT, `country` TEXT, `language` TEXT, `token` TEXT, `profile` TEXT, `part_time` INTEGER NOT NULL, `pgc_id` INTEGER NOT NULL, `pgcSid` TEXT, `pgc_name` TEXT, `perfectPgcState` INTEGER NOT NULL, `topicNum` INTEGER NOT NULL, `userType` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
                _db.k("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.k("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7b5f1e87adb3426f8ed88941aca967ee')");
            }

            @Override
            public void b(b.v.a.b_2 _db) {
                _db.k("DROP TABLE IF EXISTS `account`");
                if (AccountDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AccountDatabase_Impl.this.g.get(_i).b(_db);
                    }
                }
            }

            @Override
            public void c(b.v.a.b_2 _db) {
                if (AccountDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AccountDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void d(b.v.a.b_2 _db) {
                AccountDatabase_Impl.this.a = _db;
                AccountDatabase_Impl.this.m(_db);
                if (AccountDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AccountDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AccountDatabase_Impl.this.g.get(_i).c(_db);
                    }
                }
            }

            @Override
            public void e(b.v.a.b_2 _db) {
            }

            @Override
            public void f(b.v.a.b_2 _db) {
                b.t.u.c_2.a(_db);
            }

            @Override
            public n_2.b_2 g(b.v.a.b_2 _db) {
                final HashMap<String, e_2.a_2> _columnsaccount = new HashMap<String, e_2.a_2>(16);
                _columnsaccount.put("user_id", new e_2.a_2("user_id", "TEXT", true, 1, null, 1));
                _columnsaccount.put("user_name", new e_2.a_2("user_name", "TEXT", false, 0, null, 1));
                _columnsaccount.put("nick_name", new e_2.a_2("nick_name", "TEXT", false, 0, null, 1));
                _columnsaccount.put("email", new e_2.a_2("email", "TEXT", false, 0, null, 1));
                _columnsaccount.put("telephone", new e_2.a_2("telephone", "TEXT", false, 0, null, 1));
                _columnsaccount.put("country", new e_2.a_2("country", "TEXT", false, 0, null, 1));
                _columnsaccount.put("language", new e_2.a_2("language", "TEXT", false, 0, null, 1));
                _columnsaccount.put("token", new e_2.a_2("token", "TEXT", false, 0, null, 1));
                _columnsaccount.put("profile", new e_2.a_2("profile", "TEXT", false, 0, null, 1));
                _columnsaccount.put("part_time", new e_2.a_2("part_time", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("pgc_id", new e_2.a_2("pgc_id", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("pgcSid", new e_2.a_2("pgcSid", "TEXT", false, 0, null, 1));
                _columnsaccount.put("pgc_name", new e_2.a_2("pgc_name", "TEXT", false, 0, null, 1));
                _columnsaccount.put("perfectPgcState", new e_2.a_2("perfectPgcState", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("topicNum", new e_2.a_2("topicNum", "INTEGER", true, 0, null, 1));
                _columnsaccount.put("userType", new e_2.a_2("userType", "INTEGER", true, 0, null, 1));
                final HashSet<e_2.b_2> _foreignKeysaccount = new HashSet<e_2.b_2>(0);
                final HashSet<e_2.d_2> _indicesaccount = new HashSet<e_2.d_2>(0);
                final e_2 _infoaccount = new e_2("account", _columnsaccount, _foreignKeysaccount, _indicesaccount);
                final e_2 _existingaccount = e_2.a(_db, "account");
                if (! _infoaccount.equals(_existingaccount)) {
                    return new n_2.b_2(false, "account(com.velvirio.pgceditor.data.account.bean.AccountBean).\n"
                            + " Expected:\n" + _infoaccount + "\n"
                            + " Found:\n" + _existingaccount);
                }
                return new n_2.b_2(true, null);
            }
        }, "7b5f1e87adb3426f8ed88941aca967ee", "fcb0ba69a2a314b661802aebf83f25aa");
        final b.v.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.v.a.c_2.b_2.a(configuration.b);
        _sqliteConfigBuilder.c(configuration.c);
        _sqliteConfigBuilder.b(_openCallback);
        final b.v.a.c_2 _helper = configuration.a.a(_sqliteConfigBuilder.a());
        return _helper;
    }

    @Override
    public i_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new i_2(this, _shadowTablesMap, _viewTables, "account");
    }

    @Override
    public AccountDao accountDao() {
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
