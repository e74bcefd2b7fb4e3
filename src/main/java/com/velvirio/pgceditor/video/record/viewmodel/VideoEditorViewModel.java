package com.velvirio.pgceditor.video.record.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;

import c.q.r;

import com.velvirio.kernel.network.resource.Resource;
import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.record.bean.StaticFinalValues;
import com.velvirio.pgceditor.video.record.constant.TidalPatFilterType;
import com.velvirio.pgceditor.video.utils.FileUtils;

import e.h.a.d.o.c_2;

import f.a.d.f_2;
import f.a.h.b_2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import m.Q;

import shared.kit.app.context.AppContext;
import shared.kit.mvvm.data.editor.model.EditorConfig;
import shared.kit.mvvm.data.editor.repository.ConfigRepository;
import shared.kit.mvvm.presentation.callback.ResponseCallback;
import shared.kit.mvvm.presentation.session.UserSessionManager;

public class VideoEditorViewModel extends VideoBaseViewModel {
    public r<TidalPatFilterType> mFilterType = new r<>();
    public r<Integer> mFilterTypePosition = new r<>();
    public r<Integer> musicLength = new r<>();
    public r<ArrayList<AudioFile>> mAudioFiles = new r<>();
    public r<Resource<EditorConfig>> mVideoEditorConfig = new r<>();
    public MediaPlayer mCutAudioMediaPlayer;
    public ConfigRepository mConfigRepository = new ConfigRepository();
    public int audioSeekToDuration;

    @Override
    public void onFilterItemClick(TidalPatFilterType type, int typePosition) {
        mFilterType.a(type);
        mFilterTypePosition.a(typePosition);
    }

    public void addDefaultAudio(Context context) {
        ArrayList<AudioFile> audioFiles = new ArrayList<>();
        String audioPathDefault = StaticFinalValues.VIDEOTEMP_TTF + "Shine.mp3";
        if (new File(audioPathDefault).exists()) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.parse(audioPathDefault));
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String title = "Default music";
            AudioFile videoFile = new AudioFile();
            videoFile.setUiType(1);
            videoFile.setSelectStatus(0);
            videoFile.setDuration(duration);
            videoFile.setName(title);
            videoFile.setPath(audioPathDefault);
            videoFile.setSize(duration);
            audioFiles.add(videoFile);
        }
        mAudioFiles.a(audioFiles);
    }

    public void addMusicFiles(ArrayList<AudioFile> audioFiles) {
        for (AudioFile audioFile : audioFiles) {
            audioFile.setSelectStatus(0);
            audioFile.setUiType(1);
        }
        mAudioFiles.a(audioFiles);
    }

    public r<ArrayList<AudioFile>> getMusicFiles() {
        return mAudioFiles;
    }


    public r<TidalPatFilterType> getFilterType() {
        return mFilterType;
    }

    public r<Integer> getFilterTypePosition() {
        return mFilterTypePosition;
    }

    public void getMusicInfo(String musicPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(musicPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    musicLength.a(mediaPlayer.getDuration());
                    mediaPlayer.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public r<Integer> getMusicLength() {
        return musicLength;
    }

    public void setMusicVolume(float bgMusicVolum) {
        if (mCutAudioMediaPlayer != null) {
            mCutAudioMediaPlayer.setVolume(bgMusicVolum, bgMusicVolum);
        }
    }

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

    public void seekToAudio(float progress) {
        if (mCutAudioMediaPlayer != null) {
            int cutPosition = (int) (progress * 1000);
            mCutAudioMediaPlayer.seekTo(cutPosition);
            audioSeekToDuration = cutPosition;
            mCutAudioMediaPlayer.start();
        }
    }

    public r<Resource<EditorConfig>> getEditorConfig() {
        return mVideoEditorConfig;
    }

    public void queryEditorConfigInfo() {
        mConfigRepository.api.getEditorConfig(UserSessionManager.getInstance().getToken(), c_2.b(), c_2.a())
                .subscribeOn(b_2.b())
                .observeOn(b_2.c())
                .subscribe(new ResponseCallback<EditorConfig>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(EditorConfig configuration) throws Exception {
                        mVideoEditorConfig.a(configuration != null
                                ? new Resource(2, configuration, null) : new Resource(2, null, null));
                    }

                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        mVideoEditorConfig.a(new Resource(3, message));
                    }
                });
    }

    public void saveWatermarkImg(String watermarkUrl) {
        mConfigRepository.api.downloadFile(watermarkUrl)
                .subscribeOn(b_2.b())
                .observeOn(b_2.c())
                .subscribe(new f_2<Q>() {
                    @Override
                    public void accept(Q responseBody) throws Exception {
                        saveImgToSD(responseBody, FileUtils.getFileNameBySuffix(watermarkUrl));
                    }
                });
    }

    private void saveImgToSD(Q body, String imgFileName) {
        Bitmap bm = null;
        try {
            byte[] bytes = body.bytes();
            bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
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
