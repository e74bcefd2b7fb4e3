// Plain stand-in for the record flow's GPU filter group (GLES filters switched by sliding; no GPU on the host): it tells the listener which filter is current.
package com.velvirio.pgceditor.video.record.ui;

import com.velvirio.pgceditor.video.record.constant.MagicFilterType;

/**
 * The filters a preview slides between; the listener hears which one is current.
 */
public class SlideGpuFilterGroup {

    public interface OnFilterChangeListener {
        void onFilterChange(MagicFilterType type);
    }

    private OnFilterChangeListener listener;

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    public void setFilter(int position) {
        MagicFilterType[] types = MagicFilterType.values();
        if (listener != null) {
            listener.onFilterChange(types[Math.max(0, Math.min(types.length - 1, position))]);
        }
    }
}
