/*
 * Shows one first-level comment as a list header with its replies below, loaded page by page
 * through pull-up load-more, plus a reply dialog and a delete confirmation for each reply.
 * newInstance packs the comment as a JSON string with a flag and two positions. initView unpacks
 * them, hands the comment to the view model and builds the header from it. Results come back
 * through five LiveData streams observed in initViewModel; success handlers adjust totalCount and
 * report to an ArticleDetailFragment found through findFragment, passing both positions.
 * replyByDefault makes the reply dialog open once, after the first page event.
 */
package app.post.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.fragment.app.FragmentTransaction;

import com.velvirio.core.app.AppContext;
import app.base.BaseLoadingFragment;
import app.image.ImageLoader;
import app.session.UserSession;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.ui.click.SafeClickListener;
import app.comment.params.CommentPage;
import app.comment.params.CommentRequest;
import app.ui.binding.BlankListBinding;
import app.ui.binding.CommentReplyBinding;
import app.ui.binding.CommentReplyHeadBinding;
import app.comment.adapter.ReplyAdapter;
import app.comment.dialog.ReplyDialog;
import comment.reply.viewmodel.CommentDetailViewModel;
import app.article.detail.ArticleDetailFragment;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.base.widget.pullrefreshlayout.TextFadeCrossRefreshFooter;
import com.velvirio.pgceditor.data.comment.bean.CommentRepliesBean;
import com.velvirio.pgceditor.post.bean.CommentFeedBean;
import com.velvirio.pgceditor.post.comments.widget.LikeFrameLayout;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.post.comments.constant.LikeStatus;

/**
 * Article comment reply Fragment(Second class. Replies)
 */
public class CommentReplyFragment extends BaseLoadingFragment {

    // View Data Binding
    private CommentReplyBinding listBinding;
    /**
     * Built in initView only when the arguments hold a comment, so it can stay null; the count
     * handlers check for that.
     */
    private CommentReplyHeadBinding headerBinding;
    //Reply to the data list adapter
    private ReplyAdapter adapter;
    //View-Model
    private CommentDetailViewModel viewModel;
    //Default reply status identification
    private boolean replyByDefault;
    //Reply dialog
    private ReplyDialog replyDialog;
    //Target of the reply dialog
    private CommentRepliesBean replyDialogTarget;
    //Number of responses to this comment
    private int totalCount;
    //Comment on the location in the article
    private int commentsPosition;

    //Ranking in the article.
    private int publishPosition;

