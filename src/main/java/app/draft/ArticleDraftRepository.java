/*
 * Passes article and video draft reads and writes through to ArticleDraftDao, and scopes article
 * draft lookups to the signed-in user from UserSession. Async methods return the DAO's Completable
 * unchanged, so nothing is written until the caller subscribes. The blocking article writes
 * saveArticles, updateArticle and updateArticles hold the ArticleDetailBean class lock, so when
 * they go through this class they never run at the same time as each other.
 */
package app.draft;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import app.session.UserSession;

import io.reactivex.Completable;

import java.util.List;

public class ArticleDraftRepository {
    public final ArticleDraftDao dao;

    public ArticleDraftRepository(ArticleDraftDao dao) {
        this.dao = dao;
    }

    public Completable insertArticle(ArticleDetailBean article) {
        return dao.insertArticleAsync(article);
    }

    public Completable insertVideoDraft(VideoDetailBean videoDetailBean) {
        return dao.insertVideoDraftAsync(videoDetailBean);
    }

    public void deleteArticles(List<ArticleDetailBean> articles) {
        dao.deleteArticles(articles);
    }

    public Completable deleteArticleById(int localId) {
        return dao.deleteArticleByIdAsync(localId);
    }

    public Completable deleteVideoDraftById(long localId) {

        return dao.deleteVideoDraftByIdAsync(localId);
    }

    public ArticleDetailBean getLatestArticleDraft() {
        // Reads the user from UserSession twice. When there is no user, an empty id is passed in
        // place of dereferencing the null user.
        return dao.findLatestByUserId(UserSession.getInstance().getUser() == null ? "" : UserSession.getInstance().getUser().userId);
    }

    public List<ArticleDetailBean> getArticleDrafts() {
        // Uses the same null-user fallback as getLatestArticleDraft, but returns all of the user's
        // drafts ordered by postVersion.
        return dao.findArticlesByUserId(UserSession.getInstance().getUser() == null ? "" : UserSession.getInstance().getUser().userId);
    }

    public List<ArticleDetailBean> getAllArticles() {
        // Unlike getArticleDrafts, this is not scoped to the current user.
        return dao.findAllArticles();
    }

    public List<VideoDetailBean> getVideoDrafts() {
        // Video drafts carry no user filter and come back with the highest localId first.
        return dao.findAllVideoDrafts();
    }

    public void saveArticles(List<ArticleDetailBean> articles) {
        synchronized (ArticleDetailBean.class) {
            dao.insertArticles(articles);
        }
    }

    public Completable updateArticleAsync(ArticleDetailBean article) {
        return dao.updateArticleAsync(article);
    }

    public void updateArticle(ArticleDetailBean article) {
        synchronized (ArticleDetailBean.class) {
            dao.updateArticle(article);
        }
    }

    public void updateArticles(List<ArticleDetailBean> articles) {
        synchronized (ArticleDetailBean.class) {
            dao.updateArticles(articles);
        }
    }

    public Completable updateVideoDraft(VideoDetailBean articles) {
        synchronized (VideoDetailBean.class) {
            return dao.updateVideoDraftAsync(articles);
        }
    }
}
