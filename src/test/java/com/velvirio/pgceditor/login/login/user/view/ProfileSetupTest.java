/*
 * Runs the onboarding steps that follow a first login against a local BackendServer: the profile
 * fragment (avatar, category, description, name) and the update-topic step that sets the channel
 * category. Robolectric shadows supply a gallery app, the permission grant and activity results.
 * uCrop's crop activity is built and run so the cropped file is written. RxJava's computation
 * scheduler is swapped for a TestScheduler before the backend starts, so countdowns advance only
 * when TopicScreen.choose moves the clock. Results are checked in the backend store, read under
 * its lock, and in the account SignedIn reports as saved.
 */
package com.velvirio.pgceditor.login.login.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.login.LoginViewModel;
import app.session.UserSession;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.main.MainActivity;
import com.yalantis.ucrop.UCropActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.Backend;
import support.Poll;
import support.Seed;
import support.SignedIn;
import support.TopicScreen;

/** The onboarding steps after a first login, the profile (step 0) and the topics (step 1), then MainActivity's home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSetupTest {

    private BackendServer server;
    private LoginActivity activity;
    /** The countdowns of the topic screen (15 s) and of its dialog (5 s) run on this clock. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        // Every request for the computation scheduler returns the test clock; RxJavaPlugins.reset
        // in tearDown restores the default for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        RxJavaPlugins.reset();
    }

    private void click(View view) {
        view.performClick();
        // Idling after each click lets posted work and fragment transactions finish before the
        // next check.
        ShadowLooper.idleMainLooper();
    }

    /** A gallery app on the device, holding one picture. */
    private static Uri galleryWithAPicture() throws Exception {
        // Registers an activity that answers ACTION_PICK for images, so the app's pick intent
        // resolves, and serves a 300 by 200 PNG at a content URI through the shadow content
        // resolver.
        Application app = RuntimeEnvironment.getApplication();
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The bytes are a real PNG, so the crop screen can decode the picked picture.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        return picture;
    }

    /** The activity that {@code activity} started for a result runs, and its result comes back. */
    private void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        // Delivers the result to the activity as if the started activity had finished, then idles
        // so the app's result handling runs.
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void newWriterCompletesTheProfileAndGoesOnToMain() throws Exception {
        JSONObject account = Seed.newAccount(server, "20020", "profile@example.com", 0);
        // The login goes through the view model first and the user is in UserSession before
        // LoginActivity is built; the test then expects that activity to open at the profile step.
        new LoginViewModel().login("profile@example.com", "123456");
        Poll.until(() -> UserSession.getInstance().getUser() != null);
        Uri picture = galleryWithAPicture();

        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        UserInfoFragment profile = activity.findFragment(UserInfoFragment.class);
        assertNotNull(profile);

        // avatar: permission, the gallery, then the crop screen
        click(profile.binding.headImage);
        // Tapping the avatar asks for storage permission; granting it on the shadow app and
        // delivering a granted result lets the app go on to start the gallery pick.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        answer(pick, Activity.RESULT_OK, new Intent().setData(picture));
        // The picked picture makes the app start uCrop for a result; running UCropActivity and
        // handing its result back leaves a cropped file at profile.imagePath.
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        answer(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(new File(profile.imagePath).isFile());

        // category, through the topic screen
        click(profile.binding.categoryLayout);
        // The category row opens the topic fragment; TopicScreen.choose picks entry 2 using the
        // test clock, after which the fragment closes and the profile shows Technology.
        Poll.until(() -> activity.findFragment(UserInfoTopicFragment.class) != null);
        TopicScreen.choose(activity, clock, 2);
        Poll.until(() -> activity.findFragment(UserInfoTopicFragment.class) == null);
        assertEquals("Technology", profile.binding.categoryText.getText().toString());

        ((EditText) profile.binding.descEdit).setText("Short stories about phones.");
        ((EditText) profile.binding.nameEdit).setText("Daily Brief");
        assertTrue(profile.binding.nextButton.isEnabled());
        // The backend refuses this channel name, so the first submit ends in the name-exists toast
        // and the profile stays open.
        click(profile.binding.nextButton);
        Poll.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.user_info_pgc_exists), ShadowToast.getTextOfLatestToast());

        ((EditText) profile.binding.nameEdit).setText("Phone Stories");
        // Clearing started activities keeps the poll below from seeing an older intent; the button
        // is clicked again only after a 700 ms real-time wait.
        shadowOf(activity).clearNextStartedActivities();
        Thread.sleep(700);
        click(profile.binding.nextButton);
        Poll.until(() -> {
            // Each poll also advances the main looper by one second, so delayed main-thread work
            // runs.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(activity).peekNextStartedActivity() != null;
        });

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The store is read under its own lock, the same object the test synchronizes on while the
        // server runs; the channel now holds the new name and category tag 3.
        synchronized (server.store()) {
            JSONObject pgc = account.getJSONObject("pgc");
            assertEquals("Phone Stories", pgc.getString("pgcName"));
            assertEquals(3, pgc.getIntValue("cTag"));
            // Cutting the server base off the profile URL leaves the path under which the uploaded
            // avatar is kept in the server's files.
            assertTrue(server.store().files.containsKey(
                    pgc.getString("profile").substring(("http://127.0.0.1:" + server.port()).length())));
        }
        Poll.until(() -> "Phone Stories".equals(SignedIn.savedAccount().pgcName));
        assertEquals(2, SignedIn.savedAccount().perfectPgcState); // the next start opens MainActivity, not the topic step

        // the home screen loads the new channel's data (no 1003 sending the writer back to the login)
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Poll.until(() -> "$0.00".equals(((TextView) home.findViewById(R.id.home_revenue_subscriber)).getText().toString()));
        assertEquals("0", ((TextView) home.findViewById(R.id.home_click_subscriber)).getText().toString());
        assertEquals("Phone Stories", SignedIn.savedAccount().pgcName);
    }

    @Test
    public void writerAtTheTopicStepChoosesACategoryAndGoesOnToMain() {
        // Seeding state 1 makes the login go to the update-topic fragment instead of the profile
        // step or MainActivity.
        JSONObject account = Seed.newAccount(server, "20021", "topics@example.com", 1);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.login_email_indicator).performClick();
        ((EditText) activity.findViewById(R.id.et_id)).setText("topics@example.com");
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("123456");
        // A click toggles the agreement box, and the login that follows needs it ticked.
        activity.findViewById(R.id.login_agreement_box).performClick();
        click(activity.findViewById(R.id.bt_login));
        Poll.until(() -> activity.findFragment(UserInfoUpdateTopicFragment.class) != null);

        click(activity.findViewById(R.id.user_info_update_topic_submit));
        Poll.until(() -> activity.findFragment(UserInfoTopicFragment.class) != null);
        // Choosing entry 1 here leaves the backend account at state 2 with category tag 2, and the
        // saved account then reaches state 2.
        TopicScreen.choose(activity, clock, 1);

        Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        synchronized (server.store()) {
            assertEquals(2, account.getIntValue("perfectPgcState"));
            assertEquals(2, account.getJSONObject("pgc").getIntValue("cTag"));
        }
        Poll.until(() -> SignedIn.savedAccount().perfectPgcState == 2);
    }
}
