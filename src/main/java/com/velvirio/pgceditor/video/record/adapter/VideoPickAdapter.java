/*
 * Grid adapter for picking up to mMaxNumber videos from the list held in FolderBaseAdapter's
 * mList. Each item shows a Glide thumbnail, a duration label and a checkbox-like TextView whose
 * text is the item's place in the selection order. Selection state lives in three places that
 * change together: each VideoFile's selected flag, selectPosition (list positions in the order
 * chosen) and the mCurrentNumber counter. A tap on the item or its checkbox toggles that entry and
 * reports it to the inherited mListener. While the limit is reached, bound unselected items are
 * dimmed and their checkbox is hidden.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.record.callback.OnSelectStateListener;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.bumptech.glide.Glide;
import app.ui.click.SafeClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 视频选择相关页面的适配器
 *
 */
public class VideoPickAdapter extends FolderBaseAdapter<VideoFile, VideoPickAdapter.VideoPickViewHolder> {
    public Context mContext;
    public boolean isNeedCamera;
    /**
     * Count of currently selected items. The click handler and refreshSelectVideoStatus change it
     * together with selectPosition, but setCurrentNumber overwrites it directly.
     */
    public int mCurrentNumber = 0;
    public int mMaxNumber;
    public String mVideoPath;
    /**
     * Holds list positions of selected items in selection order, and index i is the item labelled
     * i + 1. For example, choosing positions 7 and then 2 gives [7, 2], so item 7 shows 1 and item
     * 2 shows 2.
     */
    public List<Integer> selectPosition = new ArrayList<>();
    /**
     * Number of grid columns. Item height is the screen width divided by this, e.g. 1080 px over 4
     * columns gives 270 px. A value of 0 would throw on division.
     */
    public int columnNumber;

    public VideoPickAdapter(Context mContext, boolean isNeedCamera, int mMaxNumber, int columnNumber) {
        this(mContext, new ArrayList<VideoFile>(), isNeedCamera, mMaxNumber, columnNumber);
    }

    public VideoPickAdapter(Context mContext, ArrayList<VideoFile> videoFileList, boolean isNeedCamera, int mMaxNumber, int columnNumber) {
        super(mContext, videoFileList);
        this.isNeedCamera = isNeedCamera;
        this.mMaxNumber = mMaxNumber;
        this.mContext = mContext;
        this.columnNumber = columnNumber;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final VideoPickViewHolder holder, final int position) {
        // All three are reset to visible because a recycled holder may have had its checkbox
        // hidden by the at-limit branch below.
        holder.mIvThumbnail.setVisibility(View.VISIBLE);
        holder.mCbx.setVisibility(View.VISIBLE);
        holder.mDurationLayout.setVisibility(View.VISIBLE);

        final VideoFile model = mList.get(position);
        Glide.with(mContext)
                .load(model.getPath())
                .into(holder.mIvThumbnail);

        if (model.isSelected()) {
            holder.mCbx.setSelected(true);
            // The label is the item's index in selectPosition plus one. If the position is not
            // found, the text is left unchanged.
            for (int i = 0; i < selectPosition.size(); i++) {
                if (position == selectPosition.get(i)) {
                    holder.mCbx.setText("" + (i + 1));
                }
            }
            holder.mShadow.setVisibility(View.VISIBLE);
            holder.mShadow.setBackgroundResource(R.color.video_pick_select_shadow_color);
        } else {
            // At the limit, unselected items get the max shadow colour and lose their checkbox, so
            // they can't be picked from this view.
            if (mCurrentNumber == mMaxNumber) {
                holder.mCbx.setSelected(false);
                holder.mShadow.setVisibility(View.VISIBLE);
                holder.mShadow.setBackgroundResource(R.color.video_pick_select_max_shadow_color);
                holder.mCbx.setVisibility(View.GONE);
            } else {
                holder.mCbx.setSelected(false);
                holder.mCbx.setText("");
                holder.mShadow.setVisibility(View.GONE);
            }
        }

        holder.mCbx.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Deselecting is allowed at any time, but selecting only while below the limit. v
                // is mCbx here, so isSelected reflects this holder's checkbox.
                if (v.isSelected() || !isUpToMax()) {
                    if (v.isSelected()) {
                        holder.mShadow.setVisibility(View.GONE);
                        holder.mCbx.setSelected(false);
                        holder.mCbx.setText("");
                        // Removes the first entry equal to this position. Later entries shift down
                        // one index, so their labels drop by one once the list is rebound.
                        for (int i = 0; i < selectPosition.size(); i++) {
                            if (selectPosition.get(i) == position) {
                                selectPosition.remove(i);
                                break;
                            }
                        }
                        mCurrentNumber--;
                    } else {
                        // Appending keeps selection order, and the incremented count becomes this
                        // item's label, e.g. the third pick shows 3.
                        selectPosition.add(position);
                        holder.mShadow.setVisibility(View.VISIBLE);
                        holder.mCbx.setSelected(true);
                        ++mCurrentNumber;
                        holder.mCbx.setText("" + mCurrentNumber);
                        holder.mShadow.setBackgroundResource(R.color.video_pick_select_shadow_color);
                    }
                    // The model is updated through the holder's current adapter position rather
                    // than the position captured at bind time.
                    int adapterPosition = holder.getAdapterPosition();
                    mList.get(adapterPosition).setSelected(holder.mCbx.isSelected());
                    if (mListener != null) {
                        mListener.OnSelectStateChanged(holder.mCbx.isSelected(), mList.get(adapterPosition));
                    }
                    // Only a deselection rebinds all items, which renumbers the remaining labels
                    // and brings back hidden checkboxes once the count drops below the limit.
                    if (!holder.mCbx.isSelected()) {
                        notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(mContext, "Select upper limit", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A tap anywhere on the item goes through the checkbox's own listener, so both
                // paths share the limit check.
                holder.mCbx.performClick();
            }
        });

        holder.mDuration.setText(DensityUtils.getDurationString(model.getDuration()));
    }

