/*
 * Supplies the notice screen's pages, one fragment per tab key from NoticeTabModel. getItem
 * creates the fragment for a key and records it as a tab listener. selectTab then uses those
 * listeners to send unselect and select events as the user switches pages. currentPosition is the
 * state tying these together: a newly created fragment is told it is selected only when its
 * position equals currentPosition. When the pager rechecks item positions, it also marks the
 * messages of each notice fragment read.
 */
package notice.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.notice.message.view.NoticeArticleDyanmicFragment;
import com.velvirio.pgceditor.notice.message.view.NotificationListFragment;
import com.velvirio.pgceditor.post.view.EagleTabLayout;

import app.blankpage.BlankFragment;
import notice.model.NoticeTabModel;

/**
 * 消息页面pager adapter
 */
public class NoticePagerAdapter extends FragmentPagerAdapter {

    public NoticeTabModel tabModel;
    public Context context;
    /**
     * Tab listeners by page position, filled only in getItem, so a position has an entry only
     * after this adapter has created its fragment.
     */
    public SparseArray<EagleTabLayout.TabListener> fragments = new SparseArray<>();
    /**
     * Position whose fragment last got onTabSelected; starts at 0, the first tab.
     */
    public int currentPosition = 0;

    /**
     * Fragment manager tags by position, recorded every time a page is instantiated, including
     * when an existing fragment is reused.
     */
    public SparseArray<String> fragmentTags = new SparseArray<>();

    public NoticePagerAdapter(FragmentManager fm, Context context, NoticeTabModel tabModel){
        super(fm);
        this.context = context;
        this.tabModel = tabModel;
    }

    /**
     * The old tab is notified from currentPosition before it is overwritten; swapping the last
     * line upward would unselect the new tab instead.
     */
    public void selectTab(int position) {
        if (fragments.get(currentPosition) != null) {
            fragments.get(currentPosition).onTabUnselected();
        }

        if (fragments.get(position) != null) {
            fragments.get(position).onTabSelected(position);
        }
        currentPosition = position;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return tabModel.getTabCount();
    }

    /**
     * The pager calls this for each page after notifyDataSetChanged, so that call marks both lists
     * read; returning the inherited result keeps every page in place.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof NotificationListFragment) {
            ((NotificationListFragment) object).markAllRead();
        } else if (object instanceof NoticeArticleDyanmicFragment) {
            ((NoticeArticleDyanmicFragment) object).markAllRead();
        }
        return super.getItemPosition(object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Without a context the title is empty rather than a string lookup on null.
        return context != null ? getTabTitle(tabModel.getTabKey(position)) : "";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class returns an existing fragment for this position when one is already
        // attached, calling getItem only otherwise, so the tag is recorded either way.
        Fragment fragmentItem = (Fragment) super.instantiateItem(container, position);
        String tag = fragmentItem.getTag();
        fragmentTags.put(position, tag);
        return fragmentItem;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // For a position outside the tab list getTabKey gives "", which matches no case and yields
        // a blank page.
        String tabKey = tabModel.getTabKey(position);
        switch (tabKey) {
            case "notification":
                NotificationListFragment notificationListFragment = new NotificationListFragment();
                fragments.put(position, notificationListFragment);
                notifyFragmentSelected(position);
                return notificationListFragment;
            case "article_dynamic":
                NoticeArticleDyanmicFragment articleDyanmicFragment = new NoticeArticleDyanmicFragment();
                fragments.put(position, articleDyanmicFragment);
                notifyFragmentSelected(position);
                return articleDyanmicFragment;
        }
        return BlankFragment.newInstance();
    }

    /**
     * Covers a fragment created after its tab was already selected, e.g. page 0 on first display:
     * with currentPosition 0, getItem(0) sends onTabSelected(0) at once, while getItem(1) sends
     * nothing.
     */
    public void notifyFragmentSelected(int index) {
        if (currentPosition != index) {
            return;
        }

        if (fragments.get(index) != null) {
            fragments.get(index).onTabSelected(index);
        }
    }

    public final String getTabTitle(String key) {
        if(TextUtils.isEmpty(key)) {
            return "";
        }
        switch (key) {
            case "notification":
                return context.getString(R.string.notice_message_indicator_notification_title);
            case "article_dynamic":
                return context.getString(R.string.notice_message_indicator_article_dyanmic_title);
            default:
                // Any key other than the two known tabs, besides empty, is treated as a
                // programming error.
                throw new IllegalStateException("Unexpected value: " + key);
        }
    }
}
