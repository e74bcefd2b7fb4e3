/*
 * Hosts the post lists as view-pager pages under a tab indicator, with a navigation bar whose left
 * button hides the keyboard and pops this fragment. initViewModel loads the categories, and
 * initView uses them to size and fill the tabs and pager adapter, so the view model must exist
 * before initView. The isSubmit argument picks the starting page and the adapter's fromType.
 * PostListFragment casts its parent fragment to this type to start detail and editor screens.
 */
package com.velvirio.pgceditor.post.postlist;

import android.view.View;

import butterknife.BindView;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.post.view.EagleViewPager;

import app.module.editor.post.list.PostViewPagerViewModel;
import app.module.editor.post.list.PostPagerAdapter;
import app.module.editor.post.list.PageChangeListener;
import app.module.editor.post.tab.TabHelper;
import app.module.editor.post.model.TabItem;
import app.common.util.lifecycle.FragmentHelper;
import app.core.util.ui.toast.AppToaster;
import app.module.editor.base.ui.BaseFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PostViewPagerFragment extends BaseFragment {

    @BindView(R.id.navigation_bar)
    public NavigationBar mNavigationBar;
    @BindView(R.id.post_viewpager_tab_layout)
    public MagicIndicator mMagicIndicator;
    @BindView(R.id.post_viewpager_view_pager)
    public EagleViewPager mViewPager;

    public PostPagerAdapter adapter;
    public PostViewPagerViewModel viewModel;
    public TabHelper tabHelper;

    /**
     * Returns null until initView has created the adapter.
     */
    public static PostPagerAdapter getAdapter(PostViewPagerFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public int useLayoutId() {
        return R.layout.fragment_post_viewpager;
    }

    @Override
    public void initView() {
        e.j.a.j_2 statusBar = e.j.a.j_2.a(this);
        statusBar.a(R.color.white);
        statusBar.a(true, 0.2F);
        statusBar.c();

        mNavigationBar.setOnLeftClickListener(v -> {
            hideSoftInput();
            pop();
        });

        TabHelper.Builder builder = new TabHelper.Builder();
        builder.context = getContext();
        builder.indicator = mMagicIndicator;
        builder.viewPager = mViewPager;
        // Tabs use adjust mode when there are at most 3 categories: 3 gives true, 4 gives false.
        builder.adjustMode = viewModel.getCategoryCount() <= 3;
        tabHelper = builder.build();

        // The pager, tabs and starting page are set up only when no adapter exists yet; a later
        // initView keeps the existing adapter and rebuilds only tabHelper.
        if (adapter == null) {
            adapter = new PostPagerAdapter(getChildFragmentManager(), getContext(), viewModel);
            // With isSubmit true, fromType is 1 and the pager starts on page 1; otherwise fromType
            // is 0 and it starts on page 0.
            if (mArguments != null && mArguments.getBoolean("isSubmit")) {
                adapter.fromType = 1;
            } else {
                adapter.fromType = 0;
            }
            mViewPager.setAdapter(adapter);
            mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

            //设置顶部标题
            List<String> titles = viewModel.getCategoryList();
            // Each category title becomes one TabItem; when Check.hasData fails, the tab strip
            // stays empty.
            tabHelper.tabList.clear();
            if (Check.hasData(titles)) {
                for (String title : titles) {
                    TabItem item = new TabItem();
                    item.title = tabHelper.createTitle(title);
                    tabHelper.tabList.add(item);
                }
            }
            tabHelper.navigatorAdapter.notifyDataSetChanged();

            if (mArguments != null && mArguments.getBoolean("isSubmit")) {
                mViewPager.setCurrentItem(1);
            } else {
                mViewPager.setCurrentItem(0);
            }
            mViewPager.a(new PageChangeListener(this));
        }
    }

    @Override
    public void initViewModel() {
        viewModel = FragmentHelper.getViewModel(this, PostViewPagerViewModel.class);
        viewModel.init();
        // updateDraftUserId runs only while the stored update_draft_userid flag reads false.
        boolean b = AppToaster.getBoolean("pgceditor_SharedPreferences_file",
                "update_draft_userid", false);
        if (!b) {
            viewModel.updateDraftUserId();
        }
    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabHelper = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, only the current page is refreshed, and only if its
        // category is under_review_category or draftlocal_category. The null checks cover a call
        // made before the views, view model or adapter are set.
        if (!hidden && mViewPager != null
            && viewModel != null
            && (("under_review_category".equals(viewModel.getCategory(mViewPager.getCurrentItem()))
                    || "draftlocal_category".equals(viewModel.getCategory(mViewPager.getCurrentItem()))))
            && adapter != null) {
            adapter.refresh(mViewPager.getCurrentItem());
        }
    }
}
