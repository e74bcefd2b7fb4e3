/*
 * Declares Retrofit GET calls for statistics, income, channel data, banners and post and plan
 * lists, each returning an RxJava Observable of ApiResponse from an absolute URL. Every call sends
 * the token in the Authorization header, and all but planList also send the device's gaid and
 * android_id as query values. StatsRepository fills these arguments from the session and device
 * info, so screens never build them by hand.
 */
package app.stats.network;

import com.velvirio.pgceditor.data.analytics.bean.SearchArticleBean;
import com.velvirio.pgceditor.home.bean.AppDeskInfoBean;
import com.velvirio.pgceditor.home.bean.ChannelData;

import app.income.bean.DailyIncomeBean;
import app.income.bean.IncomeSummaryBean;
import app.network.response.ApiResponse;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * singleLineChart narrows lineChart's daily points to one newsId, and both decode into the same
 * list of DailyIncomeBean; banners, planList and postList all decode into AppDeskInfoBean, so a
 * reader of that bean must cope with each endpoint's body.
 */
public interface StatsApi {
    /**
     * 调用收益折线图接口
     *
     * @param token     授权密钥
     * @param gAdId     gAid
     * @param androidId androidId
     */
    @GET("https://backend.service.example/s/crawler/posts/app/lineChart")
    Observable<ApiResponse<List<DailyIncomeBean>>> lineChart(@Header("Authorization") String token, @Query("gaid") String gAdId, @Query("android_id") String androidId);

    /**
     * 调用单篇文章收益详情接口
     *
     * @param token     授权密钥
     * @param gAdId     gAid
     * @param androidId androidId
     * @param newsId    文章id
     */
    @GET("https://backend.service.example/s/crawler/posts/app/singleLineChart")
    Observable<ApiResponse<List<DailyIncomeBean>>> singleLineChart(@Header("Authorization") String token, @Query("gaid") String gAdId, @Query("android_id") String androidId, @Query("newsId") int newsId);

    /**
     * 调用用户收益接口
     *
     * @param token     授权密钥
     * @param gAdId     gAid
     * @param androidId androidId
     */
    @GET("https://backend.service.example/s/crawler/app/user/income")
    Observable<ApiResponse<IncomeSummaryBean>> income(@Header("Authorization") String token, @Query("gaid") String gAdId, @Query("android_id") String androidId);

    /**
     * 调用栏目数据接口
     *
     * @param token     授权密钥
     * @param gAdId     gAid
     * @param androidId androidId
     */
    @GET("https://backend.service.example/s/crawler/pgc/app/data")
    Observable<ApiResponse<ChannelData>> channelData(@Header("Authorization") String token, @Query("gaid") String gAdId, @Query("android_id") String androidId);

    /**
     * bannerType picks the banner group on the server; StatsRepository passes 1.
     */
    @GET("https://backend.service.example/s/crawler/banner/app/list")
    Observable<ApiResponse<AppDeskInfoBean>> banners(@Header("Authorization") String token, @Query("gaid") String gadId, @Query("android_id") String android_id, @Query("bannerType") int bannerType);

    /**
     * Searches posts by title for one user id and returns a list of search entries rather than the
     * desk bean the list calls use.
     */
    @GET("https://backend.service.example/s/crawler/posts/app/search")
    Observable<ApiResponse<List<SearchArticleBean>>> searchPosts(@Header("Authorization") String token, @Query("gaid") String gadId, @Query("android_id") String android_id, @Query("title") String title, @Query("userId") String userId);

    /**
     * 调用计划列表接口
     *
     * @param token    授权密钥
     * @param userId   用户id
     * @param state    状态
     * @param page     页码
     * @param pageSize 每页数量
     */
    @GET("https://backend.service.example/s/crawler/app/user/planList")
    Observable<ApiResponse<AppDeskInfoBean>> planList(@Header("Authorization") String token, @Query("userId") String userId, @Query("state") int state, @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * Pages with page and pageSize like planList, but sends the status as a string postStatus
     * where planList takes an int state.
     */
    @GET("https://backend.service.example/s/crawler/posts/app/list")
    Observable<ApiResponse<AppDeskInfoBean>> postList(@Header("Authorization") String token, @Query("gaid") String gadId, @Query("android_id") String android_id, @Query("userId") String userId, @Query("page") int page, @Query("pageSize") int pageSize, @Query("postStatus") String postStatus);
}
