/*
 * Robolectric tests that drive the real MainActivity against a local backend server. Each test
 * opens a post from the home screen's post list, checks what the detail screen shows, and follows
 * one action through to the post the server stores. Before the server starts and the activity is
 * built, setUp resets the signed-in state and clears ArticleDatabase.instance, so each test starts
 * from fresh data; tearDown stops the server.
 */
package app.article.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import app.article.list.DraftTabFragment;
import app.article.list.PostListFragment;
import app.webview.JsBridge;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.data.article.source.local.ArticleDatabase;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import support.Backend;
import support.Poll;
import support.Screens;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailFragmentTest {

    private BackendServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        SignedIn.reset();
        ArticleDatabase.instance = null;
        server = Backend.start();
        SignedIn.writer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds a post in the server's store by postId, so assertions read what the server saved
     * rather than what the screen shows; it returns null when no post has that id.
     */
    private JSONObject post(int postId) {
        for (JSONObject post : server.store().posts) {
            if (post.getIntValue("postId") == postId) {
                return post;
            }
        }
        return null;
    }

    /** My posts, the tab at {@code tab}, the row {@code title}. */
    private ArticleDetailFragment open(int tab, String title) {
        activity.findFragment(HomeFragment.class).mHomePostParentLayout.performClick();
        // Runs the queued main-looper work so that the transaction opening the post list has
        // finished before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DraftTabFragment tabs = activity.findFragment(DraftTabFragment.class);
        tabs.binding.viewPager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's list fragment is read from the pager adapter's cache once the page switch
        // above has settled.
        PostListFragment list = (PostListFragment) tabs.pagerAdapter.getCachedFragment(tab);
        // Items arrive from the server asynchronously, so the test polls until the list is filled
        // before it taps a row.
        Poll.until(() -> !list.viewModel.getItems().isEmpty());
        Screens.tapRow(list.binding.recyclerView, title);
        ArticleDetailFragment detail = activity.findFragment(ArticleDetailFragment.class);
        // The detail fragment exists right after the tap, but its article arrives later; the final
        // idle lets the screen bind it.
        Poll.until(() -> detail.viewModel.getArticle() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    @Test
    public void aPublishedPostShowsItsPageWithTheJsBridgeAndItsComments() {
        ArticleDetailFragment detail = open(0, "Five apps that save mobile data");

        WebView page = detail.binding.webview;
        // The page is loaded from the local test server, with the post's id 1 in its path.
        assertEquals("http://127.0.0.1:" + server.port() + "/h5/post/1", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("AndroidMethod") instanceof JsBridge);
        // The shadow WebView does not finish loads by itself, so the test calls onPageFinished
        // directly and then checks the link layout.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.binding.linkLayout.getVisibility());

        View comments = detail.getChildFragmentManager().findFragmentByTag("CommentsFragment").getView();
        // Comments load separately in the CommentsFragment child, so the test waits for one
        // comment before checking both texts and the count string for 3.
        Poll.until(() -> Screens.texts(comments).contains("Very useful list, thanks!"));
        assertTrue(Screens.texts(comments).containsAll(java.util.Arrays.asList("Very useful list, thanks!",
                "Which one do you use yourself?", activity.getString(R.string.post_article_detail_comments_number, 3))));
    }

    @Test
    public void aRejectedPostShowsItsFeedbackItsContentAndIsAppealed() {
        ArticleDetailFragment detail = open(1, "Ten best street snacks");
        assertEquals(activity.getString(R.string.post_detail_reject_title), detail.binding.feedbackTitle.getText().toString());
        assertEquals("The content is not original.", detail.binding.feedbackText.getText().toString());

        Screens.pause();
        // Tapping the content opens RejectedArticleFragment, whose title and editor text fill in
        // asynchronously, hence the poll.
        detail.binding.content.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RejectedArticleFragment content = activity.findFragment(RejectedArticleFragment.class);
        Poll.until(() -> content.binding.articleTitle.getText().length() > 0);
        assertEquals("Ten best street snacks", content.binding.articleTitle.getText().toString());
        assertTrue(content.binding.aztec.getText().toString().contains("A list that was copied from elsewhere."));
        // Popping goes back to the detail screen before the appeal is tapped.
        content.pop();
        shadowOf(Looper.getMainLooper()).idle();

        Screens.pause();
        Screens.tap(detail.getView(), "Appeal");
        // The appeal's outcome is shown in a ConfirmDialog; the test waits until that dialog is
        // the latest one and is showing.
        Poll.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.appeal_success_content_tips)));
        // Once the dialog shows, the server has stored post 4 with postStatus 2 and appealed set.
        assertEquals(2, post(4).getIntValue("postStatus"));
        assertTrue(post(4).getBooleanValue("appealed"));

        ((ConfirmDialog) dialog).submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog leaves the detail screen, so no ArticleDetailFragment remains.
        assertNull(activity.findFragment(ArticleDetailFragment.class));
    }

    @Test
    public void aPostReturnedForChangesIsRevisedInTheEditorAndSentBackForReview() {
        // The post is added straight to the server store before the list opens, so it is listed in
        // tab 1 with the seeded posts; JSONObject(true) keeps the keys in insertion order.
        JSONObject returned = new JSONObject(true);
        returned.put("postId", 7);
        returned.put("userId", "10001");
        returned.put("newsId", 900007);
        returned.put("title", "Charging myths");
        returned.put("content", "<p>Myths about charging.</p>");
        // The thumbnail URL uses the live server port, so the image request goes to the test
        // backend.
        returned.put("thumbnail", new ArrayList<>(java.util.Arrays.asList("http://127.0.0.1:" + server.port() + "/files/thumb_1.png")));
        returned.put("newsType", 1);
        // Status 5 is what makes the detail screen show the fix title, and the editor receives it
        // as articleStatus.
        returned.put("postStatus", 5);
        returned.put("cTag", 3);
        returned.put("categoryName", "Technology");
        returned.put("categoryType", 1);
        returned.put("topicId", "201");
        returned.put("topicName", "Smartphones");
        returned.put("feedback", "Please add sources.");
        returned.put("publishTime", "2024-05-08T07:00:00.000Z");
        server.store().posts.add(returned);
        ArticleDetailFragment detail = open(1, "Charging myths");
        assertEquals(activity.getString(R.string.post_detail_fix_title), detail.binding.feedbackTitle.getText().toString());

        Screens.pause();
        Screens.tap(detail.getView(), "Revise");
        EditArticleFragment editor = activity.findFragment(EditArticleFragment.class);
        assertEquals(5, editor.articleStatus);
        assertEquals("Charging myths", editor.editTextTitle.getText().toString());
        editor.mAztecText.setText("Myths about charging, with sources.");
        // navigation_right moves from the editor to EditInfoArticleFragment and, on that screen,
        // sends the post; both steps finish asynchronously, so the test waits for each new screen.
        editor.navigationBar.findViewById(R.id.navigation_right).performClick();
        Poll.until(() -> activity.findFragment(com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment.class) != null);
        com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment info =
                activity.findFragment(com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment.class);
        Screens.pause();
        info.navigationBar.findViewById(R.id.navigation_right).performClick();
        Poll.until(() -> activity.findFragment(com.velvirio.pgceditor.edit.editresult.EditResultFragment.class) != null);

        assertNotNull(activity.findFragment(com.velvirio.pgceditor.edit.editresult.EditResultFragment.class));
        // The server ends up holding status 2 and the revised content for post 7; the content is
        // also the assertion message, so a failure shows what was saved.
        assertEquals(2, post(7).getIntValue("postStatus"));
        assertTrue(post(7).getString("content"), post(7).getString("content").contains("with sources"));
    }
}
