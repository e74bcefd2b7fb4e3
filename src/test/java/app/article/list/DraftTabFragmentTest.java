/*
 * Robolectric tests for the "my posts" screen, which opens from the home screen's post card. Each
 * test runs against a local backend started in setUp, with a writer signed in. The UI tests build
 * MainActivity and open the tab host. They swipe to a tab so its fragment is created and cached,
 * and poll that fragment's view model until its items arrive. They then lay the list out at a
 * fixed size and read its row texts. The draft-merge test calls ArticleRepository directly, and
 * the owner-backfill test mixes direct calls with opening the screen.
 */
package app.article.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.article.detail.ArticleDetailFragment;
import app.article.repository.ArticleRepository;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.source.local.ArticleDatabase;
import com.velvirio.pgceditor.edit.editarticle.EditArticleFragment;
import com.velvirio.pgceditor.home.HomeFragment;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.post.postlist.PostArticleOffLineFragment;
import com.velvirio.pgceditor.video.VideoMainActivity;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Backend;
import support.Poll;
import support.Screens;
import support.SignedIn;

@RunWith(RobolectricTestRunner.class)
public class DraftTabFragmentTest {

    /**
     * Backend for the current test. Tests that add posts to its store do so before the screen is
     * opened, so the first page request already sees them.
     */
    private BackendServer server;
    /**
     * Set by openMyPosts or by a test that builds the activity itself. It serves string resources,
     * fragment lookup and started intents.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Sign-in is reset and the static database handle is cleared before the backend starts, so
        // this test does not reuse a handle a previous test left behind.
        SignedIn.reset();
        ArticleDatabase.instance = null;
        server = Backend.start();
        SignedIn.writer();
    }

    @After
    public void tearDown() {
        // Each test stops its backend here, and the next setUp starts a new one.
        server.stop();
    }

    /** The home screen's post card opens my posts. */
    private DraftTabFragment openMyPosts() {
        // setup() drives the activity through create, start and resume, so HomeFragment exists
        // before its post card is clicked.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findFragment(HomeFragment.class).mHomePostParentLayout.performClick();
        // The click queues a fragment transaction, and idling the main looper runs it so the tab
        // host can be found on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findFragment(DraftTabFragment.class);
    }

    /**
     * Selecting a page and idling lets the pager build it. The returned fragment comes from the
     * adapter's cache, so a page the adapter has not built would come back null. Tests reach later
     * tabs by swiping through each earlier one in turn.
     */
    private static Fragment swipeTo(DraftTabFragment tabs, int position) {
        tabs.binding.viewPager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return tabs.pagerAdapter.getCachedFragment(position);
    }

    private static List<String> rows(RecyclerView list) {
        // Robolectric does no real layout, so the list is measured and laid out by hand. The 1080
        // by 20000 px exact size is tall enough to bind the rows of these short lists so
        // Screens.texts can read them.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return Screens.texts(list);
    }

    /**
     * Builds one backend post record. newsId is 800000 plus postId, so post 205 gets newsId
     * 800205, and status goes into postStatus. The tests here use status 1 for posts they expect
     * on the published tab. The ordered JSONObject keeps keys in insertion order.
     */
    private JSONObject post(int postId, int status, String title) {
        JSONObject post = new JSONObject(true);
        post.put("postId", postId);
        post.put("userId", "10001");
        post.put("newsId", 800000 + postId);
        post.put("title", title);
        post.put("content", "<p>" + title + "</p>");
        post.put("thumbnail", new ArrayList<>());
        post.put("newsType", 1);
        post.put("postStatus", status);
        post.put("publishTime", "2024-05-09T08:00:00.000Z");
        return post;
    }

    @Test
    public void theTabsListMyPostsByStatusWithTheirLabels() {
        DraftTabFragment tabs = openMyPosts();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.pagerAdapter.getCount(); i++) {
            titles.add(tabs.pagerAdapter.getPageTitle(i).toString());
        }
        assertEquals(Arrays.asList(activity.getString(R.string.menu_post), activity.getString(R.string.post_tocheck),
                activity.getString(R.string.post_draft), activity.getString(R.string.post_video_draft),
                activity.getString(R.string.post_off_line)), titles);

