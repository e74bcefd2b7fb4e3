package com.velvirio.pgceditor.video.viewmodel;

import androidx.fragment.app.FragmentActivity;

import b.o.p_2;

import com.velvirio.pgceditor.video.bean.file.Directory;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.helper.FileFilter;
import com.velvirio.pgceditor.video.helper.callback.FilterResultCallback;

import app.base.BaseViewModel;

import java.util.List;

public class SelectAlbumViewModel extends BaseViewModel {

    private p_2<List<Directory<VideoFile>>> mVideoList = new p_2<>();
    private boolean isOnPause;

    public p_2<List<Directory<VideoFile>>> getVideoList() {
        return mVideoList;
    }

    public void loadVideoData(FragmentActivity activity) {
        FileFilter.getVideos(activity, new FilterResultCallback<VideoFile>() {
            @Override
            public void onResult(List<Directory<VideoFile>> directories) {
                if (!isOnPause)
                    mVideoList.l(directories);
            }
        });
    }

    public void setOnPause(boolean value) {
        isOnPause = value;
    }
}
