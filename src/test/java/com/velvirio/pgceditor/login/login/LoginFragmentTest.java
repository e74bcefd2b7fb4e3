/*
 * Tests LoginActivity's login form with Robolectric against a backend started for each test, with
 * session state reset first. Most tests type into the id and password fields, set the agreement
 * box and tap login. They then check the started activity, the saved account, the stored password
 * hash, warnings or toasts. Others cover country preselection from the SIM, picking a country,
 * email mode and the register and forgot links opening the browser on server pages. The last
 * covers switching to French through a popup, which first rebinds the popup library's static state
 * to this test's application.
 */
package com.velvirio.pgceditor.login.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.session.UserSession;

import backend.BackendServer;

import com.velvirio.core.util.StringUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.login.login.user.view.SelectCountryFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoFragment;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.webview.BrowserActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import razerdp.basepopup.BasePopupSDK;

import support.Backend;
import support.Poll;
import support.Seed;
import support.SignedIn;

/** Logging in on LoginFragment, its register / forgot links, and its language switch. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private BackendServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private LoginActivity open() {
        // Each call builds a new activity and replaces the field that type and logIn read, so open
        // must run before them.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        return activity;
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void logIn(String id, String password, boolean agree) {
        // Fills id, then password, then the agreement box, then taps login, the order a user would
        // follow.
        type(R.id.et_id, id);
        type(R.id.et_pwd, password);
        ((CheckBox) activity.findViewById(R.id.login_agreement_box)).setChecked(agree);
        activity.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void phoneLoginWithACountryPickedFromTheListSavesTheAccountAndOpensMain() {
        open();
        TextView code = activity.findViewById(R.id.country_code);
        // With no SIM country set the code starts at +1.
        assertEquals("+1", code.getText().toString());
        activity.findViewById(R.id.login_country_layout).performClick();
        ShadowLooper.idleMainLooper();
        SelectCountryFragment countries = activity.findFragment(SelectCountryFragment.class);
        RecyclerView list = countries.getView().findViewById(R.id.recycler_view);
        // The country list fills after the fragment opens, so the test waits until a fourth row
        // exists before reading it.
        Poll.until(() -> list.getChildCount() > 3);
        View india = list.getChildAt(3);
        assertEquals("India", ((TextView) india.findViewById(R.id.item_country_name)).getText().toString());
        india.performClick();
        ShadowLooper.idleMainLooper();
        // Picking a country closes the picker and writes its dialing code into the same view.
        assertNull(activity.findFragment(SelectCountryFragment.class));
        assertEquals("+91", code.getText().toString());

        logIn("9876543210", "123456", true);

        // peek waits without taking the intent; the next line takes it.
        Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Poll.until(() -> SignedIn.savedAccount() != null);
        // The saved id and name come from what the backend returns for this phone account.
        assertEquals("10001", SignedIn.savedAccount().userId);
        assertEquals("Writer's Desk", SignedIn.savedAccount().pgcName);
        // the password is kept as a salted hash, never as itself
        String kept = RuntimeEnvironment.getApplication()
                .getSharedPreferences("pgceditor_SharedPreferences_file", Context.MODE_PRIVATE)
                .getString("sp_login_key_oldpassword", null);
        // The stored value differs from the typed password, yet matchesPassword accepts it against
        // 123456.
        assertNotEquals("123456", kept);
        assertTrue(StringUtil.matchesPassword("123456", kept));
    }

    @Test
    public void theSimsCountryIsPreselected() {
        TelephonyManager telephony = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The SIM is set up before open because the country code is chosen when the screen is
        // built. Per the assertion, this operator code preselects +33.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("20801");

        open();

        assertEquals("+33", ((TextView) activity.findViewById(R.id.country_code)).getText().toString());
    }

    @Test
    public void emailLoginOfANewAccountGoesOnToTheProfileStep() {
        // The account is seeded with 0 as its last argument, and the saved account later reports
        // perfectPgcState 0. Login then goes on to UserInfoFragment.
        Seed.newAccount(server, "20010", "new@example.com", 0);
        open();
        activity.findViewById(R.id.login_email_indicator).performClick();
        // Email mode hides the country picker.
        assertEquals(View.GONE, activity.findViewById(R.id.login_country_layout).getVisibility());

        logIn("new@example.com", "123456", true);

        Poll.until(() -> activity.findFragment(UserInfoFragment.class) != null);
        Poll.until(() -> SignedIn.savedAccount() != null);
        assertEquals(0, SignedIn.savedAccount().perfectPgcState);
    }

    @Test
    public void untickedAgreementShowsItsTipAndSendsNothing() {
        open();

        logIn("9876543210", "123456", false);
        ShadowLooper.idleMainLooper();

        // With the box unticked only a toast appears: no dialog opens and the server issues no
        // token, so no login request was accepted.
        assertEquals(activity.getString(R.string.agreement_not_checked_tips), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(server.store().tokens.isEmpty());
    }

    @Test
    public void anEmptyFieldKeepsTheLoginButtonDisabled() {
        open();
        View login = activity.findViewById(R.id.bt_login);

        type(R.id.et_id, "9876543210");
        // The button is enabled only while both fields are non-empty, and clearing the id disables
        // it again.
        assertFalse(login.isEnabled());
        type(R.id.et_pwd, "123456");
        assertTrue(login.isEnabled());
        type(R.id.et_id, "");
        assertFalse(login.isEnabled());
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        open();

        logIn("9876543210", "wrong", true);

        TextView warning = activity.findViewById(R.id.login_warning_text);
        Poll.until(() -> warning.getVisibility() == View.VISIBLE);
        // A wrong password shows the inline warning and leaves no signed-in user.
        assertEquals(activity.getString(R.string.login_password_id_error_reminder), warning.getText().toString());
        assertNull(UserSession.getInstance().getUser());
    }

    @Test
    public void registerAndForgotLinksOpenTheServersPagesInTheBrowser() {
        open();
        LoginFragment fragment = activity.findFragment(LoginFragment.class);
        // The links are tapped only after the fragment has loaded its register URL from the local
        // server.
        Poll.until(() -> fragment.registerUrl.startsWith("http://127.0.0.1"));

        activity.findViewById(R.id.sign_register).performClick();
        Intent register = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.sign_forget_pwd).performClick();
        Intent forgot = shadowOf(activity).getNextStartedActivity();

        String base = "http://127.0.0.1:" + server.port();
        assertEquals(BrowserActivity.class.getName(), register.getComponent().getClassName());
        // Each URL is the server base plus the page path plus a language query taken from the
        // current locale, here en.
        assertEquals(base + "/h5/register.html?language=en", register.getStringExtra("url"));
        assertEquals(base + "/h5/forget.html?language=en", forgot.getStringExtra("url"));
        // Building BrowserActivity from the forgot intent checks that its web view loads the same
        // URL.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, forgot).setup().get();
        assertEquals(base + "/h5/forget.html?language=en", shadowOf(browser.webView).getLastLoadedUrl());
    }

    /** BasePopup keeps the first test's Application in a static; it tracks the activity a popup shows on. */
    private static void resetPopupSdk() {
        // Clearing the static field and running init again binds the SDK to this test's
        // application, so popups follow this test's activity.
        ReflectionHelpers.setStaticField(BasePopupSDK.class, "mApplicationContext", null);
        ReflectionHelpers.callInstanceMethod(BasePopupSDK.getInstance(), "init",
                ReflectionHelpers.ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void choosingFrenchAppliesItAndRestartsTheLoginScreenInFrench() {
        resetPopupSdk();
        open();
        LoginFragment fragment = activity.findFragment(LoginFragment.class);
        activity.findViewById(R.id.navigation_right_drawable_text).performClick();
        RecyclerView languages = fragment.languagePopup.findViewById(R.id.recycler_view_popup);
        // The popup's list is measured and laid out at 600x600 so its rows exist. Row 1 is French,
        // as the checks below show.
        languages.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        languages.layout(0, 0, 600, 600);

        languages.getChildAt(1).performClick();

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The locale is already applied to the application's configuration before the restart. The
        // LoginActivity built from the restart intent then shows French texts.
        assertEquals("fr", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        activity = Robolectric.buildActivity(LoginActivity.class, restart).setup().get();
        assertEquals("Se connecter", ((TextView) activity.findViewById(R.id.bt_login)).getText().toString());
        assertEquals("Français", ((TextView) activity.findViewById(R.id.navigation_right_drawable_text)).getText().toString());
    }
}
