/*
 * Shows the topics of one category as rows. setCategory copies the category's totalTopics into the
 * adapter's own list and keeps the category for the count labels. Each row's viewType picks which
 * parts of the one inflated layout are visible: 0 shows the topic's number, name and description,
 * while 1 and 2 hide those and show a line counting the category's article or video topics. All
 * rows share one holder type, so the cases differ only in visibility and text.
 */
package com.velvirio.pgceditor.login.login.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;

import com.velvirio.core.app.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TopicRecyclerViewAdapter extends RecyclerView.Adapter<TopicRecyclerViewAdapter.TopicViewHolder> {

    /**
     * Backing list for getItemCount and binding; setCategory copies items into it, so the
     * category's own list is not this object.
     */
    public List<UserTopicBean> topics = new ArrayList<>();
    /**
     * Supplies the article and video topic counts shown by the total rows.
     */
    public TopicCategoryBean category;

    public TopicRecyclerViewAdapter() {
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        UserTopicBean topic = topics.get(position);
        int viewType = topic.viewType;
        // Both layouts are set on every bind because holders are recycled, and a holder last used
        // for a total row must show its title layout again. Any viewType other than 0, 1 or 2
        // leaves the holder as it was last bound.
        switch (viewType) {
            case 2:
                holder.mTopicTotalNumberLayout.setVisibility(View.VISIBLE);
                holder.mTopicTitleLayout.setVisibility(View.GONE);
                // Example: for a category with 3 video topics, the count string is formatted with
                // 3.
                holder.mTopicTotalNumber.setText(AppContext.get().getString(R.string.category_topic_video_number, category.videoTopics.size()));

                break;
            case 1:
                holder.mTopicTotalNumberLayout.setVisibility(View.VISIBLE);
                holder.mTopicTitleLayout.setVisibility(View.GONE);
                holder.mTopicTotalNumber.setText(AppContext.get().getString(R.string.category_topic_article_number, category.articleTopics.size()));

                break;
            case 0:
                holder.mTopicTotalNumberLayout.setVisibility(View.GONE);
                holder.mTopicTitleLayout.setVisibility(View.VISIBLE);
                holder.mTopicNumber.setText(topic.topicNumber);
                holder.mTopicName.setText(topic.topicName);
                holder.mTopicDescription.setText(topic.description);

                break;
        }
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public void setCategory(TopicCategoryBean category) {
        this.category = category;
        // Old items are removed first, so calling setCategory twice shows only the second
        // category's topics, not both.
        if (Check.hasData(topics)) {
            topics.clear();
        }
        topics.addAll(this.category.totalTopics);
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_user_topic_title_layout)
        public RelativeLayout mTopicTitleLayout;
        @BindView(R.id.item_user_topic_number)
        public TextView mTopicNumber;
        @BindView(R.id.item_user_topic_name)
        public TextView mTopicName;
        @BindView(R.id.item_user_topic_description)
        public TextView mTopicDescription;


        @BindView(R.id.item_user_topic_total_number_layout)
        public LinearLayout mTopicTotalNumberLayout;

        @BindView(R.id.item_user_topic_total_number_tips)
        public TextView mTopicTotalNumber;

        public TopicViewHolder(View view) {
            super(view);
            // Fills the annotated fields from the row view through the matching ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
