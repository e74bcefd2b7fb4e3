/*
 * Displays a list of VideoFile entries as thumbnail items. Each item has a Glide-loaded
 * rounded-corner image, its duration in seconds and its 1-based position. setVideos replaces the
 * list contents, which triggers a full rebind. The isCropType flag, set at construction, picks the
 * item mode: in crop mode a tap on the item or its thumbnail reports onItemClick, and otherwise a
 * remove area is shown that reports onRemoveClick, both to the optional SelectVideoItemListener.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import app.ui.click.SafeClickListener;

import java.util.ArrayList;

public class VideoCropBottomAdapter extends RecyclerView.Adapter<VideoCropBottomAdapter.MyViewHolder> {

    /**
     * setVideos refills this same list instead of replacing it, so the reference stays the same
     * for the adapter's life.
     */
    public ArrayList<VideoFile> mVideoFiles = new ArrayList<>();
    public Context mContext;
    // required bitmap transformation for the thumbnails
    public RequestOptions options = new RequestOptions().transform(new CenterCrop());
    public SelectVideoItemListener mSelectVideoItemListener;
    public boolean isCropType;

    public VideoCropBottomAdapter(Context context, boolean  isCropType) {
        mContext = context;
        this.isCropType = isCropType;
    }

    @Override
    public int getItemCount() {
        return mVideoFiles != null ? mVideoFiles.size() : 0;
    }

    public void setSelectVideoItemListener(SelectVideoItemListener selectVideoItemListener) {
        mSelectVideoItemListener = selectVideoItemListener;
    }

    /**
     * Clears the current contents, appends every element of videos, then asks RecyclerView to
     * rebind all items. A null videos argument makes addAll throw after the old items are already
     * cleared.
     */
    public void setVideos(ArrayList<VideoFile> videos) {
        if (mVideoFiles != null) {
            if (mVideoFiles.size() > 0) {
                mVideoFiles.clear();
            }
            mVideoFiles.addAll(videos);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final VideoFile model = mVideoFiles.get(position);
        // The thumbnail is requested as a Bitmap so that the custom target below can wrap it in a
        // rounded drawable before display.
        RequestBuilder<Bitmap> imageRequest = Glide.with(mContext)
                .asBitmap();
        imageRequest.load(model.getPath());
        imageRequest.apply(options).into(new BitmapImageViewTarget(holder.mIvThumbnail){
            @Override
            public void setResource(Bitmap resource) {
                // The raw bitmap is shown first and then replaced by a rounded drawable made from
                // the same bitmap, so the view ends up showing the rounded version.
                view.setImageBitmap(resource);
                Resources resources = mContext.getResources();
                RoundedBitmapDrawable roundDrawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    roundDrawable = RoundedBitmapDrawableFactory.create(resources, resource);
                } else {
                    roundDrawable = RoundedBitmapDrawableFactory.create(resources, resource);
                }
                roundDrawable.setCornerRadius(DensityUtils.dp2px(8.0F));
                holder.mIvThumbnail.setImageDrawable(roundDrawable);
            }
        });
        StringBuffer stringBuffer = new StringBuffer();
        // The label is getDuration() divided by 1000 with an s appended. If getDuration returns an
        // integral type the fraction is dropped, e.g. 12500 shows as 12s and 999 as 0s.
        holder.mDuration.setText(stringBuffer.append(model.getDuration() / 1000).append("s"));
        // Numbers are 1-based, so position 0 shows as 1.
        holder.mThumbNumber.setText(String.valueOf(position + 1));
        // Non-crop mode shows the remove area and reports removals. Crop mode hides it and reports
        // taps on both the thumbnail and the whole item as selections.
        if (!isCropType) {
            holder.mRemoveLayout.setVisibility(View.VISIBLE);
            holder.mRemoveLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (null != mSelectVideoItemListener) {
                        mSelectVideoItemListener.onRemoveClick(position);
                    }
                }
            });
        } else {
            holder.mRemoveLayout.setVisibility(View.GONE);
            holder.mIvThumbnail.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (null != mSelectVideoItemListener) {
                        mSelectVideoItemListener.onItemClick(position);
                    }
                }
            });

            holder.itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    if (null != mSelectVideoItemListener) {
                        mSelectVideoItemListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_file_thumb_item, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.video_file_thumb_item_thumbnail)
        public ImageView mIvThumbnail;
        @BindView(R.id.video_file_thumb_item_duration)
        public TextView mDuration;
        @BindView(R.id.video_file_thumb_item_number)
        public TextView mThumbNumber;
        @BindView(R.id.video_file_thumb_item_remove)
        public RelativeLayout mRemoveLayout;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the bind-time adapter position: onItemClick in crop mode, onRemoveClick otherwise.
     */
    public interface SelectVideoItemListener {
        void onItemClick(int position);

        void onRemoveClick(int position);
    }
}
