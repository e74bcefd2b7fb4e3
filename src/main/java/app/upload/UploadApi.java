/*
 * Declares the Retrofit endpoints for posts, drafts, topics, categories, hashtags, image and
 * profile uploads, video links and upload configuration. Every method takes the authorization
 * token as its first argument and sends it in the Authorization header. Every method returns an
 * Observable of ApiResponse, so the request runs only on subscription, and the Retrofit instance
 * needs an RxJava call adapter. Each path is an absolute URL, which Retrofit uses in place of any
 * base URL.
 */
package app.upload;

import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.UploadVideoBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicWrapperBean;
import com.velvirio.pgceditor.edit.sts.StsConfigBean;

import app.article.bean.ArticleDetailResult;
import app.article.bean.ArticleListResult;
import app.article.bean.ImageBean;
import app.article.bean.TopicCategoryResult;
import app.network.response.ApiResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * In the form-encoded methods Retrofit leaves out a null String field, while int fields are always
 * sent, so a zero id still appears in the request body.
 */
public interface UploadApi {
    /**
     * 上传视频链接
     *
     * @param token     授权头
     * @param gaid      设备 gaid
     * @param androidId 设备 androidid
     * @param videoUrl  视频url
     * @param videoType 视频类型
     * @param channel   渠道
     * @param language  语言
     * @return 上传结果
     */
    @FormUrlEncoded
    @POST("https://api.content-hub.example/s/crawler/video/app/uploadLink")
    Observable<ApiResponse<UploadVideoBean>> uploadVideoLink(@Header("Authorization") String token,
                                                      @Field("gaid") String gaid,
                                                      @Field("android_id") String androidId,
                                                      @Field("videoUrl") String videoUrl,
                                                      @Field("videoType") int videoType,
                                                      @Field("channel") String channel,
                                                      @Field("language") String language);

    /**
     * 获取视频上传配置
     *
     * @param token 授权头
     * @return 上传配置信息
     */
    @GET("https://api.content-hub.example/s/crawler/video/app/transcoding/uploadCfg")
    Observable<ApiResponse<StsConfigBean>> getUploadConfig(@Header("Authorization") String token);

    /**
     * 获取用户话题列表
     *
     * @param token 授权头
     * @return 话题列表
     */
    @GET("https://api.content-hub.example/s/crawler/topic/app/list")
    Observable<ApiResponse<UserTopicWrapperBean>> getTopicList(@Header("Authorization") String token);

    /**
     * 添加新文章
     *
     * @param token        授权头
     * @param content      文章内容
     * @param thumbnail    文章缩略图
     * @param status       状态
     * @param categoryType 分类类型
     * @param topicId      话题ID
     * @param hashTags     标签
     * @param contentType  文章类型
     * @param videoUrls    视频url
     */
    @FormUrlEncoded
    @POST("https://api.content-hub.example/s/crawler/posts/app/addNew")
    Observable<ApiResponse<ArticleDetailBean>> addPost(@Header("Authorization") String token,
                                                @Field("gaid") String gaid,
                                                @Field("android_id") String androidId,
                                                @Field("title") String title,
                                                @Field("content") String content,
                                                @Field("thumbnail") String[] thumbnail,
                                                @Field("status") int status,
                                                @Field("pgcId") int pgcId,
                                                @Field("categoryType") int categoryType,
                                                @Field("cTag") int cTag,
                                                @Field("taskId") int taskId,
                                                @Field("topicId") int topicId,
                                                @Field("hashTags") String hashTags,
                                                @Field("newsType") int contentType,
                                                @Field("contentStyle") int contentStyle,
                                                @Field("realFlag") int realFlag,
                                                @Field("videoUrls") String videoUrls);

    /**
     * Hits the same path as getTopicList but narrows the result with a createType query value,
     * which is always sent because it is an int.
     */
    @GET("https://api.content-hub.example/s/crawler/topic/app/list")
    Observable<ApiResponse<UserTopicWrapperBean>> getTopicListByType(@Header("Authorization") String token, @Query("createType") int createType);

    /**
     * The categoryId argument goes out under the query name cTag, the name addPost and
     * updateCategory use for their form field. A null language or country is dropped from the URL.
     */
    @GET("https://api.content-hub.example/s/crawler/hashTags/app/v3/list")
    Observable<ApiResponse<ArticleDetailResult>> getHashTags(@Header("Authorization") String token, @Query("cTag") int categoryId, @Query("language") String language, @Query("country") String country);

    /**
     * Sends the device ids alongside the level and categoryType filters. Retrofit omits any null
     * String query value, so a missing gaid or androidId simply drops that key.
     */
    @GET("https://api.content-hub.example/s/crawler/category/app/list")
    Observable<ApiResponse<ArticleDetailResult>> getCategories(@Header("Authorization") String token, @Query("gaid") String gaid,
                                                        @Query("android_id") String androidId, @Query("level") int level, @Query("language") String language, @Query("categoryType") int categoryType);

