/*
 * Hosts the message-box pages in a ViewPager fed by NoticePagerAdapter. PostTabNavigator draws the
 * tab titles from NoticeTabModel.tabs, with unread badges, onto the MagicIndicator. Arguments set
 * by newInstanceForMessage are read in initViewModel. initView needs the tabModel created there,
 * and it then jumps to the requested tab when msgType is above zero. Child pages reach this
 * fragment through getParentFragment to update badge counts, mark messages read, open detail pages
 * and report impression events. Both badge counts live here, and every change redraws all tabs
 * with the pair.
 */
package com.velvirio.pgceditor.notice.message.view;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.post.view.EagleTabLayout;
import com.velvirio.pgceditor.stats.StatsManager;

import app.base.BaseFragment;
import app.post.navigator.PostTabNavigator;
import notice.adapter.NoticePagerAdapter;
import notice.model.NoticeTabModel;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 消息盒子：通知 / 文章播报 两个tab
 */
public class NoticeViewPagerFragment extends BaseFragment {

    @BindView(R.id.navigation_bar)
    public NavigationBar mNavigationBar;
    @BindView(R.id.notice_viewpager_tab_layout)
    public MagicIndicator mMagicIndicator;
    @BindView(R.id.notice_viewpager_view_pager)
    public ViewPager mViewPager;

    public NoticeTabModel tabModel;
    public NoticePagerAdapter adapter;
    public PostTabNavigator navigator;
    /**
     * -1 means no tab was requested; initView only acts when it is above zero, and showMessage
     * opens the article tab for 2 and the notification tab for any other value.
     */
    public int msgType = -1;
    public int msgMessageId = 0;
    /**
     * Unread badge values; each setter, and markAllRead, redraws the tabs passing both, so
     * changing one keeps the other's badge.
     */
    public int notificationCount = 0;
    public int articleCount = 0;

    public static NoticeViewPagerFragment newInstance() {
        return new NoticeViewPagerFragment();
    }

    /**
     * The bundle keys must match the ones read in initViewModel; a fragment from newInstance has
     * no arguments and keeps the field defaults -1 and 0.
     */
    public static NoticeViewPagerFragment newInstanceForMessage(int msgType, int msgMessageId) {
        NoticeViewPagerFragment fragment = new NoticeViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("msgType", msgType);
        bundle.putInt("msgMessageId", msgMessageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice_viewpager;
    }

    @Override
    public void initViewModel() {
        tabModel = new ViewModelProvider(this).get(NoticeTabModel.class);
        if (getArguments() != null) {
            msgType = getArguments().getInt("msgType", -1);
            msgMessageId = getArguments().getInt("msgMessageId", 0);
        }
    }

    @Override
    public void initView() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        statusBar.statusBarDarkFont(true, 0.2F);
        statusBar.init();

        mNavigationBar.setOnLeftClickListener(v -> getActivity().onBackPressed());
        mNavigationBar.setOnRightClickListener(v -> markAllRead());

        navigator = new PostTabNavigator.Builder()
                .setContext(getContext())
                .setIndicator(mMagicIndicator)
                .setViewPager(mViewPager)
                .setAdjustMode(true)
                .build();

        // Guarded so the adapter and its page-change listener are created at most once per
        // fragment instance.
        if (adapter == null) {
            adapter = new NoticePagerAdapter(getChildFragmentManager(), getContext(), tabModel);
            mViewPager.setAdapter(adapter);
            mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the adapter's selected tab in step with swipes as well as with
                    // setCurrentItem calls.
                    adapter.selectTab(position);
                }
            });
        }
        navigator.setTabsWithBadges(tabModel.tabs, notificationCount, articleCount);

        if (msgType > 0) {
            showMessage(msgType, msgMessageId);
        }
    }

    @Override
    public void start() {

    }

    /**
     * 打开push对应的tab: ptype 1 通知, 2 文章播报
     */
    public void showMessage(int msgType, int msgMessageId) {
        this.msgType = msgType;
        this.msgMessageId = msgMessageId;
        // For example, msgType 2 looks up "article_dynamic" and msgType 1 looks up "notification";
        // a label missing from tabs gives -1, and the method returns after only storing the
        // values.
        int position = tabModel.tabs.indexOf(msgType == 2 ? "article_dynamic" : "notification");
        // mViewPager is null before views are bound or after unbind, so an early call only records
        // the target.
        if (position < 0 || mViewPager == null) {
            return;
        }
        adapter.setCurrentPosition(position);
        mViewPager.setCurrentItem(position);

        EagleTabLayout.TabListener tab = adapter.fragments.get(position);
        // start is only called once the page has a view, since NotificationListFragment.start
        // refreshes through its bound refresh layout.
        if (tab instanceof BaseFragment && ((BaseFragment) tab).getView() != null) {
            ((BaseFragment) tab).start();
        }
    }

    public void markMessageRead(int msgType, int msgId) {
        tabModel.markRead(msgType, msgId);
    }

    /**
     * 全部已读：msgId 0 标记该类型的所有消息
     */
    public void markAllRead() {
        tabModel.markRead(1, 0);
        tabModel.markRead(2, 0);
        notificationCount = 0;
        articleCount = 0;
        navigator.setTabsWithBadges(tabModel.tabs, notificationCount, articleCount);
        // getItemPosition marks each page read
        adapter.notifyDataSetChanged();
    }

    public void setNotificationCount(Integer count) {
        notificationCount = count == null ? 0 : count;
        navigator.setTabsWithBadges(tabModel.tabs, notificationCount, articleCount);
    }

    public void setArticleCount(Integer count) {
        articleCount = count == null ? 0 : count;
        navigator.setTabsWithBadges(tabModel.tabs, notificationCount, articleCount);
    }

    public void addNotificationImpression(int id) {
        reportImpression("notice_message_notification_impvalid", id);
    }

    public void addArticleImpression(int id) {
        reportImpression("notice_message_article_dyanmic_impvalid", id);
    }

    private void reportImpression(String name, int id) {
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setName(name);
        builder.addParam("network_type", NetworkUtil.getNetworkType());
        builder.addParam("message_id", id);
        StatsManager.getInstance().report(builder.build());
    }
}
