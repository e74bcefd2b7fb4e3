// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, not served by the registry); written from the app's callers.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/**
 * Handed to a header or footer in onInitialized: its way back to the layout.
 */
public interface RefreshKernel {
    @NonNull
    RefreshLayout getRefreshLayout();
}
