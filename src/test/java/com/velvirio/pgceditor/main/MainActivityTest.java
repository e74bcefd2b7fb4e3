package com.velvirio.pgceditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.login.LoginViewModel;
import app.session.UserSession;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import support.Backend;
import support.Poll;
import support.SignedIn;

/** MainActivity's version check at start: a forced update can't be dismissed, an optional one is offered once a day. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        new LoginViewModel().login("writer@example.com", "123456");
        Poll.until(() -> UserSession.getInstance().getUser() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void serverOffers(int version, int updateStatus) {
        JSONObject answer = new JSONObject();
        answer.put("version", version);
        answer.put("updateMsg", "Version " + version + " is out.");
        answer.put("updateStatus", updateStatus);
        synchronized (server.store()) {
            server.store().settings.put("version", answer);
        }
    }

    /** Starts MainActivity and returns the update dialog it shows once its version check is answered, or null. */
    private static ConfirmDialog startMain(MainActivity[] started) throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("pgceditor_SharedPreferences_file", Context.MODE_PRIVATE);
        prefs.edit().remove("version_code_from_api").commit();
        started[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        Poll.until(() -> prefs.contains("version_code_from_api"));
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ConfirmDialog && dialog.isShowing() ? (ConfirmDialog) dialog : null;
    }

    private static TextView textView(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void forcedUpdateOffersNoCancelAndBackLeavesTheApp() throws Exception {
        serverOffers(19200, 2);
        MainActivity[] main = new MainActivity[1];

        Dialog dialog = startMain(main);

        View content = dialog.getWindow().getDecorView();
        assertTrue(textView(content, "Version 19200 is out.").isShown());
        assertTrue(textView(content, main[0].getString(R.string.update_positive)).isShown());
        assertFalse(textView(content, main[0].getString(R.string.update_negative)).isShown());
        dialog.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(main[0].isFinishing());
    }

    @Test
    public void optionalUpdateIsOfferedOnceADayAndCanBeCancelled() throws Exception {
        serverOffers(19200, 1);
        MainActivity[] main = new MainActivity[1];

        Dialog dialog = startMain(main);
        TextView cancel = textView(dialog.getWindow().getDecorView(), main[0].getString(R.string.update_negative));
        assertTrue(cancel.isShown());
        cancel.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(main[0].isFinishing());

        ShadowDialog.reset();
        assertNull(startMain(main));
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        serverOffers(19109, 2);

        assertNull(startMain(new MainActivity[1]));
    }
}
