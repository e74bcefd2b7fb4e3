/*
 * Hosts a tabbed pager of draft categories. initViewModel loads the category keys and, unless a
 * saved preference flag is set, the local drafts. initView then sets the status bar, the back
 * button, the tab navigator and the pager. The isSubmit argument opens on the second tab, and page
 * changes are forwarded to the adapter through selectTab. The refresh helpers pass comment updates
 * to the cached PostListFragment at page 0.
 */
package app.article.list;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.velvirio.pgceditor.R;

import com.gyf.immersionbar.ImmersionBar;
import app.base.BaseLoadingFragment;
import app.ui.binding.PostViewpagerBinding;
import app.post.navigator.PostTabNavigator;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;

public class DraftTabFragment extends BaseLoadingFragment {
    public PostViewpagerBinding binding;
    public DraftCategoryViewModel viewModel;
    public PostPagerAdapter pagerAdapter;
    public PostTabNavigator navigator;

    /**
     * isSubmit true makes the pager open on position 1, which is under review in the default list.
     */
    public static DraftTabFragment newInstance(boolean isSubmit) {
        DraftTabFragment fragment = new DraftTabFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSubmit", isSubmit);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View useLayoutView() {
        binding = PostViewpagerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void initView() {
        setupStatusBar();
        binding.navigationBar.setOnLeftClickListener(this::onBackClick);
        // initPickerConfig reads viewModel, so initViewModel must have run before initView.
        initPickerConfig();
        initPager();
    }


    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(DraftCategoryViewModel.class);
        viewModel.loadCategories();
        // Drafts load only while the update_draft_userid flag in that preferences file is false or
        // absent.
        if (!SharedPrefsUtil.getBoolean(
                "pgceditor_SharedPreferences_file",
        "update_draft_userid", false)){
            viewModel.loadDrafts();
        }
    }

    @Override
    public void start() {

    }

    private void onBackClick(View view) {
        hideSoftInput();
        pop();
    }

    public final void setupStatusBar() {
        ImmersionBar statusBar = ImmersionBar.with(this);
        statusBar.statusBarColor(R.color.white);
        statusBar.statusBarDarkFont(true);
        statusBar.init();
    }

    public void initPickerConfig() {
        PostTabNavigator.Builder builder = new PostTabNavigator.Builder();
        builder.setContext(getContext());
        builder.setIndicator(binding.tabLayout);
        builder.setViewPager(binding.viewPager);
        // Adjust mode is enabled only for three or fewer tabs, so the five loaded categories leave
        // it off.
        builder.setAdjustMode(viewModel.getCategoryCount() <= 3);
        navigator = builder.build();
    }

    /**
     * 初始化ViewPager
     */
    public final void initPager() {
        // 防止重复初始化
        if (pagerAdapter != null) {
            // Prevents a second call from replacing the adapter and adding another page listener.
            return;
        }

        pagerAdapter = new PostPagerAdapter(getChildFragmentManager(), getContext(), viewModel);

        // 设置当前位置
        if (getArguments() != null && getArguments().getBoolean("isSubmit")) {
            // The adapter's position and the pager's current item are both set from the same flag:
            // 1 for isSubmit, else 0.
            pagerAdapter.setCurrentPosition(1);
        } else {
            pagerAdapter.setCurrentPosition(0);
        }

        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Tab titles come from a fresh default list with the same keys and order as the view
        // model's categories, so tab and page indices match.
        navigator.setTabs(viewModel.defaultCategories());

        if (getArguments() != null && getArguments().getBoolean("isSubmit")) {
            binding.viewPager.setCurrentItem(1);
        } else {
            binding.viewPager.setCurrentItem(0);
        }

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (pagerAdapter != null) {
                    // Forwards every page selection so the adapter can react to the newly shown
                    // tab.
                    pagerAdapter.selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewModel != null) {
            // On becoming visible again, the current tab is re-selected only when it is under
            // review or local drafts, that is position 1 or 2.
            if ("under_review_category".equals(viewModel.getCategory(binding.viewPager.getCurrentItem())) || "draftlocal_category".equals(viewModel.getCategory(binding.viewPager.getCurrentItem()))){
                if (pagerAdapter != null){
                    pagerAdapter.selectTab(binding.viewPager.getCurrentItem());
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearPickerConfig();
    }

    public void refreshFirstTab(int pageNo, int commentId) {
        // Works only after initPager has set pagerAdapter. It does nothing when page 0 has not
        // been created yet, and casts that page to PostListFragment.
        Fragment fragment = pagerAdapter.getCachedFragment(0);
        if (fragment != null) {
            PostListFragment postListFragment = ((PostListFragment) fragment);
            postListFragment.refreshCommentCount(pageNo, commentId);
        }
    }

    public void refreshCurrentTab(int pageNo, int commentId) {
        // Uses cached page 0 just like refreshFirstTab, but calls updateCommentCount instead of
        // refreshCommentCount.
        Fragment fragment = pagerAdapter.getCachedFragment(0);
        if (fragment != null) {
            PostListFragment postListFragment = ((PostListFragment) fragment);
            postListFragment.updateCommentCount(pageNo, commentId);
        }
    }

    public final void clearPickerConfig() {
        navigator = null;
    }

}
