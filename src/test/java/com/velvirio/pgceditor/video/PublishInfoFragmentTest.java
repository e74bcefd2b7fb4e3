/*
 * Robolectric tests that drive the video publish screen against a local backend server and check
 * what reaches it. Each test signs in a writer, opens the publish screen over media in a temporary
 * folder, and waits until the upload configuration has arrived and the local cover file exists.
 * Helpers set the network type, pick a category and press the publish button. Assertions then read
 * the server's file store and post list. The tests cover a full publish, the confirmation asked
 * for on mobile data, and the checks that stop a publish without a title or a category.
 */
package com.velvirio.pgceditor.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.edit.edithashtag.EditHashTagFragment;
import com.velvirio.pgceditor.edit.editresult.EditResultFragment;
import com.velvirio.pgceditor.edit.edittopic.EditChoiceTopicFragment;

import edit.category.CategorySelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.sts.upload.StsUploader;
import app.video.publish.PublishInfoFragment;
import support.Backend;
import support.Media;
import support.NumericHostsOnly;
import support.Poll;
import support.PublishScreen;
import support.Screens;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NumericHostsOnly.class)
public class PublishInfoFragmentTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so media written by
     * one test never shows up in another.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    private BackendServer server;
    private VideoMainActivity activity;
    private PublishInfoFragment publish;

    @Before
    public void setUp() throws Exception {
        // The signed-in account and the static uploader instance are cleared first, so nothing set
        // by an earlier test in the same JVM carries into this one.
        SignedIn.reset();
        StsUploader.instance = null;
        Media.install();
        // The backend starts before the writer signs in and the screen opens, so requests made
        // while the screen loads go to this server.
        server = Backend.start();
        SignedIn.writer();
        activity = PublishScreen.open(media.getRoot(), 16);
        publish = activity.findFragment(PublishInfoFragment.class);
        // Tests start only once both the upload configuration and the cover thumbnail file are
        // present; the first test later compares the uploaded cover with that very file.
        Poll.until(() -> publish.viewModel.getUploadConfig() != null
                && new File(publish.viewModel.getVideoDetailBean().localthumbnail).isFile());
    }

    @After
    public void tearDown() {
        // Stopping the server after every test lets the next setUp start a new one with an empty
        // store.
        server.stop();
    }

    private void onWifi(boolean wifi) {
        // Replaces the active network in the shadow ConnectivityManager with a connected Wi-Fi or
        // mobile network. The second test shows that the publish flow reads this to decide whether
        // to ask before uploading.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void chooseCategory() {
        publish.binding.editBase.editInfoCategory.performClick();
        // Waits for the category screen, then for its four categories to load, taps the
        // "Technology" row, and waits until the screen is gone, which is when the choice has been
        // applied.
        Poll.until(() -> activity.findFragment(CategorySelectFragment.class) != null);
        CategorySelectFragment categories = activity.findFragment(CategorySelectFragment.class);
        Poll.until(() -> categories.adapter.getData().size() == 4);
        Screens.tapRow(categories.binding.recyclerView, "Technology");
        Poll.until(() -> activity.findFragment(CategorySelectFragment.class) == null);
    }

    private void tapPublish() {
        Screens.pause();
        publish.binding.navigationBar.findViewById(R.id.navigation_right).performClick();
        Poll.until(() -> true);
    }

    /** The key of the video stored as an OSS object under the bucket's upload folder. */
    private String uploadedVideo() {
        // Returns the first stored key under the upload folder that ends in ".mp4", in the map's
        // iteration order, or null when there is none. The tests that send nothing rely on that
        // null.
        for (String key : server.store().files.keySet()) {
            if (key.startsWith("/pgc-media/upload/") && key.endsWith(".mp4")) {
                return key;
            }
        }
        return null;
    }

    @Test
    public void aTitledVideoGoesUpThroughStsWithItsCoverAndIsPublishedWithCategoryTopicAndHashtag() throws Exception {
        // Wi-Fi is active, so no mobile-data prompt comes between the publish tap and the upload.
        onWifi(true);
        publish.binding.videoTitle.setText("Unboxing a phone");
        chooseCategory();
        assertEquals("Technology", publish.binding.editBase.category.getText().toString());

        publish.binding.editBase.hashTagLayout.performClick();
        Poll.until(() -> activity.findFragment(EditHashTagFragment.class) != null);
        EditHashTagFragment hashTags = activity.findFragment(EditHashTagFragment.class);
        Poll.until(() -> !hashTags.viewModel.getHashTags().isEmpty());
        Screens.tapRow(hashTags.mRecyclerView, "tech");
        hashTags.mSaveLayout.performClick();
        Poll.until(() -> activity.findFragment(EditHashTagFragment.class) == null);

        publish.binding.editBase.editInfoTask.performClick();
        // The topic chooser is looked up by its fragment tag instead of by class, and the poll
        // waits until its adapter exists and holds rows before a row is tapped.
        Poll.until(() -> activity.getSupportFragmentManager().findFragmentByTag("EditChoiceTopicFragment") != null);
        EditChoiceTopicFragment topics = (EditChoiceTopicFragment) activity.getSupportFragmentManager().findFragmentByTag("EditChoiceTopicFragment");
        Poll.until(() -> topics.adapter != null && !topics.adapter.getData().isEmpty());
        Screens.tapRow(topics.getView().findViewById(R.id.edit_choice_topic_recycler), "Gadget unboxing");
        // The chosen topic name appears on the publish screen right after the tap, without a save
        // step, unlike the hashtag screen above.
        assertEquals("Gadget unboxing", publish.binding.editBase.relatedName.getText().toString());

        tapPublish();
        Poll.until(() -> activity.findFragment(EditResultFragment.class) != null);

        String video = uploadedVideo();
        // The stored keys are passed as the failure message, so a failed run shows what was
        // uploaded instead.
        assertNotNull(server.store().files.keySet().toString(), video);
        // The uploaded object must be byte-for-byte the local video file.
        assertArrayEquals(Files.readAllBytes(new File(publish.viewModel.getVideoDetailBean().localUrl).toPath()), server.store().files.get(video).data);
        JSONObject post = Backend.newestPostOf(server, "10001");
        assertEquals("Unboxing a phone", post.getString("title"));
        assertEquals(8, post.getIntValue("newsType"));
        assertEquals(2, post.getIntValue("postStatus"));
        assertEquals(3, post.getIntValue("cTag"));
        assertEquals("202", post.getString("topicId"));
        assertEquals("tech", post.getJSONArray("hashTag").getJSONObject(0).getString("name"));
        // The post's video URL is the server's host and port followed by the object key found
        // above.
        assertEquals("http://127.0.0.1:" + server.port() + video, post.getString("videoUrls"));
        String cover = post.getJSONArray("thumbnail").getString(0);
        assertTrue(cover, cover.startsWith("http://127.0.0.1:" + server.port() + "/files/images/"));
        assertArrayEquals(Files.readAllBytes(new File(publish.viewModel.getVideoDetailBean().localthumbnail).toPath()),
                server.store().files.get(cover.substring(("http://127.0.0.1:" + server.port()).length())).data);
    }

    @Test
    public void onMobileDataTheUserIsAskedFirstAndCancelSendsNothing() throws Exception {
        onWifi(false);
        publish.binding.videoTitle.setText("Unboxing a phone");
        chooseCategory();
        // The post count is taken before publishing so the test can check that no post, or exactly
        // one, is added.
        int posts = server.store().posts.size();

        tapPublish();
        // The latest dialog is the mobile-data confirmation, identified by the title text it
        // contains.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.publish_video_with_wifi_title)));
        // The cancel button is found by the text of the resource used for it. After cancelling, no
        // video is stored and the post count does not change.
        Screens.tap(dialog.getWindow().getDecorView(), activity.getString(R.string.clip_video_mix_druation_cancel));
        Poll.until(() -> true);
        assertNull(uploadedVideo());
        assertEquals(posts, server.store().posts.size());

        tapPublish();
        // The second attempt is confirmed with the button whose text comes from
        // record_video_album_text. This time the result screen opens, and exactly one video and
        // one post are added.
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.record_video_album_text));
        Poll.until(() -> activity.findFragment(EditResultFragment.class) != null);
        assertNotNull(uploadedVideo());
        assertEquals(posts + 1, server.store().posts.size());
    }

    @Test
    public void withoutATitleOrACategoryNothingIsSent() throws Exception {
        onWifi(true);
        int posts = server.store().posts.size();
        // With no title, the screen shows the title toast. With a title but no category, it shows
        // the category toast. Neither attempt uploads a file or adds a post.
        tapPublish();
        assertEquals(activity.getString(R.string.edit_info_title), ShadowToast.getTextOfLatestToast());

        publish.binding.videoTitle.setText("Unboxing a phone");
        tapPublish();
        assertEquals(activity.getString(R.string.edit_info_category), ShadowToast.getTextOfLatestToast());
        Poll.until(() -> true);
        assertNull(uploadedVideo());
        assertEquals(posts, server.store().posts.size());
    }
}
