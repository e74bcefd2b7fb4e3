package support;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.login.user.view.UserInfoTopicFragment;

import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The topic screen (UserInfoTopicFragment) of the onboarding and of the drawer's "change topic". */
public final class TopicScreen {

    private TopicScreen() {
    }

    /**
     * Picks the category at {@code position}, waits out both countdowns (the screen's 15 s and its dialog's 5 s,
     * which run on {@code clock}, the computation scheduler) and confirms.
     */
    public static void choose(SupportActivity activity, TestScheduler clock, int position) {
        UserInfoTopicFragment topics = activity.findFragment(UserInfoTopicFragment.class);
        RecyclerView list = topics.getView().findViewById(R.id.recycler_view);
        // The rows are laid out later; until the row at position exists, getChildAt gives null.
        Poll.until(() -> list.getChildCount() > position);
        TextView submit = topics.getView().findViewById(R.id.user_info_topic_number_text);
        // A button that is already enabled means the countdown did not run.
        assertTrue(!submit.isEnabled());

        click(list.getChildAt(position).findViewById(R.id.second_sort_group_select_layout));
        // Each poll moves the test clock one second, so the 15 s countdown takes about 15 polls
        // and stops as soon as the button enables.
        Poll.until(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return submit.isEnabled();
        });
        click(submit);
        // The dialog that the submit click opened.
        Dialog warning = ShadowDialog.getLatestDialog();
        View confirm = warning.findViewById(R.id.dialog_topic_warn_confirm);
        assertTrue(!confirm.isEnabled());
        Poll.until(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return confirm.isEnabled();
        });
        click(confirm);
    }

    private static void click(View view) {
        view.performClick();
        // Runs the main-thread work the click posted, so the next step sees its effect.
        ShadowLooper.idleMainLooper();
    }
}
