/*
 * Builds thumbnail strips for one or several selected videos and joins several MP4 clips into one
 * file, reporting results through LiveData. refrashThumbsList stores the selection in
 * mVideoFileList and extracts frames for each clip on a new thread, and getBitmap reads that
 * list's size to choose how many frames each clip gets. refrashVideoFile and refrashThumbs read
 * metadata for a single file on the caller's thread. mergeVideo reports progress through
 * mPublishResponse and hands the output path to mVideoPath.
 */
package com.velvirio.pgceditor.video.record.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.bean.file.VideoFile;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;


import app.comment.params.CommentRequest;
import common.rx.AppSchedulers;

public class VideoCropViewModel extends VideoBaseViewModel {
    public String TAG = "VideoCropViewModel";
    /**
     * Collects the thumbnail subscriptions started by refrashThumbsList.
     */
    public CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * mVideoFileList is replaced with the new selection before the stream is built, so getBitmap
     * sees the new size. The Observable emits one frame list per path, in input order, all
     * extracted on a new thread.
     */
    private Observable<List<Bitmap>> getBitmaps(ArrayList<VideoFile> videoFiles, Context context) {
        if (Check.hasData(mVideoFileList)) {
            mVideoFileList.clear();
        }
        mVideoFileList.addAll(videoFiles);
        List<String> urls = new ArrayList<>();
        for (VideoFile videoFile : videoFiles) {
            urls.add(videoFile.getPath());
        }

        return Observable.fromArray(urls.toArray(new String[urls.size()]))
                .map(url -> getBitmap(url, context))
                .doOnError(e -> {
                })
                .subscribeOn(Schedulers.newThread());
    }

    /**
     * Receives a whole strip for a single video, or one list per clip when several are loaded
     * through refrashThumbsList.
     */
    public MutableLiveData<List<Bitmap>> mThumbsBimaps = new MutableLiveData<>();

    public MutableLiveData<List<Bitmap>> getThumbsBimaps() {
        return mThumbsBimaps;
    }

    public MutableLiveData<VideoFile> mVideoFile = new MutableLiveData<>();

    public MutableLiveData<VideoFile> refrashVideoFile() {
        return mVideoFile;
    }

    /**
     * The frame count depends on the number of clips: 1 clip gives 10 frames, 2–3 give 4, 4–5 give
     * 3, 6–9 give 2, and any other count gives 5. Frames are then sampled evenly from the start.
     * For example, a single 12,345 ms clip gives an interval of 1,234 ms, which is 1,234,000 µs,
     * so frames are taken at 0, 1.234 s, up to 11.106 s. If the duration metadata is absent,
     * parseInt throws, which ends the stream, and the error consumer drops it.
     */
    private List<Bitmap> getBitmap(String videoPath, Context context) {
        List<Bitmap> bitmapList = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.parse(videoPath));
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int thumbs_count = 5;
        switch (mVideoFileList.size()) {
            case 1:
                thumbs_count = 10;
                break;
            case 2:
            case 3:
                thumbs_count = 4;
                break;
            case 4:
            case 5:
                thumbs_count = 3;
                break;
            case 6:
            case 7:
            case 8:
            case 9:
                thumbs_count = 2;
                break;
        }
        // Integer division happens before widening to microseconds, so any remainder in
        // milliseconds is dropped. OPTION_CLOSEST_SYNC snaps each time to a sync frame, so on
        // short clips two samples can be the same picture.
        long interval = (duration / thumbs_count) * 1000L;
        bitmapList = new ArrayList<>();
        for (int i = 0; i < thumbs_count; i++) {
            Bitmap bitmap = retriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            bitmapList.add(bitmap);
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapList;
    }

