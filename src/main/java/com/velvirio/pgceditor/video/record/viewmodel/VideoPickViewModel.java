package com.velvirio.pgceditor.video.record.viewmodel;

import c.q.r;

import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.record.bean.Directory;
import com.velvirio.pgceditor.video.record.bean.StaticFinalValues;
import com.velvirio.pgceditor.video.record.bean.VideoFile;
import com.velvirio.pgceditor.video.record.filters.FileFilter;
import com.velvirio.pgceditor.video.record.view.VideoPickActivity;

import common.mvvm.core.base.model.BaseViewModel;
import common.mvvm.core.data.bean.ResponseStatus;

import e.e.a.a.e_2;
import e.h.a.d.o.c_2;
import e.i.a.a.c.a_2;
import e.i.a.a.d_2;
import e.i.a.a.g_2;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择或者录制ViewModel
*/
public class VideoPickViewModel extends BaseViewModel {

    public final static int[] ENCODING_BITRATE_LEVEL_ARRAY = {500000, 800000, 1000000, 1200000, 1600000, 2000000, 2500000, 4000000, 8000000};

    public  String TAG ="VideoPickViewModel";



    //视频列表
    public  r<List<Directory<VideoFile>>> mVideoList=new r<>();
    //音频列表
    public  r<List<Directory<AudioFile>>> mAudioList=new r<>();

    public final r<ResponseStatus> mPublishResponse = new r<>();

    public r<String> mVideoPath=new r<>();


    public r<List<Directory<AudioFile>>> getAudioList() {
        return mAudioList;
    }

    public r<ResponseStatus> getPublishResponse() {
        return mPublishResponse;
    }

    public r<List<Directory<VideoFile>>> getVideoList() {
        return mVideoList;
    }

    public r<String> getVideoPath() {
        return mVideoPath;
    }



    public void loadVideoData(VideoPickActivity activity) {
        FileFilter.getVideos(activity, videoList -> {
            mVideoList.a(videoList);
        });
    }

    public void loadAudioDate(VideoPickActivity activity) {
        FileFilter.getAudios(activity, audioList -> {
            mAudioList.a(audioList);
        });
    }

    public void mergeVideo(final ArrayList<VideoFile> list){
        mPublishResponse.a(new ResponseStatus(-2));
        List<d_2> movies = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null)
                    movies.add(c_2.a(list.get(i).getPath()));
            }

            List<g_2> videoTracks = new ArrayList<>();
            List<g_2> audioTracks = new ArrayList<>();

            for (d_2 m : movies) {
                for (g_2 t : m.b) {
                    if ("vide".equals(t.getHandler())) {
                        videoTracks.add(t);
                    }
                    if ("soun".equals(t.getHandler())) {
                        audioTracks.add(t);
                    }
                }
            }
            d_2 result = new d_2();

            if (videoTracks.size() > 0) {
                result.a(new a_2(videoTracks.toArray(new g_2[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                result.a(new a_2(audioTracks.toArray(new g_2[audioTracks.size()])));
            }
            d_2 out = result;

            e_2 container = new e.i.a.a.a.d_2().a(out);

            String userRecorderPath = getRecorderPath();

            FileChannel fc = new RandomAccessFile(String.format(userRecorderPath), "rw").getChannel();
            ((e.i.a.e_2) container).b(fc);
            fc.close();

            mPublishResponse.a(new ResponseStatus(0));
            mVideoPath.a(userRecorderPath);
        } catch (Exception e) {
               e.printStackTrace();
            String errorMessage = e.getCause() + "|" + e.getMessage();
            mPublishResponse.a(new ResponseStatus(-1, 1001, e.getMessage()));
        }
    }



    private String getRecorderPath() {
        File fileRoot = new File(StaticFinalValues.VIDEOTEMP_SP_MUSIC);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        return fileRoot.getPath()+"/"+System.currentTimeMillis()+".mp4";
    }

    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

}
