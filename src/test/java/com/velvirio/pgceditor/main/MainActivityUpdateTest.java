/*
 * Tests how MainActivity reacts to the version the local backend advertises. start zeroes the
 * stored API version, builds the activity, waits until the check writes a new value, dismisses the
 * dialogs shown and returns ShadowDialog's running count of shown dialogs. Offer limits depend on
 * keys the app keeps in its shared preferences file, the last offer day and the cancel count,
 * which the tests rewrite between starts. Update status 1 gives the optional offer and 2 the
 * forced one.
 */
package com.velvirio.pgceditor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import backend.BackendServer;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.Poll;
import support.SignedIn;

/** The update check at start (optional: once a day, three times at most; forced: cancel closes the app) and leaving by back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {

    private static final String PREFS = "pgceditor_SharedPreferences_file";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void backendOffers(int version, int updateStatus) {
        // Both values go into the settings JSON the backend serves for its version check.
        server.store().settings.getJSONObject("version").put("version", version);
        server.store().settings.getJSONObject("version").put("updateStatus", updateStatus);
    }

    /** Starts the app and waits for its update check to answer; the number of update dialogs shown so far. */
    private int start() throws InterruptedException {
        // Zeroing the key first lets the poll below tell when this start's check has answered.
        SharedPrefsUtil.putInt(PREFS, "version_code_from_api", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Poll.until(() -> SharedPrefsUtil.getInt(PREFS, "version_code_from_api", 0) != 0);
        // A short wait and an idle give the app time to show any dialog after the answer lands,
        // before the dialogs are dismissed.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Dismissing keeps one start's dialog out of the next, while the shown list is never
        // cleared, so the returned count adds up across starts.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void anOptionalUpdateIsOfferedOnceADayAndThreeTimesAtMost() throws InterruptedException {
        backendOffers(19110, 1);
        assertEquals(1, start());
        assertEquals("same day: not again", 1, start());
        // Each pass moves the last offer day to an earlier one, so only the limit can stop a
        // dialog: passes 2 and 3 bring the total to 3, and pass 4 shows nothing.
        for (int day = 2; day <= 4; day++) {
            SharedPrefsUtil.putString(PREFS, "version_change_update_data", "20240101"); // the last offer was on an earlier day
            start();
        }
        assertEquals("three offers in all", 3, ShadowDialog.getShownDialogs().size());

        backendOffers(19109, 1);
        // Resetting the cancel count and the day leaves only the advertised version to decide, so
        // the count staying at 3 comes from that version alone.
        SharedPrefsUtil.putInt(PREFS, "version_change_update_cancle_number", 0);
        SharedPrefsUtil.putString(PREFS, "version_change_update_data", "20240101");
        assertEquals("the running version is the latest", 3, start());
    }

    @Test
    public void aForcedUpdateOpensTheStoreAndBackClosesTheApp() {
        backendOffers(19200, 2);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The store activity is registered after setup but before the dialog is used, so the
        // submit button's market intent resolves.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
        Poll.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();

        dialog.submitButton.performClick();
        // Submitting opens this app's store page and keeps the activity open; only backing out of
        // the dialog finishes it.
        assertEquals("market://details?id=com.velvirio.pgceditor", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        dialog.onBackPressed(); // the only way out of a forced update
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The first back only shows the press-again toast; a second back soon after finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
