package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.account.model.Account;

import com.velvirio.pgceditor.data.account.source.local.AccountDatabase;

import external.media.app.core.EditorApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Before
    public void setUp() {
        UserSession.instance = null;
        AccountDatabase.instance = null;
    }

    @Test
    public void signedInAccountIsRestoredAtTheNextStart() throws Exception {
        Account account = new Account();
        account.userId = "42";
        account.token = "t0k";
        account.perfectPgcState = 2;
        UserSession.getInstance().login(account);
        await(() -> UserSession.getInstance().getUser() != null);

        UserSession.instance = null;
        assertNull(UserSession.getInstance().getUser());
        UserSession.instance = null;
        ((EditorApplication) RuntimeEnvironment.getApplication()).onCreate();
        await(() -> UserSession.getInstance().getUser() != null);

        assertEquals("42", UserSession.getInstance().getUser().userId);
        assertEquals("Bearer t0k", UserSession.getInstance().getToken());
    }

    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
    }
}