    /**
     * The bean is stored as a JSON string under commentReplieListBean and parsed back in initView.
     * The two ints are handed back to ArticleDetailFragment unchanged.
     */
    public static CommentReplyFragment newInstance(CommentRepliesBean replieListBean, boolean defaultIsReply, int commentsPosition, int publishPosition) {
        CommentReplyFragment fragment = new CommentReplyFragment();
        Bundle args = new Bundle();
        args.putString("commentReplieListBean", com.alibaba.fastjson.JSON.toJSONString(replieListBean));
        args.putBoolean("commentReplieDefaultIsReply", defaultIsReply);
        args.putInt("comments_position", commentsPosition);
        args.putInt("publish_position", publishPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Closing the soft keyboard while the reply dialog is attached and visible calls goBack on it.
     */
    private void onKeyboardVisibilityChanged(boolean open, int height) {
        if (!open && replyDialog != null && replyDialog.isAdded() && replyDialog.isVisible()) {
            replyDialog.goBack();
        }
    }

    /**
     * Pulling up on the refresh layout asks the view model for the next page, and
     * onReplyListChanged later ends the load-more animation.
     */
    private void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        viewModel.loadNextPage();
    }

    /**
     * Display total responses
     *
     * @param count
     */
    private void showTotalCount(Integer count) {
        // Stored even while the header is missing, so the empty case and the add and delete
        // handlers count from this value.
        totalCount = count;
        if (headerBinding != null) {
            headerBinding.totalNumber.setText(getString(R.string.comment_replies_total_number, count));
            headerBinding.totalNumber.setVisibility(View.VISIBLE);
        }
    }

    private void onReplyListChanged(CommentPage pageInfo) {
        // 1: refreshed, 2: loaded more
        if (pageInfo.commentId == 1) {
            adapter.setHeaderView(headerBinding.getRoot());
            listBinding.refreshLayout.finishRefresh();
        } else if (pageInfo.commentId == 2) {
            listBinding.refreshLayout.finishLoadMore();
        }

        // With no replies, the blank view appears under the header, load-more is turned off and
        // the header still prints totalCount. Otherwise pageNo is a status: 0 and 1 redraw, 1 also
        // turns off load-more and shows the no-more text, and -1 shows the message as a toast.
        if (viewModel.getReplyCount() == 0) {
            BlankListBinding blankListBinding = BlankListBinding.inflate(LayoutInflater.from(getContext()));
            adapter.setHeaderWithEmptyEnable(true);
            adapter.setEmptyView(blankListBinding.getRoot());
            listBinding.refreshLayout.setEnableLoadMore(false);

            headerBinding.totalNumber.setText(getString(R.string.comment_replies_total_number, totalCount));
            headerBinding.totalNumber.setVisibility(View.VISIBLE);
        } else {
            // 1: no more data, 0: loaded, -1: error
            switch (pageInfo.pageNo) {
                case 1:
                case 0:
                    adapter.notifyDataSetChanged();
                    if (pageInfo.pageNo == 1) {
                        listBinding.refreshLayout.setEnableLoadMore(false);
                        listBinding.noMoreText.setVisibility(View.VISIBLE);
                    }
                    break;
                case -1:
                    ToastUtil.show(getActivity(), pageInfo.content);
                    break;
                default:
                    break;
            }
        }

        //Pops up the response dialog for the first time
        if (replyByDefault) {
            // The flag is cleared before the dialog opens, so later page events do not open it
            // again.
            replyByDefault = false;
            showReplyDialog(viewModel.getCurrentReply(), -1);
        }
    }

    private void onReplyAdded(CommentRequest commentRequest) {
        // 0: success, -1: failure, -2: in progress
        switch (commentRequest.newsId) {
            case 0:
                // Success raises totalCount by one, redraws the list and reports to
                // ArticleDetailFragment with the reply at index 0. Status -2 shows the loading
                // overlay, and -1 hides it and shows a toast.
                totalCount++;
                if (headerBinding != null) {
                    headerBinding.totalNumber.setText(getString(R.string.comment_replies_total_number, totalCount));
                    headerBinding.totalNumber.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

                hideLoading();

                ArticleDetailFragment articleDetailFragment = findFragment(ArticleDetailFragment.class);
                if (articleDetailFragment != null) {
                    articleDetailFragment.notifyReplyAdded(commentsPosition, publishPosition, viewModel.getReplies().get(0));
                }

                break;
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), commentRequest.content);
                break;
            case -2:
                showLoading();
                break;
        }
    }

    private void onReplyDeleted(CommentRequest commentRequest) {
        // 0: success, -1: failure, -2: in progress
        switch (commentRequest.newsId) {
            case 0:
                // rootId is an index into the reply list, while the adapter position is one higher
                // because the header view sits at position 0, hence rootId + 1. Example: deleting
                // the first reply (rootId 0) removes adapter row 1. A list that is now empty shows
                // the blank view and turns off load-more.
                totalCount--;
                if (headerBinding != null) {
                    headerBinding.totalNumber.setText(getString(R.string.comment_replies_total_number, totalCount));
                    headerBinding.totalNumber.setVisibility(View.VISIBLE);
                }
                viewModel.getReplies().remove(commentRequest.rootId);
                adapter.notifyItemRemoved(commentRequest.rootId + 1);
                if (Check.hasData(viewModel.getReplies())) {
                    adapter.notifyDataSetChanged();
                } else {
                    BlankListBinding blankListBinding = BlankListBinding.inflate(LayoutInflater.from(getContext()));
                    adapter.setHeaderWithEmptyEnable(true);
                    adapter.setEmptyView(blankListBinding.getRoot());
                    listBinding.refreshLayout.setEnableLoadMore(false);
                }

                hideLoading();
                ArticleDetailFragment articleDetailFragment = findFragment(ArticleDetailFragment.class);
                if (articleDetailFragment != null) {
                    // The parent receives the two positions from the arguments and the index that
                    // was removed.
                    articleDetailFragment.notifyReplyRemoved(commentsPosition, publishPosition, commentRequest.rootId);
                }
                break;
            case -1:
                hideLoading();
                ToastUtil.show(getActivity(), commentRequest.content);
                break;
            case -2:
                showLoading();
                break;
        }

    }

    private void onReplyFailed(CommentRequest commentRequest) {
        // Only status -1 is handled: the row at rootId is redrawn from its data and the message is
        // shown as a toast.
        if (commentRequest.newsId == -1) {
            if (adapter != null && Check.hasData(viewModel.getReplies())) {
                adapter.notifyItemChanged(commentRequest.rootId);
            }
            ToastUtil.show(getActivity(), commentRequest.content);
        }
    }