    /**
     * Pages through the user's drafts held on the server. page and pageSize are sent exactly as
     * given, with no bounds check here.
     */
    @GET("https://api.content-hub.example/s/crawler/app/posts/draft")
    Observable<ApiResponse<ArticleDetailResult>> getDrafts(@Header("Authorization") String token, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Sends the file as one multipart part and each map entry as a further part named by its key,
     * so extra form values must first be wrapped as RequestBody. The file part's body can be an
     * UploadRequestBody to get progress reports.
     */
    @Multipart
    @POST("https://api.content-hub.example/s/crawler/app/image/upload")
    Observable<ApiResponse<ImageBean>> uploadImage(
            @Header("Authorization") String token,
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> params
    );

    /**
     * postStatus is a String here, not an int. The user is sent under userId, whereas
     * getOfflinePosts sends it under authorId.
     */
    @GET("https://api.content-hub.example/s/crawler/posts/app/list")
    Observable<ApiResponse<ArticleListResult>> getPosts(@Header("Authorization") String token,
                                                 @Query("gaid") String gaid,
                                                 @Query("android_id") String android_id,
                                                 @Query("userId") String userId,
                                                 @Query("page") int page,
                                                 @Query("pageSize") int pageSize,
                                                 @Query("postStatus") String postStatus);

    /**
     * A form post that carries only the int postId. The reply data is typed only as Object.
     */
    @FormUrlEncoded
    @POST("https://api.content-hub.example/s/crawler/posts/appeal/app/add")
    Observable<ApiResponse<Object>> appealPost(@Header("Authorization") String token, @Field("postId") int postId);

    /**
     * postId is a String query value here, while appealPost and updatePost send postId as an int
     * form field.
     */
    @GET("https://api.content-hub.example/s/crawler/posts/app/postDetail")
    Observable<ApiResponse<ArticleDetailBean>> getPostDetail(@Header("Authorization") String token,
                                                      @Query("postId") String postId,
                                                      @Query("gaid") String gaid,
                                                      @Query("android_id") String android_id);

    /**
     * Sends the numeric cTag together with its categoryName in the same form.
     */
    @FormUrlEncoded
    @POST("https://api.content-hub.example/s/crawler/user/app/updateCategory")
    Observable<ApiResponse<Object>> updateCategory(@Header("Authorization") String token,
                                            @Field("cTag") int cTag,
                                            @Field("categoryName") String categoryName);

    /**
     * Takes only the token, unlike getCategories, and decodes the reply as TopicCategoryResult.
     */
    @GET("https://api.content-hub.example/s/crawler/user/app/categoryList")
    Observable<ApiResponse<TopicCategoryResult>> getCategoryList(@Header("Authorization") String token);

    /**
     * Has the same multipart shape as uploadImage, a single file part plus named parts from the
     * map, and also decodes the reply as ImageBean.
     */
    @Multipart
    @POST("https://api.content-hub.example/s/crawler/user/app/update")
    Observable<ApiResponse<ImageBean>> updateUserProfile(
            @Header("Authorization") String token,
            @Part MultipartBody.Part file,
            @PartMap Map<String, RequestBody> params
    );

    /**
     * Takes the same seven arguments as uploadVideoLink and sends the same form fields, but posts
     * to a different endpoint path.
     */
    @FormUrlEncoded
    @POST("https://api.content-hub.example/s/crawler/video/common/uploadLinkTask")
    Observable<ApiResponse<UploadVideoBean>> uploadVideoLinkTask(@Header("Authorization") String token,
                                                          @Field("gaid") String gaid,
                                                          @Field("android_id") String androidId,
                                                          @Field("videoUrl") String videoUrl,
                                                          @Field("videoType") int videoType,
                                                          @Field("channel") String channel,
                                                          @Field("language") String language);

    /**
     * The userId argument is sent as the authorId query value. Paging works as in getPosts, but
     * there is no status filter.
     */
    @GET("https://api.content-hub.example/s/crawler/posts/offline/app/list")
    Observable<ApiResponse<ArticleListResult>> getOfflinePosts(
            @Header("Authorization") String token,
            @Query("gaid") String gaid,
            @Query("android_id") String android_id,
            @Query("authorId") String userId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * Posts to the same endpoint as addPost with the same fields in the same order, plus an int
     * postId after the device ids; that field is the only thing that sets the request apart from
     * an addPost request. Each element of the thumbnail array becomes its own thumbnail field, so
     * two URLs give thumbnail twice, and the contentType argument goes out as newsType.
     */
    @FormUrlEncoded
    @POST("https://api.content-hub.example/s/crawler/posts/app/addNew")
    Observable<ApiResponse<ArticleDetailBean>> updatePost(@Header("Authorization") String token,
                                                   @Field("gaid") String gaid,
                                                   @Field("android_id") String androidId,
                                                   @Field("postId") int postId,
                                                   @Field("title") String title,
                                                   @Field("content") String content,
                                                   @Field("thumbnail") String[] thumbnail,
                                                   @Field("status") int status,
                                                   @Field("pgcId") int pgcId,
                                                   @Field("categoryType") int categoryType,
                                                   @Field("cTag") int cTag,
                                                   @Field("taskId") int taskId,
                                                   @Field("topicId") int topicId,
                                                   @Field("hashTags") String hashTags,
                                                   @Field("newsType") int contentType,
                                                   @Field("contentStyle") int contentStyle,
                                                   @Field("realFlag") int realFlag,
                                                   @Field("videoUrls") String videoUrls);

}
