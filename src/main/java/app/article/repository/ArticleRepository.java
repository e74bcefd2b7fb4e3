/*
 * Wraps each server call for articles, drafts, topics, profile and media uploads, adding the
 * session token and, for most calls, the advertising and Android ids from DeviceInfo. Local draft
 * storage goes through one ArticleDraftRepository, and several local reads are wrapped as
 * Observables that run on the io scheduler. The draft list flows through two stages:
 * getLocalDraftsMigrated fills missing user ids once, guarded by a shared-preferences flag, and
 * syncDrafts merges a remote list into the store. Both stages then re-read the store, so callers
 * get what was actually persisted.
 */
package app.article.repository;

import android.text.TextUtils;
import android.util.Pair;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.UploadVideoBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicWrapperBean;
import com.velvirio.pgceditor.data.article.source.local.ArticleDatabase;
import com.velvirio.pgceditor.edit.sts.StsConfigBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import app.article.bean.ArticleDetailResult;
import app.article.bean.ArticleListResult;
import app.article.bean.ImageBean;
import app.article.bean.TopicCategoryResult;
import com.velvirio.core.app.AppContext;
import app.core.form.FormMaps;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.device.DeviceInfo;
import app.draft.ArticleDraftRepository;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import common.rx.AppSchedulers;
import app.session.UserSession;
import app.upload.UploadApi;
import app.upload.UploadProgressObserver;
import app.upload.UploadRequestBody;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ArticleRepository {

    /**
     * Built once per repository instance from the ApiConfig singleton; every remote method below
     * goes through it.
     */
    public final UploadApi articleApi = ApiConfig.getInstance().create(UploadApi.class);
    /**
     * Takes its DAO from the ArticleDatabase singleton opened with the application context, so all
     * repository instances read and write the same tables.
     */
    public final ArticleDraftRepository localStore =
            new ArticleDraftRepository(ArticleDatabase.getInstance(AppContext.getContext()).getArticleDao());

    /**
     * Page size is fixed at 10. With no signed-in user the user id is sent as an empty string
     * instead of failing.
     */
    public Observable<ApiResponse<ArticleListResult>> getArticleFeed(int page) {
        return articleApi.getOfflinePosts(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "",
                page, 10);
    }

    /**
     * Same paging and user-id fallback as getArticleFeed, plus typeId to pick the list.
     */
    public Observable<ApiResponse<ArticleListResult>> getArticleListByPage(int page, String typeId) {
        return articleApi.getPosts(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "",
                page, 10, typeId);
    }

    /**
     * Errors are swallowed into a (false, null) pair, so subscribers never get onError and must
     * check the Boolean first. A success yields (true, data). The request is subscribed on the io
     * scheduler.
     */
    public Observable<Pair<Boolean, ArticleDetailResult>> fetchArticlePage(int page) {
        return articleApi.getDrafts(UserSession.getInstance().getToken(), page, 10)
                .map(response -> new Pair<>(true, response.getData()))
                .onErrorReturn(error -> new Pair<>(false, null))
                .subscribeOn(AppSchedulers.io());
    }

    /**
     * Needs a signed-in user, since getUser() is dereferenced with no null check. The country is
     * sent only when categoryId is 1; for example, categoryId 2 sends an empty string.
     */
    public Observable<ApiResponse<ArticleDetailResult>> getArticleItems(int status, int categoryId) {
        return articleApi.getHashTags(
                UserSession.getInstance().getToken(),
                status,
                UserSession.getInstance().getUser().language,
                categoryId == 1 ? UserSession.getInstance().getUser().country : "");
    }

    /**
     * Sends the token, post id and both device ids; fetchArticleDetail below issues the identical
     * request.
     */
    public Observable<ApiResponse<ArticleDetailBean>> getArticleDetail(String postId) {
        return articleApi.getPostDetail(
                UserSession.getInstance().getToken(),
                postId,
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId());
    }

    public Observable<ApiResponse<ArticleDetailBean>> fetchArticleDetail(String postId) {
        return articleApi.getPostDetail(
                UserSession.getInstance().getToken(),
                postId,
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId());
    }

    /**
     * The literal 2 is passed through unchanged ahead of the user's language and the caller's
     * flag; a signed-in user is required.
     */
    public Observable<ApiResponse<ArticleDetailResult>> getCategories(int flag) {
        return articleApi.getCategories(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                2, UserSession.getInstance().getUser().language, flag);
    }

    public Observable<ApiResponse<TopicCategoryResult>> getTopicList() {
        return articleApi.getCategoryList(UserSession.getInstance().getToken());
    }

    /**
     * A flag of 0 uses the untyped topic list; any other value, including negatives, is sent as
     * the type to getTopicListByType.
     */
    public Observable<ApiResponse<UserTopicWrapperBean>> getTopicWrapper(int flag) {
        return flag == 0
                ? articleApi.getTopicList(UserSession.getInstance().getToken())
                : articleApi.getTopicListByType(UserSession.getInstance().getToken(), flag);
    }

    public Observable<ApiResponse<Object>> appealPost(int status) {
        return articleApi.appealPost(UserSession.getInstance().getToken(), status);
    }

    public Observable<ApiResponse<StsConfigBean>> getStsConfig() {
        return articleApi.getUploadConfig(UserSession.getInstance().getToken());
    }

    /**
     * cover and videoUrl must be empty or numeric id strings: empty becomes 0 and "42" becomes 42,
     * while text like "abc" throws NumberFormatException before any request exists. A null or
     * empty location is sent as "". tagList must be non-null.
     */
    public Observable<ApiResponse<ArticleDetailBean>> postArticle(
            String title, String content, List<String> tagList,
            int type, int contentType, String cover, String videoUrl,
            String location, String mapExtra, int newsType) {
        // Copies the tags into an array of the exact size, since the API takes String[].
        String[] tags = new String[tagList.size()];
        tagList.toArray(tags);
        return articleApi.addPost(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                title, content, tags, 1,
                UserSession.getInstance().getUser().userType,
                type, contentType,
                TextUtils.isEmpty(cover) ? 0 : Integer.parseInt(cover),
                TextUtils.isEmpty(videoUrl) ? 0 : Integer.parseInt(videoUrl),
                TextUtils.isEmpty(location) ? "" : location, newsType, 1, 1, mapExtra);
    }

    /**
     * Updates an existing post by postId with the same cover, video and location conversions as
     * postArticle, passing the caller's flag and mapExtra.
     */
    public Observable<ApiResponse<ArticleDetailBean>> publishArticle(
            int postId, String title, String content, List<String> tagList,
            int type, int contentType, int flag, String cover, String videoUrl,
            String location, String mapExtra) {
        String[] tags = new String[tagList.size()];
        tagList.toArray(tags);
        return articleApi.updatePost(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                postId, title, content, tags, type,
                UserSession.getInstance().getUser().userType, contentType, flag,
                TextUtils.isEmpty(cover) ? 0 : Integer.parseInt(cover),
                TextUtils.isEmpty(videoUrl) ? 0 : Integer.parseInt(videoUrl),
                TextUtils.isEmpty(location) ? "" : location, 1, 1, 1, mapExtra);
    }

    /**
     * Fills the updatePost slots differently from publishArticle: a literal 1 sits where
     * publishArticle passes type, type and contentType each move one slot later, location is
     * passed without an empty check, and the tail is flag, 2, 1 and an empty mapExtra.
     */
    public Observable<ApiResponse<ArticleDetailBean>> publishNewArticle(
            int postId, String title, String content, List<String> tagList,
            int type, int contentType, String cover, String videoUrl,
            String location, int flag) {
        String[] tags = new String[tagList.size()];
        tagList.toArray(tags);
        return articleApi.updatePost(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                postId, title, content, tags, 1,
                UserSession.getInstance().getUser().userType, type, contentType,
                TextUtils.isEmpty(cover) ? 0 : Integer.parseInt(cover),
                TextUtils.isEmpty(videoUrl) ? 0 : Integer.parseInt(videoUrl),
                location, flag, 2, 1, "");
    }

    /**
     * Creates a post through addPost like postArticle does, but location is passed as given and
     * the caller's flag fills the slot where postArticle sends newsType. The tail is 2, 1 and an
     * empty mapExtra.
     */
    public Observable<ApiResponse<ArticleDetailBean>> updateArticle(
            String title, String content, List<String> tagList,
            int type, int contentType, String cover, String videoUrl,
            String location, int flag) {
        String[] tags = new String[tagList.size()];
        tagList.toArray(tags);
        return articleApi.addPost(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                title, content, tags, 1,
                UserSession.getInstance().getUser().userType, type, contentType,
                TextUtils.isEmpty(cover) ? 0 : Integer.parseInt(cover),
                TextUtils.isEmpty(videoUrl) ? 0 : Integer.parseInt(videoUrl),
                location, flag, 2, 1, "");
    }

    /**
     * The three image helpers differ only in the imageType code sent: 4 here, 2 for content and 1
     * for cover.
     */
    public Observable<ApiResponse<ImageBean>> uploadBannerImage(String filePath) {
        return uploadImage(filePath, 4);
    }

    public Observable<ApiResponse<ImageBean>> uploadContentImage(String filePath) {
        return uploadImage(filePath, 2);
    }

    public Observable<ApiResponse<ImageBean>> uploadCoverImage(String filePath) {
        return uploadImage(filePath, 1);
    }

    /**
     * Always uploads with imageType 3 and reports bytes written to the given observer.
     */
    public Observable<ApiResponse<ImageBean>> uploadImageWithCallback(
            String filePath, UploadProgressObserver<ResponseBody> observer) {
        return uploadImageWithProgress(filePath, observer);
    }

    /**
     * Sends the path or link with the caller's type to the task endpoint; uploadVideoPostNow uses
     * a different endpoint with type fixed at -1. Both tag the request "postnow" and the user's
     * language.
     */
    public Observable<ApiResponse<UploadVideoBean>> uploadVideo(String filePath, int type) {
        return articleApi.uploadVideoLinkTask(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                filePath, type, "postnow",
                UserSession.getInstance().getUser().language);
    }

    public Observable<ApiResponse<UploadVideoBean>> uploadVideoPostNow(String url) {
        return articleApi.uploadVideoLink(
                UserSession.getInstance().getToken(),
                DeviceInfo.getGadId(),
                DeviceInfo.getAndroidId(),
                url, -1, "postnow",
                UserSession.getInstance().getUser().language);
    }

    /**
     * The form field cTag carries contentType as text, while the cTag argument is sent as
     * categoryName. The image goes as an "avatar" part named after the file.
     */
    public Observable<ApiResponse<ImageBean>> uploadPgcProfile(
            String pgcName, String imagePath, String description, int contentType, String cTag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pgcName", pgcName);
        params.put("description", description);
        params.put("cTag", String.valueOf(contentType));
        params.put("categoryName", cTag);
        // No existence check is made; OkHttp reads the file only when the body is written, so a
        // bad path fails the request then rather than here.
        File file = new File(imagePath);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("avatar", file.getName(), body);
        return articleApi.updateUserProfile(
                UserSession.getInstance().getToken(), part,
                FormMaps.build(params, "multipart/form-data"));
    }

    public List<ArticleDetailBean> getLocalArticles() {
        return localStore.getArticleDrafts();
    }

    /**
     * The empty doOnError does not handle anything, so migration or database errors still reach
     * the subscriber.
     */
    public Observable<List<ArticleDetailBean>> getLocalDraftsMigrated() {
        return Observable.<List<ArticleDetailBean>>create(emitter -> migrateDraftUserIds(emitter))
                .doOnError(error -> {})
                .subscribeOn(AppSchedulers.io());
    }

    public List<ArticleDetailBean> getLocalDrafts() {
        return localStore.getAllArticles();
    }

    public List<VideoDetailBean> getLocalVideos() {
        return localStore.getVideoDrafts();
    }

    /**
     * saveDraft and deleteDraft return Completables from the store, and nothing runs until they
     * are subscribed. deleteDraft removes by the bean's local_id.
     */
    public Completable saveDraft(ArticleDetailBean bean) {
        return localStore.insertArticle(bean);
    }

    public Completable deleteDraft(ArticleDetailBean bean) {
        return localStore.deleteArticleById(bean.local_id);
    }

    public Completable saveVideoDraft(VideoDetailBean bean) {
        return localStore.insertVideoDraft(bean);
    }

    /**
     * Wraps getLocalVideos so the database read happens on the io scheduler instead of the
     * caller's thread.
     */
    public Observable<List<VideoDetailBean>> getLocalVideosObservable() {
        return Observable.<List<VideoDetailBean>>create(emitter -> emitLocalVideos(emitter))
                .doOnError(error -> {})
                .subscribeOn(AppSchedulers.io());
    }

    /**
     * On any error the chain completes with the current local article list from fallbackDrafts, so
     * subscribers see local data instead of onError. If that read also throws, the error passes
     * through.
     */
    public Observable<List<ArticleDetailBean>> syncDrafts(List<ArticleDetailBean> drafts) {
        return Observable.<List<ArticleDetailBean>>create(emitter -> mergeDrafts(drafts, emitter))
                .doOnError(error -> {})
                .onErrorReturn(error -> fallbackDrafts(error))
                .subscribeOn(AppSchedulers.io());
    }

    /**
     * Emits one item, the latest article draft, then completes.
     */
    public Observable<ArticleDetailBean> observeLocalArticles() {
        return Observable.<ArticleDetailBean>create(emitter -> emitLocalArticles(emitter))
                .doOnError(error -> {})
                .subscribeOn(AppSchedulers.io());
    }

    /**
     * Sends postId and title to the updateCategory endpoint.
     */
    public Observable<ApiResponse<Object>> deleteArticle(int postId, String title) {
        return articleApi.updateCategory(UserSession.getInstance().getToken(), postId, title);
    }

    public Completable deleteArticleLocal(int postId) {
        return localStore.deleteArticleById(postId);
    }

    public Completable deleteLocalById(long id) {
        return localStore.deleteVideoDraftById(id);
    }

    /**
     * Writes the bean back through updateVideoDraft, so the stored row is updated rather than
     * removed by id; deleteLocalById is the id-based removal.
     */
    public Completable deleteVideo(VideoDetailBean bean) {
        return localStore.updateVideoDraft(bean);
    }

    /**
     * If the store returns null, RxJava 2's emitter turns it into a NullPointerException error
     * instead of an item.
     */
    private void emitLocalArticles(ObservableEmitter emitter) throws Exception {
        emitter.onNext(localStore.getLatestArticleDraft());
        emitter.onComplete();
    }

    private void emitLocalVideos(ObservableEmitter emitter) throws Exception {
        emitter.onNext(getLocalVideos());
        emitter.onComplete();
    }

    // One-time fill of the missing user id on drafts saved earlier.
    private void migrateDraftUserIds(ObservableEmitter emitter) throws Exception {
        // The flag lives in the "pgceditor_SharedPreferences_file" preferences. Once it is true,
        // later calls skip straight to emitting the list.
        boolean migrated = SharedPrefsUtil.getBoolean(
                "pgceditor_SharedPreferences_file", "update_draft_userid", false);
        if (!migrated) {
            List<ArticleDetailBean> drafts = getLocalDrafts();
            List<ArticleDetailBean> updated = new ArrayList<>();
            // Drafts that already have a user id are kept as they are. With no signed-in user
            // every draft is written back unchanged, and the flag is still set, so the fill is not
            // retried.
            for (ArticleDetailBean draft : drafts) {
                if (UserSession.getInstance().getUser() != null
                        && TextUtils.isEmpty(draft.userId)) {
                    draft.userId = UserSession.getInstance().getUser().userId;
                }
                updated.add(draft);
            }
            // Writes every draft back, changed or not, before the flag is set. An exception here
            // leaves the flag false, so the migration runs again next time.
            localStore.updateArticles(updated);
            SharedPrefsUtil.putBoolean(
                    "pgceditor_SharedPreferences_file", "update_draft_userid", true);
        }
        // Emits getLocalArticles rather than the getLocalDrafts list read above, so the result
        // comes from the store's article-draft query.
        emitter.onNext(getLocalArticles());
        emitter.onComplete();
    }

    // Merges remote drafts into the local store: a local draft with an older
    // postVersion is deleted, a remote draft that is not newer is skipped.
    private void mergeDrafts(List drafts, ObservableEmitter emitter) throws Exception {
        // This list is both normalized in place and used for matching below, so the comparisons
        // see the corrected category values.
        List<ArticleDetailBean> local = getLocalArticles();
        for (ArticleDetailBean bean : local) {
            // A blank category or a multi-value one such as "3,5" is reset to "0" with an empty
            // name and saved at once, before any remote matching.
            if (bean != null && (TextUtils.isEmpty(bean.newCategoryId)
                    || bean.newCategoryId.contains(","))) {
                bean.newCategoryId = "0";
                bean.newCategoryName = "";
                localStore.updateArticle(bean);
            }
        }
        List syncList;
        // If Check.hasData finds no remote drafts, nothing is saved and a copy of the normalized
        // local list is emitted.
        if (Check.hasData(drafts)) {
            List toRemoveRemote = new ArrayList();
            List toRemoveLocal = new ArrayList();
            for (ArticleDetailBean remote : (List<ArticleDetailBean>) drafts) {
                // A null or empty thumb array is replaced with three null slots, so later code can
                // index 0 to 2.
                if (remote.thumb == null || remote.thumb.length == 0) {
                    remote.thumb = new String[3];
                }
                for (ArticleDetailBean localItem : local) {
                    // Local drafts with draftId 0 are never matched, so they are neither deleted
                    // nor allowed to block a remote copy.
                    if (localItem.draftId != 0 && remote.draftId == localItem.draftId) {
                        // A tie keeps the local copy. For example, with draftId 7, remote version
                        // 5 over local 3 deletes the local row, while remote version 3 against
                        // local 3 drops the remote one.
                        if (remote.postVersion > localItem.postVersion) {
                            toRemoveLocal.add(localItem);
                        } else {
                            toRemoveRemote.add(remote);
                        }
                    }
                }
            }
            if (Check.hasData(toRemoveLocal)) {
                local.removeAll(toRemoveLocal);
                localStore.deleteArticles(toRemoveLocal);
            }
            if (Check.hasData(toRemoveRemote)) {
                // Removes the entries from the caller's list itself, so the caller sees the
                // filtered list afterwards.
                drafts.removeAll(toRemoveRemote);
            }
            // Saves every remaining remote draft, then re-reads the store so the emitted list
            // reflects what was actually persisted.
            localStore.saveArticles(drafts);
            syncList = getLocalArticles();
        } else {
            syncList = new ArrayList(local);
        }
        emitter.onNext(syncList);
        emitter.onComplete();
    }

    /**
     * Ignores the error and answers with the current local articles.
     */
    private List fallbackDrafts(Throwable error) throws Exception {
        return getLocalArticles();
    }

    /**
     * The file goes as an octet-stream part named "image" with its file name. imageType is sent as
     * a form field built by FormMaps.
     */
    public final Observable<ApiResponse<ImageBean>> uploadImage(String filePath, int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imageType", String.valueOf(type));
        File file = new File(filePath);
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), body);
        return articleApi.uploadImage(
                UserSession.getInstance().getToken(), part,
                FormMaps.build(params, "multipart/form-data"));
    }

    public final Observable<ApiResponse<ImageBean>> uploadImageWithProgress(
            String filePath, UploadProgressObserver<ResponseBody> observer) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imageType", "3");
        File file = new File(filePath);
        // UploadRequestBody wraps the file together with the observer, which is how upload
        // progress gets reported.
        UploadRequestBody body = new UploadRequestBody(file, observer);
        MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), body);
        return articleApi.uploadImage(
                UserSession.getInstance().getToken(), part,
                FormMaps.build(params, "multipart/form-data"));
    }
}
