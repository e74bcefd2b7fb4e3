/*
 * Binds each offline article to a list row. The row shows the title, the first thumbnail or a
 * cleared image, and the creation time formatted as year-month-day and time. A duration label
 * appears only for newsType 8 and is hidden otherwise.
 */
package app.article.list;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.post.bean.ArticleOffLineBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.image.ImageLoader;
import app.util.date.DateFormatter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 文章离线包列表adapter
 */
public class OffLineArticleAdapter extends BaseQuickAdapter<ArticleOffLineBean, BaseViewHolder> {
    public OffLineArticleAdapter(@Nullable List<ArticleOffLineBean> data) {
        super(R.layout.item_article_off_line_list, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ArticleOffLineBean bean) {
        helper.setText(R.id.tv_title, bean.title);
        ImageView iv_thumbnail = helper.getView(R.id.iv_thumbnail);
        // thumbnailList is filled by OffLineArticleViewModel and is empty, not null, when there is
        // no thumbnail. Clearing the image keeps a recycled row from showing an old picture.
        if (bean.thumbnailList.size() > 0) {
            ImageLoader.loadErrorBanner(getContext(), bean.thumbnailList.get(0), iv_thumbnail);
        } else {
            iv_thumbnail.setImageDrawable(null);
        }
        helper.setText(R.id.tv_publish_time, DateFormatter.formatMillis("yyyy-MM-dd HH:mm:ss", bean.ctime));
        if (bean.newsType == 8) {
            helper.setVisible(R.id.iv_duration, true);
            // The duration is multiplied by 1000 before formatting, so 90 is passed as 90000.
            helper.setText(R.id.iv_duration, DensityUtils.getDurationString(bean.duration * 1000));
        } else {
            // Hidden explicitly because rows are reused, and a previous type-8 item would leave
            // the label visible.
            helper.setGone(R.id.iv_duration, true);
        }
    }
}