    /**
     * Reads duration, width, height and title synchronously on the calling thread and posts a
     * VideoFile for the path. The title is null when the file carries no title tag.
     */
    public void refrashVideoFile(Context context, String videoPath) {
        VideoFile videoFile = new VideoFile();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.parse(videoPath));
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String fTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        videoFile.setDuration(duration);
        videoFile.setWidth(videoWidth);
        videoFile.setHeight(videoHeight);
        videoFile.setName(fTitle);
        videoFile.setPath(videoPath);
        videoFile.setSize(duration);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoFile.postValue(videoFile);
    }

    /**
     * Only video type 0 produces thumbnails, as 10 evenly spaced frames using the same interval
     * arithmetic as getBitmap. For other types the file is still opened to read the duration and
     * then released, and nothing is posted.
     */
    public void refrashThumbs(String videoPath, Context context, int mVideoType) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.parse(videoPath));
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        if (mVideoType == 0) {
            int thumbs_count = 10;
            long interval = (duration / thumbs_count) * 1000L;
            List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < thumbs_count; i++) {
                bitmaps.add(retriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            }
            mThumbsBimaps.postValue(bitmaps);
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void refrashThumbsList(ArrayList<VideoFile> videoFiles, Context context) {
        // Results arrive on the main thread. An error from any clip is dropped, so the lists
        // already posted for earlier clips stay the latest value.
        mCompositeDisposable.add(getBitmaps(videoFiles, context)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(bitmaps -> mThumbsBimaps.postValue(bitmaps),
                        throwable -> {
                        }));
    }

    public final MutableLiveData<CommentRequest> mPublishResponse = new MutableLiveData<>();
    public MutableLiveData<String> mVideoPath = new MutableLiveData<>();
    public MutableLiveData<Bitmap> mBitmap = new MutableLiveData<>();
    /**
     * The current selection as last set by getBitmaps; its size drives the frame count in
     * getBitmap.
     */
    public ArrayList<VideoFile> mVideoFileList = new ArrayList<>();

    public MutableLiveData<Bitmap> getBitmap() {
        return mBitmap;
    }

    public MutableLiveData<CommentRequest> getPublishResponse() {
        return mPublishResponse;
    }

    public MutableLiveData<String> getVideoPath() {
        return mVideoPath;
    }

    /**
     * Runs synchronously on the calling thread. It posts status -2 before any work, then 0 and the
     * output path on success, or -1 with 1001 and the exception message on any failure. Null
     * entries are skipped. All video tracks, and separately all audio tracks, are appended in list
     * order, so argument order is playback order. If no clip has audio, the result holds only a
     * video track.
     */
    public void mergeVideo(ArrayList<VideoFile> vidFragCreateChoosePath) {
        mPublishResponse.postValue(new CommentRequest(-2));
        List<Movie> videos = new ArrayList<>();
        try {
            for (int i = 0; i < vidFragCreateChoosePath.size(); i++) {
                if (vidFragCreateChoosePath.get(i) != null) {
                    videos.add(MovieCreator.build(vidFragCreateChoosePath.get(i).getPath()));
                }
            }
            List<Track> videoTracks = new ArrayList<>();
            List<Track> audioTracks = new ArrayList<>();
            for (Movie m : videos) {
                for (Track t : m.getTracks()) {
                    if ("vide".equals(t.getHandler())) {
                        videoTracks.add(t);
                    }
                    if ("soun".equals(t.getHandler())) {
                        audioTracks.add(t);
                    }
                }
            }
            Movie result = new Movie();
            if (videoTracks.size() > 0) {
                result.addTrack(new com.googlecode.mp4parser.authoring.tracks.AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                result.addTrack(new com.googlecode.mp4parser.authoring.tracks.AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }
            Container out = new com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder().build(result);
            String fTitle = getRecorderPath();
            FileChannel fc = new RandomAccessFile(String.format(fTitle), "rw").getChannel();
            ((com.googlecode.mp4parser.BasicContainer) out).writeContainer(fc);
            fc.close();
            mPublishResponse.postValue(new CommentRequest(0));
            // The path is posted only after the container is written and the channel closed, so
            // observers receive a finished file.
            mVideoPath.postValue(fTitle);
        } catch (Exception e) {
            e.printStackTrace();
            mPublishResponse.postValue(new CommentRequest(-1, 1001, e.getMessage()));
        }

    }

    /**
     * Ensures the VIDEOTEMP folder exists and names the output after the current time in
     * milliseconds, giving a path ending in /<millis>.mp4.
     */
    private String getRecorderPath() {
        File file = new File(StaticFinalValues.VIDEOTEMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + "/" + System.currentTimeMillis() + ".mp4";
    }

}
