/*
 * Covers the publish info screen that follows the editor. writeAs signs an account in, opens the
 * editor with or without a draft, and taps next to reach this screen. chooseCoverAndCategory fills
 * the cover and category, and publish taps the right arrow. Outcomes are read from the result
 * page, toasts, the texts of the latest dialog that is still showing, and the newest post the
 * backend stored for an account. The flow is the same in each test, but the account or draft
 * differs, and the tests expect a stored post, a daily or monthly limit dialog, or a transcode
 * error.
 */
package com.velvirio.pgceditor.edit.editinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.plan.model.PlanDetail;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.source.local.ArticleDatabase;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.edit.edithashtag.EditHashTagFragment;
import com.velvirio.pgceditor.edit.editresult.EditResultFragment;
import com.velvirio.pgceditor.edit.edittopic.EditChoiceTopicFragment;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;

import edit.category.CategorySelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import support.Backend;
import support.Gallery;
import support.Poll;
import support.Screens;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class EditInfoArticleFragmentTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        ArticleDatabase.instance = null;
        server = Backend.start();
        // Only storage is granted here, which the tests need for picking the cover from the
        // gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery.install();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs {@code phone} in, opens the editor from home on the topic "Smartphones", writes, taps next. */
    private EditInfoArticleFragment writeAs(String phone, ArticleDetailBean draft, int articleStatus) {
        // Unlike the editor tests, the activity is built here, after the chosen account has signed
        // in, so it starts up as that account.
        SignedIn.as(phone);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PlanDetail plan = new PlanDetail();
        plan.topicId = "201";
        plan.topicName = "Smartphones";
        plan.articleFromType = 101;
        // A new article uses -1 with no draft. The transcode test passes status 3 together with a
        // filled draft.
        activity.findFragment(HomeFragment.class).start(EditArticleFragment.newInstance(articleStatus, draft, plan));
        shadowOf(Looper.getMainLooper()).idle();
        EditArticleFragment editor = activity.findFragment(EditArticleFragment.class);
        // A draft brings its own title and content, so text is typed only for a new article.
        if (draft == null) {
            editor.editTextTitle.setText("Phone tips");
            editor.mAztecText.setText("Five quick tips for your phone");
        }
        editor.navigationBar.findViewById(R.id.navigation_right).performClick();
        Poll.until(() -> activity.findFragment(EditInfoArticleFragment.class) != null);
        return activity.findFragment(EditInfoArticleFragment.class);
    }

    private void chooseCoverAndCategory(EditInfoArticleFragment info) throws Exception {
        // Picks the cover, then opens the category screen. That screen loads four entries before a
        // row can be tapped, and picking a row closes it.
        info.mThumbOneImage.performClick();
        Gallery.pick(activity, Gallery.photo("cover.png"));
        info.mCategoryLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategorySelectFragment categories = activity.findFragment(CategorySelectFragment.class);
        Poll.until(() -> categories.adapter.getData().size() == 4);
        Screens.tapRow(categories.binding.recyclerView, "Technology");
        Poll.until(() -> activity.findFragment(CategorySelectFragment.class) == null);
    }

    private void publish(EditInfoArticleFragment info) {
        Screens.pause();
        info.navigationBar.findViewById(R.id.navigation_right).performClick();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives texts only while the latest dialog is showing, so a dismissed earlier dialog
        // cannot satisfy a poll. Otherwise it gives an empty list.
        return dialog != null && dialog.isShowing() ? Screens.texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    @Test
    public void aCoverCategoryHashtagAndTopicArePublishedForReviewAndTheResultPageShows() throws Exception {
        EditInfoArticleFragment info = writeAs("91 9876543210", null, -1);
        chooseCoverAndCategory(info);
        assertEquals("Technology", info.mCategoryTv.getText().toString());

        // The hashtag screen loads its tags asynchronously. A tag is tapped, and save closes the
        // screen and hands the choice to the info view model.
        info.mEditHashTagLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditHashTagFragment hashTags = activity.findFragment(EditHashTagFragment.class);
        Poll.until(() -> !hashTags.viewModel.getHashTags().isEmpty());
        Screens.tapRow(hashTags.mRecyclerView, "tech");
        Screens.pause();
        hashTags.mSaveLayout.performClick();
        Poll.until(() -> activity.findFragment(EditHashTagFragment.class) == null);
        assertEquals("tech", info.editInfoViewModel.getHashTags().get(0).name);

        info.rootView.findViewById(R.id.ll_edit_info_task).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The topic chooser is found by its tag, not by class. It offers the single Smartphones
        // topic, the same one the article began with.
        EditChoiceTopicFragment topics = (EditChoiceTopicFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("EditChoiceTopicFragment");
        Poll.until(() -> topics.adapter.getData().size() == 1);
        Screens.tapRow(topics.getView().findViewById(R.id.edit_choice_topic_recycler), "Smartphones");
        assertEquals("Smartphones", info.mTaskTv.getText().toString());

        publish(info);
        Poll.until(() -> activity.findFragment(EditResultFragment.class) != null);

        EditResultFragment result = activity.findFragment(EditResultFragment.class);
        assertNotNull(result);
        assertTrue(Screens.texts(result.rootView).contains(activity.getString(R.string.edit_result_post_tips)));
        // The newest post of user 10001 carries each choice. The title goes as typed, postStatus
        // is 2 (drafts in these tests get 3), the Technology category is cTag 3 (the draft test
        // sets its category id "3" with that name), the topic id is 201, the hashtag is sent, and
        // the cover is uploaded under /files/images/.
        JSONObject post = Backend.newestPostOf(server, "10001");
        assertEquals("Phone tips", post.getString("title"));
        assertEquals(2, post.getIntValue("postStatus"));
        assertEquals(3, post.getIntValue("cTag"));
        assertEquals("201", post.getString("topicId"));
        assertEquals("tech", post.getJSONArray("hashTag").getJSONObject(0).getString("name"));
        assertTrue(post.getJSONArray("thumbnail").getString(0).startsWith("http://127.0.0.1:" + server.port() + "/files/images/"));

        // Done pops the editor off the stack and shows home again.
        Screens.tap(result.rootView, activity.getString(R.string.edit_result_done));
        assertNull(activity.findFragment(EditArticleFragment.class));
        assertFalse(activity.findFragment(HomeFragment.class).isHidden());
    }

    @Test
    public void withoutACoverOrACategoryNothingIsSent() throws Exception {
        EditInfoArticleFragment info = writeAs("91 9876543210", null, -1);
        // Records the post count, so the end can prove that neither refused attempt sent anything.
        int posts = server.store().posts.size();

        // The cover is checked before the category. With neither chosen the cover toast shows;
        // once a cover is picked, the category toast shows.
        publish(info);
        assertEquals(activity.getString(R.string.edit_info_thumb), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        info.mThumbOneImage.performClick();
        Gallery.pick(activity, Gallery.photo("cover.png"));
        publish(info);
        assertEquals(activity.getString(R.string.edit_info_category), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(posts, server.store().posts.size());
    }

    @Test
    public void theDailyLimitOffersADraftWhichIsSavedOnTheServer() throws Exception {
        // Publishing as this account is expected to end at the daily-limit dialog with nothing
        // stored. Confirming it saves the article as a draft with postStatus 3 and leaves the
        // editing screens.
        EditInfoArticleFragment info = writeAs("91 9876500001", null, -1);
        chooseCoverAndCategory(info);

        publish(info);
        Poll.until(() -> dialogTexts().contains(activity.getString(R.string.create_article_max_number_day_title)));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(activity.getString(R.string.create_article_max_number_day_title)));
        assertNull(Backend.newestPostOf(server, "10002"));

        ((ConfirmDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        Poll.until(() -> Backend.newestPostOf(server, "10002") != null && activity.findFragment(EditInfoArticleFragment.class) == null);

        JSONObject draft = Backend.newestPostOf(server, "10002");
        assertEquals(3, draft.getIntValue("postStatus"));
        assertEquals("Phone tips", draft.getString("title"));
        assertNull("back home", activity.findFragment(EditArticleFragment.class));
    }

    @Test
    public void theMonthlyLimitIsToldApart() throws Exception {
        // Another account gets the monthly-limit title, which shows the two limits lead to
        // separate dialogs.
        EditInfoArticleFragment info = writeAs("91 9876500002", null, -1);
        chooseCoverAndCategory(info);

        publish(info);
        Poll.until(() -> dialogTexts().contains(activity.getString(R.string.create_article_max_number_month_title)));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(activity.getString(R.string.create_article_max_number_month_title)));
    }

    @Test
    public void aVideoThatFailedToTranscodeIsTakenOutOfTheArticle() throws Exception {
        // The draft's video src points at broken.mp4 on the backend. Publishing it raises the
        // transcode message instead of storing a post.
        String broken = "http://127.0.0.1:" + server.port() + "/files/videos/broken.mp4";
        ArticleDetailBean draft = new ArticleDetailBean();
        draft.newsType = 1;
        draft.title = "Phone tips";
        draft.content = "<p>Five quick tips</p><video data-id=\"v1\" local=\"/sdcard/clip.mp4\" src=\"" + broken
                + "\" type=\"2\" controls=\"controls\"></video>";
        draft.thumb = new String[]{"http://127.0.0.1:" + server.port() + "/files/thumb_1.png"};
        draft.imgType = 1;
        draft.newCategoryId = "3";
        draft.newCategoryName = "Technology";
        EditInfoArticleFragment info = writeAs("91 9876543210", draft, 3);
        int posts = server.store().posts.size();

        publish(info);
        Poll.until(() -> dialogTexts().contains("Some videos failed to transcode. Remove them and publish again."));
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        // Confirming returns to the editor, not home. Neither the view model content nor the
        // editor HTML keeps the broken URL, the text stays, and the post count is unchanged.
        Poll.until(() -> activity.findFragment(EditInfoArticleFragment.class) == null);

        EditArticleFragment editor = activity.findFragment(EditArticleFragment.class);
        assertFalse(editor.isHidden());
        assertFalse(editor.viewModel.getArticle().content, editor.viewModel.getArticle().content.contains(broken));
        assertFalse(editor.mAztecText.toFormattedHtml().contains(broken));
        assertTrue(editor.mAztecText.toFormattedHtml().contains("Five quick tips"));
        assertEquals(posts, server.store().posts.size());
    }
}
