/*
 * Shows the categories for one category type, lets the user pick one and hands the choice back to
 * whichever edit screen is on the stack before closing. newInstance stores the type and the
 * current category in the arguments. initViewModel reads them back and sets up the view model, and
 * initView builds the adapter over the view model's category list. start triggers loadCategories,
 * and handleState turns the posted states into the loading indicator, a toast or a list refresh.
 */
package edit.category;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import androidx.lifecycle.ViewModelProvider;

import com.velvirio.pgceditor.edit.editinfo.BaseEditInfoFragment;
import com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

import app.ui.binding.EditCategoryBinding;
import app.base.BaseLoadingFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.article.bean.CategoryBean;
import app.comment.params.CommentRequest;
import app.video.publish.PublishInfoFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class CategorySelectFragment extends BaseLoadingFragment {
    public EditCategoryBinding binding;
    public CategoryAdapter adapter;
    public CategoryViewModel viewModel;
    public CategoryBean category;

    /**
     * The category travels as a fastjson string and comes back in initViewModel as a new object,
     * which is why the adapter compares categories by id.
     */
    public static CategorySelectFragment newInstance(int categoryType, CategoryBean category) {
        CategorySelectFragment fragment = new CategorySelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryType", categoryType);
        bundle.putString("category", com.alibaba.fastjson.JSON.toJSONString(category));
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onBackClick(View view) {
        pop();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
        this.adapter.setSelectedCategory(this.adapter.getData().get(position));
        this.adapter.notifyDataSetChanged();
        // The article edit fragment is tried first, then the video one, and PublishInfoFragment
        // only when neither is found. With none on the stack, the pick only updates the list
        // before pop.
        BaseEditInfoFragment fragment = findFragment(EditInfoArticleFragment.class);
        fragment = fragment != null ? fragment : findFragment(EditInfoVideoFragment.class);
        PublishInfoFragment fragment1 = findFragment(PublishInfoFragment.class);
        if (fragment != null) {
            fragment.setCategory(this.adapter.getData().get(position), true);
        } else if (fragment1 != null) {
            fragment1.setCategory(this.adapter.getData().get(position), true);
        }
        pop();
    }

    @Override
    public void initView() {
        binding.navigationBar.setOnLeftClickListener(this::onBackClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the view model's own list, so the items filled in by loadCategories
        // appear after notifyDataSetChanged in handleState. initView therefore depends on
        // viewModel and category, which initViewModel sets.
        adapter = new CategoryAdapter(viewModel.getCategories());
        adapter.setSelectedCategory(category);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(CategoryViewModel.class);
        if (getArguments() != null) {
            int categoryType = getArguments().getInt("categoryType");
            category = com.alibaba.fastjson.JSON.parseObject(getArguments().getString("category"), CategoryBean.class);
            viewModel.setCategoryType(categoryType);
        }
        viewModel.getState().observe(this, this::handleState);
    }

    private void handleState(CommentRequest state) {
        // Values other than 0, -1 and -2 are ignored.
        switch (state.newsId) {
            case 0:
                hideLoading();
                adapter.notifyDataSetChanged();
                break;
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), state.content);
                break;
            case -2:
                showLoading();
                break;
        }
    }

    @Override
    public void start() {
        viewModel.loadCategories();
    }

    @Override
    public View useLayoutView() {
        binding = EditCategoryBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}
