// Replacement for the app's backend (which can't be had here): AccountApi, VersionApi, PushRemoteDataSource and the editor config.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(BackendServer server, Store store) {
        // app/login/api/AccountApi
        server.open("GET", "/s/crawler/app/h5link", request -> Reply.ok(store.settings.getJSONObject("h5link")));
        server.open("POST", "/s/crawler/auth/login", request -> login(store, request));
        server.route("PUT", "/s/crawler/user/password", request -> changePassword(request));
        server.route("GET", "/s/crawler/app/user/information",
                request -> Reply.ok(accountDetail(request.account, request.token())));
        server.route("GET", "/s/crawler/pgc/app/checkExists", request -> checkPgcExists(store, request));

        // app/version/api/VersionApi
        server.open("GET", "/s/crawler/app/version", request -> Reply.ok(store.settings.getJSONObject("version")));

        // com/velvirio/pgceditor/notice/source/PushRemoteDataSource (reportDeviceToken, and whatever fields reportPostNow sends)
        server.open("POST", "/s/push/report/device", request -> reportDevice(store, request));

        // editor config read by VideoEditorViewModel through ConfigRepository (path chosen here: the app has no such interface)
        server.route("GET", "/s/crawler/video/app/editorConfig", request -> Reply.ok(store.settings.getJSONObject("editorConfig")));
    }

    private static Reply login(Store store, Request request) {
        JSONObject account = store.accountByLogin(request.param("username"));
        String password = request.param("password");
        if (account == null || password == null || !password.equals(account.getString("password"))) {
            return Reply.fail(Reply.WRONG_PASSWORD, "Incorrect account or password.");
        }
        return Reply.ok(accountDetail(account, store.newToken(account)));
    }

    private static Reply changePassword(Request request) {
        String oldPassword = request.param("oldPassword");
        String password = request.param("password");
        if (oldPassword == null || !oldPassword.equals(request.account.getString("password"))) {
            return Reply.fail(Reply.WRONG_PASSWORD, "The old password is wrong.");
        }
        if (password == null || password.length() < 6) {
            return Reply.fail(Reply.BAD_REQUEST, "The new password must have at least 6 characters.");
        }
        request.account.put("password", password);
        return Reply.ok(null);
    }

    private static Reply checkPgcExists(Store store, Request request) {
        return pgcNameTaken(store, request.account, request.param("pgcName"))
                ? Reply.fail(Reply.NAME_TAKEN, "This name is already taken.")
                : Reply.ok(null);
    }

    static boolean pgcNameTaken(Store store, JSONObject self, String name) {
        if (name == null || name.trim().isEmpty()) {
            return false;
        }
        JSONArray taken = store.settings.getJSONArray("takenPgcNames");
        for (int i = 0; taken != null && i < taken.size(); i++) {
            if (name.trim().equalsIgnoreCase(taken.getString(i))) {
                return true;
            }
        }
        for (JSONObject account : store.accounts) {
            JSONObject pgc = account.getJSONObject("pgc");
            if (account != self && pgc != null && name.trim().equalsIgnoreCase(pgc.getString("pgcName"))) {
                return true;
            }
        }
        return false;
    }

    private static Reply reportDevice(Store store, Request request) {
        JSONObject report = new JSONObject(true);
        for (String name : request.params.keySet()) {
            report.put(name, request.param(name));
        }
        JSONObject account = store.accountByToken(request.token());
        report.put("reportedBy", account == null ? null : account.getString("userId"));
        report.put("time", System.currentTimeMillis());
        store.pushReports.add(report);
        return Reply.eagleee(Reply.SUCCESS, "success", null);
    }

    /** app/account/model/AccountDetail (+ PgcInfo), plus the other names LoginViewModel reads. */
    static JSONObject accountDetail(JSONObject account, String token) {
        JSONObject out = new JSONObject(true);
        String telephone = account.getString("areaCode") + " " + account.getString("phoneNumber");
        out.put("userId", account.getString("userId"));
        out.put("username", account.getString("username"));
        out.put("nickname", account.getString("nickname"));
        out.put("email", account.getString("email"));
        out.put("telephone", telephone);
        out.put("country", account.getString("country"));
        out.put("language", account.getString("language"));
        out.put("token", token);
        out.put("profile", account.getString("profile"));
        out.put("appParttimeType", account.getString("appParttimeType"));
        out.put("perfectPgcState", account.getIntValue("perfectPgcState"));
        out.put("topicNum", account.getIntValue("topicNum"));
        out.put("userType", account.getIntValue("userType"));
        JSONArray pgcList = new JSONArray();
        JSONObject pgc = account.getJSONObject("pgc");
        if (pgc != null) {
            JSONObject item = new JSONObject(true);
            item.put("pgcId", pgc.getIntValue("pgcId"));
            item.put("pgcSid", pgc.getString("pgcSid"));
            item.put("pgcName", pgc.getString("pgcName"));
            item.put("profile", pgc.getString("profile"));
            item.put("id", pgc.getIntValue("pgcId"));
            item.put("name", pgc.getString("pgcName"));
            item.put("code", pgc.getString("pgcSid"));
            item.put("status", account.getIntValue("status"));
            pgcList.add(item);
        }
        out.put("pgcList", pgcList);
        // names LoginViewModel reads that AccountDetail does not declare
        out.put("setupStep", account.getIntValue("perfectPgcState"));
        out.put("id", account.getString("userId"));
        out.put("avatar", account.getString("profile"));
        out.put("phone", telephone);
        out.put("types", account.getString("types"));
        out.put("status", account.getIntValue("status"));
        return out;
    }
}
