/*
 * Room database at version 1, holding the article and video draft tables. It is reached through a
 * single instance built on first use, and its DAO comes from getArticleDao.
 */
package com.velvirio.pgceditor.data.article.source.local;

import android.content.Context;

import androidx.room.Database;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import app.draft.ArticleDraftDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {ArticleDetailBean.class, VideoDetailBean.class}, version = 1)
public abstract class ArticleDatabase extends RoomDatabase {
    public static volatile ArticleDatabase instance;

    public static ArticleDatabase getInstance(Context context) {
        // Double-checked locking on the volatile field: only callers that arrive before the
        // instance exists take the lock, and only one of them builds it.
        if (instance == null) {
            synchronized (ArticleDatabase.class) {
                if (instance == null) {
                    // Uses the application context, so the database keeps no Activity alive. A
                    // version change without a migration drops and recreates the tables, which
                    // loses the stored drafts.
                    instance = Room.databaseBuilder(context.getApplicationContext(), ArticleDatabase.class, "article.db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract ArticleDraftDao getArticleDao();
}
