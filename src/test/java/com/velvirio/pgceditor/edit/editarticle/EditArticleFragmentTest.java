/*
 * Exercises the article editor under Robolectric against the test backend. Each test opens the
 * editor the way the home screen does and types a title and a body. It then drives the Aztec
 * toolbar, the navigation bar or a dialog. Results are read from the editor's media attributes,
 * the view model's article content, toasts and dialogs, and the posts and files the server stored.
 * The helpers chain together: openEditor prepares the editor; next taps the right arrow and
 * returns the content once the publish info screen is up; media lists the editor's media elements
 * carrying one attribute.
 */
package com.velvirio.pgceditor.edit.editarticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.article.publish.AddVideoDialog;
import app.topic.aztec.MediaAttributeFilter;

import app.plan.model.PlanDetail;

import backend.BackendServer;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.source.local.ArticleDatabase;
import com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.wordpress.aztec.AztecAttributes;

import java.util.Arrays;
import java.util.List;

import support.Backend;
import support.Gallery;
import support.NumericHostsOnly;
import support.Poll;
import support.Screens;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class EditArticleFragmentTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        // Nulls the static database instance so a database object left over from an earlier test
        // in the same process is not reused.
        ArticleDatabase.instance = null;
        server = Backend.start();
        SignedIn.writer();
        // Storage and camera are granted up front, so the gallery and the toolbar media buttons
        // run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Gallery.install();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The home screen's topic choice opens the editor this way (HomeFragment.onTopicChosen). */
    private EditArticleFragment openEditor() {
        // Topic 201 "Smartphones" with from-type 101 is the plan handed to the editor. Passing -1
        // with no draft starts a new article.
        PlanDetail plan = new PlanDetail();
        plan.topicId = "201";
        plan.topicName = "Smartphones";
        plan.articleFromType = 101;
        activity.findFragment(HomeFragment.class).start(EditArticleFragment.newInstance(-1, plan));
        // Runs pending main-looper work so the fragment transaction commits and the editor can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        EditArticleFragment editor = activity.findFragment(EditArticleFragment.class);
        editor.editTextTitle.setText("Phone tips");
        editor.mAztecText.setText("Five quick tips for your phone");
        Screens.pause();
        return editor;
    }

    /**
     * Returns the content the view model holds once the publish info screen has opened. The tests
     * search that content for the typed text or an uploaded URL.
     */
    private String next(EditArticleFragment editor) {
        editor.navigationBar.findViewById(R.id.navigation_right).performClick();
        Poll.until(() -> activity.findFragment(EditInfoArticleFragment.class) != null);
        assertNotNull("the publish info screen opens", activity.findFragment(EditInfoArticleFragment.class));
        return editor.viewModel.getArticle().content;
    }

    /**
     * The tests ask for "local" to find a freshly picked file still pointing at the device. They
     * ask for "src" to find media that has a link or an uploaded address.
     */
    private List<AztecAttributes> media(EditArticleFragment editor, String attribute) {
        return editor.mAztecText.getAllElementAttributes(new MediaAttributeFilter(attribute));
    }

    @Test
    public void writingCountsTheWordsAndNextOpensThePublishInfo() {
        EditArticleFragment editor = openEditor();

        // The count is 6 because "Five quick tips for your phone" has six words. The two title
        // words are not included.
        assertEquals("6", ((TextView) editor.navigationBar.findViewById(R.id.navigation_words_number)).getText().toString());

        String content = next(editor);

        assertTrue(content, content.contains("Five quick tips for your phone"));
        assertEquals("Phone tips", activity.findFragment(EditInfoArticleFragment.class).mThumbOneTitle.getText().toString());
    }

    @Test
    public void anArticleWithoutTitleOrTextStaysInTheEditor() {
        EditArticleFragment editor = openEditor();
        // A title of only spaces is refused like an empty one. Each check shows its own toast: the
        // title check first, then the content check.
        editor.editTextTitle.setText("  ");
        editor.navigationBar.findViewById(R.id.navigation_right).performClick();
        assertEquals(activity.getString(R.string.edit_title_check), ShadowToast.getTextOfLatestToast());

        editor.editTextTitle.setText("Phone tips");
        editor.mAztecText.setText("");
        editor.navigationBar.findViewById(R.id.navigation_right).performClick();
        assertEquals(activity.getString(R.string.edit_content_check), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt moves on to the publish info screen.
        assertNull(activity.findFragment(EditInfoArticleFragment.class));
    }

    @Test
    public void theBackArrowOffersToSaveADraftAndItsButtonSavesItOnTheServer() {
        EditArticleFragment editor = openEditor();
        // The left arrow asks before leaving. The draft button then stores the post on the server,
        // where the poll finds it by title with postStatus 3.
        editor.navigationBar.findViewById(R.id.navigation_left).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).toString(), Screens.texts(dialog).containsAll(Arrays.asList(
                "Save this article as a draft before you leave?", "Leave without saving")));

        Screens.tap(dialog, "Save draft");

        Poll.until(() -> server.store().posts.stream().anyMatch(post ->
                "Phone tips".equals(post.getString("title")) && post.getIntValue("postStatus") == 3));
    }

    @Test
    public void aGalleryPictureIsCroppedUploadedAndItsUrlGoesIntoTheContent() throws Exception {
        EditArticleFragment editor = openEditor();
        Screens.tap(editor.mAztecToolbar, "Gallery");
        // Picking, cropping and uploading happen in the background, so the test polls until
        // exactly one media element has a local path.
        Gallery.pick(activity, Gallery.photo("tips.png"));
        Poll.until(() -> media(editor, "local").size() == 1);
        assertEquals(1, media(editor, "local").size());

        String content = next(editor);

        // After next, the image's src is a URL under /files/images/ on the local backend. The
        // saved content holds that URL, and so does the server's file table, keyed by the path
        // from /files/ on.
        String url = media(editor, "src").get(0).getValue("src");
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.port() + "/files/images/"));
        assertTrue(content, content.contains(url));
        assertNotNull(server.store().files.get(url.substring(url.indexOf("/files/"))));
    }

    @Test
    public void onlyVideoSiteLinksAreTakenAYouTubeOneWithAPosterATwitterOneAsItsOrigin() {
        EditArticleFragment editor = openEditor();
        Screens.tap(editor.mAztecToolbar, "Link");
        AddVideoDialog dialog = editor.linkDialog;
        // Text that is not a link from one of the four named sites gets the error message and adds
        // no media.
        dialog.videoInput.setText("my cat video");
        dialog.submitButton.performClick();
        Poll.until(() -> dialog.errorView.getText().length() > 0);
        assertEquals("Only YouTube, Twitter, Instagram or Facebook video links can be added.", dialog.errorView.getText().toString());
        assertTrue(media(editor, "src").isEmpty());

        Screens.pause();
        dialog.videoInput.setText("https://www.youtube.com/watch?v=abc123");
        dialog.submitButton.performClick();
        Poll.until(() -> media(editor, "src").size() == 1);

        AztecAttributes youtube = media(editor, "src").get(0);
        assertEquals("https://www.youtube.com/watch?v=abc123", youtube.getValue("src"));
        // A YouTube link keeps its address as src and gains a poster served by the backend, and
        // the dialog closes.
        assertEquals("http://127.0.0.1:" + server.port() + "/files/thumb_2.png", youtube.getValue("poster"));
        assertTrue(!dialog.isShowing());

        Screens.pause();
        Screens.tap(editor.mAztecToolbar, "Link");
        dialog.videoInput.setText("https://twitter.com/someone/status/1234567");
        dialog.submitButton.performClick();
        Poll.until(() -> media(editor, "src").size() == 2);

        AztecAttributes twitter = media(editor, "src").get(1);
        assertEquals("https://twitter.com/someone/status/1234567", twitter.getValue("src"));
        // getIndex gives -1 for an absent attribute, so this shows the Twitter link was added
        // without a poster.
        assertEquals(-1, twitter.getIndex("poster"));
    }

    /** A phone reads a video's length from its file; Robolectric's retriever knows none: every video here is 30 s. */
    @Implements(MediaMetadataRetriever.class)
    public static class ThirtySecondVideos extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected String extractMetadata(int keyCode) {
            // Only the duration key is answered, as 30000 ms. Every other key falls back to
            // Robolectric's own shadow.
            return keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION ? "30000" : super.extractMetadata(keyCode);
        }
    }

    @Test
    @Config(shadows = {ThirtySecondVideos.class, NumericHostsOnly.class})
    public void aLocalVideoGoesUpThroughStsAndItsCdnAddressGoesIntoTheContent() throws Exception {
        // Setting the STS settings' CDN base lets the test predict the prefix of the URL the video
        // gets.
        server.store().settings.getJSONObject("sts").put("cdnAddress", "https://cdn.example/media/");
        EditArticleFragment editor = openEditor();
        Screens.tap(editor.mAztecToolbar, "Video");
        Gallery.pick(activity, Gallery.write("clip.mp4", "a short clip".getBytes("UTF-8")));
        Poll.until(() -> media(editor, "local").size() == 1);
        assertEquals(1, media(editor, "local").size());
        // Before upload, the picked video's local path starts with the crop path constant.
        assertTrue(media(editor, "local").get(0).getValue("local").startsWith(StaticFinalValues.VIDEO_SELECT_CROP));

        String content = next(editor);

        String url = media(editor, "src").get(0).getValue("src");
        assertTrue(url, url.startsWith("https://cdn.example/media/upload/") && url.endsWith(".mp4"));
        assertTrue(content, content.contains(url));
        String object = "/pgc-media/" + url.substring("https://cdn.example/media/".length());
        assertEquals("a short clip", new String(server.store().files.get(object).data, "UTF-8"));
    }
}
