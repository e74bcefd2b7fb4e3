/*
 * Room's concrete ArticleDatabase: it creates, checks and opens the SQLite file behind the two
 * entities and hands out the draft DAO. createOpenHelper wraps a RoomOpenHelper delegate with
 * three jobs: create the tables in a new file, drop them when Room falls back to a destructive
 * migration, and compare the schema it finds against the expected one on open. The SQL in
 * createAllTables, the column maps in onValidateSchema and the entity classes must all describe
 * the same tables. The version given to the delegate matches the @Database version, and
 * createInvalidationTracker and clearAllTables name the same two tables.
 */
package com.velvirio.pgceditor.data.article.source.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.draft.ArticleDraftDao;
import app.draft.DraftDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room's builder finds this class by the ArticleDatabase name plus the _Impl suffix, so the two
 * must stay in the same package under matching names.
 */
public final class ArticleDatabase_Impl extends ArticleDatabase {
    /**
     * Set once by getArticleDao. It is volatile, so a thread that sees it as non-null also sees a
     * fully built DAO.
     */
    public volatile ArticleDraftDao articleDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 here is the schema version this helper opens the file at, and it has to agree with
        // the version on @Database.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Runs for a new file, and again after a destructive drop. Every column marked NOT
                // NULL here must be flagged NOT NULL in onValidateSchema, and every nullable one
                // left unflagged; local_id is the only key and the only AUTOINCREMENT column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `article_detail` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `article_id` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `img_type` INTEGER NOT NULL, `thumb` TEXT, `category_type` INTEGER NOT NULL, `category_id` TEXT, `category_name` TEXT, `post_date` TEXT, `news_type` INTEGER NOT NULL, `plan_id` TEXT, `topic_id` TEXT, `topic_category` TEXT, `viewpoint_id` TEXT, `planName` TEXT, `articleFromType` INTEGER NOT NULL, `topicName` TEXT, `url` TEXT, `postVersion` INTEGER NOT NULL, `smallThumbnail` TEXT, `draftId` INTEGER NOT NULL, `userId` TEXT, `hashTags` TEXT, `postId` INTEGER NOT NULL, `feedback` TEXT, `contentUrl` TEXT, `postStatus` INTEGER NOT NULL, `newsId` TEXT, `taskId` TEXT, `taskName` TEXT, `taskDeadline` TEXT, `taskPrice` TEXT, `pgcSid` TEXT, `rejectType` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `reviewStatus` INTEGER NOT NULL, `isDepth` INTEGER NOT NULL, `reviewComment` TEXT)");
                // localId is the key without AUTOINCREMENT, so each row keeps the id it was
                // inserted with. The column spelled heigh must keep that spelling, because
                // validation looks it up by that exact name.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `video_draft` (`localId` INTEGER NOT NULL, `postId` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `duration` INTEGER NOT NULL, `videoType` INTEGER NOT NULL, `thumbnail` TEXT, `outPutSize` INTEGER NOT NULL, `taskId` TEXT, `taskName` TEXT, `topicName` TEXT, `topicId` TEXT, `categoryType` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `categoryName` TEXT, `newsType` INTEGER NOT NULL, `articleFromType` INTEGER NOT NULL, `hashTags` TEXT, `articleStatus` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `exportJson` TEXT, `heigh` INTEGER NOT NULL, `width` INTEGER NOT NULL, `size` INTEGER NOT NULL, `format` TEXT, `bitrate` TEXT, `fps` TEXT, `playUrl` TEXT, `localUrl` TEXT, `localthumbnail` TEXT, `feedback` TEXT, `postStatus` INTEGER NOT NULL, `rejectType` INTEGER NOT NULL, `contentUrl` TEXT, `pgcSid` TEXT, `newsId` TEXT, PRIMARY KEY(`localId`))");
                // Room's own bookkeeping table: one row, keyed 42, records the schema identity
                // that RoomOpenHelper checks against the first string passed to it when the file
                // opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, even when this runs again after a drop.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3c1d2b0f6a9e4e51b7f4c2a8d9e0f1a2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Drops only the two entity tables; room_master_table stays, and createAllTables
                // rewrites its row.
                _db.execSQL("DROP TABLE IF EXISTS `article_detail`");
                _db.execSQL("DROP TABLE IF EXISTS `video_draft`");
                // Each callback registered on the builder is told that its data is gone; the list
                // may be null, hence the check.
                if (ArticleDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ArticleDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ArticleDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // Runs once for a new file, after createAllTables, so callbacks can put starting
                // rows into the tables.
                if (ArticleDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ArticleDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ArticleDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored before the invalidation tracker is set up and before the callbacks run,
                // so both of them see the open database.
                ArticleDatabase_Impl.this.mDatabase = _db;
                // Sets up the change tracking that Room relies on to notify observers of the
                // tables named in createInvalidationTracker.
                ArticleDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (ArticleDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = ArticleDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        ArticleDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS sync triggers Room left behind once migrations have run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The expected shape of article_detail, one entry for each of its 39 columns. Each
                // Column gives the name, the type affinity, whether it is NOT NULL, its position
                // in the primary key (0 when not part of it) and its default; for example,
                // local_id is NOT NULL at key position 1.
                final HashMap<String, TableInfo.Column> _columnsArticleDetail = new HashMap<String, TableInfo.Column>(39);
                _columnsArticleDetail.put("local_id", new TableInfo.Column("local_id", "INTEGER", true, 1, null, 1));
                _columnsArticleDetail.put("article_id", new TableInfo.Column("article_id", "INTEGER", true, 0, null, 1));
                // title is nullable TEXT, as in the CREATE statement; a single flag that differs
                // makes the whole comparison fail.
                _columnsArticleDetail.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("img_type", new TableInfo.Column("img_type", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("thumb", new TableInfo.Column("thumb", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("category_type", new TableInfo.Column("category_type", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("post_date", new TableInfo.Column("post_date", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("news_type", new TableInfo.Column("news_type", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("plan_id", new TableInfo.Column("plan_id", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("topic_id", new TableInfo.Column("topic_id", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("topic_category", new TableInfo.Column("topic_category", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("viewpoint_id", new TableInfo.Column("viewpoint_id", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("planName", new TableInfo.Column("planName", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("articleFromType", new TableInfo.Column("articleFromType", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("topicName", new TableInfo.Column("topicName", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("postVersion", new TableInfo.Column("postVersion", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("smallThumbnail", new TableInfo.Column("smallThumbnail", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("draftId", new TableInfo.Column("draftId", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("hashTags", new TableInfo.Column("hashTags", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("postId", new TableInfo.Column("postId", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("feedback", new TableInfo.Column("feedback", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("contentUrl", new TableInfo.Column("contentUrl", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("postStatus", new TableInfo.Column("postStatus", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("newsId", new TableInfo.Column("newsId", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("taskName", new TableInfo.Column("taskName", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("taskDeadline", new TableInfo.Column("taskDeadline", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("taskPrice", new TableInfo.Column("taskPrice", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("pgcSid", new TableInfo.Column("pgcSid", "TEXT", false, 0, null, 1));
                _columnsArticleDetail.put("rejectType", new TableInfo.Column("rejectType", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("reviewStatus", new TableInfo.Column("reviewStatus", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("isDepth", new TableInfo.Column("isDepth", "INTEGER", true, 0, null, 1));
                _columnsArticleDetail.put("reviewComment", new TableInfo.Column("reviewComment", "TEXT", false, 0, null, 1));
                // No foreign keys or indices are expected, and TableInfo equality compares these
                // sets as well.
                final HashSet<TableInfo.ForeignKey> _foreignKeysArticleDetail = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesArticleDetail = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoArticleDetail = new TableInfo("article_detail", _columnsArticleDetail, _foreignKeysArticleDetail, _indicesArticleDetail);
                // Reads the table as it actually exists in the file.
                final TableInfo _existingArticleDetail = TableInfo.read(_db, "article_detail");
                // Any difference in columns, types, nullability, keys, foreign keys or indices
                // ends up here. RoomOpenHelper then refuses to open the database and throws an
                // exception carrying this Expected and Found text.
                if (! _infoArticleDetail.equals(_existingArticleDetail)) {
                    return new RoomOpenHelper.ValidationResult(false, "article_detail(com.velvirio.pgceditor.data.article.bean.ArticleDetailBean).\n"
                            + " Expected:\n" + _infoArticleDetail + "\n"
                            + " Found:\n" + _existingArticleDetail);
                }
                // The same check for video_draft, with its 36 columns and localId at key position
                // 1.
                final HashMap<String, TableInfo.Column> _columnsVideoDraft = new HashMap<String, TableInfo.Column>(36);
                _columnsVideoDraft.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1, null, 1));
                _columnsVideoDraft.put("postId", new TableInfo.Column("postId", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("videoType", new TableInfo.Column("videoType", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("outPutSize", new TableInfo.Column("outPutSize", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("taskId", new TableInfo.Column("taskId", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("taskName", new TableInfo.Column("taskName", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("topicName", new TableInfo.Column("topicName", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("topicId", new TableInfo.Column("topicId", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("categoryType", new TableInfo.Column("categoryType", "INTEGER", true, 0, null, 1));
                // categoryId is an INTEGER in this table, while article_detail stores its
                // category_id as TEXT.
                _columnsVideoDraft.put("categoryId", new TableInfo.Column("categoryId", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("categoryName", new TableInfo.Column("categoryName", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("newsType", new TableInfo.Column("newsType", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("articleFromType", new TableInfo.Column("articleFromType", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("hashTags", new TableInfo.Column("hashTags", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("articleStatus", new TableInfo.Column("articleStatus", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("exportJson", new TableInfo.Column("exportJson", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("heigh", new TableInfo.Column("heigh", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("bitrate", new TableInfo.Column("bitrate", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("fps", new TableInfo.Column("fps", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("playUrl", new TableInfo.Column("playUrl", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("localUrl", new TableInfo.Column("localUrl", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("localthumbnail", new TableInfo.Column("localthumbnail", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("feedback", new TableInfo.Column("feedback", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("postStatus", new TableInfo.Column("postStatus", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("rejectType", new TableInfo.Column("rejectType", "INTEGER", true, 0, null, 1));
                _columnsVideoDraft.put("contentUrl", new TableInfo.Column("contentUrl", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("pgcSid", new TableInfo.Column("pgcSid", "TEXT", false, 0, null, 1));
                _columnsVideoDraft.put("newsId", new TableInfo.Column("newsId", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVideoDraft = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVideoDraft = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVideoDraft = new TableInfo("video_draft", _columnsVideoDraft, _foreignKeysVideoDraft, _indicesVideoDraft);
                final TableInfo _existingVideoDraft = TableInfo.read(_db, "video_draft");
                if (! _infoVideoDraft.equals(_existingVideoDraft)) {
                    return new RoomOpenHelper.ValidationResult(false, "video_draft(com.velvirio.pgceditor.video.bean.VideoDetailBean).\n"
                            + " Expected:\n" + _infoVideoDraft + "\n"
                            + " Found:\n" + _existingVideoDraft);
                }
                // Both tables match what is expected, so opening continues.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3c1d2b0f6a9e4e51b7f4c2a8d9e0f1a2", "9d8c7b6a5f4e3d2c1b0a99887766554f");
        // The SQLite helper is built from Room's configuration, which supplies the file name and
        // the callback above, through whatever open-helper factory the builder was given.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfigBuilder.build());
        return _helper;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // A write to either table marks that table as changed and notifies its observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "article_detail", "video_draft");
    }

    @Override
    public void clearAllTables() {
        // Opens the database for writing if it is not already open.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // Deletes the rows but keeps the tables and room_master_table, so the next open still
        // validates.
        _db.execSQL("DELETE FROM `article_detail`");
        _db.execSQL("DELETE FROM `video_draft`");
    }

    @Override
    public ArticleDraftDao getArticleDao() {
        // Once the DAO exists, it is returned without locking.
        if (articleDao != null) {
            return articleDao;
        } else {
            // Locks on this database object, so two threads cannot each build a DAO.
            synchronized(this) {
                if(articleDao == null) {
                    // The DAO is built against this database object.
                    articleDao = new DraftDaoImpl(this);
                }
                return articleDao;
            }
        }
    }
}
