/*
 * Configures ItemTouchHelper drag reordering for two adapter types, reordering the list obtained
 * from the adapter and notifying the adapter on each step. Dragging is possible only in edit
 * status and never for black placeholder holders; the drag axis follows the layout manager's
 * scroll direction and swiping is disabled. The start of a drag is reported at once, while the
 * first source and last target positions are remembered and reported when the drag ends, if the
 * item ended elsewhere.
 */
package com.velvirio.pgceditor.video.helper.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.video.adapter.EditClipThumbAdapter;
import com.velvirio.pgceditor.video.adapter.VideoCropBottomAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 长按拖动排序；开始拖动与拖动结束（起止位置）时通知 ItemTounchOverListener。编辑状态关闭时不可拖动，黑色首尾占位不可拖动
 */
public class RecyclerViewItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemTounchOverListener {
        void onItemTounchOverListener(RecyclerView.ViewHolder viewHolder, int startPosition, int targetPosition);

        /**
         * 开始拖动某一项
         */
        void notifyItemByMovedPosition(int position);
    }

    /**
     * Must be an EditClipThumbAdapter or a VideoCropBottomAdapter; any other adapter throws
     * ClassCastException in data().
     */
    private final RecyclerView.Adapter<?> adapter;
    private final ItemTounchOverListener listener;
    private boolean isEditStatus;
    /**
     * First source position of the current drag, -1 until the first move; reset in clearView.
     */
    private int startPosition = -1;
    /**
     * Latest target position of the current drag.
     */
    private int targetPosition = -1;

    public RecyclerViewItemTouchCallback(RecyclerView.Adapter<?> adapter, ItemTounchOverListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    public void setEditStatus(boolean editStatus) {
        isEditStatus = editStatus;
    }

    /**
     * Returns the list taken from the adapter; the swaps in onMove rely on it being the list the
     * adapter shows.
     */
    private List<?> data() {
        if (adapter instanceof EditClipThumbAdapter) {
            return ((EditClipThumbAdapter) adapter).getThumbInfoBeans();
        }
        return ((VideoCropBottomAdapter) adapter).getVideoFiles();
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags disable both dragging and swiping for this holder.
        if (!isEditStatus || viewHolder instanceof EditClipThumbAdapter.BlackViewHolder) {
            return makeMovementFlags(0, 0);
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        boolean horizontal = manager != null && manager.canScrollHorizontally();
        // Horizontal lists drag left and right, others up and down; swipe flags are always 0.
        int dragFlags = horizontal ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // Refusing a black target keeps the placeholders at the first and last positions.
        if (target instanceof EditClipThumbAdapter.BlackViewHolder) {
            return false;
        }
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Only the first onMove of a drag sets startPosition, because each later step starts where
        // the previous one ended.
        if (startPosition == -1) {
            startPosition = from;
        }
        targetPosition = to;
        List<?> list = data();
        // Adjacent swaps shift the item one slot at a time, like a remove and insert: [A,B,C,D]
        // from 0 to 2 gives [B,C,A,D].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        // Must match the list change above so the adapter's positions stay in step with the data.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Long press starts a drag only in edit status; getMovementFlags also blocks it otherwise.
        return isEditStatus;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Reports the start of a drag; transitions with a null holder, such as returning to idle,
        // are skipped.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null && listener != null) {
            listener.notifyItemByMovedPosition(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // E.g. a drag from 1 through 2 to 3 reports (1, 3), while dragging back to 1 reports
        // nothing; both fields then reset for the next drag.
        if (startPosition != -1 && startPosition != targetPosition && listener != null) {
            listener.onItemTounchOverListener(viewHolder, startPosition, targetPosition);
        }
        startPosition = -1;
        targetPosition = -1;
    }
}
