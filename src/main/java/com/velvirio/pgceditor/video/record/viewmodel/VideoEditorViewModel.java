/*
 * Drives the editing screen: filter selection, the list of background music files, a single
 * looping MediaPlayer for the chosen track, and a remote editor configuration with a downloadable
 * watermark image. Screen code observes the LiveData fields through the getters, and all updates
 * use postValue, so they can be made from background threads. mCutAudioMediaPlayer owns the
 * player: resetPlayer replaces it, the play, pause, stop, volume and seek methods act only when it
 * exists, and releasePlayer frees it and clears the field.
 */
package com.velvirio.pgceditor.video.record.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.kernel.network.resource.Resource;
import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.device.DeviceInfo;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import com.velvirio.core.app.AppContext;
import app.module.data.remote.editor.bean.VideoEditorConfigBean;
import shared.kit.mvvm.data.editor.repository.ConfigRepository;
import app.network.response.CallbackObserver;
import app.session.UserSession;

public class VideoEditorViewModel extends VideoBaseViewModel {
    public MutableLiveData<TidalPatFilterType> mFilterType = new MutableLiveData<>();
    public MutableLiveData<Integer> mFilterTypePosition = new MutableLiveData<>();
    public MutableLiveData<Integer> musicLength = new MutableLiveData<>();
    public MutableLiveData<ArrayList<AudioFile>> mAudioFiles = new MutableLiveData<>();
    public MutableLiveData<Resource<VideoEditorConfigBean>> mVideoEditorConfig = new MutableLiveData<>();
    public MediaPlayer mCutAudioMediaPlayer;
    public ConfigRepository mConfigRepository = new ConfigRepository();
    /**
     * The position in milliseconds last set by seekToAudio, 0 until then; the completion listener
     * restarts playback from here.
     */
    public int audioSeekToDuration;

    @Override
    public void onFilterItemClick(TidalPatFilterType type, int typePosition) {
        mFilterType.postValue(type);
        mFilterTypePosition.postValue(typePosition);
    }

