// Stands in for ExoPlayer 2.11 (com.google.android.exoplayer:exoplayer-core/-ui, not served by the registry); written from the app's callers.
package com.google.android.exoplayer2.util;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Values with timestamps, polled by timestamp.
 */
public final class TimedValueQueue<V> {
    private final List<Long> timestamps = new ArrayList<>();
    private final List<V> values = new ArrayList<>();

    /** Adds a value; values with a timestamp not older than this one are dropped first. */
    public synchronized void add(long timestamp, V value) {
        while (!timestamps.isEmpty() && timestamps.get(timestamps.size() - 1) >= timestamp) {
            timestamps.remove(timestamps.size() - 1);
            values.remove(values.size() - 1);
        }
        timestamps.add(timestamp);
        values.add(value);
    }

    /** The value with the timestamp closest to {@code timestamp}; it and all older values are removed. */
    @Nullable
    public synchronized V poll(long timestamp) {
        V found = null;
        long bestDiff = Long.MAX_VALUE;
        int foundIndex = -1;
        for (int i = 0; i < timestamps.size(); i++) {
            long diff = timestamp - timestamps.get(i);
            if (diff < 0 && -diff >= bestDiff) {
                break;
            }
            bestDiff = Math.abs(diff);
            found = values.get(i);
            foundIndex = i;
        }
        for (int i = 0; i <= foundIndex; i++) {
            timestamps.remove(0);
            values.remove(0);
        }
        return found;
    }
}
