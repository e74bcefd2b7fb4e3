/*
 * Lists the chosen video files as a numbered strip of rounded, center-cropped thumbnails, each
 * showing its duration in whole seconds. setVideos replaces the whole list and rebinds.
 * isCropType, fixed at construction, decides how a cell reacts. In crop mode a tap on the
 * thumbnail or the item reports onItemClick. Otherwise a remove button is shown and reports
 * onRemoveClick. Each callback receives the position captured when the cell was bound.
 */
package com.velvirio.pgceditor.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.ui.binding.VideoFileThumbItemBinding;
import app.ui.click.SafeClickListener;

import java.util.ArrayList;

public class VideoCropBottomAdapter extends RecyclerView.Adapter<VideoCropBottomAdapter.MyViewHolder> {
    // 为true时隐藏删除按钮，点击条目回调onItemClick
    private final boolean isCropType;
    /**
     * Optional; every click handler checks for null before calling it.
     */
    private SelectVideoItemListener mSelectVideoItemListener;
    private final Context mContext;
    /**
     * Owned by the adapter; getVideoFiles hands out this same list, not a copy.
     */
    private final ArrayList<VideoFile> mVideoFiles = new ArrayList<>();
    /**
     * Built once and shared by every bind, so each load is center-cropped.
     */
    private final RequestOptions options = new RequestOptions().transform(new CenterCrop());

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public VideoFileThumbItemBinding mVideoFileThumbItemBinding;

        public MyViewHolder(View view) {
            super(view);
            mVideoFileThumbItemBinding = VideoFileThumbItemBinding.bind(view);
        }
    }


    public VideoCropBottomAdapter(Context context, boolean isCropType) {
        this.mContext = context;
        this.isCropType = isCropType;
    }


    @Override
    public int getItemCount() {
        return mVideoFiles.size();
    }

    public ArrayList<VideoFile> getVideoFiles() {
        return mVideoFiles;
    }

    public void setSelectVideoItemListener(SelectVideoItemListener listener) {
        this.mSelectVideoItemListener = listener;
    }

    /**
     * Copies the given files into the adapter's own list. Passing the list returned by
     * getVideoFiles empties it, because clear runs before addAll.
     */
    public void setVideos(ArrayList<VideoFile> videoFiles) {
        if (mVideoFiles.size() > 0) {
            mVideoFiles.clear();
        }
        mVideoFiles.addAll(videoFiles);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final VideoFile video = mVideoFiles.get(position);

        RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(mContext).asBitmap();
        bitmapRequestBuilder.load(video.getPath());
        // The bitmap is center-cropped first, and setResource then swaps in a rounded drawable.
        bitmapRequestBuilder.apply(options).into(new BitmapImageViewTarget(holder.mVideoFileThumbItemBinding.thumbnail) {

            @Override
            public void setResource(Bitmap resource) {
                // The parent sets the plain bitmap; the next lines replace it with one that has 8
                // dp corners.
                super.setResource(resource);
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                roundedBitmapDrawable.setCornerRadius(DensityUtils.dp2px(8.0F));
                holder.mVideoFileThumbItemBinding.thumbnail.setImageDrawable(roundedBitmapDrawable);

            }
        });


        StringBuffer durationString = new StringBuffer();
        // The duration is treated as milliseconds, and integer division drops the fraction, so
        // 2999 ms shows as "2s".
        durationString.append(video.getDuration() / 1000).append("s");

        holder.mVideoFileThumbItemBinding.duration.setText(durationString);

        // Numbers are 1-based, so the first file shows "1".
        String number = String.valueOf(position + 1);


        holder.mVideoFileThumbItemBinding.number.setText(number);

        // Every bind sets the remove button's visibility explicitly, so a recycled cell never
        // keeps the other mode's state.
        if (!isCropType) {
            holder.mVideoFileThumbItemBinding.remove.setVisibility(View.VISIBLE);
            holder.mVideoFileThumbItemBinding.remove.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (mSelectVideoItemListener != null)
                        mSelectVideoItemListener.onRemoveClick(position);
                }
            });
        } else {
            holder.mVideoFileThumbItemBinding.remove.setVisibility(View.GONE);
            // Both the thumbnail and the whole item report the same onItemClick, so a tap anywhere
            // on the cell selects it.
            holder.mVideoFileThumbItemBinding.thumbnail.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (mSelectVideoItemListener != null)
                        mSelectVideoItemListener.onItemClick(position);
                }
            });

            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (mSelectVideoItemListener != null)
                        mSelectVideoItemListener.onItemClick(position);
                }
            });
        }


    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Inflates with the adapter's context and does not attach, so RecyclerView controls when
        // the row is added.
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_file_thumb_item, parent, false);


        return new MyViewHolder(view);
    }

    /**
     * Callbacks receive adapter positions fixed at bind time.
     */
    public interface SelectVideoItemListener {
        void onItemClick(int position);

        void onRemoveClick(int position);
    }
}
