/*
 * Supplies a pager with one fragment and one title per category code read from
 * DraftCategoryViewModel. Created pages that are tab listeners are kept in tabs by position.
 * currentPosition decides which of them receives onTabSelected, both when a page is first created
 * and when selectTab moves between tabs. Every instantiated fragment is also kept in fragments for
 * getCachedFragment, and POSITION_NONE makes the pager rebuild pages whenever the data set
 * changes.
 */
package app.article.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.post.postlist.PostArticleOffLineFragment;
import com.velvirio.pgceditor.post.view.EagleTabLayout;

import java.util.HashMap;
import java.util.Map;

public class PostPagerAdapter extends FragmentStatePagerAdapter {
    public final Context context;
    public final SparseArray<EagleTabLayout.TabListener> tabs = new SparseArray<>();
    public final Map<Integer, Fragment> fragments = new HashMap<>();
    public final DraftCategoryViewModel tabSource;
    public int currentPosition = 0;

    public PostPagerAdapter(FragmentManager fm, Context context, DraftCategoryViewModel dataSource) {
        super(fm);
        this.context = context;
        this.tabSource = dataSource;
    }

    /**
     * Only updates the field; notifyTabShown compares new pages against it, so it decides which
     * freshly created page is told it is shown.
     */
    public void setCurrentPosition(int newPosition) {
        currentPosition = newPosition;
    }

    @Override
    public int getCount() {
        return tabSource.getCategoryCount();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Without a context the title is an empty string; otherwise it comes from getTabTitle,
        // which throws for an unknown code.
        return context != null ? getTabTitle(tabSource.getCategory(position)) : "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The fragment returned by the superclass is recorded by position so getCachedFragment can
        // find it.
        Fragment newFragment = (Fragment) super.instantiateItem(container, position);

        fragments.put(position, newFragment);
        return newFragment;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        String categoryCode = tabSource.getCategory(position);

        // The three post categories share PostListFragment. Each recognised page is registered as
        // a tab listener and told it is shown if it sits at currentPosition. An unknown code gets
        // a PostListFragment that is never registered, so selectTab cannot reach it.
        switch (categoryCode) {

            case "draftlocal_category":
            case "under_review_category":
            case "publish_category":
                PostListFragment listFragment = PostListFragment.newInstance();
                tabs.put(position, listFragment);
                notifyTabShown(position);
                return listFragment;

            case "draftlocal_video":
                VideoListFragment videoFragment = new VideoListFragment();
                tabs.put(position, videoFragment);
                notifyTabShown(position);
                return videoFragment;

            case "article_off_line":
                PostArticleOffLineFragment postArticleOffLineFragment = new PostArticleOffLineFragment();
                tabs.put(position, postArticleOffLineFragment);
                notifyTabShown(position);
                return postArticleOffLineFragment;
        }

        return PostListFragment.newInstance();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged drop and recreate
        // all pages, so a changed category list is rebuilt.
        return POSITION_NONE;
    }

    /**
     * Calls onTabSelected only when position equals currentPosition and a listener is registered
     * there; with currentPosition 0, creating page 1 does nothing.
     */
    public void notifyTabShown(int position) {
        if (currentPosition == position && tabs.get(position) != null) {
            tabs.get(position).onTabSelected(position);
        }
    }

    public Fragment getCachedFragment(int position) {
        return this.fragments.get(position);
    }

    public final String getTabTitle(String categoryCode) {
        String title = "";

        // Empty or null codes give an empty title; codes outside the five cases throw
        // IllegalStateException.
        if (TextUtils.isEmpty(categoryCode)) {
            return title;
        }

        switch (categoryCode) {

            case "draftlocal_category":
                title = context.getString(R.string.post_draft);
                break;
            case "under_review_category":
                title = context.getString(R.string.post_tocheck);
                break;
            case "publish_category":
                title = context.getString(R.string.menu_post);
                break;
            case "draftlocal_video":
                title = context.getString(R.string.post_video_draft);
                break;
            case "article_off_line":
                title = context.getString(R.string.post_off_line);
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + categoryCode);
        }

        return title;
    }

    public void selectTab(int newPosition) {

        // The old position is read before currentPosition is overwritten. Moving from 0 to 2 calls
        // lazyLoad on page 0, then onTabSelected(2) on page 2, then stores 2.
        if (this.tabs.get(this.currentPosition) != null) {
            this.tabs.get(this.currentPosition).lazyLoad();
        }

        if (this.tabs.get(newPosition) != null) {
            this.tabs.get(newPosition).onTabSelected(newPosition);
        }

        this.currentPosition = newPosition;
    }
}
