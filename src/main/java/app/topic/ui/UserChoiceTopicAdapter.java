/*
 * Binds user topics into rows of the item_user_choice_topic layout for a quick adapter. Each row
 * shows the topic name and, when present, a filtered description. showSelection, fixed at
 * construction, picks between an update-list style and a selectable style that highlights the row
 * whose topicId matches selectedTopicId.
 */
package app.topic.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;
import com.velvirio.pgceditor.video.utils.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class UserChoiceTopicAdapter extends BaseQuickAdapter<UserTopicBean, BaseViewHolder> {
    /**
     * 选择的topic id
     */

    public String selectedTopicId;
    //    为 true 时使用更新列表样式；为 false 时按 selectedTopicId 显示选中状态
    public boolean showSelection = false;

    public UserChoiceTopicAdapter(@Nullable List<UserTopicBean> data, boolean showSelection) {
        super(R.layout.item_user_choice_topic, data);
        this.showSelection = showSelection;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UserTopicBean item) {
        helper.setText(R.id.user_choice_topic_name, item.topicName);
        // Visibility is set in both branches so a recycled row never shows a stale description.
        if (TextUtils.isEmpty(item.description)) {
            helper.getView(R.id.user_choice_topic_description).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.user_choice_topic_description).setVisibility(View.VISIBLE);
            helper.setText(R.id.user_choice_topic_description, StringUtil.StringFilter(item.description));
        }
        if (showSelection) {
            helper.setBackgroundResource(R.id.user_choice_layout, R.drawable.user_update_topic_parent_bg);
            helper.setGone(R.id.user_choice_topic_blank_view, true);
        } else {
            helper.setGone(R.id.user_choice_topic_position, true);
            helper.setVisible(R.id.user_choice_topic_blank_view, true);
            // Nothing is highlighted while selectedTopicId is null or empty.
            helper.getView(R.id.user_choice_layout).setSelected(!TextUtils.isEmpty(selectedTopicId) && item.topicId.equals(selectedTopicId));
            helper.setBackgroundResource(R.id.user_choice_layout, R.drawable.choice_topic_select);
        }

    }

    /**
     * Only stores the id; rows change after the adapter is notified and rebinds them.
     */
    public void setSelectedTopicId(String selectedTopicId) {
        this.selectedTopicId = selectedTopicId;
    }
}
