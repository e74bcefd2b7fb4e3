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

import e.a.l_2;

import java.util.List;

public class StatsRepository {
    public final StatsApi api;

    public StatsRepository() {
        api = ApiConfig.getInstance().create(StatsApi.class);
    }

    public l_2<ApiResponse<List<SearchArticleBean>>> searchArticles(String key) {
        return api.searchPosts(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), TextUtils.isEmpty(key) ? "" : key, UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "");
    }

    public l_2<ApiResponse<List<DailyIncomeBean>>> getSingleLineChart(int newsId) {
        return api.singleLineChart(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), newsId);
    }

    public l_2<ApiResponse<IncomeSummaryBean>> getIncome() {
        return api.income(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId());
    }

    public l_2<ApiResponse<List<DailyIncomeBean>>> getLineChart() {
        return api.lineChart(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId());
    }

    public l_2<ApiResponse<AppDeskInfoBean>> getBanners() {
        return api.banners(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), 1);
    }

    public l_2<ApiResponse<ChannelData>> getChannelData() {
        return api.channelData(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId());
    }

    public l_2<ApiResponse<AppDeskInfoBean>> getPostList(String postStatus) {
        return api.postList(UserSession.getInstance().getToken(), DeviceInfo.getGadId()
                , DeviceInfo.getAndroidId(), UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "", 1, 1, postStatus);
    }

    public l_2<ApiResponse<AppDeskInfoBean>> getPlanList(int state) {
        return api.planList(UserSession.getInstance().getToken(), UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : "", state, 1, 1);
    }
}
