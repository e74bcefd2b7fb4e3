/*
 * Robolectric tests for the comment list under a published post's detail screen. openComments goes
 * from the home post card to the published tab of my posts. It taps "Five apps that save mobile
 * data", waits for the detail screen's child fragment tagged CommentsFragment, and then waits for
 * a seeded comment. The tests check paging, the comment dialog's empty and length rules, and that
 * the count shown in the list, in the backend store and in my posts agree after an add, a delete
 * and a reload. openComments stores the published tab so listedComments can read the post's count
 * from it.
 */
package app.post.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.detail.ArticleDetailFragment;
import app.article.list.DraftTabFragment;
import app.article.list.PostListFragment;
import app.comment.dialog.CommentDialog;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.data.article.source.local.ArticleDatabase;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import support.Backend;
import support.Poll;
import support.Screens;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {

    private BackendServer server;
    private MainActivity activity;
    /**
     * Set by each openComments call. listedComments reads it, so it refers to the most recently
     * opened my posts screen.
     */
    private PostListFragment published;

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

    /** My posts, the published "Five apps that save mobile data" (newsId 900001), its comments. */
    private CommentListFragment openComments() {
        activity.findFragment(HomeFragment.class).mHomePostParentLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DraftTabFragment tabs = activity.findFragment(DraftTabFragment.class);
        published = (PostListFragment) tabs.pagerAdapter.getCachedFragment(0);
        Poll.until(() -> published.viewModel.getItems().size() == 2);
        Screens.tapRow(published.binding.recyclerView, "Five apps that save mobile data");
        ArticleDetailFragment detail = activity.findFragment(ArticleDetailFragment.class);
        Poll.until(() -> detail.getChildFragmentManager().findFragmentByTag("CommentsFragment") != null);
        // The comment list is a child fragment of the detail screen, so it is looked up through
        // the child fragment manager.
        CommentListFragment comments = (CommentListFragment) detail.getChildFragmentManager().findFragmentByTag("CommentsFragment");
        Poll.until(() -> Screens.texts(comments.getView()).contains("Very useful list, thanks!"));
        return comments;
    }

    private String countText(CommentListFragment comments) {
        return ((TextView) comments.getView().findViewById(R.id.post_detail_comments_number)).getText().toString();
    }

    /**
     * Counts top-level comments (root 0) on one newsId in the backend store. It synchronizes on
     * the store object while iterating.
     */
    private int commentsOn(int newsId) {
        int count = 0;
        synchronized (server.store()) {
            for (JSONObject comment : server.store().comments) {
                if (comment.getIntValue("newsId") == newsId && comment.getIntValue("root") == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void commentsComeInPagesOfTwentyUntilTheLastOne() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            JSONObject comment = new JSONObject(true);
            comment.put("replyId", 8000 + i);
            comment.put("newsId", 900001);
            comment.put("root", 0);
            comment.put("parent", 0);
            comment.put("message", "Reader comment " + i);
            comment.put("publishAt", 1714000000000L - i);
            JSONObject user = new JSONObject(true);
            user.put("username", "Reader " + i);
            comment.put("userInfo", user);
            server.store().comments.add(comment);
        }
        CommentListFragment comments = openComments();
        View noMore = comments.getView().findViewById(R.id.recycler_no_more_text);
        assertEquals(activity.getString(R.string.post_article_detail_comments_number, 28), countText(comments));
        assertEquals(20, ((androidx.recyclerview.widget.RecyclerView) comments.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertFalse(noMore.getVisibility() == View.VISIBLE);

        // the count takes in the reply, so the list ends on the first empty page
        comments.requestComments();
        Poll.until(() -> ((androidx.recyclerview.widget.RecyclerView) comments.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 27);
        // The 2 s page limit is waited out so the second request is not skipped.
        Thread.sleep(2100); // the list asks for a page at most every 2 s
        comments.requestComments();
        Poll.until(() -> noMore.getVisibility() == View.VISIBLE);
        assertEquals(27, ((androidx.recyclerview.widget.RecyclerView) comments.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, noMore.getVisibility());
    }

    @Test
    public void aCommentIsRefusedEmptyCutAt800AndItsCountGoesBackToTheListAndHoldsAfterItsDeleteAndAReload() {
        CommentListFragment comments = openComments();
        comments.getView().findViewById(R.id.comments_edit_hint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CommentDialog dialog = (CommentDialog) activity.getSupportFragmentManager().findFragmentByTag("CommentDialog");

        assertFalse(dialog.submitButton.isEnabled());
        dialog.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Still the two seeded comments, so the disabled click sent nothing.
        assertEquals(2, commentsOn(900001));

        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 801; i++) {
            tooLong.append('a');
        }
        dialog.editText.setText(tooLong);
        assertEquals(800, dialog.editText.getText().length());
        assertEquals(activity.getString(R.string.beyond_word_limit), ShadowToast.getTextOfLatestToast());

        dialog.editText.setText("Thanks for reading!");
        assertTrue(dialog.submitButton.isEnabled());
        // Screens.pause runs before the submit tap.
        Screens.pause();
        dialog.submitButton.performClick();
        Poll.until(() -> countText(comments).equals(activity.getString(R.string.post_article_detail_comments_number, 4)));

        assertEquals(3, commentsOn(900001));
        assertTrue(Screens.texts(comments.getView()).contains("Thanks for reading!"));
        assertEquals(activity.getString(R.string.post_article_detail_comments_number, 4), countText(comments));
        assertEquals(4, listedComments());

        // deleted again, then the post opened anew from the home screen: the same numbers
        RecyclerView list = comments.getView().findViewById(R.id.recycler_view);
        // Only the row holding the new comment has its delete button tapped. The confirm dialog
        // then sends the delete.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("Thanks for reading!")) {
                list.getChildAt(i).findViewById(R.id.item_comment_delete).performClick();
            }
        }
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).submitButton.performClick();
        Poll.until(() -> countText(comments).equals(activity.getString(R.string.post_article_detail_comments_number, 3)));
        assertEquals(3, listedComments());
        // Two back presses leave the detail screen and my posts, so openComments can start again
        // from the home post card.
        activity.onBackPressed();
        activity.onBackPressed();
        CommentListFragment reloaded = openComments();
        assertEquals(activity.getString(R.string.post_article_detail_comments_number, 3), countText(reloaded));
        assertEquals(3, listedComments());
    }

    /** The comment count that My posts shows for the post. */
    private int listedComments() {
        // Item 1 of the published tab's items is read as the post whose comments are open, and its
        // postData.comments is the count my posts shows.
        return ((com.velvirio.pgceditor.data.article.bean.ArticleListBean) published.viewModel.getItems().get(1)).postData.comments;
    }
}
