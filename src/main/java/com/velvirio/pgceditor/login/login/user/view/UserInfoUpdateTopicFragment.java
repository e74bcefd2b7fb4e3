/*
 * Opens topic editing from the user info section. Tapping the submit button asks
 * TopicListViewModel to load topics, and the view model's status updates then drive the outcome. A
 * load in progress shows a loading indicator, and a failure shows a toast. On success the page
 * opens UserInfoTopicFragment with the loaded list and isUpdate set to true, so that page saves
 * the choice through saveCategory instead of returning it.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.velvirio.pgceditor.R;

import app.base.BaseFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentRequest;
import app.ui.click.SafeClickListener;
import app.article.topic.TopicListViewModel;

/**
 * Description: 用户信息入口的Fragement.
 */
public class UserInfoUpdateTopicFragment extends BaseFragment {


    @BindView(R.id.user_info_update_topic_submit)
    public Button mSubmit;

    public TopicListViewModel viewModel;


    public static UserInfoUpdateTopicFragment newInstance() {
        return new UserInfoUpdateTopicFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info_update_topic;
    }

    @Override
    public void initView() {

        // The SafeClickListener callback onNoDoubleClick is the only place in this class where
        // loadTopics is called.
        mSubmit.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                viewModel.loadTopics();
            }
        });
    }

    @Override
    public void initViewModel() {
        viewModel = new ViewModelProvider(this).get(TopicListViewModel.class);
        viewModel.getResponseChange().observe(this, this::handleResponse);
    }

    private void handleResponse(CommentRequest commentRequest) {
        switch (commentRequest.newsId) {
            // 请求失败
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), commentRequest.content);
                break;
            // 开始请求
            case -2:
                showLoading();
                break;
            // 请求成功，进入选择话题页面
            case 0:
                start(UserInfoTopicFragment.newInstance(viewModel.getTopics(), true));
                hideLoading();
                break;
            default:
                break;
        }
    }

    @Override
    public void start() {

    }
}
