/*
 * Shows a category's topics as one flat RecyclerView list in which every row uses the same layout
 * and holder. setCategory copies the category's totalTopics into topics. onBindViewHolder then
 * switches on each bean's viewType to show either a numbered topic row or a header with the
 * category's article or video count. The category must be set before header rows bind, since they
 * read its lists.
 */
package app.topic.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;
import com.velvirio.pgceditor.data.article.bean.UserTopicBean;

import app.ui.binding.UserTopicItemBinding;
import app.core.AppContext;

import java.util.ArrayList;
import java.util.List;

public class UserTopicAdapter extends RecyclerView.Adapter<UserTopicAdapter.TopicViewHolder> {
    /**
     * The list reference stays fixed; setCategory only replaces its contents.
     */
    public final List<UserTopicBean> topics;
    public TopicCategoryBean category;

    public UserTopicAdapter() {
        topics = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        UserTopicBean bean = topics.get(position);
        // With no getItemViewType override, all rows share one holder type, so each case sets both
        // layouts' visibility to undo what a recycled row showed. Any other viewType leaves the
        // row as it was.
        switch (bean.viewType) {
            case 0:
                holder.binding.totalNumberLayout.setVisibility(View.GONE);
                holder.binding.titleLayout.setVisibility(View.VISIBLE);
                holder.binding.number.setText(bean.topicNumber);
                holder.binding.name.setText(bean.topicName);
                holder.binding.description.setText(bean.description);
                break;
            case 1:
                holder.binding.totalNumberLayout.setVisibility(View.VISIBLE);
                holder.binding.titleLayout.setVisibility(View.GONE);
                // The count is the size of the whole article list; for example, 3 article topics
                // put 3 into the string.
                holder.binding.totalNumberTips.setText(AppContext.get().getString(R.string.category_topic_article_number, category.articleTopics.size()));
                break;
            case 2:
                holder.binding.totalNumberLayout.setVisibility(View.VISIBLE);
                holder.binding.titleLayout.setVisibility(View.GONE);
                holder.binding.totalNumberTips.setText(AppContext.get().getString(R.string.category_topic_video_number, category.videoTopics.size()));
                break;
        }
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_user_topic, parent, false);
        return new TopicViewHolder(v);
    }

    /**
     * Does not notify the adapter, so callers must trigger a refresh. Clearing first makes
     * repeated calls replace rows instead of adding to them.
     */
    public void setCategory(TopicCategoryBean category) {
        this.category = category;
        if (Check.hasData(topics)) {
            topics.clear();
        }
        topics.addAll(this.category.totalTopics);
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public UserTopicItemBinding binding;

        public TopicViewHolder(View itemView) {
            super(itemView);
            binding = UserTopicItemBinding.bind(itemView);
        }
    }

}
