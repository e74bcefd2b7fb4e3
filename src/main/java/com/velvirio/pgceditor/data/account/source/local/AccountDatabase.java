/*
 * Serves as the Room database for Account rows in "account.db" at schema version 4. It is shared
 * as one lazily built instance per process, and `accountDao` gives access to the table.
 */
package com.velvirio.pgceditor.data.account.source.local;

import android.content.Context;

import androidx.room.Database;

import app.account.local.AccountDao;
import app.account.model.Account;

import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {Account.class}, version = 4)
public abstract class AccountDatabase extends RoomDatabase {
    public static volatile AccountDatabase instance;

    public static AccountDatabase getInstance(Context context) {
        // Uses double-checked locking on a volatile field, so only the first callers take the lock
        // and only one instance is ever built. The application context is used so the database
        // does not hold on to an Activity.
        if (instance == null) {
            synchronized (AccountDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AccountDatabase.class, "account.db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract AccountDao accountDao();
}
