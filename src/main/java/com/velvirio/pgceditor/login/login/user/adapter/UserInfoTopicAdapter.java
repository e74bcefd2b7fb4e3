/*
 * Lists topic categories as expandable rows and reports taps to a single OnTopicClickListener.
 * setCategories replaces the contents and refreshes the list. For each row, onBindViewHolder shows
 * the category's isSelect and isExpand flags and, when the row is expanded, fills its nested
 * RecyclerView with a new TopicRecyclerViewAdapter. This adapter never changes those flags itself:
 * a tap only passes the category and position to the listener, which must update the flags and
 * refresh the list for a change to show.
 */
package com.velvirio.pgceditor.login.login.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.article.bean.TopicCategoryBean;

import app.ui.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class UserInfoTopicAdapter extends RecyclerView.Adapter<UserInfoTopicAdapter.TopicViewHolder> {

    /**
     * setCategories refills this same list rather than replacing it, and getCategories returns it
     * directly, so callers reach the same category objects the rows are bound from.
     */
    public List<TopicCategoryBean> categories;

    public OnTopicClickListener listener;
    public Context context;
    /**
     * Holds the child adapter created by the most recent bind of an expanded row.
     */
    public TopicRecyclerViewAdapter childAdapter;

    public UserInfoTopicAdapter(Context context) {
        this.categories = new ArrayList<>();
        this.context = context;
    }

    @NonNull
    @Override
    public TopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_category, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        TopicCategoryBean category = categories.get(position);

        holder.mTopicName.setText(category.categoryName);
        holder.mSelect.setSelected(category.isSelect);
        holder.mShowImg.setSelected(category.isExpand);

        // The nested list gets a fresh layout manager and adapter on every bind of an expanded
        // row, so a recycled holder never keeps topics from an earlier category. Collapsed rows
        // only hide the parent layout.
        if (category.isExpand) {
            holder.mThreeSortParentLayout.setVisibility(View.VISIBLE);
            holder.mRecyclerView.setHasFixedSize(true);
            holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            childAdapter = new TopicRecyclerViewAdapter();
            holder.mRecyclerView.setAdapter(childAdapter);
            childAdapter.setCategory(category);
        } else {
            holder.mThreeSortParentLayout.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind so they capture this row's category and position.
        // Tapping the select area sends onTopicSelected, then onTopicNameClicked with false. The
        // listener is read again at tap time, so one set after binding still receives taps.
        holder.mSelectLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getListener() != null) {
                    getListener().onTopicSelected(category, position);
                }

                if (getListener() != null) {
                    getListener().onTopicNameClicked(category, position, false);
                }
            }
        });

        // The name area sends only onTopicNameClicked, with true, which lets the listener tell the
        // two tap areas apart.
        holder.mNameLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getListener() != null) {
                    getListener().onTopicNameClicked(category, position, true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Example: with 5 categories held, passing a list of 3 leaves 3, then notifyDataSetChanged
     * rebinds every row. Later changes to the caller's list are not seen, but the category objects
     * in it are shared.
     */
    public void setCategories(List<TopicCategoryBean> categories) {
        if (Check.hasData(this.categories)) {
            this.categories.clear();
        }

        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public void setListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    private OnTopicClickListener getListener() {
        return listener;
    }

    public List<TopicCategoryBean> getCategories() {
        return categories;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.second_sort_group_select_layout)
        public RelativeLayout mSelectLayout;
        @BindView(R.id.second_sort_group_select)
        public TextView mSelect;
        @BindView(R.id.second_sort_group_name_layout)
        public ConstraintLayout mNameLayout;
        @BindView(R.id.second_sort_group_show_img)
        public ImageView mShowImg;
        @BindView(R.id.second_sort_group_topic_name)
        public TextView mTopicName;
        @BindView(R.id.three_sort_parent_layout)
        public LinearLayout mThreeSortParentLayout;
        @BindView(R.id.three_sort_topic_layout)
        public RecyclerView mRecyclerView;

        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for taps on a category row; position is the adapter position captured when the row
     * was bound.
     */
    public interface OnTopicClickListener {
        void onTopicSelected(TopicCategoryBean item, int position);

        /**
         * isClickedFromName is true for a tap on the name area and false when it follows
         * onTopicSelected from the select area.
         */
        void onTopicNameClicked(TopicCategoryBean item, int position, boolean isClickedFromName);
    }
}
