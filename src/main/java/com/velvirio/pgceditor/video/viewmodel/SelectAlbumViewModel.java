/*
 * Loads the device's videos grouped into directories and publishes them to mVideoList, dropping
 * results that arrive while the screen is paused.
 */
package com.velvirio.pgceditor.video.viewmodel;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.pgceditor.video.bean.file.Directory;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.helper.FileFilter;
import com.velvirio.pgceditor.video.helper.callback.FilterResultCallback;

import app.base.BaseViewModel;

import java.util.List;

public class SelectAlbumViewModel extends BaseViewModel {

    private MutableLiveData<List<Directory<VideoFile>>> mVideoList = new MutableLiveData<>();
    /**
     * Set from outside through setOnPause; nothing in this class resets it.
     */
    private boolean isOnPause;

    public MutableLiveData<List<Directory<VideoFile>>> getVideoList() {
        return mVideoList;
    }

    public void loadVideoData(FragmentActivity activity) {
        FileFilter.getVideos(activity, new FilterResultCallback<VideoFile>() {
            @Override
            public void onResult(List<Directory<VideoFile>> directories) {
                // A result delivered while paused is discarded rather than held, so loadVideoData
                // has to be called again after resuming. postValue lets this callback run on any
                // thread.
                if (!isOnPause)
                    mVideoList.postValue(directories);
            }
        });
    }

    public void setOnPause(boolean value) {
        isOnPause = value;
    }
}
