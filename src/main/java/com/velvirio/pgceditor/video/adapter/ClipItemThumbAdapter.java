/*
 * Shows clip frame thumbnails in a RecyclerView, each backed by a BitmapBean in one list the
 * adapter owns. setBitmapList replaces the whole list from a ThumbInfoBean, while refreshBitmap
 * updates one existing entry in place and notifies with the "updateBitmaps" payload. A full bind
 * sizes each image from its entry and loads it through Glide; a payload bind only reloads the
 * image. Both binds tint entries marked over time.
 */
package com.velvirio.pgceditor.video.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.BitmapBean;
import com.velvirio.pgceditor.video.bean.ThumbInfoBean;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.binding.ItemClipThumbBinding;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 剪辑-视频帧图Adapter
 */
public class ClipItemThumbAdapter extends RecyclerView.Adapter<ClipItemThumbAdapter.ThumbViewHolder> {

    private Context mContext;
    /**
     * Backing list for every position; getBitmapList hands out this same instance, so changes made
     * through it reach the adapter only with a separate notify call.
     */
    private final List<BitmapBean> mBitmap = new ArrayList<>();

    public ClipItemThumbAdapter(Context context) {
        this.mContext = context;
    }

    public List<BitmapBean> getBitmapList(){
        return mBitmap;
    }

    @Override
    public int getItemCount() {
        return mBitmap.size();
    }

    public void refreshBitmap(BitmapBean bitmapBean) {
        // Only entries already in the list are updated; a position at or past the end is ignored,
        // so refreshes never grow the list. With 10 entries, position 10 is dropped.
        if (mBitmap.size() > bitmapBean.getBitmpaPosition()) {
            // The stored entry is mutated rather than replaced, so fields not copied here, such as
            // the over-time flag, keep their old values.
            mBitmap.get(bitmapBean.getBitmpaPosition()).setBitmap(bitmapBean.getBitmap());
            mBitmap.get(bitmapBean.getBitmpaPosition()).setScaleDruation(bitmapBean.getScaleDruation());
            mBitmap.get(bitmapBean.getBitmpaPosition()).setScaleWidth(bitmapBean.getScaleWidth());
            // The payload routes the rebind to the partial onBindViewHolder, which reloads the
            // image without setting new layout params.
            notifyItemChanged(bitmapBean.getBitmpaPosition(), "updateBitmaps");
        }
    }

    public void setBitmapList(ThumbInfoBean bitmap) {
        // The list is emptied before appending, so the result holds exactly the ThumbInfoBean's
        // bitmaps and never accumulates earlier ones.
        if (Check.hasData(mBitmap)) {
            this.mBitmap.clear();
            notifyDataSetChanged();
        }
        this.mBitmap.addAll(bitmap.getBitmaps());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_clip_thumb, parent, false);
        return new ThumbViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, as after setBitmapList, the full bind runs; otherwise each payload is
        // handled in turn, and unrecognized ones are ignored.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            for (Object payload : payloads) {
                switch (String.valueOf(payload)) {
                    case "updateBitmaps":
                        // Wraps the stored bitmap in a drawable for Glide; the layout params from
                        // the last full bind stay as they were.
                        BitmapDrawable bitmap = new BitmapDrawable(mContext.getResources(), mBitmap.get(position).getBitmap());
                        // 0x80E50000 is ARGB with alpha 0x80, about 50% opacity, so over-time
                        // frames get a red overlay; 0x00E50000 has zero alpha and leaves the frame
                        // unchanged.
                        com.bumptech.glide.Glide.with(mContext)
                                .load(bitmap)
                                .apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(mBitmap.get(position).isOverTime() ? 0x80E50000 : 0x00E50000)))
                                .into(holder.mItemClipThumbBinding.thumbImage);
                        break;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbViewHolder holder, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Height is fixed at 48dp converted to pixels, while width is the entry's scale width in
        // pixels, so each thumbnail's width follows its own entry. The launcher icon shows as a
        // placeholder until Glide delivers the bitmap, with the same tint as the payload bind.
        params.height = DensityUtils.dpToPx(48);
        params.width = mBitmap.get(position).getScaleWidth();
        params.gravity = Gravity.CENTER_VERTICAL;
        holder.mItemClipThumbBinding.thumbImage.setLayoutParams(params);
        ((RequestBuilder) com.bumptech.glide.Glide.with(holder.mItemClipThumbBinding.thumbImage).load(mBitmap.get(position).getBitmap()).placeholder(R.mipmap.ic_launcher)
                .apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(mBitmap.get(position).isOverTime() ? 0x80E50000 : 0x00E50000)))).into(holder.mItemClipThumbBinding.thumbImage);
    }

    public static class ThumbViewHolder extends RecyclerView.ViewHolder {

        public ItemClipThumbBinding mItemClipThumbBinding;

        public ThumbViewHolder(View viewRoot) {
            super(viewRoot);
            // The binding is created once per holder, so both bind paths reach the image view
            // without a fresh lookup.
            mItemClipThumbBinding = ItemClipThumbBinding.bind(viewRoot);
        }
    }
}
