/*
 * Robolectric tests of the post details screen for an edited video, run against a local backend
 * server. The first test goes from the editor to the details screen, picks a cover by dragging the
 * frame box, publishes, and checks the post's fields and the uploaded video and cover. The second
 * opens the details screen directly for an account the server refuses, and checks that the screen
 * stays open with the server's message. setUp clears the static sign-in, uploader and
 * activity-stack state before starting the server, and tearDown stops it.
 */
package com.velvirio.pgceditor.video.record.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;
import com.velvirio.pgceditor.video.crop.view.SelectCoverFragment;

import app.plan.model.PlanDetail;
import app.session.ActivityStack;
import app.sts.upload.StsUploader;

import backend.BackendServer;

import edit.category.CategorySelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import support.Backend;
import support.Media;
import support.NumericHostsOnly;
import support.Poll;
import support.Screens;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericHostsOnly.class)
public class EditInfoVideoActivityTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        StsUploader.instance = null;
        ActivityStack.instance = null;
        Media.install();
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PlanDetail task() {
        // The plan id comes back as the post's taskId, and the plan name is what the details
        // screen shows as the task.
        PlanDetail task = new PlanDetail();
        task.planId = "401";
        task.planName = "Phone tips week";
        task.topicId = "201";
        task.articleFromType = 100;
        return task;
    }

    /** Types the title and picks the category, once the first frame has become the default cover. */
    private static void describe(EditInfoVideoActivity info) {
        EditInfoVideoFragment details = info.findFragment(EditInfoVideoFragment.class);
        Poll.until(() -> details.viewModel.getDefaultThumb().getValue() != null);
        details.mTitleEditView.setText("Day one in the city");
        details.mCategoryLayout.performClick();
        Poll.until(() -> info.findFragment(CategorySelectFragment.class) != null);
        CategorySelectFragment categories = info.findFragment(CategorySelectFragment.class);
        // The category list is ready only once all four categories from the backend have loaded.
        Poll.until(() -> categories.adapter.getData().size() == 4);
        Screens.tapRow(categories.binding.recyclerView, "Technology");
        Poll.until(() -> info.findFragment(CategorySelectFragment.class) == null);
    }

    private static void publish(EditInfoVideoActivity info) {
        Screens.pause();
        // Only clicks publish; callers poll for whatever outcome they expect.
        info.findFragment(EditInfoVideoFragment.class).navigationBar.findViewById(R.id.navigation_right).performClick();
    }

    @Test
    public void theRenderedVideoIsPublishedWithItsTitleCategoryAndTheCoverChosenFromItsFrames() throws Exception {
        SignedIn.writer();
        // the editor, opened by the trimmer for the writer's task, renders the video and opens the post details
        Activity trimmer = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditorActivity.launch(trimmer, Media.clip(media.getRoot(), "trimmed.mp4", 720, 1280, 4).getPath(), task(), 0, -1);
        VideoEditorActivity editor = Robolectric.buildActivity(VideoEditorActivity.class, shadowOf(trimmer).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.video_edit_next_btn).performClick();
        Poll.until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        EditInfoVideoActivity info = Robolectric.buildActivity(EditInfoVideoActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        EditInfoVideoFragment details = info.findFragment(EditInfoVideoFragment.class);
        assertEquals("Phone tips week", details.mTaskTv.getText().toString());
        describe(info);
        // The path of the default cover, taken from the first frame, is kept so the chosen cover
        // can be compared with it later.
        String firstFrame = details.thumbPath;

        // the cover: its frames show once the video plays; the frame box is moved to the middle
        details.mThumbImg.performClick();
        Poll.until(() -> info.findFragment(SelectCoverFragment.class) != null);
        SelectCoverFragment cover = info.findFragment(SelectCoverFragment.class);
        // The shadow player is given a 720x1280 video size through reflection, and the prepared
        // listener is called by hand. This is what makes the cover screen show its frame box.
        MediaPlayer player = new MediaPlayer();
        ReflectionHelpers.setField(shadowOf(player), "videoWidth", 720);
        ReflectionHelpers.setField(shadowOf(player), "videoHeight", 1280);
        shadowOf(cover.mVideoView).getOnPreparedListener().onPrepared(player);
        Poll.until(() -> cover.mChoiceCover.getVisibility() == View.VISIBLE && cover.mChoiceCover.getWidth() > 0);
        // The touch sequence goes down at x 0, moves to half the box's width and lifts there, all
        // at y 10. On a 600-pixel box, for example, it ends at x 300.
        float middle = cover.mChoiceCover.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        cover.mChoiceCover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        cover.mChoiceCover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, middle, 10, 0));
        cover.mChoiceCover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 10, 0));
        cover.mCoverSave.performClick();
        Poll.until(() -> info.findFragment(SelectCoverFragment.class) == null);
        String chosen = details.thumbPath;
        // Files.mismatch returns -1 only for identical files, so this asserts that the chosen
        // cover differs from the first frame.
        assertNotEquals(-1L, Files.mismatch(new File(firstFrame).toPath(), new File(chosen).toPath()));

        int posts = server.store().posts.size();
        publish(info);
        // published: the editing screens close
        Poll.until(() -> info.isFinishing() && editor.isFinishing());
        assertEquals(posts + 1, server.store().posts.size());
        // The new post sits at the index equal to the old count, since the store appends to its
        // list.
        JSONObject post = server.store().posts.get(posts);
        assertEquals("10001", post.getString("userId"));
        assertEquals("Day one in the city", post.getString("title"));
        assertEquals(3, post.getIntValue("cTag"));
        assertEquals("401", post.getString("taskId"));
        assertEquals(8, post.getIntValue("newsType"));
        assertEquals(2, post.getIntValue("postStatus"));
        String host = "http://127.0.0.1:" + server.port();
        // Removing the host prefix turns each URL into a store key. The stored video must match
        // the rendered file, and the stored cover must match the chosen frame.
        String video = post.getString("videoUrls").substring(host.length());
        assertArrayEquals(Files.readAllBytes(new File(details.viewModel.getArticleDetail().url).toPath()), server.store().files.get(video).data);
        String thumbnail = post.getJSONArray("thumbnail").getString(0).substring(host.length());
        assertArrayEquals(Files.readAllBytes(new File(chosen).toPath()), server.store().files.get(thumbnail).data);
    }

    @Test
    public void aPostTheServerRefusesLeavesTheDetailsOpenWithItsMessage() throws Exception {
        // The screen is opened straight from an intent carrying the rendered video and the task,
        // skipping the editor.
        SignedIn.as("91 9876500001");
        ArticleDetailBean rendered = new ArticleDetailBean();
        rendered.url = Media.clip(media.getRoot(), "rendered.mp4", 720, 1280, 2).getPath();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditInfoVideoActivity.class)
                .putExtra("articleStatus", -1).putExtra("detail", rendered).putExtra("scapeStatus", 0)
                .putExtra("task_detail_info_edit_video", task());
        EditInfoVideoActivity info = Robolectric.buildActivity(EditInfoVideoActivity.class, open).setup().get();
        describe(info);
        int posts = server.store().posts.size();

        publish(info);
        // The poll waits for the server's refusal message as a toast. The screen must then still
        // be open, and no post may have been added.
        Poll.until(() -> "You have reached today's limit of 0 posts.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        assertEquals(posts, server.store().posts.size());
    }
}
