/*
 * Lets the user pick one topic from a list and then confirm it. The list arrives as a JSON string
 * in the arguments set by newInstance, and onResume parses it into the adapter each time the page
 * resumes. Picking a topic in the adapter callback updates selectedCategory and selectedPosition
 * and restarts a 15-second countdown that keeps the submit text view disabled; only after the
 * countdown finishes can completeUserInfo be clicked. Confirming in update mode saves through
 * TopicCategoryViewModel, whose status updates reach handleTopicResponse; otherwise the topic goes
 * back to UserInfoFragment and this page is popped.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.TopLayoutManager;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.login.login.user.adapter.UserInfoTopicAdapter;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.stats.StatsManager;

import app.base.BaseFragment;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentRequest;
import app.article.dialog2.CountdownDialog;
import app.article.topic.TopicCategoryViewModel;
import common.rx.AppSchedulers;

import io.reactivex.Flowable;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: 填写用户信息 - 选择主题的页面.
 */
public class UserInfoTopicFragment extends BaseFragment {

    /**
     * 用于存储 包含多级话题的话题List Bean的Key
     */
    private static final String TOPIC_LEVEL_LIST = "topicCategoryBeanList";

    /**
     * 用于存储 “是为修改话题而打开当前Fragment” 这个信息 的Key
     */
    private static final String IS_UPDATE = "isUpdate";


    @BindView(R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Shows the submit label with the remaining seconds and doubles as the submit button bound to
     * completeUserInfo; it stays disabled with a faded background until a countdown ends.
     */
    @BindView(R.id.user_info_topic_number_text)
    public TextView mTopicNumber;

    public TopLayoutManager layoutManager;

    public UserInfoTopicAdapter topicAdapter;

    public TopicCategoryViewModel topicViewModel;

    /**
     * Holds the running countdown so that a new selection or onDestroy can dispose it; it is null
     * until the first selection.
     */
    public Disposable countdownDisposable;

    /**
     * 当前被选中的话题的信息
     */
    public TopicCategoryBean selectedCategory;

    /**
     * 当前被选中的话题在列表中的Position
     */
    public int selectedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info_topic;
    }

    /**
     * 重新开始15秒倒计时，倒计时结束前提交按钮不可点击
     */
    public final void startCountdown() {
        // Disposing the earlier subscription first keeps two timers from writing the label at
        // once, so each new selection restarts the count from 15.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // Emits 0 through 15 one second apart, starting at once, so the label counts from (15)
        // down to (0); for example, the value 3 shows (12). Completion follows the last value
        // about 15 seconds in, and only then does the view get full opacity and become enabled
        // again.
        countdownDisposable = Flowable.intervalRange(0, 16, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .doOnNext(aLong -> {
                    // Reapplied on every tick, so the view is disabled again even if an earlier
                    // countdown had already re-enabled it.
                    mTopicNumber.getBackground().setAlpha(100);
                    mTopicNumber.setEnabled(false);
                    String text = getString(R.string.user_info_topic_select_sumbit) + "(" + (15 - aLong) + ")";
                    mTopicNumber.setText(text);
                })
                .doOnComplete(() -> {
                    mTopicNumber.setText(getString(R.string.user_info_topic_select_sumbit));
                    mTopicNumber.getBackground().setAlpha(255);
                    mTopicNumber.setEnabled(true);

                })
                .subscribe();

    }

    @OnClick(R.id.user_info_topic_title_back)
    public void clickTitleBack() {
        // Sends the title back arrow through the same leave-confirmation dialog as the system back
        // key.
        onBackPressedSupport();
    }

    @OnClick(R.id.user_info_topic_number_text)
    public void completeUserInfo() {
        // Without arguments the click does nothing, because the isUpdate flag is stored there.
        if (getArguments() != null) {

            StatsManager.getInstance().track(new StatsManager.Event
                    .EventBuilder()
                    .setName("select_topics_you_most_focus_on_enter_click")
                    .addParam("network_type", NetworkUtil.getNetworkType())
                    .build());

            boolean isUpdate = getArguments().getBoolean(IS_UPDATE);
            if (getActivity() != null) {
                // selectedCategory is normally set by now: the view starts disabled in initView,
                // and in this class it is re-enabled only when a countdown started by a selection
                // completes.
                new CountdownDialog(getActivity(), new CountdownDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // In update mode the choice is saved through the view model and navigation
                        // waits for handleTopicResponse; otherwise the topic is passed to a
                        // UserInfoFragment found on the stack, if there is one, and this page is
                        // popped right away.
                        if (isUpdate) {
                            topicViewModel.saveCategory(selectedCategory);
                        } else {
                            UserInfoFragment userInfoFragment = findFragment(UserInfoFragment.class);
                            if (userInfoFragment != null) {
                                userInfoFragment.onCategorySelected(selectedCategory);
                            }
                            pop();
                        }
                    }

                    @Override
                    public void cancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        }

    }


    @Override
    public void initView() {

        // Submit starts disabled, so nothing can be confirmed before a topic is picked and its
        // countdown runs out.
        mTopicNumber.getBackground().setAlpha(100);
        mTopicNumber.setEnabled(false);

        layoutManager = new TopLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_12)));

