/*
 * Loads the device's video and audio lists into LiveData and merges chosen video clips into one
 * MP4 file. Both loaders hand an activity to FileFilter and post the callback's directory list.
 * mergeVideo reads each clip with mp4parser, joins all video tracks into one track and all audio
 * tracks into another, and writes the result to a new timestamped file. Observers follow the merge
 * on mPublishResponse: -2 when it starts, 0 on success, or -1 with code 1001 on failure. The
 * output path goes to mVideoPath only after success. Every update uses postValue, so these methods
 * can run off the main thread.
 */
package com.velvirio.pgceditor.video.record.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.pgceditor.video.record.bean.AudioFile;
import com.velvirio.pgceditor.video.bean.file.Directory;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.helper.FileFilter;
import com.velvirio.pgceditor.video.record.view.VideoPickActivity;

import app.base.BaseViewModel;
import app.comment.params.CommentRequest;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择或者录制ViewModel
*/
public class VideoPickViewModel extends BaseViewModel {

    /**
     * Bitrate levels in bits per second, in ascending order from 500,000 to 8,000,000, with nine
     * entries.
     */
    public final static int[] ENCODING_BITRATE_LEVEL_ARRAY = {500000, 800000, 1000000, 1200000, 1600000, 2000000, 2500000, 4000000, 8000000};

    public  String TAG ="VideoPickViewModel";



    //视频列表
    public  MutableLiveData<List<Directory<VideoFile>>> mVideoList=new MutableLiveData<>();
    //音频列表
    public  MutableLiveData<List<Directory<AudioFile>>> mAudioList=new MutableLiveData<>();

    public final MutableLiveData<CommentRequest> mPublishResponse = new MutableLiveData<>();

    public MutableLiveData<String> mVideoPath=new MutableLiveData<>();


    public MutableLiveData<List<Directory<AudioFile>>> getAudioList() {
        return mAudioList;
    }

    public MutableLiveData<CommentRequest> getPublishResponse() {
        return mPublishResponse;
    }

    public MutableLiveData<List<Directory<VideoFile>>> getVideoList() {
        return mVideoList;
    }

    public MutableLiveData<String> getVideoPath() {
        return mVideoPath;
    }



    public void loadVideoData(VideoPickActivity activity) {
        FileFilter.getVideos(activity, videoList -> {
            mVideoList.postValue(videoList);
        });
    }

    public void loadAudioDate(VideoPickActivity activity) {
        FileFilter.getAudios(activity, audioList -> {
            mAudioList.postValue(audioList);
        });
    }

    public void mergeVideo(final ArrayList<VideoFile> list){
        // Posted before any parsing, so observers see the start state even when the first file
        // fails.
        mPublishResponse.postValue(new CommentRequest(-2));
        List<Movie> movies = new ArrayList<>();
        try {
            for (int i = 0; i < list.size(); i++) {
                // Null entries are skipped. Any file that cannot be parsed throws, which ends the
                // whole merge in the catch.
                if (list.get(i) != null)
                    movies.add(MovieCreator.build(list.get(i).getPath()));
            }

            List<Track> videoTracks = new ArrayList<>();
            List<Track> audioTracks = new ArrayList<>();

            for (Movie m : movies) {
                for (Track t : m.getTracks()) {
                    // Tracks are sorted by their MP4 handler type. Tracks whose handler is neither
                    // "vide" nor "soun" are dropped.
                    if ("vide".equals(t.getHandler())) {
                        videoTracks.add(t);
                    }
                    if ("soun".equals(t.getHandler())) {
                        audioTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();

            // Each non-empty group becomes one AppendTrack that plays its clips back to back in
            // list order. For example, three clips that each have sound give one video track and
            // one audio track.
            if (videoTracks.size() > 0) {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            Movie out = result;

            Container container = new com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder().build(out);

            String userRecorderPath = getRecorderPath();

            // The output file is opened for writing under the fresh name from getRecorderPath.
            FileChannel fc = new RandomAccessFile(String.format(userRecorderPath), "rw").getChannel();
            ((com.googlecode.mp4parser.BasicContainer) container).writeContainer(fc);
            fc.close();

            // Success is posted before the path, so a path observer can rely on the merge having
            // finished.
            mPublishResponse.postValue(new CommentRequest(0));
            mVideoPath.postValue(userRecorderPath);
        } catch (Exception e) {
               e.printStackTrace();
            String errorMessage = e.getCause() + "|" + e.getMessage();
            // A failure reports -1 with code 1001 and the exception's message.
            mPublishResponse.postValue(new CommentRequest(-1, 1001, e.getMessage()));
        }
    }



    /**
     * Creates the target directory if it is missing. Names the file after the current time in
     * milliseconds, giving <dir>/<millis>.mp4.
     */
    private String getRecorderPath() {
        File fileRoot = new File(StaticFinalValues.VIDEOTEMP_SP_MUSIC);
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        return fileRoot.getPath()+"/"+System.currentTimeMillis()+".mp4";
    }

    public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";

}
