/*
 * Walks the app from launch to its main screen against a local backend, printing each screen on
 * the way. Each step builds the next activity from the intent the previous one started. next()
 * waits for that intent, show() prints the activity, its visible fragments and its texts, and
 * settle() idles the main looper until the main screen's texts stop changing. The backend is
 * stopped in a finally block, so a failed step does not leave it running.
 */
package start;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import backend.BackendServer;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.splash.SplashActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import support.Backend;
import support.Poll;

/**
 * The app's start in its host (README: {@code mvn -q test -Dtest=AppStart}): starts the backend replacement,
 * launches SplashActivity as the launcher does, logs in with the seed account on the login screen, and prints
 * each screen it reaches with what that screen shows, ending on MainActivity / HomeFragment.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final String ACCOUNT = "writer@example.com";
    private static final String PASSWORD = "123456";

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The intent the launcher would send, taken from the package manager so that the
            // manifest's launcher entry is what gets exercised.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            show(splash);
            // Runs the main looper 500 ms ahead, so work the splash screen posts with a delay,
            // such as starting the next screen, gets to run.
            ShadowLooper.idleMainLooper(500, MILLISECONDS);

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(splash)).setup().get();
            ShadowLooper.idleMainLooper();
            show(login);
            // Switches to the e-mail tab before filling the fields, since the id and password
            // views are the ones that tab shows.
            login.findViewById(R.id.login_email_indicator).performClick();
            ((EditText) login.findViewById(R.id.et_id)).setText(ACCOUNT);
            ((EditText) login.findViewById(R.id.et_pwd)).setText(PASSWORD);
            ((CheckBox) login.findViewById(R.id.login_agreement_box)).setChecked(true);
            // The password is masked one star per character, so six characters print as six stars.
            System.out.println("  -> e-mail tab, " + ACCOUNT + " / " + PASSWORD.replaceAll(".", "*")
                    + ", agreement ticked, \"" + ((TextView) login.findViewById(R.id.bt_login)).getText() + "\" pressed");
            login.findViewById(R.id.bt_login).performClick();

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next(login)).setup().get();
            // MainActivity loads its data from the backend after setup, so the texts are printed
            // only once they have stopped changing.
            settle(main);
            show(main);
        } finally {
            server.stop();
        }
    }

    /** The screen that {@code activity} opens next. */
    private static Intent next(Activity activity) {
        // peekNextStartedActivity leaves the intent in place while polling, and
        // getNextStartedActivity then consumes it. Consuming it during the wait would lose it.
        Poll.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Prints the screen: its activity, the fragment in front, and the texts the user can see. */
    private static void show(Activity activity) {
        // Only visible fragments are appended, so a hidden tab's fragment does not appear after
        // the activity name.
        StringBuilder screen = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    screen.append(" / ").append(fragment.getClass().getSimpleName());
                }
            }
        }
        System.out.println("Screen: " + screen);
        List<String> lines = new ArrayList<>(texts(activity));
        // Prints at most the first 24 texts, in on-screen traversal order.
        for (String text : lines.subList(0, Math.min(lines.size(), 24))) {
            System.out.println("  | " + text);
        }
    }

    /** Waits until the screen's texts stop changing (its data has come in). */
    private static void settle(Activity activity) throws InterruptedException {
        Set<String> before = null;
        // At most 50 rounds with a 500 ms sleep each, about 25 s. It returns as soon as two rounds
        // in a row see the same set of texts, and otherwise returns silently after the last round.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Set<String> now = texts(activity);
            if (now.equals(before)) {
                return;
            }
            before = now;
            Thread.sleep(500);
        }
    }

    private static Set<String> texts(Activity activity) {
        Set<String> texts = new LinkedHashSet<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, Set<String> texts) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field falls back to its hint, so an unfilled EditText still prints what it
            // asks for.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.toString().trim().length() > 0) {
                // EditText content is bracketed as it is to tell input from labels. Other texts
                // are trimmed, and newlines become spaces so each text prints on one line. The set
                // drops repeats.
                texts.add((view instanceof EditText ? "[" + text + "]" : text.toString().trim()).replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
