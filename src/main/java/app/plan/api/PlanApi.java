/*
 * Declares the two Retrofit GET calls for plans: a paged plan list and the detail of one plan.
 * Each call sends the session token as the Authorization header and the user id as a query, and
 * returns the parsed body wrapped in ApiResponse inside an Observable.
 */
package app.plan.api;

import app.network.response.ApiResponse;
import app.plan.model.PlanDetail;
import app.plan.model.PlanListResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * Both endpoints are absolute URLs, so Retrofit sends them as written instead of resolving them
 * against a configured base URL.
 */
public interface PlanApi {
    /**
     * 获取任务列表
     */
    @GET("https://api.editor.example/s/crawler/app/user/planList")
    Observable<ApiResponse<PlanListResult>> getPlanList(
            @Header("Authorization") String token,
            @Query("userId") String userId, @Query("state") int state, @Query("page") int page, @Query("pageSize") int pagesize
    );

    /**
     * 获取任务详情
     */
    @GET("https://api.editor.example/s/crawler/app/user/planDetail")
    Observable<ApiResponse<PlanDetail>> getPlanDetail(
            @Header("Authorization") String token,
            @Query("userId") String userId, @Query("planId") int planId
    );


}
