/*
 * Shows a dialog list of the user's topics, loaded through UserTopicViewModel, with the
 * preselected topic highlighted. Builder puts the topic id and type into the arguments and assigns
 * the listener straight to the field. onCreateView reads those values, binds the adapter to the
 * view model's topic list and starts a refresh. Load results come back as a CommentRequest whose
 * newsId carries the status. Tapping a row highlights it and passes the topic and the dialog to
 * the listener.
 */
package com.velvirio.pgceditor.edit.edittopic;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;

import app.base.BasePageFragment;
import app.comment.params.CommentRequest;
import app.topic.ui.UserChoiceTopicAdapter;
import app.topic.ui.UserTopicViewModel;

/**
 * 选择关联话题的对话框: type 1 文章话题, 2 视频话题
 */
public class EditChoiceTopicFragment extends BasePageFragment {

    public interface OnTopicSelectListener {
        void onSelect(UserTopicBean topic, Dialog dialog);
    }

    public OnTopicSelectListener listener;
    public UserTopicViewModel viewModel;
    public UserChoiceTopicAdapter adapter;
    public View emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog's title bar; theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_edit_choice_topic, container, false);
        emptyView = root.findViewById(R.id.edit_choice_topic_empty);
        RecyclerView recyclerView = root.findViewById(R.id.edit_choice_topic_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        viewModel = new ViewModelProvider(this).get(UserTopicViewModel.class);
        // The adapter reads the view model's own topic list, so after a load only a redraw is
        // needed.
        adapter = new UserChoiceTopicAdapter(viewModel.getTopics(), false);
        // With no arguments, or no "topicId" key, the selected id is null.
        adapter.setSelectedTopicId(getArguments() == null ? null : getArguments().getString("topicId"));
        adapter.setOnItemClickListener((a, view, position) -> onTopicClick(position));
        recyclerView.setAdapter(adapter);

        // The dialog type (1 article, 2 video) becomes the view model's page index, and defaults
        // to 0 without arguments.
        viewModel.setPageIndex(getArguments() == null ? 0 : getArguments().getInt("type"));
        viewModel.getResultEvent().observe(this, this::onTopicsLoaded);
        viewModel.refresh();
        return root;
    }

    /**
     * For example, newsId 1 shows the empty view and nothing more, while -1 shows the empty view
     * and toasts request.content. Only 0 hides the empty view and redraws the list.
     */
    private void onTopicsLoaded(CommentRequest request) {
        // 0 成功, 1 没有话题, -1 失败
        emptyView.setVisibility(request.newsId == 0 ? View.GONE : View.VISIBLE);
        if (request.newsId == 0) {
            adapter.notifyDataSetChanged();
        } else if (request.newsId == -1) {
            ToastUtil.show(getContext(), request.content);
        }
    }

    /**
     * The whole list is redrawn so the old highlight clears. The dialog is passed with the topic,
     * leaving it to the listener whether to close it.
     */
    private void onTopicClick(int position) {
        UserTopicBean topic = adapter.getItem(position);
        adapter.setSelectedTopicId(topic.topicId);
        adapter.notifyDataSetChanged();
        if (listener != null) {
            listener.onSelect(topic, getDialog());
        }
    }

    public static class Builder {
        private String topicId;
        private int type;
        private OnTopicSelectListener listener;

        public Builder setTopicId(String topicId) {
            this.topicId = topicId;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setOnTopicSelectListener(OnTopicSelectListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener cannot go into the Bundle, so it is assigned straight to the new fragment's
         * field.
         */
        public EditChoiceTopicFragment build() {
            EditChoiceTopicFragment fragment = new EditChoiceTopicFragment();
            Bundle args = new Bundle();
            args.putString("topicId", topicId);
            args.putInt("type", type);
            fragment.setArguments(args);
            fragment.listener = listener;
            return fragment;
        }
    }
}
