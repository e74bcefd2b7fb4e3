/*
 * Keeps a banner's data and serves it to a RecyclerView. With looping on and more than one item,
 * it reports MAX_VALUE items and folds each adapter position back onto the data by modulo.
 * Subclasses supply the layout and view holder. Binding hands them the folded position and the
 * data size, and page clicks report the folded position.
 */
package com.velvirio.pgceditor.home.banner.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.home.banner.view.BannerViewPager;
import com.velvirio.pgceditor.home.banner.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a BannerViewPager: holds the pages' data; when looping it reports many items and maps each
 * position back onto the data.
 */
public abstract class BaseBannerAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    /**
     * For example, 3 looping items give 500 positions, and position 7 maps to item 1.
     */
    public static final int MAX_VALUE = 500;

    private final List<T> data = new ArrayList<>();
    private boolean canLoop;
    private BannerViewPager.OnPageClickListener pageClickListener;

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return createViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The holder and the click listener both receive the data index, never the looped adapter
        // position.
        final int realPosition = getRealPosition(position);
        holder.bindData(data.get(realPosition), realPosition, data.size());
        holder.itemView.setOnClickListener(v -> {
            if (pageClickListener != null) {
                pageClickListener.onPageClick(realPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A single item never loops, so it shows as one page that cannot be swiped.
        return canLoop && data.size() > 1 ? MAX_VALUE : data.size();
    }

    public int getRealPosition(int position) {
        // An empty list maps every position to 0, which avoids modulo by zero.
        return data.isEmpty() ? 0 : position % data.size();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Items are copied into the adapter's own list, and a null list simply clears it.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setPageClickListener(BannerViewPager.OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public abstract int getLayoutId(int viewType);

    public abstract VH createViewHolder(@NonNull View itemView, int viewType);
}
