package com.velvirio.pgceditor.video.record.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import c.q.r;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.video.record.bean.StaticFinalValues;
import com.velvirio.pgceditor.video.record.bean.VideoFile;

import e.e.a.a.e_2;
import e.h.a.d.o.c_2;
import e.i.a.a.d_2;
import e.i.a.a.g_2;

import f.a.c.a_2;
import f.a.h.b_2;
import f.a.l_2;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import shared.kit.mvvm.data.response.PublishResponse;
import shared.kit.rx.scheduler.UiSchedulers;

public class VideoCropViewModel extends VideoBaseViewModel {
    public String TAG = "VideoCropViewModel";
    public a_2 mCompositeDisposable = new a_2();

    private l_2<List<Bitmap>> getBitmaps(ArrayList<VideoFile> videoFiles, Context context) {
        if (Check.hasData(mVideoFileList)) {
            mVideoFileList.clear();
        }
        mVideoFileList.addAll(videoFiles);
        List<String> urls = new ArrayList<>();
        for (VideoFile videoFile : videoFiles) {
            urls.add(videoFile.getPath());
        }

        return l_2.fromArray(urls.toArray(new String[urls.size()]))
                .map(url -> getBitmap(url, context))
                .doOnError(e -> {
                })
                .subscribeOn(b_2.c());
    }

    public r<List<Bitmap>> mThumbsBimaps = new r<>();

    public r<List<Bitmap>> getThumbsBimaps() {
        return mThumbsBimaps;
    }

    public r<VideoFile> mVideoFile = new r<>();

    public r<VideoFile> refrashVideoFile() {
        return mVideoFile;
    }

    @SneakyThrows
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
        long interval = (duration / thumbs_count) * 1000L;
        bitmapList = new ArrayList<>();
        for (int i = 0; i < thumbs_count; i++) {
            Bitmap bitmap = retriever.getFrameAtTime(i * interval, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            bitmapList.add(bitmap);
        }
        retriever.release();
        return bitmapList;
    }

    @SneakyThrows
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
        retriever.release();
        mVideoFile.a(videoFile);
    }

    @SneakyThrows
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
            mThumbsBimaps.a(bitmaps);
        }
        retriever.release();
    }

    public void refrashThumbsList(ArrayList<VideoFile> videoFiles, Context context) {
        mCompositeDisposable.b(getBitmaps(videoFiles, context)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(bitmaps -> mThumbsBimaps.a(bitmaps),
                        throwable -> {
                        }));
    }

    public final r<PublishResponse> mPublishResponse = new r<>();
    public r<String> mVideoPath = new r<>();
    public r<Bitmap> mBitmap = new r<>();
    public ArrayList<VideoFile> mVideoFileList = new ArrayList<>();

    public r<Bitmap> getBitmap() {
        return mBitmap;
    }

    public r<PublishResponse> getPublishResponse() {
        return mPublishResponse;
    }

    public r<String> getVideoPath() {
        return mVideoPath;
    }

    public void mergeVideo(ArrayList<VideoFile> vidFragCreateChoosePath) {
        mPublishResponse.a(new PublishResponse(-2));
        List<d_2> videos = new ArrayList<>();
        try {
            for (int i = 0; i < vidFragCreateChoosePath.size(); i++) {
                if (vidFragCreateChoosePath.get(i) != null) {
                    videos.add(c_2.a(vidFragCreateChoosePath.get(i).getPath()));
                }
            }
            List<g_2> videoTracks = new ArrayList<>();
            List<g_2> audioTracks = new ArrayList<>();
            for (d_2 m : videos) {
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
                result.a(new e.i.a.a.c.a_2(videoTracks.toArray(new g_2[videoTracks.size()])));
            }
            if (audioTracks.size() > 0) {
                result.a(new e.i.a.a.c.a_2(audioTracks.toArray(new g_2[audioTracks.size()])));
            }
            e_2 out = new e.i.a.a.a.d_2().a(result);
            String fTitle = getRecorderPath();
            FileChannel fc = new RandomAccessFile(String.format(fTitle), "rw").getChannel();
            ((e.i.a.e_2) out).b(fc);
            fc.close();
            mPublishResponse.a(new PublishResponse(0));
            mVideoPath.a(fTitle);
        } catch (Exception e) {
            e.printStackTrace();
            mPublishResponse.a(new PublishResponse(-1, 1001, e.getMessage()));
        }

    }

    private String getRecorderPath() {
        File file = new File(StaticFinalValues.VIDEOTEMP);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath() + "/" + System.currentTimeMillis() + ".mp4";
    }

}
