/*
 * Lets the user pick up to five hashtags from a loaded list and passes the picks back to whichever
 * article or video info screen is found. Preselected tags arrive as a JSON string in the
 * arguments, are parsed in initView, and are matched by id against the loaded tags once the view
 * model reports success. The view model's state drives the loading, empty and error views through
 * onResultChanged. Item clicks keep selectedList, selectedCount, each tag's isSelect flag and the
 * navigation bar's counter in step. initViewModel must run before initView and start, since both
 * read viewModel.
 */
package com.velvirio.pgceditor.edit.edithashtag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.data.article.bean.HashTagBean;
import com.velvirio.pgceditor.data.common.Result;
import com.velvirio.pgceditor.edit.editinfo.BaseEditInfoFragment;
import com.velvirio.pgceditor.edit.editinfo.EditInfoArticleFragment;

import app.base.BaseFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.ui.click.SafeClickListener;
import app.comment.params.CommentRequest;
import edit.hashtag.HashTagAdapter;
import edit.hashtag.HashTagViewModel;
import app.video.publish.PublishInfoFragment;

import java.util.ArrayList;
import java.util.List;

public class EditHashTagFragment extends BaseFragment {

    @BindView(R.id.navigation_bar)
    public NavigationBar mNavigationBar;
    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;
    @BindView(R.id.edit_hashtag_bottom_layout)
    public RelativeLayout mSaveLayout;

    public static String selectListKey = "bundle_select_hashtag_list";
    public static String categoryIdKey = "bundle_category_id";
    public static String categoryTypeKey = "bundle_category_type";

    /**
     * Starts as an empty list, so initView and the save path still work when no arguments were
     * set.
     */
    public List<HashTagBean> selectedList = new ArrayList<>();
    public HashTagViewModel viewModel;

    public HashTagAdapter adapter;
    /**
     * Tracks how many tags are selected and is checked against the limit of 5. It is seeded from
     * selectedList in initView and then changes by one on each click.
     */
    public int selectedCount;

    public int categoryId;
    public int categoryType;

    public View blankView;

    /**
     * The list is stored as a JSON string, and initView parses it back into HashTagBean objects.
     */
    public static EditHashTagFragment newInstance(List<HashTagBean> list, int categoryId, int categoryType) {
        final EditHashTagFragment fragment = new EditHashTagFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(selectListKey, JSON.toJSONString(list));
        bundle.putInt(categoryIdKey, categoryId);
        bundle.putInt(categoryTypeKey, categoryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_hashtag;
    }

    @Override
    public void initView() {
        mNavigationBar.setOnLeftClickListener(this::onBackClick);

        if (getArguments() != null) {
            selectedList = JSON.parseArray(getArguments().getString(selectListKey), HashTagBean.class);
        }

        // The 5 is the selection limit shown in the bar, the same limit that isSelectLimitReached
        // enforces.
        mNavigationBar.setSelectCount(selectedList.size(), 5);
        selectedCount = selectedList.size();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // viewModel must already exist here, which is why initViewModel has to run first.
        adapter = new HashTagAdapter(viewModel.getHashTags());
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(((adapter, view, position) -> onItemClick(adapter, view, position)));

        mSaveLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The article screen takes the result if both screens are present. If neither is
                // found, the selection is dropped and the screen still pops.
                final BaseEditInfoFragment articleFragment = findFragment(EditInfoArticleFragment.class);
                final PublishInfoFragment videoFragment = findFragment(PublishInfoFragment.class);
                if (articleFragment != null) {
                    articleFragment.setHashTags(getSelectedList(EditHashTagFragment.this));
                } else if (videoFragment != null) {
                    videoFragment.setHashTags(getSelectedList(EditHashTagFragment.this));
                }
                pop();
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public void initViewModel() {
        showLoading();
        viewModel = new ViewModelProvider(this).get(HashTagViewModel.class);
        viewModel.getState().observe(this, commentRequest -> {
            onResultChanged(commentRequest);
        });
    }

    @Override
    public void start() {
        if (getArguments() != null) {
            categoryId = getArguments().getInt(categoryIdKey);
            categoryType = getArguments().getInt(categoryTypeKey);
        }
        viewModel.loadHashTags(categoryId, categoryType);
    }

    private void onResultChanged(CommentRequest commentRequest) {
        // The request's newsId field carries the Result code for this state, and content carries
        // the message shown on failure.
        switch (commentRequest.newsId) {
            case Result.LOADING:
                showLoading();
                break;
            case Result.SUCCESS:
                // Marks every loaded tag whose id equals a preselected id. For example,
                // preselected ids 3 and 7 against loaded ids 1 to 10 flag items 3 and 7, and
                // preselected ids missing from the loaded list are ignored.
                for (int i = 0; i < selectedList.size(); i++) {
                    for (int j = 0; j < viewModel.getHashTags().size(); j++) {
                        if (viewModel.getHashTags().get(j).id == selectedList.get(i).id) {
                            viewModel.getHashTags().get(j).isSelect = true;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                hideLoading();
                break;
            case Result.NO_MORE:
                // The empty view is inflated and attached once, then reused on any later NO_MORE
                // state.
                if (blankView == null) {
                    blankView = LayoutInflater.from(getContext()).inflate(R.layout.recyclerview_blank, null);
                    final TextView textView = blankView.findViewById(R.id.iv_text);
                    textView.setText(getResources().getString(R.string.select_tasks_empty_text));
                    adapter.setEmptyView(blankView);
                }
                hideLoading();
                break;
            case Result.FAILED:
                hideLoading();
                ToastUtil.show(getActivity(), commentRequest.content);
                break;
        }
    }

    private void onBackClick(View v) {
        pop();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only a new selection is blocked at the limit. With five chosen, tapping a selected tag
        // still deselects it and drops the count to 4.
        if (!viewModel.getHashTags().get(position).isSelect && isSelectLimitReached()) {
            ToastUtil.show(getContext(), "Can choose up to 5 topics");
            return;
        }

        if (viewModel.getHashTags().get(position).isSelect) {
            for (int t = 0; t < selectedList.size(); t++) {
                // Matches on both id and name, removes only the first match, then stops.
                if (viewModel.getHashTags().get(position).id == selectedList.get(t).id
                        && viewModel.getHashTags().get(position).name.equals(selectedList.get(t).name)) {
                    selectedList.remove(t);
                    break;
                }
            }
            viewModel.getHashTags().get(position).isSelect = false;
            selectedCount--;
        } else {
            // Adds the adapter's item at this position, the object shown in that row.
            selectedList.add(this.adapter.getData().get(position));
            viewModel.getHashTags().get(position).isSelect = true;
            selectedCount++;
        }
        mNavigationBar.setSelectCount(selectedCount, 5);
        this.adapter.notifyItemChanged(position);
    }

    /**
     * Returns the fragment's own list instance rather than a copy, so the receiver sees the list
     * as it stands.
     */
    public static List getSelectedList(EditHashTagFragment fragment) {
        return fragment.selectedList;
    }

    public final boolean isSelectLimitReached() {
        return selectedCount >= 5;
    }
}
