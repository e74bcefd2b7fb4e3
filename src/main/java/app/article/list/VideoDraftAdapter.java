/*
 * Shows video draft beans as list rows, each with its title, a local thumbnail loaded through
 * ImageLoader, and its last update time.
 */
package app.article.list;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.image.ImageLoader;
import app.util.date.DateFormatter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoDraftAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    public VideoDraftAdapter(@Nullable List<VideoDetailBean> data) {
        super(R.layout.item_post_video_draft, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, VideoDetailBean item) {
        // A null or empty title is shown as an empty string.
        String title = TextUtils.isEmpty(item.title) ? "" : item.title;
        holder.setText(R.id.item_video_draft_title, title);
        final ImageView thumbnailView = holder.getView(R.id.item_video_draft_thumbnail);
        ImageLoader.loadErrorBanner(getContext(), item.localthumbnail, thumbnailView);
        // updateTime is read as epoch milliseconds and shown as year-month-day and 24-hour time to
        // the second.
        holder.setText(R.id.item_video_draft_publish_time, DateFormatter.formatMillis("yyyy-MM-dd HH:mm:ss", item.updateTime));
    }
}
