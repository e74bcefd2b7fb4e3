/*
 * Binds top-level comments into item_comments rows, each showing the commenter, time, text, a like
 * toggle and, when replies exist, a preview of the first reply. The constructor registers the
 * tappable child views with the base adapter. onChildClick routes the like widget's own clicks to
 * the same listener with a data index. convert runs on every bind and writes like changes straight
 * into the bound bean.
 */
package app.comment.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.comment.bean.CommentRepliesBean;
import com.velvirio.pgceditor.post.comments.widget.LikeFrameLayout;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.velvirio.core.app.AppContext;
import com.velvirio.pgceditor.post.comments.constant.LikeStatus;
import app.image.ImageLoader;
import app.session.UserSession;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CommentAdapter extends BaseQuickAdapter<CommentRepliesBean, BaseViewHolder> {

    public CommentAdapter(@Nullable List<CommentRepliesBean> data) {
        super(R.layout.item_comments, data);
        // These four views raise the item-child-click listener through the base adapter; the like
        // widget is not among them and reaches the listener through onChildClick.
        addChildClickViewIds(R.id.item_comment_content, R.id.item_comment_reply_cl, R.id.item_comment_reply, R.id.item_comment_delete);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Nothing happens when no item-child-click listener is set.
     */
    public void onChildClick(@NonNull BaseViewHolder viewHolder, @NonNull View view) {
        if (getOnItemChildClickListener() != null) {
            int position = viewHolder.getAdapterPosition();
            // A holder without a position, such as one just removed, drops the click instead of
            // passing -1 on.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Header rows come before the data, so with one header an adapter position of 3
            // becomes data index 2.
            position = position - getHeaderLayoutCount();
            getOnItemChildClickListener().onItemChildClick(this, view, position);
        }
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, CommentRepliesBean item) {
        holder.setText(R.id.item_comment_user_name, item.mCommentUserInfoBean.username);
        ImageView imageView = (ImageView) holder.getView(R.id.item_comment_user_profile);
        ImageLoader.loadUserIcon(AppContext.getContext(), item.mCommentUserInfoBean.profile, imageView);
        // The author flag, and the delete button below, show only when the commenter's pgcSid is
        // non-empty and equals the signed-in user's pgcSid.
        holder.setVisible(R.id.item_comment_author_flag, !TextUtils.isEmpty(item.mCommentUserInfoBean.pgcSid) &&
                item.mCommentUserInfoBean.pgcSid.equals(UserSession.getInstance().getUser().pgcSid));
        holder.setText(R.id.item_comment_time, DensityUtils.dealNoticeTime(item.publishAt));
        holder.setText(R.id.item_comment_content, item.message);
        holder.setVisible(R.id.item_comment_delete, !TextUtils.isEmpty(item.mCommentUserInfoBean.pgcSid) &&
                item.mCommentUserInfoBean.pgcSid.equals(UserSession.getInstance().getUser().pgcSid));
        LikeFrameLayout likeFrameLayout = holder.getView(R.id.item_comment_fl_like);
        TextView textView = holder.getView(R.id.item_comment_num);
        // Counts of zero or below show as "0"; positive counts go through numDeal.
        textView.setText(item.like > 0 ? DensityUtils.numDeal(item.like) : "0");
        likeFrameLayout.setLikeStatus(item.likeStatus == LikeStatus.LIKE);
        // A new listener bound to this item and holder is set on every bind, so a recycled row
        // acts on the item it currently shows.
        likeFrameLayout.setLikeFrameLayoutListener(new LikeFrameLayout.LikeFrameLayoutListener() {
            @Override
            public void onLiked() {
                // Status and count change on the bean itself, so a later rebind shows them; for
                // example, like 4 becomes 5 and the text shows numDeal(5).
                item.likeStatus = LikeStatus.LIKE;
                item.like++;
                textView.setText(item.like > 0 ? DensityUtils.numDeal(item.like) : "0");
            }

            @Override
            public void onUnliked() {
                item.likeStatus = LikeStatus.UNLIKE;
                item.like--;
                textView.setText(item.like > 0 ? DensityUtils.numDeal(item.like) : "0");
            }

            @Override
            public void onClick(View view) {
                // Forwards the like widget's click so the listener handles it like the registered
                // child views.
                onChildClick(holder, view);
            }
        });

        if (Check.noData(item.replies)) {
            holder.setGone(R.id.item_comment_reply_cl, true);
        } else {
            holder.setVisible(R.id.item_comment_reply_cl, true);
            TextView replyMoreTextView = holder.getView(R.id.item_comment_reply_more);
            // With exactly one reply the "more" text and arrow are hidden; otherwise the text
            // shows the total count rCount.
            if (item.replies.size() == 1) {
                replyMoreTextView.setVisibility(View.GONE);
                holder.setGone(R.id.item_comment_reply_more_img, true);
            } else {
                replyMoreTextView.setVisibility(View.VISIBLE);
                replyMoreTextView.setText(AppContext.getContext().getString(R.string.comment_item_reply_expand_more, item.rCount));
                holder.setGone(R.id.item_comment_reply_more_img, false);
            }
            // Only the first reply is previewed, and a blank username falls back to the default
            // nickname.
            CommentRepliesBean replyBean = item.replies.get(0);
            holder.setText(R.id.item_comment_reply_user_name, TextUtils.isEmpty(replyBean.mCommentUserInfoBean.username) ?
                    AppContext.getContext().getString(R.string.default_nickname) : replyBean.mCommentUserInfoBean.username);
            // TextUtils.equals also returns true when both sids are null.
            if (TextUtils.equals(replyBean.mCommentUserInfoBean.pgcSid, UserSession.getInstance().getUser().pgcSid)) {
                holder.setVisible(R.id.item_comment_reply_author_flag, true);
            } else {
                holder.setGone(R.id.item_comment_reply_author_flag, true);
            }
            holder.setText(R.id.item_comment_reply_content, replyBean.message);
        }
    }
}
