/*
 * Row of five equal-width speed labels that match VideoTimeType by position, with the selected
 * label drawn red. With a listener set, a tap only reports the chosen type, and the owner must
 * call setSpeedLevel to move the highlight. Without a listener, the tap selects the label
 * directly.
 */
package com.velvirio.pgceditor.video.record.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvirio.pgceditor.video.record.constant.VideoTimeType;

/**
 * 录制/裁剪速度选择：0.25x、0.5x、1x、2x、4x
 */
public class NewSpeedLevelControllerView extends LinearLayout {
    /**
     * Order must match VideoTimeType's constants, because index i is mapped to values()[i].
     */
    private static final String[] TITLES = {"0.25x", "0.5x", "1x", "2x", "4x"};

    public interface OnSpeedLevelChangeListener {
        void onChange(VideoTimeType videoTimeType);
    }

    private final TextView[] items = new TextView[TITLES.length];
    private OnSpeedLevelChangeListener listener;
    private VideoTimeType speedLevel = VideoTimeType.SPEED_N1;

    public NewSpeedLevelControllerView(Context context) {
        this(context, null);
    }

    public NewSpeedLevelControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            TextView item = new TextView(context);
            item.setText(TITLES[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(13);
            final VideoTimeType type = VideoTimeType.values()[i];
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onChange(type);
                } else {
                    setSpeedLevel(type);
                }
            });
            items[i] = item;
            // Zero width with weight 1 gives every label an equal share of the row.
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights 1x when the view is created.
        setSpeedLevel(speedLevel);
    }

    public void setOnSpeedLevelChangeListener(OnSpeedLevelChangeListener listener) {
        this.listener = listener;
    }

    public void setSpeedLevel(VideoTimeType level) {
        speedLevel = level;
        for (int i = 0; i < items.length; i++) {
            // Matched by ordinal; SPEED_P2 has ordinal 3 and highlights the 2x label.
            boolean selected = i == level.ordinal();
            items[i].setSelected(selected);
            items[i].setTextColor(selected ? Color.parseColor("#FF2D6F") : Color.WHITE);
        }
    }

    public VideoTimeType getSpeedLevel() {
        return speedLevel;
    }
}
