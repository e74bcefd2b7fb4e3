/*
 * Shows the user's video files in a grid and lets them pick up to a maximum number, numbering each
 * pick by the order it was made. selectPosition holds the picked adapter positions in pick order,
 * and mCurrentNumber counts the picks. Both are changed together by item clicks,
 * refreshSelectVideoStatus and refreshSelectVideo, and the VideoFile selected flag is kept in step
 * with them. Binding derives each cell's badge from the item's index in selectPosition. A separate
 * preview button hands the file to OnItemViewClickListener.
 */
package com.velvirio.pgceditor.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 显示用户视频文件以供选择的adapter
 */
public class SelectAlbumAdapter extends FolderBaseAdapter<VideoFile, SelectAlbumAdapter.VideoPickViewHolder> {

    /**
     * Caches the cell's thumbnail, duration label, selection shadow, order badge and preview
     * button so binding does no view lookups.
     */
    public static class VideoPickViewHolder extends RecyclerView.ViewHolder {
        public TextView mSelectNumberText;

        public TextView mPreviewButton;

        public ImageView mIvThumbnail;
        public TextView mDurationTextView;
        public RelativeLayout mSelectShadow;

        public VideoPickViewHolder(View view) {
            super(view);
            mIvThumbnail = view.findViewById(R.id.iv_thumbnail);
            mSelectShadow = view.findViewById(R.id.item_video_select_shadow_layout);
            mDurationTextView = view.findViewById(R.id.txt_duration);
            mSelectNumberText = view.findViewById(R.id.item_video_select_number);
            mPreviewButton = view.findViewById(R.id.item_video_perview_btn);
        }
    }

    /**
     * Adapter positions in the order the user picked them; an entry at index i is shown with badge
     * number i + 1.
     */
    private final List<Integer> selectPosition = new ArrayList<>();
    private final boolean isNeedCamera;
    private final int columnNumber;
    /**
     * Running count of picks, compared against mMaxNumber; it must equal selectPosition.size() for
     * the badge numbers to agree.
     */
    private int mCurrentNumber = 0;
    private final int mMaxNumber;
    private OnItemViewClickListener mOnItemViewClickListener;
    private final Context mContext;
    public String mVideoPath;

    public interface OnItemViewClickListener {
        void OnSelectPreView(VideoFile videoFile);
    }


    /**
     * Starts with an empty list, which is handed to the base adapter that owns mList.
     */
    public SelectAlbumAdapter(Context context, boolean isNeedCamera, int maxNumber, int columnNumber, OnItemViewClickListener onItemViewClickListener) {
        this(context, new ArrayList<VideoFile>(), isNeedCamera, maxNumber, columnNumber, onItemViewClickListener);
    }

