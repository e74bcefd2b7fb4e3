// Replacement for the app's backend (which can't be had here): app/stats/network/StatsApi and app/plan/api/PlanApi.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class StatsRoutes {

    private StatsRoutes() {
    }

    static void register(BackendServer server, Store store) {
        String p = "/s/crawler";
        server.route("GET", p + "/posts/app/lineChart", request -> Reply.ok(array(request.account, "lineChart")));
        server.route("GET", p + "/posts/app/singleLineChart", request -> singleLineChart(store, request));
        server.route("GET", p + "/app/user/income", request -> income(request));
        server.route("GET", p + "/pgc/app/data", request -> Reply.ok(channel(request.account)));
        server.route("GET", p + "/banner/app/list", request -> banners(store, request));
        server.route("GET", p + "/posts/app/search", request -> search(store, request));
        // StatsApi.planList (AppDeskInfoBean) and PlanApi.getPlanList (PlanListResult) share this path
        server.route("GET", p + "/app/user/planList", request -> planList(store, request));
        server.route("GET", p + "/app/user/planDetail", request -> planDetail(store, request));
    }

    private static JSONArray array(JSONObject account, String key) {
        JSONArray array = account.getJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    /** ChannelData: zeros for an account that has none yet (one made through onboarding). */
    private static JSONObject channel(JSONObject account) {
        JSONObject channel = account.getJSONObject("channel");
        return channel == null ? JSON.parseObject("{\"click\": 0, \"follow\": 0, \"revenue\": \"0.00\"}") : channel;
    }

    /** List<DailyIncomeBean> of one of the account's posts. */
    private static Reply singleLineChart(Store store, Request request) {
        JSONObject post = store.postByNewsId(request.intParam("newsId", 0));
        if (post == null || !post.getString("userId").equals(request.account.getString("userId"))) {
            return Reply.ok(new JSONArray());
        }
        return Reply.ok(post.getJSONArray("daily") == null ? new JSONArray() : post.getJSONArray("daily"));
    }

    private static Reply income(Request request) {
        JSONObject out = new JSONObject(true);
        out.put("totalDate", array(request.account, "income"));
        return Reply.ok(out);
    }

    private static Reply banners(Store store, Request request) {
        int type = request.intParam("bannerType", 1);
        JSONArray list = new JSONArray();
        for (JSONObject banner : store.banners) {
            if (banner.getIntValue("bannerType") == type) {
                list.add(banner);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("BannerList", list);
        return Reply.ok(out);
    }

    /** List<SearchArticleBean>: the account's published posts whose title contains "title" (all of them for an empty title). */
    private static Reply search(Store store, Request request) {
        String title = request.param("title", "").trim().toLowerCase();
        JSONArray list = new JSONArray();
        for (JSONObject post : ContentRoutes.postsOf(store, request.account, Arrays.asList(1))) {
            if (title.isEmpty() || post.getString("title").toLowerCase().contains(title)) {
                JSONObject item = new JSONObject(true);
                item.put("newsId", post.getIntValue("newsId"));
                item.put("title", post.getString("title"));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    /** {total, taskList}: each plan carries the names of both PlanDetail and DeskTaskBean. */
    private static Reply planList(Store store, Request request) {
        int state = request.intParam("state", 0);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject plan : store.plans) {
            if (state <= 0 || plan.getIntValue("state") == state) {
                all.add(plan);
            }
        }
        JSONArray list = new JSONArray();
        list.addAll(Store.page(all, request.intParam("page", 1), request.intParam("pageSize", 10)));
        JSONObject out = new JSONObject(true);
        out.put("total", all.size());
        out.put("taskList", list);
        return Reply.ok(out);
    }

    private static Reply planDetail(Store store, Request request) {
        JSONObject plan = store.plan(request.intParam("planId", 0));
        return plan == null ? Reply.fail(Reply.BAD_REQUEST, "The task does not exist.") : Reply.ok(plan);
    }
}
