package notice.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.notice.message.bean.NotificationBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 通知列表adapter
 */
public class NotificationAdapter extends BaseQuickAdapter<NotificationBean, BaseViewHolder> {

    public NotificationAdapter(@Nullable List<NotificationBean> data) {
        super(R.layout.item_notification_list, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, NotificationBean item) {
        helper.setText(R.id.item_notification_message_content, item.msgContent);
        helper.setText(R.id.item_notification_message_time, DensityUtils.dealNoticeTime(item.sendTime));
        // The unread marker shows only when readstatus is exactly 1.
        helper.setVisible(R.id.item_notification_message_unread, item.readstatus == 1);
        // The title row shows the sender's name, not a message title.
        helper.setText(R.id.item_notification_message_title, item.senderName);

        ImageView headImageView = helper.getView(R.id.item_notification_message_headimg);
        // Clear the image so a recycled row doesn't keep the previous sender's avatar.
        if (TextUtils.isEmpty(item.senderAvatar)) {
            headImageView.setImageDrawable(null);
        } else {
            ImageLoader.loadErrorBanner(getContext(), item.senderAvatar, headImageView);
        }

        //如果没有跳转链接，则看不到详情箭头
        helper.getView(R.id.item_notification_message_detail_text).setVisibility(TextUtils.isEmpty(item.msgLink) ? View.INVISIBLE : View.VISIBLE);
        // INVISIBLE keeps the arrow's space, so rows line up whether or not they have a link.
        helper.getView(R.id.item_notification_message_detail_img).setVisibility(TextUtils.isEmpty(item.msgLink) ? View.INVISIBLE : View.VISIBLE);
    }
}