    private SelectAlbumAdapter(Context context, ArrayList<VideoFile> videoFiles, boolean isNeedCamera, int maxNumber, int columnNumber, OnItemViewClickListener onItemViewClickListener) {
        super(context, videoFiles);
        this.isNeedCamera = isNeedCamera;
        this.mMaxNumber = maxNumber;
        this.mContext = context;
        this.columnNumber = columnNumber;
        this.mOnItemViewClickListener = onItemViewClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live list, not a copy, so changes made by callers alter the adapter's selection
     * order.
     */
    public List<Integer> getSelectPosition() {
        return selectPosition;
    }


    public Uri getUri(String cameraPath) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {// 兼容android7.0 使用共享文件的形式
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".dmc", new File(cameraPath));
        } else {
            uri = Uri.fromFile(new File(cameraPath));
        }
        return uri;
    }


    /**
     * Uses >=, so a maxNumber of zero blocks every pick.
     */
    public boolean isUpToMax() {
        return mCurrentNumber >= mMaxNumber;
    }

    /**
     * Moves a pick within the order. For [5,2,8] with newPos 0 and oldpos 2, 5 is removed to give
     * [2,8] and reinserted at index 2 to give [2,8,5], so item 5 now shows badge 3. remove(int)
     * here removes by index, not by value.
     */
    public void refreshSelectVideo(int newPos, int oldpos) {
        Integer dataPos = selectPosition.get(newPos);
        selectPosition.remove(newPos);
        selectPosition.add(oldpos, dataPos);
        notifyDataSetChanged();
    }

    /**
     * index is a place in the pick order, not an adapter position. For [5,2,8] and index 1, the
     * file at position 2 is unflagged, the list becomes [5,8], and the full refresh renumbers item
     * 8 to badge 2.
     */
    public void refreshSelectVideoStatus(int index) {
        mList.get(selectPosition.get(index)).setSelected(false);
        selectPosition.remove(index);
        mCurrentNumber--;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NotNull VideoPickViewHolder holder,
                                 final int position) {

        holder.mIvThumbnail.setVisibility(View.VISIBLE);
        final VideoFile video = mList.get(position);
        // Glide loads a frame from the video path into the thumbnail.
        Glide.with(mContext).load(video.getPath()).into(holder.mIvThumbnail);


        if (video.isSelected()) {
            // 设置选中状态
            holder.mSelectShadow.setSelected(true);
            // The badge is the item's index in the pick order plus one; with selectPosition [7,3],
            // position 3 shows 2.
            for (int i = 0; i < selectPosition.size(); i++) {
                if (position == selectPosition.get(i)) {
                    int n = i + 1;
                    holder.mSelectNumberText.setText(n < 10 ? mContext.getString(R.string.select_video_number_text, n) : String.valueOf(n));
                }
            }
        } else {
            // Clears the state, because a recycled holder may still show a previous item's
            // selection.
            holder.mSelectShadow.setSelected(false);
            holder.mSelectNumberText.setText("");
        }

        // The file is looked up in mList when the click happens, using the position captured at
        // bind time.
        holder.mPreviewButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (mOnItemViewClickListener != null) {
                    mOnItemViewClickListener.OnSelectPreView(mList.get(position));
                }
            }
        });


        // 设置选择监听
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Only a new pick is blocked at the cap; an already picked cell can still be
                // cleared.
                if (!holder.mSelectShadow.isSelected() && isUpToMax()) {
                    Toast.makeText(mContext, "Select upper limit", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (holder.mSelectShadow.isSelected()) {
                    holder.mSelectShadow.setSelected(false);
                    holder.mSelectNumberText.setText("");
                    // Removes by index after matching the value, so only the first entry equal to
                    // this position is dropped.
                    for (int i = 0; i < selectPosition.size(); i++) {
                        if (selectPosition.get(i) == position) {
                            selectPosition.remove(i);
                            break;
                        }
                    }
                    mCurrentNumber--;
                } else {
                    selectPosition.add(position);
                    holder.mSelectShadow.setSelected(true);
                    mCurrentNumber++;
                    // The badge uses the new count rather than a lookup in selectPosition, which
                    // gives the same number only while the count equals the list size.
                    holder.mSelectNumberText.setText(mCurrentNumber < 10 ? mContext.getString(R.string.select_video_number_text, mCurrentNumber) : String.valueOf(mCurrentNumber));
                }

                // The live adapter position can be -1 (no position) after the data changes, so it
                // is range-checked before the file's flag is updated and the inherited listener is
                // told.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition > -1 && adapterPosition < mList.size()) {
                    mList.get(adapterPosition).setSelected(holder.mSelectShadow.isSelected());
                    if (mListener != null) {
                        mListener.OnSelectStateChanged(holder.mSelectShadow.isSelected(), mList.get(adapterPosition));
                    }
                }
            }
        });


        // DensityUtils formats the file's duration for the corner label.
        holder.mDurationTextView.setText(DensityUtils.getDurationString(video.getDuration()));


    }

    /**
     * Lets a caller restore the pick count; it should match the entries in selectPosition.
     */
    public void setCurrentNumber(int currentNumber) {
        this.mCurrentNumber = currentNumber;
    }

    @NotNull
    @Override
    public VideoPickViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vp_layout_item_video_pick, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Each cell is as tall as the screen width split by the column count, e.g. 1080 px
            // over 4 columns gives 270 px; columnNumber must not be zero.
            params.height = AppUtils.getDisplayMetrics(mContext).widthPixels / columnNumber;
        }

        return new VideoPickViewHolder(view);
    }
}
