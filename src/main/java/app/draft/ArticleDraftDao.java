/*
 * Declares the Room queries for two tables, article drafts and video drafts, that
 * ArticleDraftRepository forwards to. Blocking methods run on the caller's thread. Methods that
 * return Completable do their work only when subscribed. Inserts replace any row whose primary key
 * already exists, and @Update and @Delete match rows by primary key.
 */
package app.draft;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import io.reactivex.Completable;

import java.util.List;

@Dao
public interface ArticleDraftDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertArticles(List<ArticleDetailBean> articles);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertArticleAsync(ArticleDetailBean article);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertVideoDraftAsync(VideoDetailBean draft);

    @Delete
    void deleteArticles(List<ArticleDetailBean> articles);

    @Update
    void updateArticles(List<ArticleDetailBean> articles);

    /**
     * Sorts by postVersion, highest first, unlike findLatestByUserId, which orders by local_id.
     */
    @Query("SELECT * FROM article_detail WHERE userId= :userId ORDER BY postVersion DESC")
    List<ArticleDetailBean> findArticlesByUserId(String userId);

    /**
     * Returns the user's row with the largest local_id, or null when that user has no rows.
     */
    @Query("SELECT * FROM article_detail WHERE userId= :userId ORDER BY local_id DESC limit 1")
    ArticleDetailBean findLatestByUserId(String userId);

    /**
     * Not filtered by user, so it returns every stored article, highest postVersion first.
     */
    @Query("SELECT * FROM article_detail ORDER BY postVersion DESC")
    List<ArticleDetailBean> findAllArticles();

    @Update
    void updateArticle(ArticleDetailBean article);

    @Update
    Completable updateArticleAsync(ArticleDetailBean article);

    @Query("DELETE FROM article_detail WHERE local_id= :localId")
    Completable deleteArticleByIdAsync(int localId);

    @Update
    Completable updateVideoDraftAsync(VideoDetailBean videoDetailBean);

    @Query("SELECT * FROM video_draft ORDER BY localId DESC")
    List<VideoDetailBean> findAllVideoDrafts();

    @Query("DELETE FROM video_draft WHERE localId = :localId")
    Completable deleteVideoDraftByIdAsync(long localId);

}
