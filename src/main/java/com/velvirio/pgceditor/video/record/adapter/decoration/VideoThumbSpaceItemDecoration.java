/*
 * Sets the gaps around thumbnail items in a RecyclerView in two modes. In list mode each item gets
 * space after it, and only the first item gets edge before it. Grid mode applies only when isGrid
 * is set and the layout manager is a GridLayoutManager; it splits space across the columns and
 * puts edge above every row except the first.
 */
package com.velvirio.pgceditor.video.record.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 缩略图列表的间距：横向列表每项右侧留 space，首项左侧留 edge；网格按列均分间距
 */
public class VideoThumbSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;
    private final boolean isGrid;

    public VideoThumbSpaceItemDecoration(int space, int edge) {
        this(space, edge, false);
    }

    public VideoThumbSpaceItemDecoration(int space, int edge, boolean isGrid) {
        this.space = space;
        this.edge = edge;
        this.isGrid = isGrid;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // If isGrid is true but the manager is not a grid, the list offsets are used instead.
        if (isGrid && manager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) manager).getSpanCount();
            int column = position % spanCount;
            // Splits space so neighbouring gaps always add up to space and the outer sides get
            // none; for 3 columns and space 30: column 0 gets 0/20, column 1 gets 10/10, column 2
            // gets 20/0.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = edge;
            }
        } else {
            // Only the first item gets the leading edge; every item, the last included, gets space
            // on its right.
            outRect.left = position == 0 ? edge : 0;
            outRect.right = space;
        }
    }
}