        topicAdapter = new UserInfoTopicAdapter(getContext());
        mRecyclerView.setAdapter(topicAdapter);
        // Keeps up to 100 off-screen item views, so rows scrolled out of view are rebound less
        // often.
        mRecyclerView.setItemViewCacheSize(100);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter reports two kinds of clicks: picking a topic, handled here as a single
        // selection, and tapping a name, which changes that item's expand state.
        topicAdapter.setListener(new UserInfoTopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicSelected(TopicCategoryBean topicCategoryBean, int position) {

                // 将List中对应的对象的 isSelect 打上对应 的标记
                if (selectedCategory == null) {
                    topicAdapter.getCategories().get(position).isSelect = true;
                    topicAdapter.notifyItemChanged(position);
                    selectedCategory = topicCategoryBean;
                    selectedPosition = position;
                } else {
                    // A second tap on the topic already chosen, matched by both id and name,
                    // returns before startCountdown, so it neither reselects the topic nor
                    // restarts the timer.
                    if (selectedCategory.categoryId == topicCategoryBean.categoryId &&
                            selectedCategory.categoryName.equals(topicCategoryBean.categoryName)) {
                        return;
                    } else {
                        // The old row is cleared and redrawn before the new row is marked, so only
                        // one flag set by this code is true at a time.
                        topicAdapter.getCategories().get(selectedPosition).isSelect = false;
                        topicAdapter.notifyItemChanged(selectedPosition);

                        topicAdapter.getCategories().get(position).isSelect = true;
                        topicAdapter.notifyItemChanged(position);

                        selectedCategory = topicCategoryBean;
                        selectedPosition = position;
                    }
                }

                // Any new selection restarts the full countdown, which disables submit again.
                startCountdown();
            }

            @Override
            public void onTopicNameClicked(TopicCategoryBean topicCategoryBean, int position, boolean isSecondLevel) {
                // Second-level names toggle between open and closed, while first-level names only
                // ever open; tapping an expanded first-level name leaves it expanded but still
                // redraws the row and scrolls to it.
                if (isSecondLevel) {
                    topicCategoryBean.isExpand = !topicCategoryBean.isExpand;
                } else {
                    if (!topicCategoryBean.isExpand) {
                        topicCategoryBean.isExpand = true;
                    }
                }

                topicAdapter.notifyItemChanged(position);
                // Brings the tapped row into view, since expanding it may have changed its height.
                mRecyclerView.smoothScrollToPosition(position);
            }
        });

    }

    @Override
    public void initViewModel() {
        topicViewModel = new ViewModelProvider(this).get(TopicCategoryViewModel.class);
        // Status updates for saveCategory arrive here, and the observer is tied to this fragment's
        // lifecycle.
        topicViewModel.getResponseChange().observe(this, this::handleTopicResponse);
    }

    /**
     * 处理订阅TopicCategories中更新话题的逻辑
     *
     * @param commentRequest 服务器返回的数据
     */
    private void handleTopicResponse(CommentRequest commentRequest) {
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
            // 请求成功
            case 0:
                // On success the flow ends according to the host: inside LoginActivity it opens
                // MainActivity and finishes the login screen, and anywhere else it pops back to
                // the home fragment.
                hideLoading();
                // 执行请求成功后的流程
                if (getActivity() instanceof LoginActivity) {

                    Intent mainIntent = new Intent(getActivity(), MainActivity.class);
                    startActivity(mainIntent);
                    getActivity().finish();
                } else {
                    popToHomeFragment();
                }
                break;
            default:
                break;


        }

    }

    /**
     * Stores the list as a fastjson string rather than as objects, and onResume parses it back
     * into TopicCategoryBean instances.
     */
    public static UserInfoTopicFragment newInstance(List<TopicCategoryBean> list, boolean isUpdate) {
        UserInfoTopicFragment userInfoTopicFragment = new UserInfoTopicFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_UPDATE, isUpdate);
        args.putString(TOPIC_LEVEL_LIST, JSON.toJSONString(list));
        userInfoTopicFragment.setArguments(args);
        return userInfoTopicFragment;
    }

    @Override
    public void start() {
        // Records a page-view event with the current network type each time this start callback
        // runs.
        StatsManager.getInstance().track(new StatsManager.Event
                .EventBuilder()
                .setName("select_topics_you_most_focus_on_view")
                .addParam("network_type", NetworkUtil.getNetworkType())
                .build());
    }

    @Override
    public boolean onBackPressedSupport() {
        if (getActivity() != null) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.updata_topic_leave_title),
                    getString(R.string.updata_topic_leave_content), getString(R.string.edit_pop_positive),
                    getString(R.string.edit_pop_negative), new ConfirmDialog.Callback() {

                @Override
                public void cancel(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                }

                @Override
                public void submit(ConfirmDialog confirmDialog) {
                    confirmDialog.dismiss();
                    pop();
                }
            });
            dialog.show();
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch mTopicNumber after the fragment is
        // destroyed.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // Each resume replaces the adapter's data with new objects parsed from the arguments
            // and wrapped in a mutable ArrayList.
            List<TopicCategoryBean> topicCategoryBeans = new ArrayList<>(JSON.parseArray(getArguments().getString(TOPIC_LEVEL_LIST), TopicCategoryBean.class));
            topicAdapter.setCategories(topicCategoryBeans);
        }
    }

    /**
     * Gives every item the same bottom gap in pixels and no other offset; initView passes dp_12
     * converted to pixels.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;


        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            outRect.set(0, 0, 0, spacing);
        }
    }
}
