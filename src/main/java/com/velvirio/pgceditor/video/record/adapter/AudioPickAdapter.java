/*
 * Lists AudioFile rows, each showing a name, a duration and a selection toggle, and limits how
 * many can be selected. mCurrentNumber counts selections made through the toggles and isUpToMax
 * compares it with mMaxNumber. A toggle click updates the icon, the counter and the AudioFile's
 * selected flag, then reports the change to the listener held by the base class.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.click.SafeClickListener;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class AudioPickAdapter extends FolderBaseAdapter<AudioFile, AudioPickAdapter.VideoPickViewHolder> {

    public Context mContext;
    /**
     * This count is not derived from mList. If the data is replaced with items that are already
     * selected, setCurrentNumber is the way to bring the count in line.
     */
    public int mCurrentNumber = 0; //当前选择的数目
    public int mMaxNumber; //最多选择数目

    public AudioPickAdapter(Context context, int maxNumber) {
        super(context, new ArrayList<AudioFile>());
        mContext = context;
        mMaxNumber = maxNumber;
    }

    public AudioPickAdapter(Context context, ArrayList<AudioFile> files, int maxNumber) {
        super(context, files);
        mContext = context;
        mMaxNumber = maxNumber;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @NotNull
    @Override
    public VideoPickViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.vp_layout_item_audio_pick, parent, false);
        return new VideoPickViewHolder(view);

    }

    /**
     * On API 24 and later this builds a content Uri through FileProvider with the package name
     * plus ".dmc" as authority, and FileProvider throws if no matching provider is configured.
     * Earlier versions get a plain file Uri.
     */
    public Uri getUri(String path) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".dmc", new File(path));
        } else {
            imageUri = Uri.fromFile(new File(path));
        }
        return imageUri;
    }


    /**
     * Example: with mMaxNumber 3, after three selections 3 >= 3 is true and further selections are
     * refused. A maximum of 0 refuses every selection.
     */
    public boolean isUpToMax() {
        return mCurrentNumber >= mMaxNumber;
    }

    public void setCurrentNumber(int currentNumber) {
        mCurrentNumber = currentNumber;
    }

    @Override
    public void onBindViewHolder(@NotNull final VideoPickViewHolder holder, int position) {
        final AudioFile audioFile = mList.get(position);
        // The icon state comes from the model on every bind, so a recycled row never shows the
        // previous item's selection.
        if (audioFile.isSelected()) {
            holder.mSelectState.setSelected(true);
        } else {
            holder.mSelectState.setSelected(false);
        }
        // Status 0 shows the row at full opacity and status 1 dims it. Any other value leaves
        // whatever alpha the recycled view last had.
        switch (audioFile.getSelectStatus()) {
            case 0:
                holder.itemView.setAlpha(1f);
                break;
            case 1:
                holder.itemView.setAlpha(0.3f);
                break;
        }

        // The listener is recreated on each bind so that it captures this row's audioFile.
        holder.mSelectState.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(final View v) {

                // Rows with status 1 ignore toggles completely, including deselection.
                if (audioFile.getSelectStatus() == 1) {
                    // 不可编辑状态
                    return;
                }

                // Only selecting is blocked at the limit. Deselecting is always allowed, so the
                // count can drop back under the maximum.
                if (!v.isSelected() && isUpToMax()) {
                    Toast.makeText(mContext, "Select upper limit", Toast.LENGTH_SHORT).show();
                    return;
                }

                // v is mSelectState itself, so isSelected here is the state before the toggle.
                if (v.isSelected()) {
                    holder.mSelectState.setSelected(false);
                    mCurrentNumber--;
                } else {
                    holder.mSelectState.setSelected(true);
                    mCurrentNumber++;
                }
                // The holder's current position is used instead of the bound position because the
                // row may have moved since it was bound.
                final int adapterPosition = holder.getAdapterPosition();
                mList.get(holder.getAdapterPosition()).setSelected(holder.mSelectState.isSelected());

                if (mListener != null) {
                    mListener.OnSelectStateChanged(holder.mSelectState.isSelected(), mList.get(adapterPosition));
                }

            }
        });

        // A tap anywhere on the row goes through the toggle, so the same status and limit checks
        // apply.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                holder.mSelectState.performClick();
            }
        });

        holder.mSelectName.setText(audioFile.getName());
        holder.mSelectDuration.setText(DensityUtils.getDurationString(audioFile.getDuration()));

    }

    /**
     * The three fields are filled by ButterKnife.bind in the constructor and stay set for the
     * holder's lifetime.
     */
    class VideoPickViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.audio_local_select_name)
        public TextView mSelectName;
        @BindView(R.id.audio_local_select_state)
        public ImageView mSelectState;
        @BindView(R.id.audio_local_select_duration)
        public TextView mSelectDuration;


        public VideoPickViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
