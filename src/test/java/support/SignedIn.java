package support;

import app.account.model.Account;
import app.account.model.AccountDetail;
import app.account.repository.AccountRepository;
import app.network.response.ApiConfig;
import app.session.ActivityStack;
import app.session.UserSession;

import com.velvirio.pgceditor.data.account.source.local.AccountDatabase;
import com.velvirio.pgceditor.stats.StatsManager;

import io.reactivex.schedulers.Schedulers;

import org.robolectric.RuntimeEnvironment;

/** Signs the seed writer in as the login flow stores it. */
public final class SignedIn {

    private SignedIn() {
    }

    /** Forgets the singletons an earlier test in this JVM left behind. */
    public static void reset() {
        // These static fields outlive a test within the JVM; clearing them keeps one test's
        // session, database and config out of the next.
        UserSession.instance = null;
        AccountDatabase.instance = null;
        ApiConfig.instance = null;
        StatsManager.instance = null;
        ActivityStack.instance = null;
    }

    /** Logs "91 9876543210" in against the backend and keeps the account in UserSession, as LoginViewModel does. */
    public static Account writer() {
        return as("91 9876543210");
    }

    /** Logs a seed account in by its phone (e.g. "91 9876500001", the daily-limit writer), as writer() does. */
    public static Account as(String phone) {
        // blockingFirst holds the test thread until the login call answers; 123456 is the password
        // Seed gives every account.
        AccountDetail detail = new AccountRepository().loginAccount(phone, "123456").blockingFirst().getData();
        Account account = new Account();
        account.userId = detail.userId;
        account.userName = detail.userName;
        account.nickName = detail.nickName;
        account.email = detail.email;
        account.telephone = detail.telephone;
        account.country = detail.country;
        account.language = detail.language;
        account.token = detail.token;
        // parseInt throws when appPartTimeType is null or not a number.
        account.partTime = Integer.parseInt(detail.appPartTimeType);
        // The first PGC's sid, or "492" when the list is null or empty, as for an account from
        // Seed.
        account.pgcSid = detail.pgcList != null && !detail.pgcList.isEmpty() ? detail.pgcList.get(0).pgcSid : "492";
        account.perfectPgcState = detail.perfectPgcState;
        UserSession.getInstance().login(account);
        // The caller never gets the account before the session reports a user.
        Poll.until(() -> UserSession.getInstance().getUser() != null);
        return account;
    }

    /** The account the app keeps in its Room database (null when none is saved). */
    public static Account savedAccount() {
        // The query runs on the io scheduler, and blockingGet holds the test thread until it
        // answers.
        return AccountDatabase.getInstance(RuntimeEnvironment.getApplication()).accountDao().queryAccount()
                .subscribeOn(Schedulers.io()).blockingGet();
    }
}
