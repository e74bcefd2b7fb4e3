package support;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;

/** Accounts that the seed lacks: a writer who has not finished the onboarding steps. */
public final class Seed {

    private Seed() {
    }

    /** A new account (password 123456, no PGC yet) at onboarding step {@code step} (0, 1 or 2). */
    public static JSONObject newAccount(BackendServer server, String userId, String email, int step) {
        // true makes fastjson keep the keys in insertion order.
        JSONObject account = new JSONObject(true);
        account.put("userId", userId);
        account.put("username", "user" + userId);
        account.put("nickname", "New Writer");
        account.put("email", email);
        account.put("areaCode", "91");
        account.put("phoneNumber", "90000" + userId);
        account.put("password", "123456");
        account.put("country", "IN");
        account.put("language", "en");
        account.put("appParttimeType", "0");
        account.put("userType", 1);
        account.put("types", "1");
        account.put("status", 1);
        account.put("perfectPgcState", step);
        // BackendServer.handle serves every request while holding this same store monitor, so the
        // add cannot interleave with a route that reads or iterates the accounts.
        synchronized (server.store()) {
            server.store().accounts.add(account);
        }
        return account;
    }
}
