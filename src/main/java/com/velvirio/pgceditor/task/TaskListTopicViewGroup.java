/*
 * Builds a horizontal row of label chips from a list of strings. setLabels stores the list and
 * calls rebuild. rebuild drops all children, creates one TextView per label, and has addLabelViews
 * style each one and add it in order. A null or empty list leaves the row empty.
 */
package com.velvirio.pgceditor.task;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskListTopicViewGroup extends LinearLayout {
    public List<TextView> labelViews;
    public List<String> labels;

    public TaskListTopicViewGroup(Context context) {
        super(context);
    }

    public TaskListTopicViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskListTopicViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        afterMeasure();
    }

    public final void afterMeasure() {
    }

    /**
     * Expects labels to be non-null and labelViews to be no longer than labels. rebuild only calls
     * it after its null-and-empty check, with exactly one view per label.
     */
    public final void addLabelViews() {
        if (labels.size() != 0) {
            for (int i = 0; i < labelViews.size(); i++) {
                TextView tv = labelViews.get(i);
                final String label = labels.get(i);
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 4dp right margin separates the chips; DensityUtils converts it to pixels.
                layoutParams.setMargins(0,0, DensityUtils.dp2px(4),0);
                tv.setLayoutParams(layoutParams);
                tv.setText(label);
                tv.setTextColor(Color.parseColor("#CC151515"));
                // The size is in sp. One line with an end ellipsis keeps a long label from
                // wrapping.
                tv.setTextSize(12);
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setBackgroundResource(R.drawable.shape_task_list);
                addView(tv);
            }
        }
    }

    public void rebuild() {
        removeAllViews();
        // A fresh list on each call, so views from an earlier call are never reused or added
        // twice.
        labelViews = new ArrayList<>();
        if (labels == null || labels.isEmpty()) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            labelViews.add(label);
        }
        addLabelViews();
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
        rebuild();
    }
}
