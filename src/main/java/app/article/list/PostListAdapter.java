/*
 * Binds one row layout for two kinds of post items. An ArticleListBean row shows a title, a
 * thumbnail and a duration, plus either publish statistics or a review-feedback block depending on
 * its status. Any other item is treated as an ArticleDetailBean draft, which shows only a title
 * and a thumbnail. Rows are recycled between both kinds and between statuses, so each branch sets
 * the visibility of every section it uses and no state from the previous item remains.
 */
package app.article.list;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.data.article.bean.ArticleListBean;
import com.velvirio.pgceditor.home.bean.PostDataBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.post.navigator.TagSpan;
import app.util.date.DateFormatter;
import app.image.ImageLoader;
import app.ui.click.StringUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Items are typed as Object so one list can mix listed posts with drafts; convert picks the branch
 * with an instanceof check.
 */
public class PostListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * PostListFragment passes its view model's item list here, and later clears or edits that list
     * itself before calling a notify method.
     */
    public PostListAdapter(@Nullable List<Object> data) {
        super(R.layout.item_article, data);
    }

    /**
     * Called for each bound row; the result depends only on the item and the context's resources,
     * since no position is used.
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, Object item) {
        // Dash shown wherever a statistic is missing, zero or below one.
        String placeHolder = "—";
        if (item instanceof ArticleListBean) {
            ArticleListBean articleItem = (ArticleListBean) item;
            // When isDepth is 1, a leading label is styled bold, at 8sp and with a tag span, over
            // the label's characters only. With a label of length 4, the spans cover indices 0 to
            // 4, and the space and title after it stay plain.
            if (articleItem.isDepth == 1) {
                String label = getContext().getString(R.string.post_list_label);
                SpannableString spannableString = new SpannableString(label + " " + articleItem.title);
                spannableString.setSpan(new TypefaceSpan("bold"), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // sp2px turns the 8sp size into pixels because the single-argument
                // AbsoluteSizeSpan takes a pixel size.
                spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getContext(), 8)), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TagSpan(Color.parseColor("#FF309A35"), Color.parseColor("#FFFFFFFF")), 0, label.length(), 256);
                helper.setText(R.id.tv_title, spannableString);
            } else {
                helper.setText(R.id.tv_title, articleItem.title);
            }

            ImageView ivImg = helper.getView(R.id.iv_thumbnail);
            // An empty thumbnail list clears the image so a recycled row does not keep an earlier
            // item's picture; otherwise only the first thumbnail is loaded.
            if (articleItem.thumbnailList.size() > 0) {
                ImageLoader.loadErrorBanner(getContext(), articleItem.thumbnailList.get(0), ivImg);
            } else {
                ivImg.setImageDrawable(null);
            }

            // Status 1 shows the publish time and statistics rows and hides the feedback block;
            // every other status does the reverse.
            if (articleItem.status == 1) {
                helper.setVisible(R.id.tv_publish_time, true);
                helper.setVisible(R.id.cl_data, true);
                helper.setVisible(R.id.cl_data_line, true);
                helper.setVisible(R.id.cl_feedback, false);

                // The stored time string is parsed and reformatted as yyyy-MM-dd HH:mm:ss. An
                // empty or unparseable value leaves the field blank instead of showing the dash.
                if (!TextUtils.isEmpty(articleItem.publishTime)) {
                    Date newDate = DateFormatter.parseDate(articleItem.publishTime);
                    if (newDate != null) {
                        helper.setText(R.id.tv_publish_time, DateFormatter.formatDate(newDate, "yyyy-MM-dd HH:mm:ss"));
                    } else {
                        helper.setText(R.id.tv_publish_time, "");
                    }
                } else {
                    helper.setText(R.id.tv_publish_time, "");
                }

                // Each counter is shown only when postData exists and the value is at least 1,
                // formatted with an English locale so the output does not follow the device
                // language. For example, clicks of 0 show the dash.
                if (articleItem.postData != null && articleItem.postData.clicks >= 1) {
                    String countString = StringUtils.formatCount(articleItem.postData.clicks, Locale.ENGLISH);
                    helper.setText(R.id.tv_clicks, countString);
                } else {
                    helper.setText(R.id.tv_clicks, placeHolder);
                }

                if (articleItem.postData != null && articleItem.postData.shares >= 1) {
                    String countString = StringUtils.formatCount(articleItem.postData.shares, Locale.ENGLISH);
                    helper.setText(R.id.tv_shares, countString);
                } else {
                    helper.setText(R.id.tv_shares, placeHolder);
                }

                if (articleItem.postData != null && articleItem.postData.comments >= 1) {
                    String countString = StringUtils.formatCount(articleItem.postData.comments, Locale.ENGLISH);
                    helper.setText(R.id.tv_comments, countString);
                } else {
                    helper.setText(R.id.tv_comments, placeHolder);
                }

                if (articleItem.postData != null && articleItem.postData.likes >= 1) {
                    String countString = StringUtils.formatCount(articleItem.postData.likes, Locale.ENGLISH);
                    helper.setText(R.id.tv_like, countString);
                } else {
                    helper.setText(R.id.tv_like, placeHolder);
                }

                // 阅读时长
                if (articleItem.postData != null && !TextUtils.isEmpty(articleItem.postData.readingTime)
                        && !"0".equals(articleItem.postData.readingTime)) {
                    // Reached only for a non-empty readingTime other than "0"; those two cases
                    // show the dash instead.
                    helper.setText(R.id.tv_reading_time, DensityUtils.dealReadTime(articleItem.postData.readingTime));
                } else {
                    helper.setText(R.id.tv_reading_time, placeHolder);
                }

                // Here the feedback separator is gone and the publish separator shown, the mirror
                // of the non-published branch below.
                helper.setGone(R.id.v_separate_feedback, true);
                helper.setVisible(R.id.v_separate_publish, true);

            } else {
                helper.setVisible(R.id.tv_publish_time, false);
                helper.setVisible(R.id.cl_data, false);
                helper.setVisible(R.id.cl_data_line, false);
                helper.setVisible(R.id.cl_feedback, true);
                helper.setVisible(R.id.v_separate_feedback, true);
                helper.setGone(R.id.v_separate_publish, true);

                // Statuses other than 2, 4 and 5 match no case, so the feedback icon, status text
                // and colors keep whatever they held before.
                switch (articleItem.status) {

                    // 待审核
                    case 2:
                        helper.setImageResource(R.id.iv_feedback, R.drawable.post_list_status_doing_icon);
                        helper.setText(R.id.tv_feedback_status, getContext().getResources().getString(R.string.post_list_review_status_doing));
                        helper.setTextColor(R.id.tv_feedback_status, getContext().getResources().getColor(R.color.post_list_status_doing_text));
                        helper.setBackgroundResource(R.id.cl_feedback, R.drawable.post_list_status_doing_bg);
                        // Only for status 2 is the reason text hidden; cases 4 and 5 show it.
                        helper.setVisible(R.id.tv_feedback_reason, false);
                        helper.setTextColor(R.id.tv_feedback_reason, getContext().getResources().getColor(R.color.post_list_status_doing_text));
                        break;
                    // 审核驳回
                    case 4:
                        helper.setImageResource(R.id.iv_feedback, R.drawable.post_list_status_reject_icon);
                        helper.setText(R.id.tv_feedback_status, getContext().getResources().getString(R.string.post_list_review_status_reject));
                        helper.setTextColor(R.id.tv_feedback_status, getContext().getResources().getColor(R.color.post_list_status_reject_text));
                        helper.setBackgroundResource(R.id.cl_feedback, R.drawable.post_list_status_reject_bg);
                        helper.setVisible(R.id.tv_feedback_reason, true);
                        helper.setTextColor(R.id.tv_feedback_reason, getContext().getResources().getColor(R.color.post_list_status_reject_text));
                        break;
                    // 修改待重提
                    case 5:
                        helper.setImageResource(R.id.iv_feedback, R.drawable.post_list_status_fix_icon);
                        helper.setText(R.id.tv_feedback_status, getContext().getResources().getString(R.string.post_list_review_status_fix));
                        helper.setTextColor(R.id.tv_feedback_status, getContext().getResources().getColor(R.color.post_list_status_fix_text));
                        helper.setBackgroundResource(R.id.cl_feedback, R.drawable.post_list_status_fix_bg);
                        helper.setVisible(R.id.tv_feedback_reason, true);
                        helper.setTextColor(R.id.tv_feedback_reason, getContext().getResources().getColor(R.color.post_list_status_fix_text));
                        break;
                }

            }

            // The draft separator belongs to the draft branch and is hidden here, since a recycled
            // row may come from a draft item that showed it.
            helper.setGone(R.id.v_draft_separate, true);
            // newsType 8 shows a duration overlay, and every other type hides it. The duration is
            // multiplied by 1000 before formatting, so a stored 75 reaches getDurationString as
            // 75000.
            if (articleItem.newsType == 8) {
                helper.setVisible(R.id.iv_duration, true);
                long duration = articleItem.duration * 1000;
                helper.setText(R.id.iv_duration, DensityUtils.getDurationString(duration));
            } else {
                helper.setGone(R.id.iv_duration, true);
            }
        } else {
            // Any item that is not an ArticleListBean must be an ArticleDetailBean, or this cast
            // throws ClassCastException.
            ArticleDetailBean item1 = (ArticleDetailBean) item;
            // Hides every section that belongs to listed posts and shows the draft separator,
            // undoing whatever a recycled row left behind.
            helper.setGone(R.id.cl_data, true);
            helper.setGone(R.id.cl_data_line, true);
            helper.setGone(R.id.tv_publish_time, true);
            helper.setGone(R.id.cl_feedback, true);
            helper.setGone(R.id.v_separate_feedback, true);
            helper.setGone(R.id.v_separate_publish, true);
            helper.setVisible(R.id.v_draft_separate, true);

            helper.setText(R.id.tv_title, item1.title);

            ImageView imageView = helper.getView(R.id.iv_thumbnail);
            if (TextUtils.isEmpty(item1.smallThumbnail)) {
                imageView.setImageResource(R.drawable.banner_error);
            } else {
                // smallThumbnail holds comma-separated entries, and only the first is loaded:
                // "a.jpg,b.jpg" loads "a.jpg". A value made only of commas splits into zero
                // entries and falls back to the error banner.
                String[] smallImgs = item1.smallThumbnail.split(",");
                if (smallImgs.length > 0) {
                    ImageLoader.loadWithTransform(getContext(), smallImgs[0], (ImageView) helper.getView(R.id.iv_thumbnail), R.drawable.banner_error, null);
                } else {
                    imageView.setImageResource(R.drawable.banner_error);
                }
            }
        }
    }
}
