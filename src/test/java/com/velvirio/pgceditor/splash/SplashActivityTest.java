/*
 * Covers start-up routing. Each test shapes the saved account and the backend, launches
 * SplashActivity through the launcher intent, and checks the activity it starts. signIn logs in
 * through LoginViewModel. restart clears the in-memory session and reruns Application.onCreate, so
 * the account comes back from storage as it would in a new process. Backend edits placed between
 * these steps decide whether the splash's refresh succeeds or is refused.
 */
package com.velvirio.pgceditor.splash;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.account.model.Account;
import app.login.LoginViewModel;
import app.session.UserSession;
import app.ui.click.AppNavigator;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.login.login.LoginFragment;
import com.velvirio.pgceditor.main.MainActivity;


import external.media.app.core.EditorApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import support.Backend;
import support.Poll;
import support.Seed;
import support.SignedIn;

/** App start: SplashActivity routes by the saved account, to login, to MainActivity, or via a refresh of an unfinished account. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        // A static field, so it is zeroed before each test.
        AppNavigator._redirectTime = 0;
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Launches SplashActivity as the launcher does and returns the screen it opens after its 500 ms. */
    static Intent splashOpens() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher intent, so the test also covers which activity is the entry
        // point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper past the splash's 500 ms delay.
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // Still polled after the delay, since a refresh against the backend may have to finish
        // first.
        Poll.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Takes the intent off the queue, so a later call would return the next one.
        return shadowOf(splash).getNextStartedActivity();
    }

    private static void signIn(String id) {
        // Uses a fixed password against the test backend; the session user is set once login
        // completes.
        new LoginViewModel().login(id, "123456");
        Poll.until(() -> UserSession.getInstance().getUser() != null);
    }

    /** A new process: the Application restores the saved account. */
    private static Account restart() {
        // Clearing the singleton drops the in-memory user, so only the saved account can bring it
        // back.
        UserSession.instance = null;
        ((EditorApplication) RuntimeEnvironment.getApplication()).onCreate();
        Poll.until(() -> UserSession.getInstance().getUser() != null);
        return UserSession.getInstance().getUser();
    }

    @Test
    public void firstStartWithoutAccountOpensTheLoginScreen() {
        Intent next = splashOpens();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        LoginFragment fragment = login.findFragment(LoginFragment.class);
        assertNotNull(fragment);
        assertTrue(fragment.isVisible());
    }

    @Test
    public void mainOpenedWithoutAccountOpensTheLoginScreenOnceAndCloses() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("eagleee://com.velvirio.pgceditor/revenue"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();

        List<String> started = new ArrayList<>();
        // Drains every started intent, so a second login start would show up in the list.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), started);
        // MainActivity finishes itself instead of showing the revenue deep link.
        assertTrue(main.isFinishing());
    }

    @Test
    public void savedCompletedAccountOpensMainAtTheNextStart() {
        signIn("writer@example.com");
        // Restarts so the splash sees the account as loaded from storage.
        restart();

        Intent next = splashOpens();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findFragment(HomeFragment.class));
    }

    @Test
    public void unfinishedSavedAccountIsRefreshedAndOpensMainOnceTheServerSaysDone() {
        JSONObject account = Seed.newAccount(server, "20001", "topics@example.com", 1);
        signIn("topics@example.com");
        // The server record changes after sign-in, so the saved copy still holds the earlier value
        // and only the splash's refresh can bring in 2.
        synchronized (server.store()) {
            account.put("perfectPgcState", 2);
        }
        restart();

        Intent next = splashOpens();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Poll.until(() -> SignedIn.savedAccount().perfectPgcState == 2);
    }

    @Test
    public void refreshRefusedByTheServerLogsOutAndOpensLogin() {
        Seed.newAccount(server, "20002", "expired@example.com", 1);
        signIn("expired@example.com");
        // Tokens are cleared after restart, so the saved account is intact but the backend refuses
        // its refresh.
        restart();
        synchronized (server.store()) {
            server.store().tokens.clear();
        }

        Intent next = splashOpens();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out clears the session user, which is polled because it happens after the login
        // screen starts.
        Poll.until(() -> UserSession.getInstance().getUser() == null);
    }
}
