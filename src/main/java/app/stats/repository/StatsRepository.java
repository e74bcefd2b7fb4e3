/*
 * Wraps StatsApi so callers pass only the values that vary. Each method reads the token from
 * UserSession and device ids from DeviceInfo at call time, then returns the Observable without
 * subscribing to it. Nothing is cached, so a new login or token takes effect on the next call.
 */
package app.stats.repository;

import android.text.TextUtils;

import com.velvirio.pgceditor.data.analytics.bean.SearchArticleBean;
import com.velvirio.pgceditor.home.bean.AppDeskInfoBean;
import com.velvirio.pgceditor.home.bean.ChannelData;

import app.device.DeviceInfo;
import app.income.bean.DailyIncomeBean;
import app.income.bean.IncomeSummaryBean;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import app.session.UserSession;
import app.stats.network.StatsApi;

import io.reactivex.Observable;

import java.util.List;

public class StatsRepository {
    public final StatsApi api;

    /**
     * Builds the Retrofit proxy once per repository from the shared ApiConfig instance.
     */
    public StatsRepository() {
        api = ApiConfig.getInstance().create(StatsApi.class);
    }

    /**
     * A null or empty key is sent as an empty title, and with no logged-in user the userId goes
     * out empty instead of throwing.
     */
    public Observable<ApiResponse<List<SearchArticleBean>>> searchArticles(String key) {
        return api.searchPosts(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), TextUtils.isEmpty(key) ? "" : key, UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "");
    }

    public Observable<ApiResponse<List<DailyIncomeBean>>> getSingleLineChart(int newsId) {
        return api.singleLineChart(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), newsId);
    }

    public Observable<ApiResponse<IncomeSummaryBean>> getIncome() {
        return api.income(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId());
    }

    public Observable<ApiResponse<List<DailyIncomeBean>>> getLineChart() {
        return api.lineChart(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId());
    }

    /**
     * Fixes bannerType to 1, so this method only ever asks for that banner group.
     */
    public Observable<ApiResponse<AppDeskInfoBean>> getBanners() {
        return api.banners(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), 1);
    }

    public Observable<ApiResponse<ChannelData>> getChannelData() {
        return api.channelData(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId());
    }

    /**
     * Fixed to page 1 with pageSize 1 and passes postStatus through unchanged; the user id falls
     * back to empty as in searchArticles.
     */
    public Observable<ApiResponse<AppDeskInfoBean>> getPostList(String postStatus) {
        return api.postList(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "", 1, 1, postStatus);
    }

    /**
     * Same paging as getPostList, page 1 and pageSize 1, but planList takes no device ids.
     */
    public Observable<ApiResponse<AppDeskInfoBean>> getPlanList(int state) {
        return api.planList(UserSession.getInstance().getToken(), UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "", state, 1, 1);
    }
}
