/*
 * Declares the comment and reply HTTP calls as a Retrofit interface, each returning an RxJava
 * Observable of ApiResponse that performs the request when subscribed. Every call sends the
 * Authorization header and the same three identifiers, gaid, android_id and pgcSid. The two list
 * calls pass them as query parameters, and the four writes send them as form-encoded fields. Each
 * path is an absolute URL, which Retrofit uses in place of any base URL.
 */
package app.comment.api;

import com.velvirio.pgceditor.data.comment.bean.CommentBean;

import app.network.response.ApiResponse;
import app.comment.model.ReplyInfo;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CommentApi {

    /**
     * Fetches one page of the replies under replyId within newsId; CommentRepository.loadReplies
     * always asks for 20 per page.
     */
    @GET("https://api.service.example/s/crawler/reply/app/replyList")
    Observable<ApiResponse<CommentBean>> getReplyList(
            @Header("Authorization") String tk,
            @Query("gaid") String gaId,
            @Query("android_id") String androidId,
            @Query("pgcSid") String usId,
            @Query("newsId") int newsId,
            @Query("replyId") int commentId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * action is an integer code; CommentRepository.voteReply sends 1 when isLike is true and 2
     * otherwise.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/s/crawler/reply/app/action")
    Observable<ApiResponse<Object>> postReplyAction(
            @Header("Authorization") String tk,
            @Field("gaid") String gaId,
            @Field("android_id") String androidId,
            @Field("pgcSid") String usId,
            @Field("newsId") int newsId,
            @Field("replyId") int commentId,
            @Field("action") int action
    );

    @FormUrlEncoded
    @POST("https://api.service.example/s/crawler/reply/app/add")
    Observable<ApiResponse<ReplyInfo>> postComment(
            @Header("Authorization") String tk,
            @Field("gaid") String gaId,
            @Field("android_id") String androidId,
            @Field("pgcSid") String usId,
            @Field("newsId") int newsId,
            @Field("root") int root,
            @Field("parent") int parent,
            @Field("content") String content
            );

    /**
     * The request is identical in path and fields to postComment's, so the two are told apart only
     * by the root and parent values a caller sends.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/s/crawler/reply/app/add")
    Observable<ApiResponse<ReplyInfo>> postReply(
            @Header("Authorization") String tk,
            @Field("gaid") String gaId,
            @Field("android_id") String androidId,
            @Field("pgcSid") String usId,
            @Field("newsId") int newsId,
            @Field("root") int root,
            @Field("parent") int parent,
            @Field("content") String content
    );

    /**
     * Removes the reply with this id; the response body is read as a plain Object.
     */
    @FormUrlEncoded
    @POST("https://api.service.example/s/crawler/reply/app/del")
    Observable<ApiResponse<Object>> deleteReply(
            @Header("Authorization") String tk,
            @Field("gaid") String gaId,
            @Field("android_id") String androidId,
            @Field("pgcSid") String usId,
            @Field("newsId") int newsId,
            @Field("replyId") int commentId
    );

    /**
     * Like getReplyList but without replyId; the repository requests 20 per page.
     */
    @GET("https://api.service.example/s/crawler/reply/app/commentList")
    Observable<ApiResponse<CommentBean>> getCommentList(
            @Header("Authorization") String tk,
            @Query("gaid") String gaId,
            @Query("android_id") String androidId,
            @Query("pgcSid") String usId,
            @Query("newsId") int newsId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

}
