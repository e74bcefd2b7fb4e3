package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.plan.model.PlanDetail;
import app.video.publish.PublishInfoFragment;

import com.galviza.view.VskitFilterDoubleGLSurfaceView;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.VideoMainActivity;
import com.velvirio.pgceditor.video.view.EditClipVideoFragment;
import com.velvirio.pgceditor.video.view.SelectAlbumFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The clip flow as the home screen's create button starts it for a topic: album, editor, then export to the publish screen. */
public final class PublishScreen {

    private PublishScreen() {
    }

    /** Clips of {@code seconds} each are made in {@code dir}, picked in the album (each is transcoded), and the editor opens. */
    public static VideoMainActivity editor(File dir, int... seconds) throws InterruptedException {
        for (int i = 0; i < seconds.length; i++) {
            File clip = Media.clip(dir, "clip" + i + ".mp4", 640, 360, seconds[i]);
            clip.setLastModified(System.currentTimeMillis() - i * 60_000L); // the album lists the newest first
            Media.addToGallery(clip, "video/mp4", "Camera");
        }
        PlanDetail topic = new PlanDetail();
        topic.articleFromType = 101;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        VideoMainActivity.launch(home, topic);
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        SelectAlbumFragment album = activity.findFragment(SelectAlbumFragment.class);
        RecyclerView grid = activity.findViewById(R.id.video_pick_recycler);
        Poll.until(() -> grid.getAdapter().getItemCount() == seconds.length);
        for (int i = 0; i < seconds.length; i++) {
            int picked = i + 1;
            Screens.item(grid, i).performClick();
            Poll.until(() -> album.mVideoSelectAdapter.getItemCount() == picked && !ShadowDialog.getLatestDialog().isShowing());
        }
        activity.findViewById(R.id.select_video_next_button).performClick();
        Dialog tooShort = ShadowDialog.getLatestDialog();
        tooShort.cancel();
        Poll.until(() -> activity.findFragment(EditClipVideoFragment.class) != null);
        showPreviewSurface(activity.findViewById(R.id.edit_clip_vidoe_player_view));
        return activity;
    }

    /** A {@code seconds} clip through the editor's export (which wants 15 s at least): the publish screen. */
    public static VideoMainActivity open(File dir, int seconds) throws InterruptedException {
        VideoMainActivity activity = editor(dir, seconds);
        TextView total = activity.findViewById(R.id.clip_video_play_total_duration);
        Poll.until(() -> !"/00:00".equals(total.getText().toString()));
        Screens.pause();
        activity.findViewById(R.id.navigation_right).performClick();
        Poll.until(() -> activity.findFragment(PublishInfoFragment.class) != null);
        return activity;
    }

    /** The display gives the editor's preview its surface: the GL thread's first callbacks, as on a device. */
    public static void showPreviewSurface(VskitFilterDoubleGLSurfaceView view) throws InterruptedException {
        Thread gl = new Thread(() -> {
            view.renderer.onSurfaceCreated(null, null);
            view.renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
        }, "GLThread");
        gl.start();
        gl.join();
    }
}