    /**
     * Looks for Shine.mp3 in the VIDEOTEMP_TTF folder, the same folder copyTtf copies fonts into.
     * If the file is absent, an empty list is posted, which replaces any list shown before.
     */
    public void addDefaultAudio(Context context) {
        ArrayList<AudioFile> audioFiles = new ArrayList<>();
        String audioPathDefault = StaticFinalValues.VIDEOTEMP_TTF + "Shine.mp3";
        if (new File(audioPathDefault).exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.parse(audioPathDefault));
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String title = "Default music";
            AudioFile videoFile = new AudioFile();
            // UI type 1 and select status 0 are the same values addMusicFiles gives to picked
            // files, so the default track is marked like them.
            videoFile.setUiType(1);
            videoFile.setSelectStatus(0);
            videoFile.setDuration(duration);
            videoFile.setName(title);
            videoFile.setPath(audioPathDefault);
            videoFile.setSize(duration);
            audioFiles.add(videoFile);
        }
        mAudioFiles.postValue(audioFiles);
    }

    /**
     * Mutates the caller's AudioFile objects and posts that same list instance, so later changes
     * to the list are seen by observers.
     */
    public void addMusicFiles(ArrayList<AudioFile> audioFiles) {
        for (AudioFile audioFile : audioFiles) {
            audioFile.setSelectStatus(0);
            audioFile.setUiType(1);
        }
        mAudioFiles.postValue(audioFiles);
    }

    public MutableLiveData<ArrayList<AudioFile>> getMusicFiles() {
        return mAudioFiles;
    }


    public MutableLiveData<TidalPatFilterType> getFilterType() {
        return mFilterType;
    }

    public MutableLiveData<Integer> getFilterTypePosition() {
        return mFilterTypePosition;
    }

    /**
     * Opens the file with a throwaway player. The length in milliseconds is posted only from the
     * prepared listener, which also releases that player. An IOException from setDataSource or
     * prepare is only printed.
     */
    public void getMusicInfo(String musicPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    musicLength.postValue(mediaPlayer.getDuration());
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public MutableLiveData<Integer> getMusicLength() {
        return musicLength;
    }

    public void setMusicVolume(float bgMusicVolum) {
        if (mCutAudioMediaPlayer != null) {
            mCutAudioMediaPlayer.setVolume(bgMusicVolum, bgMusicVolum);
        }
    }

    /**
     * Frees any previous player first, so only one background track is held. The new player loops,
     * starts at the given left and right volume (MediaPlayer takes 0 to 1), and plays as soon as
     * prepare returns. On IOException, the field still holds the new, unprepared player.
     */
    public void resetPlayer(String musicPath, float bgMusicVolum) {
        if (mCutAudioMediaPlayer != null) {
            mCutAudioMediaPlayer.release();
            mCutAudioMediaPlayer = null;
        }
        try {
            mCutAudioMediaPlayer = new MediaPlayer();
            mCutAudioMediaPlayer.setDataSource(musicPath);
            mCutAudioMediaPlayer.setLooping(true);
            mCutAudioMediaPlayer.setVolume(bgMusicVolum, bgMusicVolum);
            mCutAudioMediaPlayer.prepare();
            mCutAudioMediaPlayer.start();
            mCutAudioMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mCutAudioMediaPlayer.seekTo(audioSeekToDuration);
                    mCutAudioMediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playPlayer() {
        if (mCutAudioMediaPlayer != null && !mCutAudioMediaPlayer.isPlaying()) {
            mCutAudioMediaPlayer.start();
        }
    }

    public void pausePlayer() {
        if (mCutAudioMediaPlayer != null) {
            mCutAudioMediaPlayer.pause();
        }
    }

    public void stopPlayer() {
        if (mCutAudioMediaPlayer != null) {
            mCutAudioMediaPlayer.stop();
        }
    }

    public void releasePlayer() {
        if (mCutAudioMediaPlayer != null) {
            mCutAudioMediaPlayer.release();
            mCutAudioMediaPlayer = null;
        }
    }

    /**
     * progress is in seconds and the cast truncates, so 12.5 gives 12,500 ms and 1.2345 gives
     * 1,234 ms. The position is kept in audioSeekToDuration so the completion listener resumes
     * from the same point. Playback starts even if it was paused.
     */
    public void seekToAudio(float progress) {
        if (mCutAudioMediaPlayer != null) {
            int cutPosition = (int) (progress * 1000);
            mCutAudioMediaPlayer.seekTo(cutPosition);
            audioSeekToDuration = cutPosition;
            mCutAudioMediaPlayer.start();
        }
    }

    public MutableLiveData<Resource<VideoEditorConfigBean>> getEditorConfig() {
        return mVideoEditorConfig;
    }

    /**
     * The request runs on the io scheduler and the result is handled on a new thread, hence
     * postValue. A null configuration still posts SUCCESS with null data, and a failure posts
     * ERROR with the server message.
     */
    public void queryEditorConfigInfo() {
        mConfigRepository.api.getEditorConfig(UserSession.getInstance().getToken(), DeviceInfo.getGadId(), DeviceInfo.getAndroidId())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new CallbackObserver<VideoEditorConfigBean>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(VideoEditorConfigBean configuration) throws Exception {
                        mVideoEditorConfig.postValue(configuration != null
                                ? new Resource(Resource.Status.SUCCESS, configuration, null) : new Resource(Resource.Status.SUCCESS, null, null));
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        mVideoEditorConfig.postValue(new Resource(Resource.Status.ERROR, message));
                    }
                });
    }

    /**
     * Nothing is posted on success or failure, and download errors are only printed. The saved
     * file's name comes from the URL via FileUtils.getFileNameBySuffix.
     */
    public void saveWatermarkImg(String watermarkUrl) {
        mConfigRepository.api.downloadFile(watermarkUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        saveImgToSD(responseBody, FileUtils.getFileNameBySuffix(watermarkUrl));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * The bytes are decoded first, so a response that is not an image writes no file. Otherwise
     * the image is re-encoded as PNG, which ignores the quality 80, into
     * filesDir/videoConfig/<imgFileName>, replacing any file of that name. The bitmap is recycled
     * in finally, after the write or after an IOException.
     */
    private void saveImgToSD(ResponseBody body, String imgFileName) {
        Bitmap bm = null;
        try {
            byte[] bytes = body.bytes();
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bm == null) {
                return;
            }
            String videoConfig = AppContext.getContext().getFilesDir() + File.separator + "videoConfig";
            File file = new File(videoConfig);
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileItems = new File(videoConfig + File.separator + imgFileName);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileItems));
            bm.compress(Bitmap.CompressFormat.PNG, 80, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bm != null) {
                bm.recycle();
            }
        }
    }
}
