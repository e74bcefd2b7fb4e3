/*
 * Shows the first-level comments of one article in a list that does not scroll, with a count
 * header, an input hint that opens a comment dialog and a delete confirmation for each comment.
 * The newsId string argument is parsed in start and used for the first load and for every later
 * page request. The position argument is only passed back to the parent ArticleDetailFragment.
 * Results arrive through five LiveData streams observed in initViewModel, and each handler updates
 * commentCount, the adapter and the header text. initViewModel must run before initView, because
 * the adapter is built from viewModel.getReplies().
 */
package app.post.comment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.fragment.app.FragmentTransaction;

import app.base.BaseLoadingFragment;
import com.velvirio.pgceditor.base.widget.dialog.ConfirmDialog;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.ui.click.SafeClickListener;
import app.comment.params.CommentPage;
import app.comment.params.CommentRequest;
import app.ui.binding.BlankListBinding;
import app.ui.binding.CommentsBinding;
import app.comment.adapter.CommentAdapter;
import app.comment.dialog.CommentDialog;
import comment.reply.viewmodel.CommentListViewModel;
import app.article.detail.ArticleDetailFragment;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.comment.bean.CommentRepliesBean;
import com.velvirio.pgceditor.post.bean.CommentFeedBean;

import java.util.ArrayList;

/**
 * Description: Article Comment List Fragment (First level comments)
 */
public class CommentListFragment extends BaseLoadingFragment {

    //News ID
    private int newsId;
    //Number of comments
    private int commentCount;
    //Reply data list adapter
    private CommentAdapter adapter;
    //Position passed to the parent fragment
    private int position;
    //View Data Binding
    private CommentsBinding listBinding;
    //View-Model(ViewModel)
    private CommentListViewModel viewModel;
    //Judging whether data can be loaded
    private boolean canLoadMore = true;
    //Response dialog
    private CommentDialog commentDialog;

    //Time of the last load-more request
    private long lastRequestTime;

    /**
     * Stores the article id as a string and the position under the keys that start reads back;
     * start turns an empty id into 0.
     */
    public static CommentListFragment newInstance(String newsId, int commentPosition) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("newsId", newsId);
        args.putInt("position", commentPosition);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static wrappers, so code holding only a reference to the fragment can open its comment
     * dialog or read the current one.
     */
    public static void showCommentDialogFor(CommentListFragment commentListFragment) {
        commentListFragment.showCommentDialog();
    }

    /**
     * Returns null until showCommentDialog has built a dialog at least once.
     */
    public static CommentDialog getCommentDialog(CommentListFragment commentListFragment) {
        return commentListFragment.commentDialog;
    }

    /**
     * When the soft keyboard closes while the comment dialog is attached and showing, the dialog's
     * goBack is called.
     */
    private void onKeyboardVisibilityChanged(boolean open, int heightInPx) {
        if (!open && commentDialog != null && commentDialog.isAdded() && commentDialog.isVisible()) {
            commentDialog.goBack();
        }
    }

    /**
     * Loading more dynamic data
     */
    public void requestComments() {
        // Throttles load-more: a request goes out only while paging is open and more than 2000 ms
        // have passed since the last accepted one. Example: a request accepted at 10000 ms means a
        // call at 11500 is dropped (1500 ≤ 2000), while a call at 12001 goes through and resets
        // the timer. The load-more text stays visible until a page with status 1 hides it.
        if (canLoadMore && System.currentTimeMillis() - lastRequestTime > 2000) {
            lastRequestTime = System.currentTimeMillis();
            listBinding.loadMoreText.setVisibility(View.VISIBLE);
            viewModel.loadNextPage(newsId);
        }
    }