    /**
     * show reply dialog
     *
     * @param replie   comment data
     * @param position The position of the comment
     */
    public final void showReplyDialog(CommentRepliesBean replie, int position) {
        if (getActivity() == null) {
            return;
        }
        androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        androidx.fragment.app.Fragment existingDialog = fragmentManager.findFragmentByTag("CommentReplyDialog");
        // A new dialog is built when none is attached under the tag, when none has been built yet,
        // or when the target is a different object. The check compares references, so an equal but
        // separate bean still gets a new dialog; otherwise the existing one is shown again.
        if (existingDialog == null || replyDialog == null || replyDialogTarget != replie) {
            if (existingDialog != null) {
                transaction.remove(existingDialog);
            }
            replyDialogTarget = replie;
            ReplyDialog.Builder builder = new ReplyDialog.Builder();
            builder.setReplyTarget(replie);
            builder.setListener(new ReplyDialog.Listener() {
                @Override
                public void onSubmit(CommentFeedBean feed) {
                    // The dialog is closed before posting, and the outcome arrives through
                    // getPostState in onReplyAdded.
                    if (replyDialog != null) {
                        replyDialog.dismissLoading();
                        replyDialog.goBack();
                    }
                    viewModel.postReply(feed);
                }

                @Override
                public void onDismissed(String mDraftContent) {

                }
            });
            replyDialog = builder.build();
            transaction.add(replyDialog, "CommentReplyDialog");
        } else {
            transaction.show(replyDialog);
        }
        // commitAllowingStateLoss avoids the IllegalStateException that commit throws after state
        // is saved, at the cost of possibly losing the transaction on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * show delete dialog
     *
     * @param replyId Reply ID
     * @param newsId  Comment ID
     */
    public final void showDeleteDialog(final int replyId, final int newsId, final int position) {
        if (getActivity() == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), getString(R.string.edit_pop_title), getString(R.string.comment_delect), getString(R.string.edit_pop_positive), getString(R.string.edit_pop_negative), new ConfirmDialog.Callback() {
            @Override
            public void cancel(ConfirmDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void submit(ConfirmDialog dialog) {
                // Confirming passes the reply id, news id and row position to
                // viewModel.loadReplies; the outcome is handled in onReplyDeleted through
                // getLoadState.
                viewModel.loadReplies(replyId, newsId, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses headerBinding and adapter, so it must run after the setup in initView.
     */
    public final void initListener() {

        //Reply
        headerBinding.replyButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // root is set to the comment's own replyId before the dialog opens with that
                // comment as its target.
                viewModel.getCurrentReply().root = viewModel.getCurrentReply().replyId;
                showReplyDialog(viewModel.getCurrentReply(), -1);
            }
        });

        //List item child click
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull com.chad.library.adapter.base.BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A like toggles with the row position, the reply button opens the dialog aimed at
                // that reply, and delete asks for confirmation.
                CommentRepliesBean commentRepliesBean = (CommentRepliesBean) adapter.getItem(position);
                if (view.getId() == R.id.item_comment_reply_fl_like) {
                    //点赞
                    viewModel.toggleLike(commentRepliesBean.replyId, commentRepliesBean.newsId, position, commentRepliesBean.likeStatus);

                } else if (view.getId() == R.id.item_comment_reply_button) {
                    //回复
                    showReplyDialog(commentRepliesBean, position);
                } else if (view.getId() == R.id.item_comment_reply_delete) {
                    showDeleteDialog(commentRepliesBean.replyId, commentRepliesBean.newsId, position);
                }
            }
        });

        listBinding.keyboardLayout.setKeyboardLayoutListener((open, keyboardHeightInPx) -> onKeyboardVisibilityChanged(open, keyboardHeightInPx));
    }


    @Override
    public View useLayoutView() {
        listBinding = CommentReplyBinding.inflate(LayoutInflater.from(getContext()));
        return listBinding.getRoot();
    }