        PostListFragment published = (PostListFragment) tabs.pagerAdapter.getCachedFragment(0);
        // The list fills asynchronously from the backend, so the test waits for exactly the two
        // seeded items before reading rows.
        Poll.until(() -> published.viewModel.getItems().size() == 2);
        List<String> shown = rows(published.binding.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Unboxing a budget phone", "Five apps that save mobile data")));

        PostListFragment review = (PostListFragment) swipeTo(tabs, 1);
        Poll.until(() -> review.viewModel.getItems().size() == 2);
        shown = rows(review.binding.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Why batteries wear out",
                activity.getString(R.string.post_list_review_status_doing), "Ten best street snacks",
                activity.getString(R.string.post_list_review_status_reject))));
        // Shows the review tab filters by status instead of listing every post.
        assertFalse(shown.contains("Five apps that save mobile data"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLastOne() {
        for (int i = 0; i < 12; i++) {
            server.store().posts.add(post(200 + i, 1, "Published story " + i));
        }
        DraftTabFragment tabs = openMyPosts();
        PostListFragment published = (PostListFragment) tabs.pagerAdapter.getCachedFragment(0);
        Poll.until(() -> published.viewModel.getItems().size() == 10);
        assertEquals(10, published.viewModel.getItems().size());

        RecyclerView list = published.binding.recyclerView;
        // Scrolling far past the content reaches the end of the list, which is what asks for the
        // next page.
        list.scrollBy(0, 100000);
        Poll.until(() -> published.viewModel.getItems().size() == 14);
        assertEquals(14, published.viewModel.getItems().size());
        assertEquals("the last page says there is no more", 1, published.viewModel.getPageLiveData().getValue().pageNo);
    }

    @Test
    public void aNextPageTheServerFailsToSendIsShownOnTheNextScroll() {
        JSONObject onSecondPage = post(200, 1, "Published story 0");
        // Tests the error path: a string where the other records hold a list.
        onSecondPage.put("thumbnail", "not a list"); // the server cannot read it and answers 500 for its page
        server.store().posts.add(onSecondPage);
        for (int i = 1; i < 12; i++) {
            server.store().posts.add(post(200 + i, 1, "Published story " + i));
        }
        DraftTabFragment tabs = openMyPosts();
        PostListFragment published = (PostListFragment) tabs.pagerAdapter.getCachedFragment(0);
        Poll.until(() -> published.viewModel.getItems().size() == 10);

        RecyclerView list = published.binding.recyclerView;
        list.scrollBy(0, 100000);
        Poll.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("500"));
        assertEquals(10, published.viewModel.getItems().size());

        // Repairing the record in place changes what the backend returns on the next request.
        onSecondPage.put("thumbnail", new ArrayList<>());
        // The list already sits at its end, so it is scrolled up a little first so that reaching
        // the end happens again.
        list.scrollBy(0, -1000);
        list.scrollBy(0, 100000);
        Poll.until(() -> published.viewModel.getPageLiveData().getValue().pageNo != -1);
        List<String> shown = rows(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Published story 1", "Published story 0",
                "Unboxing a budget phone", "Five apps that save mobile data")));
    }

    @Test
    public void aDraftSavedInTheEditorIsListedWithTheServerDraftsAndReopens() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.plan.model.PlanDetail plan = new app.plan.model.PlanDetail();
        plan.articleFromType = 101;
        activity.findFragment(HomeFragment.class).start(EditArticleFragment.newInstance(-1, plan));
        shadowOf(Looper.getMainLooper()).idle();
        EditArticleFragment editor = activity.findFragment(EditArticleFragment.class);
        editor.editTextTitle.setText("Phone tips");
        editor.mAztecText.setText("Five quick tips for your phone");
        Screens.pause();
        editor.navigationBar.findViewById(R.id.navigation_right_save_draft).performClick();
        Poll.until(() -> activity.getString(R.string.edit_video_draft_success)
                .equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // The editor is popped and the looper idled so HomeFragment is back on top before its post
        // card is clicked.
        editor.pop();
        shadowOf(Looper.getMainLooper()).idle();

        activity.findFragment(HomeFragment.class).mHomePostParentLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DraftTabFragment tabs = activity.findFragment(DraftTabFragment.class);
        // Tab 1 is visited before tab 2, as swipeTo is used elsewhere.
        swipeTo(tabs, 1);
        PostListFragment drafts = (PostListFragment) swipeTo(tabs, 2);
        Poll.until(() -> drafts.viewModel.getItems().size() == 2);
        List<String> shown = rows(drafts.binding.recyclerView);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Phone tips", "Draft: my first camera review")));

        Screens.tapRow(drafts.binding.recyclerView, "Phone tips");
        EditArticleFragment reopened = activity.findFragment(EditArticleFragment.class);
        assertNotNull(reopened);
        assertEquals("Phone tips", reopened.editTextTitle.getText().toString());
        assertEquals(3, reopened.articleStatus);
    }

    @Test
    public void theHigherPostVersionWinsWhenServerDraftsMergeIntoLocalOnes() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleRepository repository = new ArticleRepository();
        ArticleDetailBean local = new ArticleDetailBean();
        local.draftId = 5;
        local.title = "Edited on the phone";
        local.userId = "10001";
        local.postVersion = 7;
        local.thumb = new String[3];
        // saveDraft completes on the io scheduler, and blockingAwait holds the test until the
        // draft is stored.
        repository.saveDraft(local).subscribeOn(Schedulers.io()).blockingAwait();
        ArticleDetailBean older = new ArticleDetailBean();
        older.draftId = 5;
        older.title = "Draft: my first camera review";
        older.postVersion = 3;

        // The backend list is wrapped in an ArrayList so syncDrafts receives a resizable list, not
        // the fixed-size one Arrays.asList returns.
        List<ArticleDetailBean> merged = repository.syncDrafts(new ArrayList<>(Arrays.asList(older))).subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(1, merged.size());
        assertEquals("Edited on the phone", merged.get(0).title);

        ArticleDetailBean newer = new ArticleDetailBean();
        newer.draftId = 5;
        newer.title = "Edited on the web";
        newer.userId = "10001";
        newer.postVersion = 9;
        merged = repository.syncDrafts(new ArrayList<>(Arrays.asList(newer))).subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals(1, merged.size());
        assertEquals("Edited on the web", merged.get(0).title);
    }

    @Test
    public void draftsSavedWithoutAUserAreGivenTheSignedInOneOnlyOnce() {
        ArticleRepository repository = new ArticleRepository();
        ArticleDetailBean old = new ArticleDetailBean();
        old.title = "Saved by an old version";
        old.thumb = new String[3];
        repository.saveDraft(old).subscribeOn(Schedulers.io()).blockingAwait();

        DraftTabFragment tabs = openMyPosts();
        // The backfill runs asynchronously, so the test polls the preference flag that marks it as
        // done.
        Poll.until(() -> SharedPrefsUtil.getBoolean("pgceditor_SharedPreferences_file", "update_draft_userid", false));
        // getLocalDrafts is a blocking call, so it runs on the io scheduler and the test waits for
        // its result.
        assertEquals("10001", Single.fromCallable(repository::getLocalDrafts).subscribeOn(Schedulers.io()).blockingGet().get(0).userId);

        ArticleDetailBean later = new ArticleDetailBean();
        later.title = "Saved later without a user";
        later.thumb = new String[3];
        repository.saveDraft(later).subscribeOn(Schedulers.io()).blockingAwait();
        // The tab host is popped and the screen opened again, which would repeat the backfill if
        // the flag were ignored.
        tabs.pop();
        openMyPosts();
        shadowOf(Looper.getMainLooper()).idle();
        int withoutUser = 0;
        for (ArticleDetailBean draft : Single.fromCallable(repository::getLocalDrafts).subscribeOn(Schedulers.io()).blockingGet()) {
            if (draft.userId == null) {
                withoutUser++;
            }
        }
        // Only the draft saved after the flag was set is still without a user.
        assertEquals(1, withoutUser);
    }

    @Test
    public void theVideoDraftsTabListsLocalVideosAndOpensTheVideoEditor() {
        VideoDetailBean video = new VideoDetailBean();
        video.title = "Street food tour";
        video.videoType = 2;
        video.updateTime = 1715000000000L;
        video.thumb = new String[]{"/sdcard/thumb.jpg"};
        new ArticleRepository().saveVideoDraft(video).subscribeOn(Schedulers.io()).blockingAwait();

        DraftTabFragment tabs = openMyPosts();
        swipeTo(tabs, 1);
        swipeTo(tabs, 2);
        VideoListFragment videos = (VideoListFragment) swipeTo(tabs, 3);
        Poll.until(() -> videos.viewModel.getVideos().size() == 1);
        Screens.tapRow(videos.binding.videoDraftList, "Street food tour");

        // Robolectric records the activities this one starts, and getNextStartedActivity returns
        // the oldest unread intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("draft_detail_info_edit_video").contains("Street food tour"));
    }

    @Test
    public void theOfflineTabListsPostsTakenOfflineAndOpensOne() {
        for (JSONObject post : server.store().posts) {
            if (post.getIntValue("postId") == 6) {
                post.put("feedback", "Outdated information.");
            }
        }
        DraftTabFragment tabs = openMyPosts();
        swipeTo(tabs, 1);
        swipeTo(tabs, 2);
        swipeTo(tabs, 3);
        PostArticleOffLineFragment offline = (PostArticleOffLineFragment) swipeTo(tabs, 4);
        Poll.until(() -> offline.viewModel.getArticleCount() == 1);
        Screens.tapRow(offline.mRecyclerView, "Old rumours about a new phone");

        ArticleDetailFragment detail = activity.findFragment(ArticleDetailFragment.class);
        Poll.until(() -> detail.viewModel.getArticle() != null);
        // The article arrives in the view model first. Idling then lets the detail screen apply it
        // to its bound views before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.post_off_line), detail.binding.feedbackTitle.getText().toString());
        assertEquals("Outdated information.", detail.binding.feedbackText.getText().toString());
        assertEquals("Old rumours about a new phone", detail.binding.title.getText().toString());
    }
}
