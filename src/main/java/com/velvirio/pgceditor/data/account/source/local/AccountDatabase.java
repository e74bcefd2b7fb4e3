package com.velvirio.pgceditor.data.account.source.local;

import android.content.Context;

import androidx.room.Database;

import com.velvirio.pgceditor.data.account.bean.Account;

import b.t.k_2;
import b.t.l_2;

@Database(entities = {Account.class}, version = 4)
public abstract class AccountDatabase extends l_2 {
    public static volatile AccountDatabase instance;

    public static AccountDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountDatabase.class) {
                if (instance == null) {
                    instance = k_2.a(context.getApplicationContext(), AccountDatabase.class, "account.db")
                            .c()
                            .b();
                }
            }
        }
        return instance;
    }

    public abstract AccountDao accountDao();
}
