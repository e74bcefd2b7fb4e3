/*
 * Stores article and video drafts in two SQLite tables, article_detail and video_draft, using
 * Room's adapter and statement classes. The constructor builds every insert, update and delete
 * adapter and two reusable delete-by-id statements once. All methods then share those objects, the
 * database handle and four converter instances that turn thumbnail and hashtag collections into
 * text columns and back. Reads take a pooled query, copy each cursor row into a new bean, and
 * release the cursor and the query in a finally block. Writes wrap each adapter call in a
 * transaction; the Completable variants do the same work, but only when subscribed.
 */
package app.draft;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room 框架 DAO 实现。
 *
 * 职责：
 * 1. 实现 {@link ArticleDraftDao} 中定义的所有数据库访问操作；
 * 2. 完成实体对象与数据库字段之间的映射；
 * 3. 负责复杂字段（如对象列表、标签列表）的序列化与反序列化；
 * 4. 提供异步操作接口（基于 Completable）。
 *
 * 实现细节：
 * - 通过 Converter 处理 List、对象等复杂类型。
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftDaoImpl implements ArticleDraftDao {
  // The Room database that every adapter, shared statement and query in this class is bound to.
  // Transactions are begun and ended on it around each write, and reads go through it via
  // DBUtil.query.
  public final RoomDatabase __db;

  // Converter used on the article thumb column in both directions: joinThumbs turns the bean's
  // thumb value into the text bound for insert and update, and splitThumbs turns the stored text
  // back when rows are read. This one instance serves every adapter and query here.
  public final ArticleDetailBean.ThumbArrayConverter __articleDetailBean_ThumbArrayConverter = new ArticleDetailBean.ThumbArrayConverter();

  // Converter for the article hashTags column: serializeTags produces the text bound on write, and
  // deserializeTags rebuilds hashTagList on read. When serializeTags returns null, the bind code
  // stores SQL NULL instead of a string.
  public final ArticleDetailBean.HashTagListConverter __articleDetailBean_HashTagListConverter = new ArticleDetailBean.HashTagListConverter();

  // Converter for the video thumbnail column. It is applied through objectList2StringJson when
  // binding and through stringJson2ObjectList when reading video rows.
  public final VideoDetailBean.ThumbnailStringConverter __videoDetailBean_ThumbnailStringConverter = new VideoDetailBean.ThumbnailStringConverter();

  // Converter for the video hashTags column, with the same pair of methods as the thumbnail
  // converter but applied to hashTagList.
  public final VideoDetailBean.HashTagBeanConverter __videoDetailBean_HashTagBeanConverter = new VideoDetailBean.HashTagBeanConverter();

  // Insert-or-replace adapter for article rows, used by insertArticles for a list and by
  // insertArticleAsync for a single bean.
  public final EntityInsertionAdapter<ArticleDetailBean> __insertionAdapterOfArticleDetailBean;

  // Insert-or-replace adapter for video rows; insertVideoDraftAsync is its only user.
  public final EntityInsertionAdapter<VideoDetailBean> __insertionAdapterOfVideoDetailBean;

  // Deletes article rows matched by local_id alone, so the other fields of the bean passed in play
  // no part in which row is removed.
  public final EntityDeletionOrUpdateAdapter<ArticleDetailBean> __deletionAdapterOfArticleDetailBean;

  // Full-row article update keyed by local_id, shared by updateArticle, updateArticleAsync and
  // updateArticles.
  public final EntityDeletionOrUpdateAdapter<ArticleDetailBean> __updateAdapterOfArticleDetailBean;

  // Full-row video update keyed by localId, used by updateVideoDraftAsync.
  public final EntityDeletionOrUpdateAdapter<VideoDetailBean> __updateAdapterOfVideoDetailBean;

  // Reusable one-parameter delete for article rows by local_id. Each use must pair acquire with
  // release so that the compiled statement can be handed out again.
  public final SharedSQLiteStatement __preparedStmtOfDeleteArticleById;

  // Same acquire and release pattern as the article delete statement, for video_draft rows by
  // localId.
  public final SharedSQLiteStatement __preparedStmtOfDeleteVideoById;

  // Builds every adapter and shared statement once against the given database. Each one supplies
  // its SQL through a createQuery override, and Room asks for that text when it first needs the
  // statement.
  public DraftDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The article insert binds 39 columns in the order listed in its SQL, and bind index n must
    // match the nth column name. Adding or moving a column therefore means changing the SQL text,
    // this bind method, the update adapter and every reader together.
    this.__insertionAdapterOfArticleDetailBean = new EntityInsertionAdapter<ArticleDetailBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a local_id of 0 into NULL, which lets SQLite choose the key for a new
        // row when local_id is the table's integer key. Any other value is written as is, and OR
        // REPLACE then overwrites the row already holding that key. Example: a fresh bean with
        // local_id 0 gets a new key, while a bean read back with local_id 7 replaces row 7.
        return "INSERT OR REPLACE INTO `article_detail` (`local_id`,`article_id`,`title`,`content`,`img_type`,`thumb`,`category_type`,`category_id`,`category_name`,`post_date`,`news_type`,`plan_id`,`topic_id`,`topic_category`,`viewpoint_id`,`planName`,`articleFromType`,`topicName`,`url`,`postVersion`,`smallThumbnail`,`draftId`,`userId`,`hashTags`,`postId`,`feedback`,`contentUrl`,`postStatus`,`newsId`,`taskId`,`taskName`,`taskDeadline`,`taskPrice`,`pgcSid`,`rejectType`,`duration`,`reviewStatus`,`isDepth`,`reviewComment`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleDetailBean value) {
        // Primitive fields are bound with bindLong and cannot be null, so a bean that never set
        // them writes 0 into those columns.
        stmt.bindLong(1, value.local_id);
        stmt.bindLong(2, value.articleId);
        // Every nullable String field follows the same rule: null becomes SQL NULL, anything else
        // is bound as text, because bindString is not given null.
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.imgType);
        // The thumb value is reduced to a single string before binding. A null result from the
        // converter lands in the column as NULL, and readers later pass that NULL back into
        // splitThumbs.
        final String _tmp = __articleDetailBean_ThumbArrayConverter.joinThumbs(value.thumb);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.categoryType);
        // newCategoryId and newCategoryName are written to the category_id and category_name
        // columns. Field and column names also differ for publishTime (post_date), oldCategory
        // (topic_category) and pgcId (pgcSid), and the readers undo this with the matching column
        // names.
        if (value.newCategoryId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.newCategoryId);
        }
        if (value.newCategoryName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.newCategoryName);
        }
        if (value.publishTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.publishTime);
        }
        stmt.bindLong(11, value.newsType);
        if (value.planId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.planId);
        }
        if (value.topicId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.topicId);
        }
        if (value.oldCategory == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.oldCategory);
        }
        if (value.viewpointId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.viewpointId);
        }
        if (value.planName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.planName);
        }
        stmt.bindLong(17, value.articleFromType);
        if (value.topicName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.topicName);
        }
        if (value.url == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.url);
        }
        stmt.bindLong(20, value.postVersion);
        if (value.smallThumbnail == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.smallThumbnail);
        }
        stmt.bindLong(22, value.draftId);
        if (value.userId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.userId);
        }
        // Tags go through the same serialize-then-null-check step as the thumbnails and land in
        // the hashTags column at position 24.
        final String _tmp_1 = __articleDetailBean_HashTagListConverter.serializeTags(value.hashTagList);
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        stmt.bindLong(25, value.postId);
        if (value.feedback == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.feedback);
        }
        if (value.contentUrl == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.contentUrl);
        }
        stmt.bindLong(28, value.postStatus);
        if (value.newsId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.newsId);
        }
        if (value.taskId == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.taskId);
        }
        if (value.taskName == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.taskName);
        }
        if (value.taskDeadline == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.taskDeadline);
        }
        if (value.taskPrice == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.taskPrice);
        }
        if (value.pgcId == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.pgcId);
        }
        // These four numeric fields are bound as longs without null checks, filling positions 35
        // to 38 ahead of reviewComment at 39.
        stmt.bindLong(35, value.rejectType);
        stmt.bindLong(36, value.duration);
        stmt.bindLong(37, value.reviewStatus);
        stmt.bindLong(38, value.isDepth);
        if (value.reviewComment == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.reviewComment);
        }
      }
    };
    // The video insert follows the article insert's pattern with 36 columns, and its bind order
    // must stay in step with the column list in its SQL.
    this.__insertionAdapterOfVideoDetailBean = new EntityInsertionAdapter<VideoDetailBean>(__db) {
      @Override
      public String createQuery() {
        // Unlike the article insert, localId is bound without nullif, so the stored value is
        // exactly the bean's value. A localId of 0 is written as 0 rather than leaving SQLite to
        // pick a key.
        return "INSERT OR REPLACE INTO `video_draft` (`localId`,`postId`,`title`,`content`,`duration`,`videoType`,`thumbnail`,`outPutSize`,`taskId`,`taskName`,`topicName`,`topicId`,`categoryType`,`categoryId`,`categoryName`,`newsType`,`articleFromType`,`hashTags`,`articleStatus`,`updateTime`,`exportJson`,`heigh`,`width`,`size`,`format`,`bitrate`,`fps`,`playUrl`,`localUrl`,`localthumbnail`,`feedback`,`postStatus`,`rejectType`,`contentUrl`,`pgcSid`,`newsId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDetailBean value) {
        stmt.bindLong(1, value.localId);
        stmt.bindLong(2, value.postId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.videoType);
        // The video thumb is serialized with the video converter, not the article one, into the
        // thumbnail column at position 7.
        final String _tmp = __videoDetailBean_ThumbnailStringConverter.objectList2StringJson(value.thumb);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.outPutSize);
        if (value.taskId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.taskId);
        }
        if (value.taskName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.taskName);
        }
        if (value.topicName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.topicName);
        }
        if (value.topicId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.topicId);
        }
        stmt.bindLong(13, value.categoryType);
        // For videos categoryId is numeric and bound with bindLong, while the article table stores
        // its category id as text.
        stmt.bindLong(14, value.categoryId);
        if (value.categoryName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.categoryName);
        }
        stmt.bindLong(16, value.newsType);
        stmt.bindLong(17, value.articleFromType);
        // hashTagList is serialized into position 18; a null from the converter becomes SQL NULL.
        final String _tmp_1 = __videoDetailBean_HashTagBeanConverter.objectList2StringJson(value.hashTagList);
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        stmt.bindLong(19, value.articleStatus);
        // updateTime, videoHeigh, videoWidth and videoSize are primitives and always bound as
        // numbers. The fields exportJsonPath, videoHeigh, videoWidth, videoSize, videoFormat,
        // videoBitrate and videoFps map to the columns exportJson, heigh, width, size, format,
        // bitrate and fps.
        stmt.bindLong(20, value.updateTime);
        if (value.exportJsonPath == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.exportJsonPath);
        }
        stmt.bindLong(22, value.videoHeigh);
        stmt.bindLong(23, value.videoWidth);
        stmt.bindLong(24, value.videoSize);
        if (value.videoFormat == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.videoFormat);
        }
        if (value.videoBitrate == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.videoBitrate);
        }
        if (value.videoFps == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.videoFps);
        }
        if (value.playUrl == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.playUrl);
        }
        if (value.localUrl == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.localUrl);
        }
        if (value.localthumbnail == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.localthumbnail);
        }
        if (value.feedback == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.feedback);
        }
        stmt.bindLong(32, value.postStatus);
        stmt.bindLong(33, value.rejectType);
        if (value.contentUrl == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.contentUrl);
        }
        if (value.pgcId == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.pgcId);
        }
        if (value.newsId == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.newsId);
        }
      }
    };
    // The delete adapter binds only local_id, so deleteArticles runs one DELETE per bean. A bean
    // whose local_id matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfArticleDetailBean = new EntityDeletionOrUpdateAdapter<ArticleDetailBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `article_detail` WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleDetailBean value) {
        stmt.bindLong(1, value.local_id);
      }
    };
    // The update adapter sets all 39 columns, local_id included, and then matches the row by
    // local_id again in the WHERE clause.
    this.__updateAdapterOfArticleDetailBean = new EntityDeletionOrUpdateAdapter<ArticleDetailBean>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort the statement with an exception. Every
        // caller runs it inside a transaction that is marked successful only afterwards, so such a
        // conflict rolls back the whole transaction.
        return "UPDATE OR ABORT `article_detail` SET `local_id` = ?,`article_id` = ?,`title` = ?,`content` = ?,`img_type` = ?,`thumb` = ?,`category_type` = ?,`category_id` = ?,`category_name` = ?,`post_date` = ?,`news_type` = ?,`plan_id` = ?,`topic_id` = ?,`topic_category` = ?,`viewpoint_id` = ?,`planName` = ?,`articleFromType` = ?,`topicName` = ?,`url` = ?,`postVersion` = ?,`smallThumbnail` = ?,`draftId` = ?,`userId` = ?,`hashTags` = ?,`postId` = ?,`feedback` = ?,`contentUrl` = ?,`postStatus` = ?,`newsId` = ?,`taskId` = ?,`taskName` = ?,`taskDeadline` = ?,`taskPrice` = ?,`pgcSid` = ?,`rejectType` = ?,`duration` = ?,`reviewStatus` = ?,`isDepth` = ?,`reviewComment` = ? WHERE `local_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleDetailBean value) {
        // Positions 1 to 39 repeat the insert binding exactly; only position 40, the WHERE key, is
        // extra.
        stmt.bindLong(1, value.local_id);
        stmt.bindLong(2, value.articleId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.imgType);
        final String _tmp = __articleDetailBean_ThumbArrayConverter.joinThumbs(value.thumb);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        stmt.bindLong(7, value.categoryType);
        if (value.newCategoryId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.newCategoryId);
        }
        if (value.newCategoryName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.newCategoryName);
        }
        if (value.publishTime == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.publishTime);
        }
        stmt.bindLong(11, value.newsType);
        if (value.planId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.planId);
        }
        if (value.topicId == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.topicId);
        }
        if (value.oldCategory == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.oldCategory);
        }
        if (value.viewpointId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.viewpointId);
        }
        if (value.planName == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.planName);
        }
        stmt.bindLong(17, value.articleFromType);
        if (value.topicName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.topicName);
        }
        if (value.url == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.url);
        }
        stmt.bindLong(20, value.postVersion);
        if (value.smallThumbnail == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.smallThumbnail);
        }
        stmt.bindLong(22, value.draftId);
        if (value.userId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.userId);
        }
        final String _tmp_1 = __articleDetailBean_HashTagListConverter.serializeTags(value.hashTagList);
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_1);
        }
        stmt.bindLong(25, value.postId);
        if (value.feedback == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.feedback);
        }
        if (value.contentUrl == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.contentUrl);
        }
        stmt.bindLong(28, value.postStatus);
        if (value.newsId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.newsId);
        }
        if (value.taskId == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.taskId);
        }
        if (value.taskName == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.taskName);
        }
        if (value.taskDeadline == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.taskDeadline);
        }
        if (value.taskPrice == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.taskPrice);
        }
        if (value.pgcId == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.pgcId);
        }
        stmt.bindLong(35, value.rejectType);
        stmt.bindLong(36, value.duration);
        stmt.bindLong(37, value.reviewStatus);
        stmt.bindLong(38, value.isDepth);
        if (value.reviewComment == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.reviewComment);
        }
        // Position 40 is the WHERE parameter and reuses local_id, so the SET of local_id at
        // position 1 writes back the value it matched on. Example: a bean with local_id 12 updates
        // only row 12.
        stmt.bindLong(40, value.local_id);
      }
    };
    // Video update with 36 SET columns and the key bound again at position 37.
    this.__updateAdapterOfVideoDetailBean = new EntityDeletionOrUpdateAdapter<VideoDetailBean>(__db) {
      @Override
      public String createQuery() {
        // A bean whose localId matches no row changes zero rows, and no error follows.
        return "UPDATE OR ABORT `video_draft` SET `localId` = ?,`postId` = ?,`title` = ?,`content` = ?,`duration` = ?,`videoType` = ?,`thumbnail` = ?,`outPutSize` = ?,`taskId` = ?,`taskName` = ?,`topicName` = ?,`topicId` = ?,`categoryType` = ?,`categoryId` = ?,`categoryName` = ?,`newsType` = ?,`articleFromType` = ?,`hashTags` = ?,`articleStatus` = ?,`updateTime` = ?,`exportJson` = ?,`heigh` = ?,`width` = ?,`size` = ?,`format` = ?,`bitrate` = ?,`fps` = ?,`playUrl` = ?,`localUrl` = ?,`localthumbnail` = ?,`feedback` = ?,`postStatus` = ?,`rejectType` = ?,`contentUrl` = ?,`pgcSid` = ?,`newsId` = ? WHERE `localId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VideoDetailBean value) {
        // Positions 1 to 36 mirror the video insert binding one for one, converters included.
        stmt.bindLong(1, value.localId);
        stmt.bindLong(2, value.postId);
        if (value.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.title);
        }
        if (value.content == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.content);
        }
        stmt.bindLong(5, value.duration);
        stmt.bindLong(6, value.videoType);
        final String _tmp = __videoDetailBean_ThumbnailStringConverter.objectList2StringJson(value.thumb);
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        stmt.bindLong(8, value.outPutSize);
        if (value.taskId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.taskId);
        }
        if (value.taskName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.taskName);
        }
        if (value.topicName == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.topicName);
        }
        if (value.topicId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.topicId);
        }
        stmt.bindLong(13, value.categoryType);
        stmt.bindLong(14, value.categoryId);
        if (value.categoryName == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.categoryName);
        }
        stmt.bindLong(16, value.newsType);
        stmt.bindLong(17, value.articleFromType);
        final String _tmp_1 = __videoDetailBean_HashTagBeanConverter.objectList2StringJson(value.hashTagList);
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_1);
        }
        stmt.bindLong(19, value.articleStatus);
        stmt.bindLong(20, value.updateTime);
        if (value.exportJsonPath == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.exportJsonPath);
        }
        stmt.bindLong(22, value.videoHeigh);
        stmt.bindLong(23, value.videoWidth);
        stmt.bindLong(24, value.videoSize);
        if (value.videoFormat == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.videoFormat);
        }
        if (value.videoBitrate == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.videoBitrate);
        }
        if (value.videoFps == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.videoFps);
        }
        if (value.playUrl == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.playUrl);
        }
        if (value.localUrl == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.localUrl);
        }
        if (value.localthumbnail == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.localthumbnail);
        }
        if (value.feedback == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.feedback);
        }
        stmt.bindLong(32, value.postStatus);
        stmt.bindLong(33, value.rejectType);
        if (value.contentUrl == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.contentUrl);
        }
        if (value.pgcId == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.pgcId);
        }
        if (value.newsId == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.newsId);
        }
        // Position 37 binds localId again for the WHERE clause.
        stmt.bindLong(37, value.localId);
      }
    };
    // Shared delete for the article table by local_id; deleteArticleByIdAsync supplies the id.
    this.__preparedStmtOfDeleteArticleById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM article_detail WHERE local_id= ?";
        return _query;
      }
    };
    // Shared delete for the video table by localId, bound by deleteVideoDraftByIdAsync.
    this.__preparedStmtOfDeleteVideoById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM video_draft WHERE localId = ?";
        return _query;
      }
    };
  }

  // Returns the given user's article with the largest local_id, or null when the user has no rows.
  @Override
  public ArticleDetailBean findLatestByUserId(String userId) {
    // ORDER BY local_id DESC with LIMIT 1 picks the highest key. With rows 3, 8 and 5 for the
    // user, row 8 is returned.
    final String _sql = "SELECT * FROM article_detail WHERE userId= ? ORDER BY local_id DESC limit 1";
    // The pooled query is sized for one argument. It goes back to the pool in the finally block,
    // so every exit path must pass through there.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds SQL NULL, and "userId = NULL" never evaluates true in SQL. The query
    // then finds no row and the method returns null, even when rows with a NULL userId exist.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Room's guard against running this blocking query inside a suspending transaction; it throws
    // in that case.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal. The live cursor stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is looked up by name before any row is read, and a name missing from
      // the result throws here. Renaming a column therefore means updating these strings as well
      // as the write SQL.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImgType = CursorUtil.getColumnIndexOrThrow(_cursor, "img_type");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfNewCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfNewCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_date");
      final int _cursorIndexOfNewsType = CursorUtil.getColumnIndexOrThrow(_cursor, "news_type");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      // The topic_category column fills oldCategory, mirroring the name mapping used on insert and
      // update.
      final int _cursorIndexOfOldCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_category");
      final int _cursorIndexOfViewpointId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewpoint_id");
      final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
      final int _cursorIndexOfArticleFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFromType");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPostVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "postVersion");
      final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
      final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfHashTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "hashTags");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "postStatus");
      final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsId");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
      final int _cursorIndexOfTaskDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDeadline");
      final int _cursorIndexOfTaskPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPrice");
      // The pgcSid column fills the pgcId field.
      final int _cursorIndexOfPgcId = CursorUtil.getColumnIndexOrThrow(_cursor, "pgcSid");
      final int _cursorIndexOfRejectType = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectType");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewStatus");
      final int _cursorIndexOfIsDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "isDepth");
      final int _cursorIndexOfReviewComment = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewComment");
      final ArticleDetailBean _result;
      // Only the first row is read, and LIMIT 1 allows at most one.
      if (_cursor.moveToFirst()) {
        _result = new ArticleDetailBean();
        // local_id, written with bindLong, is read back with getInt. Among the article's numbers,
        // only postVersion is read with getLong.
        _result.local_id = _cursor.getInt(_cursorIndexOfLocalId);
        _result.articleId = _cursor.getInt(_cursorIndexOfArticleId);
        _result.title = _cursor.getString(_cursorIndexOfTitle);
        _result.content = _cursor.getString(_cursorIndexOfContent);
        _result.imgType = _cursor.getInt(_cursorIndexOfImgType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumb);
        // splitThumbs receives whatever text the column holds, including null for a row stored
        // with NULL; the converter decides what that becomes.
        _result.thumb = __articleDetailBean_ThumbArrayConverter.splitThumbs(_tmp);
        _result.categoryType = _cursor.getInt(_cursorIndexOfCategoryType);
        _result.newCategoryId = _cursor.getString(_cursorIndexOfNewCategoryId);
        _result.newCategoryName = _cursor.getString(_cursorIndexOfNewCategoryName);
        _result.publishTime = _cursor.getString(_cursorIndexOfPublishTime);
        _result.newsType = _cursor.getInt(_cursorIndexOfNewsType);
        _result.planId = _cursor.getString(_cursorIndexOfPlanId);
        _result.topicId = _cursor.getString(_cursorIndexOfTopicId);
        _result.oldCategory = _cursor.getString(_cursorIndexOfOldCategory);
        _result.viewpointId = _cursor.getString(_cursorIndexOfViewpointId);
        _result.planName = _cursor.getString(_cursorIndexOfPlanName);
        _result.articleFromType = _cursor.getInt(_cursorIndexOfArticleFrom);
        _result.topicName = _cursor.getString(_cursorIndexOfTopicName);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
        _result.postVersion = _cursor.getLong(_cursorIndexOfPostVersion);
        _result.smallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
        _result.draftId = _cursor.getInt(_cursorIndexOfDraftId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHashTagList);
        // The hashtag text is turned back into hashTagList through the same converter instance
        // that serialized it.
        _result.hashTagList = __articleDetailBean_HashTagListConverter.deserializeTags(_tmp_1);
        _result.postId = _cursor.getInt(_cursorIndexOfPostId);
        _result.feedback = _cursor.getString(_cursorIndexOfFeedback);
        _result.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        _result.postStatus = _cursor.getInt(_cursorIndexOfPostStatus);
        _result.newsId = _cursor.getString(_cursorIndexOfNewsId);
        _result.taskId = _cursor.getString(_cursorIndexOfTaskId);
        _result.taskName = _cursor.getString(_cursorIndexOfTaskName);
        _result.taskDeadline = _cursor.getString(_cursorIndexOfTaskDeadline);
        _result.taskPrice = _cursor.getString(_cursorIndexOfTaskPrice);
        _result.pgcId = _cursor.getString(_cursorIndexOfPgcId);
        _result.rejectType = _cursor.getInt(_cursorIndexOfRejectType);
        _result.duration = _cursor.getInt(_cursorIndexOfDuration);
        _result.reviewStatus = _cursor.getInt(_cursorIndexOfReviewStatus);
        _result.isDepth = _cursor.getInt(_cursorIndexOfIsDepth);
        _result.reviewComment = _cursor.getString(_cursorIndexOfReviewComment);
      } else {
        // When no row is found, the method signals absence with null rather than an empty bean, so
        // callers must check for it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if a column lookup or a converter throws,
      // which returns the query object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every video draft, highest localId first. An empty table yields an empty list, not
  // null.
  @Override
  public List<VideoDetailBean> findAllVideoDrafts() {
    final String _sql = "SELECT * FROM video_draft ORDER BY localId DESC";
    // Zero arguments: this query needs no bindings.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "localId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfVideoType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoType");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail");
      final int _cursorIndexOfOutPutSize = CursorUtil.getColumnIndexOrThrow(_cursor, "outPutSize");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryType");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfNewsType = CursorUtil.getColumnIndexOrThrow(_cursor, "newsType");
      final int _cursorIndexOfArticleFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFromType");
      final int _cursorIndexOfHashTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "hashTags");
      final int _cursorIndexOfArticleStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "articleStatus");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
      final int _cursorIndexOfExportJsonPath = CursorUtil.getColumnIndexOrThrow(_cursor, "exportJson");
      final int _cursorIndexOfVideoHeigh = CursorUtil.getColumnIndexOrThrow(_cursor, "heigh");
      final int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfVideoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfVideoFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
      final int _cursorIndexOfVideoBitrate = CursorUtil.getColumnIndexOrThrow(_cursor, "bitrate");
      final int _cursorIndexOfVideoFps = CursorUtil.getColumnIndexOrThrow(_cursor, "fps");
      final int _cursorIndexOfPlayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "playUrl");
      final int _cursorIndexOfLocalUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "localUrl");
      final int _cursorIndexOfLocalthumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "localthumbnail");
      final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
      final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "postStatus");
      final int _cursorIndexOfRejectType = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectType");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfPgcId = CursorUtil.getColumnIndexOrThrow(_cursor, "pgcSid");
      final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsId");
      // The list is presized to the cursor's row count, so adding rows in the loop never grows it.
      final List<VideoDetailBean> _result = new ArrayList<VideoDetailBean>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and stops after
      // the last. With no rows the body never runs.
      while(_cursor.moveToNext()) {
        final VideoDetailBean _item;
        _item = new VideoDetailBean();
        // localId, duration, updateTime and videoSize are read with getLong; the other numbers use
        // getInt.
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _item.postId = _cursor.getInt(_cursorIndexOfPostId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.duration = _cursor.getLong(_cursorIndexOfDuration);
        _item.videoType = _cursor.getInt(_cursorIndexOfVideoType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumb);
        // The thumbnail text is deserialized through the video converter, the inverse of the
        // objectList2StringJson call used on write.
        _item.thumb = __videoDetailBean_ThumbnailStringConverter.stringJson2ObjectList(_tmp);
        _item.outPutSize = _cursor.getInt(_cursorIndexOfOutPutSize);
        _item.taskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.taskName = _cursor.getString(_cursorIndexOfTaskName);
        _item.topicName = _cursor.getString(_cursorIndexOfTopicName);
        _item.topicId = _cursor.getString(_cursorIndexOfTopicId);
        _item.categoryType = _cursor.getInt(_cursorIndexOfCategoryType);
        // categoryId comes back as an int from the numeric column, matching its bindLong on write.
        _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.categoryName = _cursor.getString(_cursorIndexOfCategoryName);
        _item.newsType = _cursor.getInt(_cursorIndexOfNewsType);
        _item.articleFromType = _cursor.getInt(_cursorIndexOfArticleFrom);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHashTagList);
        // hashTagList is rebuilt from the hashTags text by stringJson2ObjectList.
        _item.hashTagList = __videoDetailBean_HashTagBeanConverter.stringJson2ObjectList(_tmp_1);
        _item.articleStatus = _cursor.getInt(_cursorIndexOfArticleStatus);
        _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _item.exportJsonPath = _cursor.getString(_cursorIndexOfExportJsonPath);
        _item.videoHeigh = _cursor.getInt(_cursorIndexOfVideoHeigh);
        _item.videoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
        _item.videoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        _item.videoFormat = _cursor.getString(_cursorIndexOfVideoFormat);
        _item.videoBitrate = _cursor.getString(_cursorIndexOfVideoBitrate);
        _item.videoFps = _cursor.getString(_cursorIndexOfVideoFps);
        _item.playUrl = _cursor.getString(_cursorIndexOfPlayUrl);
        _item.localUrl = _cursor.getString(_cursorIndexOfLocalUrl);
        _item.localthumbnail = _cursor.getString(_cursorIndexOfLocalthumbnail);
        _item.feedback = _cursor.getString(_cursorIndexOfFeedback);
        _item.postStatus = _cursor.getInt(_cursorIndexOfPostStatus);
        _item.rejectType = _cursor.getInt(_cursorIndexOfRejectType);
        _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        _item.pgcId = _cursor.getString(_cursorIndexOfPgcId);
        _item.newsId = _cursor.getString(_cursorIndexOfNewsId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all articles of one user, largest postVersion first. Rows with equal postVersion come
  // back in an order SQL leaves unspecified. Example: versions 5, 9 and 7 come back as 9, 7, 5.
  @Override
  public List<ArticleDetailBean> findArticlesByUserId(String userId) {
    final String _sql = "SELECT * FROM article_detail WHERE userId= ? ORDER BY postVersion DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in findLatestByUserId, a null userId matches nothing, so the result is an empty list.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Same blocking-query guard as the other readers, checked before the cursor is opened.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImgType = CursorUtil.getColumnIndexOrThrow(_cursor, "img_type");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfNewCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfNewCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_date");
      final int _cursorIndexOfNewsType = CursorUtil.getColumnIndexOrThrow(_cursor, "news_type");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfOldCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_category");
      final int _cursorIndexOfViewpointId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewpoint_id");
      final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
      final int _cursorIndexOfArticleFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFromType");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPostVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "postVersion");
      final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
      final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfHashTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "hashTags");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "postStatus");
      final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsId");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
      final int _cursorIndexOfTaskDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDeadline");
      final int _cursorIndexOfTaskPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPrice");
      final int _cursorIndexOfPgcId = CursorUtil.getColumnIndexOrThrow(_cursor, "pgcSid");
      final int _cursorIndexOfRejectType = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectType");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewStatus");
      final int _cursorIndexOfIsDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "isDepth");
      final int _cursorIndexOfReviewComment = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewComment");
      // Presized list filled once per cursor row. The row mapping is identical in
      // findLatestByUserId, findArticlesByUserId and findAllArticles, so a column change must be
      // made in all three.
      final List<ArticleDetailBean> _result = new ArrayList<ArticleDetailBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleDetailBean _item;
        _item = new ArticleDetailBean();
        _item.local_id = _cursor.getInt(_cursorIndexOfLocalId);
        _item.articleId = _cursor.getInt(_cursorIndexOfArticleId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.imgType = _cursor.getInt(_cursorIndexOfImgType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumb);
        _item.thumb = __articleDetailBean_ThumbArrayConverter.splitThumbs(_tmp);
        _item.categoryType = _cursor.getInt(_cursorIndexOfCategoryType);
        _item.newCategoryId = _cursor.getString(_cursorIndexOfNewCategoryId);
        _item.newCategoryName = _cursor.getString(_cursorIndexOfNewCategoryName);
        _item.publishTime = _cursor.getString(_cursorIndexOfPublishTime);
        _item.newsType = _cursor.getInt(_cursorIndexOfNewsType);
        _item.planId = _cursor.getString(_cursorIndexOfPlanId);
        _item.topicId = _cursor.getString(_cursorIndexOfTopicId);
        _item.oldCategory = _cursor.getString(_cursorIndexOfOldCategory);
        _item.viewpointId = _cursor.getString(_cursorIndexOfViewpointId);
        _item.planName = _cursor.getString(_cursorIndexOfPlanName);
        _item.articleFromType = _cursor.getInt(_cursorIndexOfArticleFrom);
        _item.topicName = _cursor.getString(_cursorIndexOfTopicName);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.postVersion = _cursor.getLong(_cursorIndexOfPostVersion);
        _item.smallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
        _item.draftId = _cursor.getInt(_cursorIndexOfDraftId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHashTagList);
        _item.hashTagList = __articleDetailBean_HashTagListConverter.deserializeTags(_tmp_1);
        _item.postId = _cursor.getInt(_cursorIndexOfPostId);
        _item.feedback = _cursor.getString(_cursorIndexOfFeedback);
        _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        _item.postStatus = _cursor.getInt(_cursorIndexOfPostStatus);
        _item.newsId = _cursor.getString(_cursorIndexOfNewsId);
        _item.taskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.taskName = _cursor.getString(_cursorIndexOfTaskName);
        _item.taskDeadline = _cursor.getString(_cursorIndexOfTaskDeadline);
        _item.taskPrice = _cursor.getString(_cursorIndexOfTaskPrice);
        _item.pgcId = _cursor.getString(_cursorIndexOfPgcId);
        _item.rejectType = _cursor.getInt(_cursorIndexOfRejectType);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.reviewStatus = _cursor.getInt(_cursorIndexOfReviewStatus);
        _item.isDepth = _cursor.getInt(_cursorIndexOfIsDepth);
        _item.reviewComment = _cursor.getString(_cursorIndexOfReviewComment);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts the whole list in one transaction, so either every bean is written or, if one insert
  // throws, none is. Each bean goes through the insert-or-replace adapter, so a bean with an
  // existing nonzero local_id replaces that row.
  @Override
  public void insertArticles(List<ArticleDetailBean> articleDetailBean) {
    __db.assertNotSuspendingTransaction();
    // beginTransaction must come before the adapter call and endTransaction must run in finally.
    // Without setTransactionSuccessful in between, the end call rolls back.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its shared insert once per list element, in list order.
      __insertionAdapterOfArticleDetailBean.insert(articleDetailBean);
      // Success is marked only after every insert has finished. An exception skips this line, and
      // the finally block rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one article matched by its local_id inside a transaction. If no row has that key,
  // nothing changes and no error is raised.
  @Override
  public void updateArticle(ArticleDetailBean articleDetailBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the full-row UPDATE OR ABORT once for this bean; a conflict throws out of the
      // try and the transaction rolls back.
      __updateAdapterOfArticleDetailBean.handle(articleDetailBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Builds a Completable that performs the same update as updateArticle, but only when subscribed.
  // Nothing touches the database at call time, and each new subscription repeats the update.
  // Errors arrive through onError.
  @Override
  public Completable updateArticleAsync(final ArticleDetailBean articleDetailBean) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction runs on whichever thread subscribes, so the subscriber's scheduler
        // decides where this database work happens.
        __db.beginTransaction();
        try {
          __updateAdapterOfArticleDetailBean.handle(articleDetailBean);
          __db.setTransactionSuccessful();
          // Completable discards the Callable's null return value and signals only completion or
          // an error.
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes the article row whose local_id equals the argument; the parameter is matched against
  // local_id, not article_id.
  @Override
  public Completable deleteArticleByIdAsync(final int articleId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken before the transaction begins and returned in the finally
        // block, so it is released on success and on failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteArticleById.acquire();
        int _argIndex = 1;
        // The int id is widened to a long for binding. An id with no matching row deletes nothing.
        _stmt.bindLong(_argIndex, articleId);
        __db.beginTransaction();
        try {
          // executeUpdateDelete returns the number of rows removed, which is ignored here.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteArticleById.release(_stmt);
        }
      }
    });
  }

  // Writes one video draft with the insert-or-replace adapter, in its own transaction, when
  // subscribed.
  @Override
  public Completable insertVideoDraftAsync(final VideoDetailBean video) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // insert binds this bean through the video adapter and runs the statement once; a thrown
          // error skips the success mark below.
          __insertionAdapterOfVideoDetailBean.insert(video);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Returns all articles of every user ordered by postVersion descending, or an empty list when
  // the table is empty.
  @Override
  public List<ArticleDetailBean> findAllArticles() {
    // Same ordering as findArticlesByUserId but without the user filter, so the query takes no
    // arguments.
    final String _sql = "SELECT * FROM article_detail ORDER BY postVersion DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfArticleId = CursorUtil.getColumnIndexOrThrow(_cursor, "article_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfImgType = CursorUtil.getColumnIndexOrThrow(_cursor, "img_type");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "category_type");
      final int _cursorIndexOfNewCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfNewCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
      final int _cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(_cursor, "post_date");
      final int _cursorIndexOfNewsType = CursorUtil.getColumnIndexOrThrow(_cursor, "news_type");
      final int _cursorIndexOfPlanId = CursorUtil.getColumnIndexOrThrow(_cursor, "plan_id");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_id");
      final int _cursorIndexOfOldCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "topic_category");
      final int _cursorIndexOfViewpointId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewpoint_id");
      final int _cursorIndexOfPlanName = CursorUtil.getColumnIndexOrThrow(_cursor, "planName");
      final int _cursorIndexOfArticleFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "articleFromType");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfPostVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "postVersion");
      final int _cursorIndexOfSmallThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "smallThumbnail");
      final int _cursorIndexOfDraftId = CursorUtil.getColumnIndexOrThrow(_cursor, "draftId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfHashTagList = CursorUtil.getColumnIndexOrThrow(_cursor, "hashTags");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfFeedback = CursorUtil.getColumnIndexOrThrow(_cursor, "feedback");
      final int _cursorIndexOfContentUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUrl");
      final int _cursorIndexOfPostStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "postStatus");
      final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "newsId");
      final int _cursorIndexOfTaskId = CursorUtil.getColumnIndexOrThrow(_cursor, "taskId");
      final int _cursorIndexOfTaskName = CursorUtil.getColumnIndexOrThrow(_cursor, "taskName");
      final int _cursorIndexOfTaskDeadline = CursorUtil.getColumnIndexOrThrow(_cursor, "taskDeadline");
      final int _cursorIndexOfTaskPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "taskPrice");
      final int _cursorIndexOfPgcId = CursorUtil.getColumnIndexOrThrow(_cursor, "pgcSid");
      final int _cursorIndexOfRejectType = CursorUtil.getColumnIndexOrThrow(_cursor, "rejectType");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewStatus");
      final int _cursorIndexOfIsDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "isDepth");
      final int _cursorIndexOfReviewComment = CursorUtil.getColumnIndexOrThrow(_cursor, "reviewComment");
      // Rows are mapped with the same field-to-column rules as the other article readers,
      // converters included.
      final List<ArticleDetailBean> _result = new ArrayList<ArticleDetailBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArticleDetailBean _item;
        _item = new ArticleDetailBean();
        _item.local_id = _cursor.getInt(_cursorIndexOfLocalId);
        _item.articleId = _cursor.getInt(_cursorIndexOfArticleId);
        _item.title = _cursor.getString(_cursorIndexOfTitle);
        _item.content = _cursor.getString(_cursorIndexOfContent);
        _item.imgType = _cursor.getInt(_cursorIndexOfImgType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfThumb);
        _item.thumb = __articleDetailBean_ThumbArrayConverter.splitThumbs(_tmp);
        _item.categoryType = _cursor.getInt(_cursorIndexOfCategoryType);
        _item.newCategoryId = _cursor.getString(_cursorIndexOfNewCategoryId);
        _item.newCategoryName = _cursor.getString(_cursorIndexOfNewCategoryName);
        _item.publishTime = _cursor.getString(_cursorIndexOfPublishTime);
        _item.newsType = _cursor.getInt(_cursorIndexOfNewsType);
        _item.planId = _cursor.getString(_cursorIndexOfPlanId);
        _item.topicId = _cursor.getString(_cursorIndexOfTopicId);
        _item.oldCategory = _cursor.getString(_cursorIndexOfOldCategory);
        _item.viewpointId = _cursor.getString(_cursorIndexOfViewpointId);
        _item.planName = _cursor.getString(_cursorIndexOfPlanName);
        _item.articleFromType = _cursor.getInt(_cursorIndexOfArticleFrom);
        _item.topicName = _cursor.getString(_cursorIndexOfTopicName);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _item.postVersion = _cursor.getLong(_cursorIndexOfPostVersion);
        _item.smallThumbnail = _cursor.getString(_cursorIndexOfSmallThumbnail);
        _item.draftId = _cursor.getInt(_cursorIndexOfDraftId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfHashTagList);
        _item.hashTagList = __articleDetailBean_HashTagListConverter.deserializeTags(_tmp_1);
        _item.postId = _cursor.getInt(_cursorIndexOfPostId);
        _item.feedback = _cursor.getString(_cursorIndexOfFeedback);
        _item.contentUrl = _cursor.getString(_cursorIndexOfContentUrl);
        _item.postStatus = _cursor.getInt(_cursorIndexOfPostStatus);
        _item.newsId = _cursor.getString(_cursorIndexOfNewsId);
        _item.taskId = _cursor.getString(_cursorIndexOfTaskId);
        _item.taskName = _cursor.getString(_cursorIndexOfTaskName);
        _item.taskDeadline = _cursor.getString(_cursorIndexOfTaskDeadline);
        _item.taskPrice = _cursor.getString(_cursorIndexOfTaskPrice);
        _item.pgcId = _cursor.getString(_cursorIndexOfPgcId);
        _item.rejectType = _cursor.getInt(_cursorIndexOfRejectType);
        _item.duration = _cursor.getInt(_cursorIndexOfDuration);
        _item.reviewStatus = _cursor.getInt(_cursorIndexOfReviewStatus);
        _item.isDepth = _cursor.getInt(_cursorIndexOfIsDepth);
        _item.reviewComment = _cursor.getString(_cursorIndexOfReviewComment);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes each listed bean's row by local_id in a single transaction. An empty list commits
  // without touching any row.
  @Override
  public void deleteArticles(List<ArticleDetailBean> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per element, in list order.
      __deletionAdapterOfArticleDetailBean.handleMultiple(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies the full-row update to each listed bean by local_id inside one transaction. A single
  // OR ABORT conflict rolls back the updates this batch has already made.
  @Override
  public void updateArticles(List<ArticleDetailBean> articles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound with all 40 parameters and executed in turn against the shared
      // update statement.
      __updateAdapterOfArticleDetailBean.handleMultiple(articles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deferred full-row update of one video draft matched by localId, run in a transaction when
  // subscribed.
  @Override
  public Completable updateVideoDraftAsync(final VideoDetailBean video) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A bean whose localId matches no row leaves the table unchanged and still completes
          // normally.
          __updateAdapterOfVideoDetailBean.handle(video);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deferred delete of the video row with the given localId; the long id is bound as is.
  @Override
  public Completable deleteVideoDraftByIdAsync(final long id) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Acquired outside the try, and paired with the release in finally so that the shared
        // statement is reusable afterwards.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Release comes after endTransaction, so the statement returns to the shared slot only
          // once the transaction has closed.
          __preparedStmtOfDeleteVideoById.release(_stmt);
        }
      }
    });
  }

  // Deferred single-article insert through the same adapter as insertArticles, so a local_id of 0
  // again gets a key chosen by SQLite.
  @Override
  public Completable insertArticleAsync(final ArticleDetailBean article) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // insert runs the bound statement once for this bean. A failure skips
          // setTransactionSuccessful, and endTransaction rolls back.
          __insertionAdapterOfArticleDetailBean.insert(article);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
