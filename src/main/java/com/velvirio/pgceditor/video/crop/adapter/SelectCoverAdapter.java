/*
 * Shows cover-candidate frames from a list of bitmaps appended one at a time. Each addBitmaps call
 * inserts at the end and notifies that slot, so the list grows as frames arrive. Rows are
 * ImageViews built in code at 36 by 56 dp, centre-cropped.
 */
package com.velvirio.pgceditor.video.crop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.video.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选封面时按时间顺序排列的视频帧
 */
public class SelectCoverAdapter extends RecyclerView.Adapter<SelectCoverAdapter.ThumbViewHolder> {
    private final Context context;
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public SelectCoverAdapter(Context context) {
        this.context = context;
    }

    public void addBitmaps(Bitmap bitmap) {
        bitmaps.add(bitmap);
        // The new item's index is size minus one: adding the third bitmap notifies position 2.
        notifyItemInserted(bitmaps.size() - 1);
    }

    @NonNull
    @Override
    public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new RecyclerView.LayoutParams(DensityUtils.dp2px(36), DensityUtils.dp2px(56)));
        return new ThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position) {
        holder.image.setImageBitmap(bitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    static class ThumbViewHolder extends RecyclerView.ViewHolder {
        /**
         * The item view is the ImageView itself, kept typed for binding.
         */
        final ImageView image;

        ThumbViewHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }
}
