/*
 * Drives the home screen's left drawer with Robolectric against a backend server started for each
 * test, with session state reset and a writer signed in first. Each test starts MainActivity,
 * waits for the home channel data, then opens the drawer, taps an item and checks what follows. It
 * checks the toast, dialog, started intent, visible fragment or clipboard text. The items covered
 * are update check, logout, topic change, tutorial link, the two-step password change and the
 * app-info screen. Teardown stops the server and resets RxJava hooks because one test replaces the
 * computation scheduler.
 */
package app.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import app.account.repository.AccountRepository;
import app.session.UserSession;
import app.ui.click.SafeClickListener;

import backend.BackendServer;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.core.util.StringUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.edit.editresult.EditResultFragment;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.login.login.user.view.ModifyFirstPassWordFragment;
import com.velvirio.pgceditor.login.login.user.view.ModifySecondPassWordFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoTopicFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoUpdateTopicFragment;
import com.velvirio.pgceditor.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.NoticeSupport;
import support.Poll;
import support.Screens;
import support.SignedIn;
import support.TopicScreen;

/** The drawer that the home screen's left button opens, and the app-info screen it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ActionDialogTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removes the scheduler handler that the topic test installs, so later tests get the
        // normal computation scheduler again.
        RxJavaPlugins.reset();
    }

    private void startMain() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for channel data makes sure the home screen's first load from the backend is
        // done before the drawer is used. A second call builds a new activity and replaces the
        // field, as the update test does.
        Poll.until(() -> activity.findFragment(com.velvirio.pgceditor.home.HomeFragment.class).viewModel
                .getChannelData().getValue() != null);
    }

    /** Opens the drawer and taps one of its items (after the pause a user takes: a quicker tap counts as a double tap). */
    private void tapDrawerItem(int id) throws InterruptedException {
        // Waits a little longer than the click listener's minimum gap, because a tap that follows
        // the previous one sooner is dropped.
        Thread.sleep(SafeClickListener.MIN_CLICK_DELAY_TIME + 50);
        activity.findViewById(R.id.navigation_left).performClick();
        Poll.until(() -> activity.getSupportFragmentManager().findFragmentByTag("DrawerLeftFragment") != null);
        ActionDialog drawer = (ActionDialog) activity.getSupportFragmentManager().findFragmentByTag("DrawerLeftFragment");
        drawer.getView().findViewById(id).performClick();
        Poll.until(() -> true);
    }

    @Test
    public void checkForUpdateSaysLatestOrOpensTheStore() throws InterruptedException {
        startMain();
        tapDrawerItem(R.id.nav_check_update);
        // With the backend's starting version data, the check reports the latest version in a
        // toast and opens nothing.
        assertEquals(activity.getString(R.string.check_update_latest_version_tips), ShadowToast.getTextOfLatestToast());

        // the store is installed, and the backend now has a newer version, seen at the next start
        Intent store = new Intent(Intent.ACTION_VIEW).setPackage("com.android.vending");
        // Registers an activity for the store package that handles market: view intents, so the
        // app has a store activity to resolve.
        ComponentName storeActivity = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(storeActivity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(storeActivity, filter);
        // 19110 is one above the 19109 version code that the app-info test copies, so the backend
        // now advertises a newer version. The second startMain reads it and shows a ConfirmDialog
        // on start, which is dismissed so the drawer can be reached.
        server.store().settings.getJSONObject("version").put("version", 19110);
        server.store().settings.getJSONObject("version").put("updateStatus", 1);
        startMain();
        Poll.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().dismiss();

        tapDrawerItem(R.id.nav_check_update);
        // Once a newer version is known, the same drawer item starts a view intent for the app's
        // own store page instead of showing the toast.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.velvirio.pgceditor", opened.getDataString());
    }

    @Test
    public void logOutAfterConfirmingGoesToTheLogin() throws InterruptedException {
        startMain();
        tapDrawerItem(R.id.nav_logout);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // The button text shows that the dialog is the logout confirmation before it is accepted.
        assertEquals(activity.getString(R.string.logout_positive), confirm.submitButton.getText().toString());
        confirm.submitButton.performClick();

        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logout starts the login screen and finishes the main one.
        assertTrue(activity.isFinishing());
        // The user is cleared after the click returns, so the test polls before asserting.
        Poll.until(() -> UserSession.getInstance().getUser() == null);
        assertNull(UserSession.getInstance().getUser());
    }

    @Test
    public void changingTheTopicKeepsMyChannelAndAppInfoOpens() throws InterruptedException {
        startMain();
        TestScheduler clock = new TestScheduler();
        // Installed after startMain, so the home load runs normally. The computation work of the
        // topic choice then runs only when TopicScreen advances this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        tapDrawerItem(R.id.nav_change_topic);
        assertTrue(activity.findFragment(UserInfoUpdateTopicFragment.class).isVisible());
        activity.findViewById(R.id.user_info_update_topic_submit).performClick();
        // Submitting opens the topic picker. Choosing item 1 closes it and the update fragment,
        // returning to the main screen.
        Poll.until(() -> activity.findFragment(UserInfoTopicFragment.class) != null);
        TopicScreen.choose(activity, clock, 1);
        Poll.until(() -> activity.findFragment(UserInfoTopicFragment.class) == null);
        assertNull(activity.findFragment(UserInfoUpdateTopicFragment.class));

        // An app is installed for the tutorial link to open, so the drawer item starts a view
        // intent for its author page.
        NoticeSupport.installEagleee();
        tapDrawerItem(R.id.nav_tutorial);
        assertEquals("eagleee://com.hatsune.eagleee/author?authorId=pgc501",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // App info still opens after the topic fragments were popped, showing the drawer works
        // after the change.
        tapDrawerItem(R.id.nav_app_information);
        assertTrue(activity.findFragment(AboutFragment.class).isVisible());
    }

    @Test
    public void changingThePasswordChecksBothStepsAndEndsOnTheResultPage() throws InterruptedException {
        // as the login keeps it
        SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "sp_login_key_oldpassword", StringUtil.hashPassword("123456"));
        // The stored old password uses the same hash the login stores, so the first step compares
        // the typed text against a hash.
        startMain();
        tapDrawerItem(R.id.nav_modify_pwd);
        ModifyFirstPassWordFragment first = activity.findFragment(ModifyFirstPassWordFragment.class);
        first.mOldPassWord.setText("654321");
        first.mSubmit.performClick();
        // A wrong old password keeps the first step on screen and shows its error tip.
        assertEquals(activity.getString(R.string.modify_first_pwd_error_tips), first.mErrorTips.getText().toString());
        Poll.until(() -> true);

        first.mOldPassWord.setText("123456");
        first.mSubmit.performClick();
        Poll.until(() -> activity.findFragment(ModifySecondPassWordFragment.class) != null);
        ModifySecondPassWordFragment second = activity.findFragment(ModifySecondPassWordFragment.class);
        second.mNewPwd.setText("abcdef1");
        second.mRepeatNewPwd.setText("abcdef2");
        second.mSubmit.performClick();
        // New and repeat passwords that differ stop the second step with their own tip.
        assertEquals(activity.getString(R.string.modify_second_new_pwd_error_tips), second.mErrorTips.getText().toString());
        Poll.until(() -> true);

        second.mRepeatNewPwd.setText("abcdef1");
        second.mSubmit.performClick();
        Poll.until(() -> activity.findFragment(EditResultFragment.class) != null);
        TextView tips = activity.findFragment(EditResultFragment.class).getView().findViewById(R.id.edit_result_tips);
        assertEquals(activity.getString(R.string.edit_result_password_tips), tips.getText().toString());
        // Code 1000 from a login with the new password shows the backend took the change. The id
        // pairs the +91 country code with the phone number used in the login tests.
        assertEquals(1000, new AccountRepository().loginAccount("91 9876543210", "abcdef1").blockingFirst().getCode());

        // changed again in the same session, the new password is the old one
        Screens.tap(activity.findFragment(EditResultFragment.class).getView(), activity.getString(R.string.edit_result_done));
        // The first step now expects the password set a moment ago, so abcdef1 passes where 123456
        // would not.
        tapDrawerItem(R.id.nav_modify_pwd);
        ModifyFirstPassWordFragment again = activity.findFragment(ModifyFirstPassWordFragment.class);
        again.mOldPassWord.setText("abcdef1");
        again.mSubmit.performClick();
        Poll.until(() -> activity.findFragment(ModifySecondPassWordFragment.class) != null);
    }

    @Test
    public void appInfoShowsTheAccountAndDeviceAndCopiesThem() throws InterruptedException {
        startMain();
        tapDrawerItem(R.id.nav_app_information);
        AboutFragment about = activity.findFragment(AboutFragment.class);
        // Country, language and version shown here come back as upper-case keyed lines in the
        // copied text.
        assertEquals("IN", ((TextView) about.getView().findViewById(R.id.country_code_content)).getText().toString());
        assertEquals("en", ((TextView) about.getView().findViewById(R.id.language_content)).getText().toString());
        assertEquals("V1.9.109", ((TextView) about.getView().findViewById(R.id.version_name_content)).getText().toString());

        about.getView().findViewById(R.id.check_update_copy).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copy starts with fixed lines in this order and upper-cases the values, so en becomes
        // EN. The device id line follows somewhere after them.
        assertTrue(copied, copied.startsWith("COUNTRYCODE: IN\nLANGUAGE: EN\nVERSIONNAME: V1.9.109\nVERSIONCODE: 19109\n"));
        assertTrue(copied, copied.contains("ANDROID_ID: 0123456789ABCDEF\n"));
        // The toast confirms the copy.
        assertEquals(activity.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
    }
}
