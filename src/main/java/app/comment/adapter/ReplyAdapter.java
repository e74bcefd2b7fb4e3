/*
 * Binds second-level replies into comment_reply_content_item rows with the same user, time, delete
 * and like handling as the top-level list. The reply text may be prefixed with an "@name" mention
 * of the superior reply. The constructor registers the reply and delete buttons as child-click
 * views. onChildClick forwards the like widget's clicks to the same listener with a
 * header-adjusted data index. Like toggles write straight into the bound bean.
 */
package app.comment.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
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

/**
 * 二级评论列表
 */
public class ReplyAdapter extends BaseQuickAdapter<CommentRepliesBean, BaseViewHolder> {

    public ReplyAdapter(@Nullable List<CommentRepliesBean> data) {
        super(R.layout.comment_reply_content_item, data);
        // These views raise the item-child-click listener through the base adapter; the like
        // widget goes through onChildClick instead.
        addChildClickViewIds(R.id.item_comment_reply_button, R.id.item_comment_reply_delete);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    public void onChildClick(@NonNull BaseViewHolder viewHolder, @NonNull View view) {
        if (getOnItemChildClickListener() != null) {
            int position = viewHolder.getAdapterPosition();
            // A holder without a position drops the click.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Header rows precede the data, so adapter position 2 with one header gives data index
            // 1.
            position = position - getHeaderLayoutCount();
            getOnItemChildClickListener().onItemChildClick(this, view, position);
        }
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, CommentRepliesBean item) {
        holder.setText(R.id.item_comment_reply_user_name, item.mCommentUserInfoBean.username);
        ImageView imageView = (ImageView) holder.getView(R.id.item_comment_reply_user_profile);
        ImageLoader.loadUserIcon(AppContext.getContext(), item.mCommentUserInfoBean.profile, imageView);
        // The flag and the delete button show only for a non-empty pgcSid equal to the signed-in
        // user's.
        holder.setVisible(R.id.item_comment_reply_author_flag, !TextUtils.isEmpty(item.mCommentUserInfoBean.pgcSid) &&
                item.mCommentUserInfoBean.pgcSid.equals(UserSession.getInstance().getUser().pgcSid));
        holder.setText(R.id.item_comment_reply_time, DensityUtils.dealNoticeTime(item.publishAt));
        holder.setVisible(R.id.item_comment_reply_delete, !TextUtils.isEmpty(item.mCommentUserInfoBean.pgcSid) &&
                item.mCommentUserInfoBean.pgcSid.equals(UserSession.getInstance().getUser().pgcSid));

        String replyContent = item.message;
        if (replyContent != null) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The mention needs a superior reply with a non-empty username, and root and parent
            // must differ.
            if (item.mCommentReplySuperiorBean != null && item.mCommentReplySuperiorBean.mCommentUserInfoBean != null &&
                    !TextUtils.isEmpty(item.mCommentReplySuperiorBean.mCommentUserInfoBean.username) &&
                    item.root != item.parent) {
                // For example, username "ab" and message "hi" give "@ab hi", with the span
                // covering the first three characters "@ab".
                String appendText = "@" + item.mCommentReplySuperiorBean.mCommentUserInfoBean.username;
                ssb.append(appendText);
                // The span only restyles the mention: its click does nothing, and it draws the
                // fixed color without an underline.
                ssb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {

                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF309A35"));
                        ds.setUnderlineText(false);
                    }
                }, 0, appendText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The space is added even without a mention, so a plain "hi" renders as " hi"; an
            // empty message leaves only the mention.
            if (!TextUtils.isEmpty(item.message)) {
                ssb.append(" " + item.message);
            }
            holder.setText(R.id.item_comment_reply_content, ssb);
        } else {
            // A null message is passed as-is, clearing the text.
            holder.setText(R.id.item_comment_reply_content, replyContent);
        }

        LikeFrameLayout likeFrameLayout = holder.getView(R.id.item_comment_reply_fl_like);
        TextView textView = holder.getView(R.id.item_comment_reply_num);
        // Counts of zero or below show as "0".
        textView.setText(item.like > 0 ? DensityUtils.numDeal(item.like) : "0");
        likeFrameLayout.setLikeStatus(item.likeStatus == LikeStatus.LIKE);
        // A new listener is set on each bind so a recycled row updates the reply it now shows.
        likeFrameLayout.setLikeFrameLayoutListener(new LikeFrameLayout.LikeFrameLayoutListener() {
            @Override
            public void onLiked() {
                // Status and count change on the bean; for example, like 2 becomes 3 on a like and
                // goes back to 2 on an unlike.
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
                // Sends the like widget's click through the header-adjusted path to the
                // child-click listener.
                onChildClick(holder, view);
            }
        });
    }
}