    private void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the clicked child view. Like toggles the like, the reply area or
        // the content opens the reply page, the reply button opens it with the dialog flag set,
        // and delete asks for confirmation. The adapter position is passed along so results can be
        // matched to the row.
        CommentRepliesBean commentRepliesBean = (CommentRepliesBean) adapter.getItem(position);
        if (view.getId() == R.id.item_comment_fl_like) {
            //点赞
            viewModel.toggleLike(commentRepliesBean.replyId, commentRepliesBean.newsId, position, commentRepliesBean.likeStatus);
        } else if (view.getId() == R.id.item_comment_reply_cl || view.getId() == R.id.item_comment_content) {
            // Both reply-page paths cast the parent to ArticleDetailFragment, so any other parent
            // type throws ClassCastException. The boolean tells the reply page whether to open its
            // dialog at once.
            if (getParentFragment() != null) {
                ((ArticleDetailFragment) getParentFragment()).start(CommentReplyFragment.newInstance(commentRepliesBean, false, position, this.position));
            }
        } else if (view.getId() == R.id.item_comment_reply) {
            if (getParentFragment() != null) {
                ((ArticleDetailFragment) getParentFragment()).start(CommentReplyFragment.newInstance(commentRepliesBean, true, position, this.position));
            }
        } else if (view.getId() == R.id.item_comment_delete) {
            //删除回复
            showDeleteDialog(commentRepliesBean.replyId, commentRepliesBean.newsId, position);
        }
    }

    /**
     * Add reply for comment
     *
     * @param position    add the location of the comment
     * @param replieBean  Reply bean
     */
    public void addReplyToComment(int position, CommentRepliesBean replieBean) {
        // Runs only once the adapter exists and replies are loaded, and position must be a valid
        // index into getReplies(). The new reply goes first and rCount grows by one, so a comment
        // with rCount 2 shows 3 afterwards; commentCount also grows by one.
        if (adapter != null && Check.hasData(viewModel.getReplies())) {
            commentCount++;
            listBinding.commentsNumber.setText(getString(R.string.post_article_detail_comments_number, commentCount));
            // Creates the reply list when it is missing, because a comment without replies can
            // carry null here.
            if (viewModel.getReplies().get(position).replies == null) {
                viewModel.getReplies().get(position).replies = new ArrayList<>();
            }
            viewModel.getReplies().get(position).rCount++;
            viewModel.getReplies().get(position).replies.add(0, replieBean);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Delete comment response
     *
     * @param position Comment location
     * @param replyPosition Reply location
     */
    public void removeReplyFromComment(int position, int replyPosition) {
        // Reverse of addReplyToComment. commentCount and the header text drop by one before the
        // inner check, but rCount and the reply list change only when that comment's list has
        // data. replyPosition must be a valid index into that list.
        if (adapter != null && Check.hasData(viewModel.getReplies())) {
            commentCount--;
            listBinding.commentsNumber.setText(getString(R.string.post_article_detail_comments_number, commentCount));
            if (Check.hasData(viewModel.getReplies())) {
                if (Check.hasData(viewModel.getReplies().get(position).replies)) {
                    viewModel.getReplies().get(position).rCount--;
                    viewModel.getReplies().get(position).replies.remove(replyPosition);
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * The comments dialog is displayed
     */
    public final void showCommentDialog() {
        if (getActivity() == null) {
            return;
        }
        androidx.fragment.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        androidx.fragment.app.Fragment existingDialog = fragmentManager.findFragmentByTag("CommentDialog");
        // The attached dialog is reused only when the fragment found under the tag is this
        // fragment's own instance, and then it is just shown again. Otherwise any dialog under the
        // tag is removed and a new one is built, seeded with the text now in the input hint.
        if (existingDialog == null || existingDialog != commentDialog) {
            if (existingDialog != null) {
                transaction.remove(existingDialog);
            }
            CommentDialog.Builder builder = new CommentDialog.Builder();
            // Seeding from editHint carries an unsent draft into the new dialog, since onDismissed
            // writes the draft back there.
            builder.setInitialText(listBinding.editHint.getText().toString());
            builder.setNewsId(newsId);
            builder.setListener(new CommentDialog.Listener() {
                @Override
                public void onSubmit(CommentFeedBean feed) {
                    // The dialog is closed before posting; the outcome arrives through
                    // getReplyPostState and is handled in onCommentAdded.
                    if (commentDialog != null) {
                        commentDialog.dismissLoading();
                        commentDialog.goBack();
                    }
                    viewModel.postReply(feed);
                }

                @Override
                public void onDismissed(String mDraftContent) {
                    // An empty draft clears the text and restores the tip hint. A non-empty draft
                    // stays in the hint view, so the next dialog starts from it.
                    if (TextUtils.isEmpty(mDraftContent)) {
                        listBinding.editHint.setText("");
                        listBinding.editHint.setHint(getResources().getString(R.string.post_article_detail_comments_tips));
                    } else {
                        listBinding.editHint.setText(mDraftContent);
                    }
                }
            });
            commentDialog = builder.build();
            transaction.add(commentDialog, "CommentDialog");
        } else {
            transaction.show(commentDialog);
        }
        // commitAllowingStateLoss lets this run after the activity has saved its state, where
        // commit would throw IllegalStateException; in that case the transaction can be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Show the delete confirmation dialog
     *
     * @param replyId comment ID
     * @param newsId news ID
     */
    public final void showDeleteDialog(final int replyId, final int newsId, final int position) {
        // With no activity attached, no dialog is shown.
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
                // viewModel.loadReplies, and the result comes back through getLoadState to
                // onCommentDeleted. Cancelling only closes the dialog.
                viewModel.loadReplies(replyId, newsId, position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void onCommentsLoaded(CommentPage pageInfo) {

        // An empty result installs the blank view and stops paging, whatever status pageNo
        // carries. Otherwise pageNo is a status code, not a page number: 0 and 1 both redraw the
        // list, 1 also closes paging and swaps the load-more text for the no-more text, and -1
        // shows the message from content.
        if (viewModel.getReplyCount() == 0) {
            BlankListBinding blankListBinding = BlankListBinding.inflate(LayoutInflater.from(getContext()));
            blankListBinding.ivViewSplit.setVisibility(View.VISIBLE);
            adapter.setEmptyView(blankListBinding.getRoot());
            canLoadMore = false;
        } else {
            // 1: no more data, 0: loaded, -1: error
            switch (pageInfo.pageNo) {
                case 1:
                case 0:
                    adapter.notifyDataSetChanged();
                    if (pageInfo.pageNo == 1) {
                        canLoadMore = false;
                        listBinding.loadMoreText.setVisibility(View.GONE);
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
    }

    /**
     * Must be called after the adapter and the binding exist, as initView does. SafeClickListener
     * filters repeated taps, so one tap opens one dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initListener() {

        //Reply & reply dialog displayed
        listBinding.editHint.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showCommentDialog();
            }
        });

        //列表点击
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        //软键盘收起监听
        listBinding.keyboardLayout.setKeyboardLayoutListener((open, keyboardHeightInPx) -> onKeyboardVisibilityChanged(open, keyboardHeightInPx));
    }

    /**
     * Takes the total from the view model, replacing whatever addReplyToComment or
     * removeReplyFromComment had counted, and forwards it to the parent.
     */
    private void showCommentCount(Integer count) {
        commentCount = count;
        listBinding.commentsNumber.setText(getString(R.string.post_article_detail_comments_number, commentCount));
        if (getParentFragment() != null) {
            ((ArticleDetailFragment) getParentFragment()).setCommentCount(count);
        }
    }

    @Override
    public void initView() {
        listBinding.commentsNumber.setText(getString(R.string.post_article_detail_comments_number, 0));

        // Vertical scrolling is turned off in the layout manager, so the list never scrolls by
        // itself and new pages come only from calls to requestComments.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listBinding.recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the list from getReplies(), so the view model must already exist
        // here.
        adapter = new CommentAdapter(viewModel.getReplies());
        listBinding.recyclerView.setAdapter(adapter);
        // Change animations are off, so notifyItemChanged after a like or a reply rebinds the row
        // in place without a cross-fade.
        if ((SimpleItemAnimator) listBinding.recyclerView.getItemAnimator() != null) {
            ((SimpleItemAnimator) listBinding.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        initListener();
    }

    @Override
    public void initViewModel() {
        //初始化ViewModel
        viewModel = new androidx.lifecycle.ViewModelProvider(CommentListFragment.this).get(CommentListViewModel.class);
        // Each stream feeds one handler: page state goes to onCommentsLoaded, total count to
        // showCommentCount, post to onCommentAdded, load to onCommentDeleted and like to
        // onLikeFailed. All of them are bound to this fragment's lifecycle.
        viewModel.getPageState().observe(CommentListFragment.this, page -> onCommentsLoaded(page));
        viewModel.getTotalCount().observe(CommentListFragment.this, count -> showCommentCount(count));
        viewModel.getReplyPostState().observe(this, commentRequest -> onCommentAdded(commentRequest));
        viewModel.getLoadState().observe(this, commentRequest -> onCommentDeleted(commentRequest));
        viewModel.getLikeState().observe(this, commentRequest -> onLikeFailed(commentRequest));
    }

    /**
     * The newsId field of CommentRequest carries the status here. On success the input is reset,
     * commentCount grows by one and the parent is notified through triggerCommentClick and through
     * onCommentLiked with this fragment's position and the new count. Status -2 shows the loading
     * overlay, and -1 hides it and shows a toast.
     */
    private void onCommentAdded(CommentRequest commentRequest) {
        // 0: success, -1: failure, -2: in progress
        switch (commentRequest.newsId) {
            case 0:
                // When an empty view has been set, the no-more text is also made visible.
                if (adapter.getEmptyLayout() != null) {
                    listBinding.noMoreText.setVisibility(View.VISIBLE);
                }
                listBinding.editHint.setText("");
                listBinding.editHint.setHint(getResources().getString(R.string.post_article_detail_comments_tips));
                commentCount++;
                listBinding.commentsNumber.setText(getString(R.string.post_article_detail_comments_number, commentCount));
                adapter.notifyDataSetChanged();

                hideLoading();

                if (getParentFragment() != null) {
                    ((ArticleDetailFragment) getParentFragment()).triggerCommentClick();
                    ((ArticleDetailFragment) getParentFragment()).onCommentLiked(position, commentCount);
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

    private void onCommentDeleted(CommentRequest commentRequest) {
        // 0: success, -1: failure, -2: in progress
        switch (commentRequest.newsId) {
            case 0:

                // rootId is the row index here, and the bounds check skips the removal when the
                // index is past the end of the list.
                if (viewModel.getReplies().size() > commentRequest.rootId) {
                    viewModel.getReplies().remove(commentRequest.rootId);
                    adapter.notifyItemRemoved(commentRequest.rootId);
                }

                // A list that is now empty gets the blank view with the header kept and the
                // no-more text hidden.
                if (Check.hasData(viewModel.getReplies())) {
                    adapter.notifyDataSetChanged();
                } else {
                    BlankListBinding blankListBinding = BlankListBinding.inflate(LayoutInflater.from(getContext()));
                    blankListBinding.ivViewSplit.setVisibility(View.VISIBLE);
                    adapter.setHeaderWithEmptyEnable(true);
                    adapter.setEmptyView(blankListBinding.getRoot());
                    listBinding.noMoreText.setVisibility(View.GONE);

                }
                // A positive action is added to the one removed comment: with action 3 the count
                // drops by 4, otherwise it drops by 1.
                if (commentRequest.action > 0) {
                    commentCount -= commentRequest.action + 1;
                } else {
                    commentCount--;
                }

                listBinding.commentsNumber.setText(getString(R.string.post_article_detail_comments_number, commentCount));

                hideLoading();

                // The parent receives the new total through onCommentUnliked together with this
                // fragment's position.
                if (getParentFragment() != null) {
                    ((ArticleDetailFragment) getParentFragment()).onCommentUnliked(position, commentCount);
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

    private void onLikeFailed(CommentRequest commentRequest) {
        // Only status -1 is handled: the row at rootId is redrawn from its data and the message is
        // shown as a toast.
        if (commentRequest.newsId == -1) {
            if (adapter != null && Check.hasData(viewModel.getReplies())) {
                adapter.notifyItemChanged(commentRequest.rootId);
            }
            ToastUtil.show(getActivity(), commentRequest.content);
        }
    }

    @Override
    public void start() {
        if (getArguments() != null) {
            // An empty or missing id becomes 0, and a non-numeric id makes Integer.parseInt throw
            // NumberFormatException. With no arguments at all, newsId keeps its default of 0 for
            // the first load.
            newsId = TextUtils.isEmpty(getArguments().getString("newsId")) ? 0 : Integer.parseInt(getArguments().getString("newsId"));
            position = getArguments().getInt("position");
        }
        viewModel.refreshReplies(newsId);
    }

    @Override
    public View useLayoutView() {
        // Every other method reads this binding, so it must be created before initView runs.
        listBinding = CommentsBinding.inflate(LayoutInflater.from(getContext()));
        return listBinding.getRoot();
    }

}
