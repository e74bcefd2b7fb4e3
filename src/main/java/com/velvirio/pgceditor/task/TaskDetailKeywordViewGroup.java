/*
 * Lays out keyword chips in rows. Each label becomes a LinearLayout child that wraps a TextView
 * styled from XML attributes. The work of placing children happens in onMeasure through
 * layoutLabels, which moves left to right and wraps to a new row when a chip would pass the
 * measured width. layoutLabels also records the total height used as the measured height, and
 * onLayout is empty. In right-to-left locales each chip's horizontal position is mirrored.
 */
package com.velvirio.pgceditor.task;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.res.StyleableIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TaskDetailKeywordViewGroup extends ViewGroup {

    /**
     * labels and labelViews are kept in step by index; resetViews rebuilds both together.
     */
    public List<String> labels;
    public List<View> labelViews;

    public int labelBackground;
    public int labelTextColor;

    /**
     * Bottom edge of the last placed chip, recomputed on every measure pass.
     */
    public int contentHeight = 0;

    public TaskDetailKeywordViewGroup(Context context) {
        this(context, null);
    }

    public TaskDetailKeywordViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskDetailKeywordViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet){
        // Index 0 supplies the chip background and index 1 the text color; the defaults are
        // shape_task_detail and an opaque green.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableIds.attrsOfTwo);

        labelBackground = typedArray.getResourceId(0, R.drawable.shape_task_detail);
        labelTextColor = typedArray.getColor(1, 0xFF309A35);
    }

    /**
     * Expects labelViews to have been built from labels just before, so both lists have the same
     * size. The 8dp right and bottom padding creates the gap between chips.
     */
    public final void addLabelTexts(){
        if (labels.size() == 0){
            return;
        }

        for (int i = 0; i < labelViews.size(); i++){
            LinearLayout linearLayout = (LinearLayout) labelViews.get(i);
            int bottom = DensityUtils.dp2px(8f);
            linearLayout.setPadding(0, 0, bottom, bottom);

            TextView textView = new TextView(getContext());
            textView.setText(labels.get(i));
            textView.setTextColor(labelTextColor);
            textView.setTextSize(10f);
            textView.setBackgroundResource(labelBackground);

            linearLayout.addView(textView);
        }
    }

    /**
     * Rebuilds every child from scratch; null or empty labels leave the group with no children.
     */
    public void resetViews(){
        removeAllViews();
        labelViews = new ArrayList<>();

        if (null!=labels && !labels.isEmpty()){
            for (int i = 0; i < labels.size(); i++){
                LinearLayout linearLayout = new LinearLayout(getContext());
                addView(linearLayout);
                labelViews.add(linearLayout);
            }

            addLabelTexts();
        }
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;

        resetViews();
    }

    public final void layoutLabels(){
        // This width comes from super.onMeasure, which onMeasure calls first.
        int width = getMeasuredWidth();
        if (null == labels || labels.isEmpty()) {
            return;
        }

        int viewTop = 0;
        int viewLeft = 0;

        contentHeight = 0;

        if (null == labelViews || labelViews.isEmpty()){
            return;
        }

        for (int i = 0; i < labelViews.size(); i++){
            View view = labelViews.get(i);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();

            // wrap to the next row when the label does not fit
            if (viewLeft + viewWidth > width){
                viewTop = viewTop + viewHeight;
                viewLeft = 0;
            }

            int nextLeft = viewLeft + viewWidth;
            // A chip wider than the whole group is clipped to the group width instead of
            // overflowing.
            int viewRight = viewWidth > width ? width : nextLeft;
            int viewBottom = viewTop + viewHeight;

            if (isRtl()){
                // Example: with width 300, a chip spanning 0 to 120 is placed from 180 to 300.
                int mirroredLeft = width - viewRight;
                view.layout(mirroredLeft, viewTop,
                        viewRight - viewLeft + mirroredLeft, viewBottom);
            } else {
                view.layout(viewLeft, viewTop,
                        viewRight, viewBottom);
            }

            // Since rows only move downward, the last chip's bottom is the total content height.
            contentHeight = viewBottom;
            viewLeft = nextLeft;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // children are positioned in onMeasure
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured width from the spec first, so layoutLabels can read
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        layoutLabels();
        // The height from the parent spec is replaced by the content height, which is 0 when there
        // are no labels.
        setMeasuredDimension(getMeasuredWidth(), contentHeight);
    }

    public static boolean isRtl(){
        // The direction comes from the default locale, not from the view's own layout direction.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == LAYOUT_DIRECTION_RTL;
    }
}