    /**
     * On API 24 and above this returns a content Uri from a FileProvider whose authority is the
     * package name plus .dmc. Below that it returns a plain file Uri. FileProvider throws if no
     * provider with that authority is declared or if the file lies outside its configured paths.
     */
    public Uri getUri(String path) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".dmc", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        return uri;
    }

    @NotNull
    @Override
    public VideoPickViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.vp_layout_item_video_pick, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // inflate with a parent supplies layout params, so the height is normally overridden here.
        if (layoutParams != null) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            layoutParams.height = wm.getDefaultDisplay().getWidth()/columnNumber;
        }
        return new VideoPickViewHolder(view);
    }

    /**
     * Uses >= so a count pushed past the maximum by setCurrentNumber still counts as full.
     */
    public boolean isUpToMax() {
        return mCurrentNumber >= mMaxNumber;
    }

    /**
     * position is an index into selectPosition, not a list position. The method unselects the item
     * stored at that index, drops the entry, decrements the count and rebinds so later items
     * renumber. For example, with [7, 2], refreshSelectVideoStatus(0) unselects item 7 and item 2
     * becomes 1.
     */
    public void refreshSelectVideoStatus(int position) {
        mList.get(selectPosition.get(position)).setSelected(false);
        selectPosition.remove(position);
        mCurrentNumber--;
        notifyDataSetChanged();
    }

    /**
     * Finds its views by id once, so each bind reuses the same references.
     */
    class VideoPickViewHolder extends RecyclerView.ViewHolder {

        public ImageView mIvThumbnail;
        public TextView mCbx;
        public View mShadow;
        public TextView mDuration;
        public RelativeLayout mDurationLayout;

        public VideoPickViewHolder(View itemView) {
            super(itemView);
            this.mIvThumbnail = itemView.findViewById(R.id.iv_thumbnail);
            this.mShadow = itemView.findViewById(R.id.shadow);
            this.mCbx = (TextView) itemView.findViewById(R.id.cbx);
            this.mDuration = (TextView) itemView.findViewById(R.id.txt_duration);
            this.mDurationLayout = itemView.findViewById(R.id.layout_duration);
        }
    }

    /**
     * Sets the count without touching selectPosition or any selected flag, so the caller has to
     * keep them consistent.
     */
    public void setCurrentNumber(int currentNumber) {
        mCurrentNumber = currentNumber;
    }
}
