/*
 * Lists categories vertically and lets the user pick one for the article or video being edited.
 * The arguments give a category type, which the view model uses when loading, and the current
 * category, which the adapter starts with as its selection. start asks the view model to load, and
 * its load-state stream toggles the loading indicator, refreshes the list or shows the error
 * message. A tap marks the row selected, hands that category to whichever edit-info screen it
 * finds, and closes this screen.
 */
package com.velvirio.pgceditor.edit.editcategory;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

import common.app.editor.base.ui.BaseEditorFragment;
import common.app.editor.data.model.category.Category;
import common.app.editor.edit.category.CategoryAdapter;
import common.app.editor.edit.category.EditCategoryViewModel;
import common.app.editor.util.fragment.FragmentFinder;
import common.arch.viewmodel.provider.FragmentHelper;
import common.ui.kit.widget.toast.AppToaster;

public class EditCategoryFragment extends BaseEditorFragment {
    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    public EditCategoryViewModel viewModel;
    public CategoryAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Category passed in through the arguments; null when the caller gave none.
     */
    public Category category;
    @Override
    public int useLayoutId() {
        return R.layout.fragment_edit_category;
    }
    @Override
    public void initView() {
        navigationBar.setOnLeftClickListener(view -> {
            pop();
        });
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built on the view model's category list, so viewModel must already be set
        // by initViewModel before this runs.
        adapter = new CategoryAdapter(viewModel.getCategories());
        adapter.selectedCategory =category;
        mRecyclerView.setAdapter(adapter);
        adapter.onItemClickListener = (adapter, view, position) ->{
           // Goes through this.adapter because the lambda's first parameter shadows the field
           // name.
           this.adapter.selectedCategory = this.adapter.data.get(position);
           this.adapter.notifyDataSetChanged();
            // The article screen wins if both are found; if neither is found the choice goes
            // nowhere and the screen still closes.
            EditInfoArticleFragment articleFragment = (EditInfoArticleFragment) FragmentFinder.findFragment(mFragmentManager, EditInfoArticleFragment.class);
            EditInfoVideoFragment videoFragment = (EditInfoVideoFragment) FragmentFinder.findFragment(mFragmentManager, EditInfoVideoFragment.class);
            if(articleFragment!=null){
                articleFragment.setCategory(this.adapter.data.get(position),true);
            }else if (videoFragment!=null){
                videoFragment.setCategory(this.adapter.data.get(position), true);
            }
            pop();
        };
    }

    @Override
    public void initViewModel() {
        viewModel = (EditCategoryViewModel) FragmentHelper.getViewModel(this,EditCategoryViewModel.class);
        Bundle args = mArguments;
        if(args!=null){
            // getInt returns 0 when the key is missing, so the view model then gets type 0.
            int type = args.getInt("categoryType");
            category = (Category) mArguments.getSerializable("category");
            viewModel.setCategoryType(type);
        }
        viewModel.getLoadState().observe(this, loadState -> {
            // -2: loading, 0: success, -1: error
            switch (loadState.status){
                // Any status other than these three leaves the screen as it is.
                case -2:
                    showLoading();
                    break;
                case 0:
                    hideLoading();
                    // Only notifies the adapter, so loaded rows appear only if they land in the
                    // list the adapter was built with.
                    adapter.notifyDataSetChanged();
                    break;
                case -1:
                    hideLoading();
                    AppToaster.showToast(getActivity(),loadState.message);
                    break;
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        // Returning true marks back as handled, so the host does not act on it as well.
        return true;
    }

    @Override
    public void start() {
        // Loading starts here; its result arrives through the observer set up in initViewModel.
        viewModel.loadCategories();
    }
}
