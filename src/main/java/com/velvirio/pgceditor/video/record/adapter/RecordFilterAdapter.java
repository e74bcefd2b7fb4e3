/*
 * Shows every TidalPatFilterType as a square text cell in a RecyclerView and keeps one cell
 * highlighted. A tap stores the clicked adapter position and refreshes all rows, so the old and
 * new cells swap styles. It then passes the type and its position to the view model. Cells follow
 * the enum's declaration order, so each position matches the constant's ordinal.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;
import com.velvirio.pgceditor.video.record.viewmodel.VideoBaseViewModel;
import com.velvirio.pgceditor.video.utils.DensityUtils;

/**
 * 滤镜列表，点击后由 ViewModel 通知当前滤镜
 */
public class RecordFilterAdapter extends RecyclerView.Adapter<RecordFilterAdapter.FilterViewHolder> {
    /**
     * Fixed for the adapter's lifetime; getItemCount and every position lookup index into this
     * array.
     */
    private final TidalPatFilterType[] types = TidalPatFilterType.values();
    private final VideoBaseViewModel viewModel;
    private final Context context;
    /**
     * Starts at 0, so the first type is highlighted before any tap; only a tap changes it, never
     * the view model.
     */
    private int selectedPosition;

    public RecordFilterAdapter(VideoBaseViewModel viewModel, Context context) {
        this.viewModel = viewModel;
        this.context = context;
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built in code rather than inflated; the holder's title is this same view.
        TextView view = new TextView(context);
        // The same pixel size is used for width and height, so every cell is square.
        int size = DensityUtils.dp2px(64);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(12);
        return new FilterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterViewHolder holder, int position) {
        TidalPatFilterType type = types[position];
        holder.title.setText(type.title);
        // Selection is decided by position, so the rebinding after notifyDataSetChanged is what
        // moves the highlight.
        boolean selected = position == selectedPosition;
        holder.title.setTextColor(selected ? Color.WHITE : Color.parseColor("#B3FFFFFF"));
        holder.title.setBackgroundResource(selected ? R.drawable.bg_record_time_red_cricle : R.drawable.bg_tidal_pat_filter_unselected);
        holder.title.setOnClickListener(v -> {
            // Read at click time rather than captured from the bind position, because the holder
            // may have been rebound since; NO_POSITION means the item is being removed, so the tap
            // is dropped.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = adapterPosition;
            // A full refresh makes the previously selected row rebind too and lose its highlight.
            notifyDataSetChanged();
            // Runs after the local update, so the view model is told only once the list already
            // shows the new selection.
            viewModel.onFilterItemClick(types[adapterPosition], adapterPosition);
        });
    }

    @Override
    public int getItemCount() {
        return types.length;
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        FilterViewHolder(TextView itemView) {
            super(itemView);
            title = itemView;
        }
    }
}
