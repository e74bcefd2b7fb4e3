/*
 * Feeds a RecyclerView whose first item is a header with search and local-audio buttons, followed
 * by audio rows. Each row shows a name and duration and switches between stopped, playing and
 * in-use looks according to the select status stored in its AudioFile. Clicks change that status,
 * update the row's views and forward the event to an AudioItemClickListener. setAudios rebuilds
 * the list with a fresh header at index 0. oldPosition remembers the row last set playing or in
 * use, so that starting another row can reset it.
 */
package com.velvirio.pgceditor.video.record.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.click.SafeClickListener;

import java.util.ArrayList;

public class MusicSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for items whose uiType is 0, and also the fallback for any uiType other than 0 or
     * 1.
     */
    public static final int AUDIO_BUTTON_UI = 0;
    public static final int AUDIO_MUSIC_LIST = 1;
    /**
     * Backing list for every position, header included; once setAudios has run, index 0 holds the
     * header item, and each row's select status lives in its AudioFile.
     */
    public ArrayList<AudioFile> mAudioFiles = new ArrayList<>();
    public Context mContext;
    public AudioItemClickListener mAudioItemClickListener;
    /**
     * Starts at 0; it is set when a row binds with status 1 or 2 and whenever a play button is
     * clicked.
     */
    public int oldPosition;

    public MusicSelectAdapter(Context context) {
        this.mContext = context;
    }


    @Override
    public int getItemCount() {
        // The list is created at declaration, so the null branch only matters if a caller
        // reassigns this public field.
        return (null != mAudioFiles) ? mAudioFiles.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // uiType 0 gives the header layout and 1 gives an audio row; for example, uiType 5 falls
        // through to the header type.
        if (mAudioFiles.get(position).getUiType() == 0) {
            return AUDIO_BUTTON_UI;
        } else if (mAudioFiles.get(position).getUiType() == 1) {
            return AUDIO_MUSIC_LIST;
        }
        return AUDIO_BUTTON_UI;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is fetched for both holder kinds, though only the audio-row branch reads it.
        final AudioFile audioFile = mAudioFiles.get(position);
        if (holder instanceof HeadViewHolder) {
            final HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // Listeners are attached again on every bind, replacing those left on a recycled
            // holder; clicks arrive through onNoDoubleClick.
            headViewHolder.mSearchBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (null != mAudioItemClickListener) {
                        mAudioItemClickListener.searchAudio();
                    }
                }
            });
            headViewHolder.mLocalBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    if (null != mAudioItemClickListener) {
                        // Passes the adapter's own list, including the header item at index 0, to
                        // the listener.
                        mAudioItemClickListener.localAudio(mAudioFiles);
                    }
                }
            });
        } else if (holder instanceof AudioViewHolder) {
            final AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
            audioViewHolder.mAudioName.setText(audioFile.getName());
            audioViewHolder.mAudioDuration.setText(DensityUtils.getDurationString(audioFile.getDuration()));
            // Status 1 shows the use label with its background and status 2 the unuse label; both
            // hide play, show stop and record this position. Status 0 shows only the play button.
            switch (audioFile.getSelectStatus()) {
                case 1:
                    //试听播放中
                    oldPosition = position;
                    audioViewHolder.mAudioPlay.setVisibility(View.GONE);
                    audioViewHolder.mAudioUseState.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioStop.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioUseState.setText(mContext.getResources().getString(R.string.volume_audio_select_use));
                    audioViewHolder.mAudioUseState.setBackgroundResource(R.drawable.editor_volume_audio_use_state_bg);
                    break;
                case 0:
                    //停止状态
                    audioViewHolder.mAudioPlay.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioUseState.setVisibility(View.GONE);
                    audioViewHolder.mAudioStop.setVisibility(View.GONE);
                    break;
                case 2:
                    //使用状态
                    oldPosition = position;
                    audioViewHolder.mAudioPlay.setVisibility(View.GONE);
                    audioViewHolder.mAudioStop.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioUseState.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioUseState.setText(mContext.getResources().getString(R.string.volume_audio_select_unuse));
                    audioViewHolder.mAudioUseState.setBackgroundResource(R.drawable.editor_volume_audio_unuse_state_bg);
                    break;
                default:
                    break;
            }
            // These handlers use the position and audioFile captured at this bind, not a position
            // looked up again at click time.
            audioViewHolder.mAudioPlay.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // position 0 is the header item, so 0 means no previous selection
                    if (oldPosition != 0 && oldPosition != position) {
                        // Sets the earlier row back to stopped and rebinds it so it shows its play
                        // button again; for example, playing row 3 and then row 5 sets row 3 to 0
                        // and redraws it.
                        mAudioFiles.get(oldPosition).setSelectStatus(0);
                        notifyItemChanged(oldPosition);
                    }
                    oldPosition = position;
                    mAudioFiles.get(oldPosition).setSelectStatus(1);
                    // This row is changed in place rather than through notifyItemChanged,
                    // producing the same look that binding gives status 1.
                    audioViewHolder.mAudioPlay.setVisibility(View.GONE);
                    audioViewHolder.mAudioStop.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioUseState.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioUseState.setText(mContext.getResources().getString(R.string.volume_audio_select_use));
                    audioViewHolder.mAudioUseState.setBackgroundResource(R.drawable.editor_volume_audio_use_state_bg);
                    if (null != mAudioItemClickListener) {
                        mAudioItemClickListener.playAudio(audioFile.getPath());
                    }
                }
            });
            audioViewHolder.mAudioStop.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // Marks the row stopped and resets the label to use, so the label reads use
                    // again when the row is next played; oldPosition is left unchanged here.
                    mAudioFiles.get(position).setSelectStatus(0);
                    audioViewHolder.mAudioPlay.setVisibility(View.VISIBLE);
                    audioViewHolder.mAudioUseState.setVisibility(View.GONE);
                    audioViewHolder.mAudioUseState.setText(mContext.getResources().getString(R.string.volume_audio_select_use));
                    audioViewHolder.mAudioUseState.setBackgroundResource(R.drawable.editor_volume_audio_use_state_bg);
                    audioViewHolder.mAudioStop.setVisibility(View.GONE);
                    if (null != mAudioItemClickListener) {
                        mAudioItemClickListener.stopAudio();
                    }
                }
            });
            audioViewHolder.mAudioUseState.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The label's current text decides the action, so this toggle relies on the
                    // use and unuse strings being different. Use switches the label to unuse,
                    // calls useAudio and then sets status 2. Unuse returns the row to the stopped
                    // look, sets status 0 and calls unUseAudio.
                    if (mContext.getResources().getString(R.string.volume_audio_select_use).equals(audioViewHolder.mAudioUseState.getText().toString())) {
                        audioViewHolder.mAudioUseState.setText(mContext.getResources().getString(R.string.volume_audio_select_unuse));
                        audioViewHolder.mAudioUseState.setBackgroundResource(R.drawable.editor_volume_audio_unuse_state_bg);
                        if (null != mAudioItemClickListener) {
                            mAudioItemClickListener.useAudio(audioFile.getPath());
                        }
                        mAudioFiles.get(position).setSelectStatus(2);
                    } else if (mContext.getResources().getString(R.string.volume_audio_select_unuse).equals(audioViewHolder.mAudioUseState.getText().toString())) {
                        audioViewHolder.mAudioPlay.setVisibility(View.VISIBLE);
                        audioViewHolder.mAudioUseState.setVisibility(View.GONE);
                        audioViewHolder.mAudioStop.setVisibility(View.GONE);
                        mAudioFiles.get(position).setSelectStatus(0);
                        if (null != mAudioItemClickListener) {
                            mAudioItemClickListener.unUseAudio();
                        }
                    }
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than AUDIO_BUTTON_UI gets the audio-row layout.
        if (viewType == AUDIO_BUTTON_UI) {
            //按钮界面
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_file_headbutton_item, parent, false);
            return new HeadViewHolder(itemview);
        } else {
            //音乐列表显示界面
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_file_thumb_item, parent, false);
            return new AudioViewHolder(itemview);
        }
    }

    /**
     * May be null; every callback site checks for null before calling it.
     */
    public void setAudioItemClickListener(AudioItemClickListener audioItemClickListener) {
        mAudioItemClickListener = audioItemClickListener;
    }

    public void setAudios(ArrayList<AudioFile> audioFiles) {
        // When items exist, an old header at index 0 is dropped, the new files go in front of the
        // old rows, and a new header is put back at 0; for example, [H,a,b] plus [c] becomes
        // [H,c,a,b].
        if (mAudioFiles.size() > 0) {
            if (mAudioFiles.get(0).getUiType() == 0) {
                mAudioFiles.remove(0);
            }
            mAudioFiles.addAll(0, audioFiles);
            AudioFile audioFile = new AudioFile();
            audioFile.setUiType(0);
            mAudioFiles.add(0, audioFile);
        } else {
            // On the first load the files are appended and a header is put in front, so an empty
            // argument still leaves a one-item list holding only the header.
            mAudioFiles.addAll(audioFiles);
            AudioFile audioFile = new AudioFile();
            audioFile.setUiType(0);
            mAudioFiles.add(0, audioFile);
        }
        // A full refresh is used because inserting at the front shifts the position of every
        // existing row.
        notifyDataSetChanged();
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.audio_select_name)
        public TextView mAudioName;

        @BindView(R.id.audio_select_duration)
        public TextView mAudioDuration;

        @BindView(R.id.audio_select_play)
        public ImageView mAudioPlay;

        @BindView(R.id.audio_select_usestate)
        public TextView mAudioUseState;

        @BindView(R.id.audio_select_stop)
        public ImageView mAudioStop;

        public AudioViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header holder whose two buttons are filled by id the same way.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.volume_layout_search)
        public ImageView mSearchBtn;

        @BindView(R.id.editor_volume_local_btn)
        public ImageView mLocalBtn;

        public HeadViewHolder(View itemview) {
            super(itemview);
            ButterKnife.bind(this, itemview);
        }
    }

    /**
     * Callbacks to the host: playAudio and useAudio receive the row's path, localAudio receives
     * the adapter's whole list, and the rest take no arguments.
     */
    public interface AudioItemClickListener {
        void playAudio(String path);

        void useAudio(String path);

        void unUseAudio();

        void stopAudio();

        void localAudio(ArrayList<AudioFile> audioFiles);

        void searchAudio();
    }
}