    @Override
    public void initView() {
        // The back arrow pops this fragment, and SafeClickListener drops repeated taps.
        listBinding.navigationBar.setOnLeftClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                pop();
            }
        });

        if (getArguments() != null) {
            // The header and the view model both read this parsed comment. Everything in this
            // block needs the arguments set by newInstance.
            viewModel.setCurrentReply(com.alibaba.fastjson.JSON.parseObject(getArguments().getString("commentReplieListBean"), CommentRepliesBean.class));
            replyByDefault = getArguments().getBoolean("commentReplieDefaultIsReply", false);
            commentsPosition = getArguments().getInt("comments_position");
            publishPosition = getArguments().getInt("publish_position");

            if (viewModel.getCurrentReply() != null) {
                headerBinding = CommentReplyHeadBinding.inflate(LayoutInflater.from(getContext()));

                if (viewModel.getCurrentReply().mCommentUserInfoBean != null) {
                    ImageLoader.loadUserIcon(AppContext.getAppContext(), viewModel.getCurrentReply().mCommentUserInfoBean.profile, headerBinding.userProfile);
                    headerBinding.userName.setText(viewModel.getCurrentReply().mCommentUserInfoBean.username);
                    // The author badge shows only when the comment's pgcSid is non-empty and
                    // equals the logged-in user's pgcSid, so an empty pgcSid never matches.
                    headerBinding.authorFlag.setVisibility(!TextUtils.isEmpty(viewModel.getCurrentReply().mCommentUserInfoBean.pgcSid) && viewModel.getCurrentReply().mCommentUserInfoBean.pgcSid.equals(UserSession.getInstance().getUser().pgcSid) ? View.VISIBLE : View.GONE);
                }
                headerBinding.replyTime.setText(DensityUtils.dealNoticeTime(viewModel.getCurrentReply().publishAt));
                headerBinding.replyContent.setText(viewModel.getCurrentReply().message);

                // Like counts above 0 are formatted by numDeal, while 0 or a negative count prints
                // "0".
                headerBinding.replyNum.setText(viewModel.getCurrentReply().like > 0 ? DensityUtils.numDeal(viewModel.getCurrentReply().like) : "0");
                headerBinding.likeLayout.setLikeStatus(viewModel.getCurrentReply().likeStatus == LikeStatus.LIKE);
                headerBinding.likeLayout.setLikeFrameLayoutListener(new LikeFrameLayout.LikeFrameLayoutListener() {
                    @Override
                    public void onLiked() {
                        // onLiked and onUnliked change the local status and count right away and
                        // refresh the number. Example: a like count of 5 becomes 6 after onLiked,
                        // and a count of 1 prints "0" after onUnliked.
                        viewModel.getCurrentReply().likeStatus = LikeStatus.LIKE;
                        viewModel.getCurrentReply().like++;
                        headerBinding.replyNum.setText(viewModel.getCurrentReply().like > 0 ? DensityUtils.numDeal(viewModel.getCurrentReply().like) : "0");

                    }

                    @Override
                    public void onUnliked() {
                        viewModel.getCurrentReply().likeStatus = LikeStatus.UNLIKE;
                        viewModel.getCurrentReply().like--;
                        headerBinding.replyNum.setText(viewModel.getCurrentReply().like > 0 ? DensityUtils.numDeal(viewModel.getCurrentReply().like) : "0");

                    }

                    @Override
                    public void onClick(View v) {
                        // A tap asks the view model to toggle the like for the header comment with
                        // position -1; a failure arrives in onReplyFailed.
                        viewModel.toggleLike(viewModel.getCurrentReply().replyId, viewModel.getCurrentReply().newsId, -1, viewModel.getCurrentReply().likeStatus);
                    }
                });

            }

            // Pull-down refresh is off. Only pull-up load-more is enabled, with a footer that
            // shows the load-more text.
            listBinding.refreshLayout.setEnableRefresh(false);
            listBinding.refreshLayout.setRefreshFooter(new TextFadeCrossRefreshFooter(getContext(), R.string.comment_load_more_content));
            listBinding.refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));

            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            listBinding.recyclerView.setLayoutManager(layoutManager);
            // The adapter is given the list from getReplies(), so initViewModel must have run
            // before this.
            adapter = new ReplyAdapter(viewModel.getReplies());
            listBinding.recyclerView.setAdapter(adapter);
            // Change animations are turned off, so single-row updates rebind in place without a
            // cross-fade.
            if ((SimpleItemAnimator) listBinding.recyclerView.getItemAnimator() != null) {
                ((SimpleItemAnimator) listBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
        }
        initListener();
    }

    @Override
    public void initViewModel() {
        // Total count goes to showTotalCount, page state to onReplyListChanged, post to
        // onReplyAdded, load to onReplyDeleted and like to onReplyFailed. All are bound to this
        // fragment's lifecycle.
        viewModel = new androidx.lifecycle.ViewModelProvider(CommentReplyFragment.this).get(CommentDetailViewModel.class);
        viewModel.getTotalCount().observe(CommentReplyFragment.this, count -> showTotalCount(count));
        viewModel.getPageState().observe(this, commentPage -> onReplyListChanged(commentPage));
        viewModel.getPostState().observe(this, commentRequest -> onReplyAdded(commentRequest));
        viewModel.getLoadState().observe(this, commentRequest -> onReplyDeleted(commentRequest));
        viewModel.getLikeState().observe(this, commentRequest -> onReplyFailed(commentRequest));
    }

    @Override
    public void start() {
        // Starts the first load, whose results reach the observers registered in initViewModel.
        viewModel.refreshReplies();
    }
}
