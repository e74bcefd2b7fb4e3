/*
 * Creates PlanApi once from the shared ApiConfig and reads the credentials from UserSession for
 * each request, so callers pass only the plan filters.
 */
package app.plan.repository;

import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import app.session.UserSession;
import app.plan.model.PlanDetail;
import app.plan.model.PlanListResult;
import app.plan.api.PlanApi;

import io.reactivex.Observable;

public class PlanRepository {

    public final PlanApi api;

    public PlanRepository() {
        this.api = ApiConfig.getInstance().create(PlanApi.class);
    }

    public Observable<ApiResponse<PlanListResult>> loadPlanList(int planStatus, int currentPage) {
        // With no logged-in user, the id sent is an empty string rather than null.
        final String userId = UserSession.getInstance().getUser() == null ? "" : UserSession.getInstance().getUser().userId;
        // The page size is fixed at 10, and the token is read from the session again on every
        // call.
        return api.getPlanList(UserSession.getInstance().getToken(), userId, planStatus, currentPage, 10);
    }

    public Observable<ApiResponse<PlanDetail>> loadPlanDetail(int planId) {
        final String userId = UserSession.getInstance().getUser() == null ? "" : UserSession.getInstance().getUser().userId;
        return api.getPlanDetail(UserSession.getInstance().getToken(), userId, planId);
    }
}
