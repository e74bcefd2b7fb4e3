package app.notice.network;

import com.velvirio.pgceditor.notice.message.bean.NoticeMessageWrapperBean;

import app.network.response.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 消息盒子 API 定义
 */
public interface NoticeApi {

    /**
     * 未读消息
     */
    @GET("https://service.example/s/crawler/MsgBox/app/unread")
    Observable<ApiResponse<NoticeMessageWrapperBean>> fetchUnreadMessages(
            @Header("Authorization") String token,
            @Query("gaid") String gaid,
            @Query("android_id") String deviceId
    );

    /**
     * 动态消息列表（分页）
     */
    @GET("https://service.example/s/crawler/MsgBox/app/dynamicMsg")
    Observable<ApiResponse<NoticeMessageWrapperBean>> fetchDynamicMessages(
            @Header("Authorization") String token,
            @Query("gaid") String gaid,
            @Query("android_id") String deviceId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * 通知消息列表（分页）
     */
    @GET("https://service.example/s/crawler/MsgBox/app/notification")
    Observable<ApiResponse<NoticeMessageWrapperBean>> fetchNotifications(
            @Header("Authorization") String token,
            @Query("gaid") String gaid,
            @Query("android_id") String deviceId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * 将消息标记为已读
     */
    @FormUrlEncoded
    @POST("https://service.example/s/crawler/MsgBox/app/read")
    Observable<ApiResponse<Object>> markMessageRead(
            @Header("Authorization") String token,
            @Field("gaid") String gaid,
            @Field("android_id") String deviceId,
            @Field("msgType") int msgType,
            @Field("msgId") int msgId
    );
}
