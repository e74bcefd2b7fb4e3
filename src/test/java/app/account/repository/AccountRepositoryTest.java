package app.account.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.account.model.AccountDetail;
import app.network.response.ApiResponse;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginAnswersATokenForTheRightPasswordAnd1008ForAWrongOne() {
        AccountRepository repository = new AccountRepository();

        ApiResponse<AccountDetail> ok = repository.loginAccount("91 9876543210", "123456").blockingFirst();
        assertEquals(1000, ok.getCode());
        assertNotNull(ok.getData().token);

        ApiResponse<AccountDetail> wrong = repository.loginAccount("91 9876543210", "bad").blockingFirst();
        assertEquals(1008, wrong.getCode());
    }
}
