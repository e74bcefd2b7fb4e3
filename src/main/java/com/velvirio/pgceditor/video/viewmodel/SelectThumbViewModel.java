/*
 * Builds a strip of video thumbnails, about one per second of footage, by decoding frames on
 * BackgroundExecutor. Each frame is halved, appended to the shared mThumbBitmapBean list and
 * handed to the caller's callback. setDefaultThumbInfoBean fills the same list with bitmap-less
 * entries and posts it through mBitmapLiveData, so frames added later follow those entries in that
 * one list instance.
 */
package com.velvirio.pgceditor.video.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.pgceditor.video.bean.ThumbBitmapBean;
import com.velvirio.pgceditor.video.helper.thread.BackgroundExecutor;
import com.velvirio.pgceditor.video.helper.thread.SingleCallback;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.base.BaseViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectThumbViewModel extends BaseViewModel {

    public static int THUMB_WIDTH = DensityUtils.dpToPx(28);
    private static final int THUMB_HEIGHT = DensityUtils.dpToPx(48);

    private final MutableLiveData<List<ThumbBitmapBean>> mBitmapLiveData = new MutableLiveData<>();
    /**
     * Copy-on-write lets the background task add entries while other threads iterate the list
     * returned by getThumbBitmapBeanList.
     */
    private final List<ThumbBitmapBean> mThumbBitmapBean = new CopyOnWriteArrayList<>();

    private Bitmap cropBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Halves both sides, so a 1280x720 frame becomes 640x360.
        matrix.setScale(1.0f / 2, 1.0f / 2);
        // The last argument turns on filtering for smoother downscaling.
        Bitmap target = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return target;
    }

    public MutableLiveData<List<ThumbBitmapBean>> getBitmapLiveData() {
        return mBitmapLiveData;
    }

    public List<ThumbBitmapBean> getThumbBitmapBeanList() {
        return mThumbBitmapBean;
    }

    public void setDefaultThumbInfoBean(int num) {
        for (int i = 0; i < num; i++) {
            ThumbBitmapBean element = new ThumbBitmapBean();
            element.setBitmap(null);
            element.setViewType(1);
            mThumbBitmapBean.add(element);
        }
        // The live list itself is posted, so later additions also show up in what observers hold.
        mBitmapLiveData.postValue(mThumbBitmapBean);
    }

    public void shootVideoThumbInBackground(Context context, String videoPath,
                                            boolean isVideoPath, SingleCallback<ThumbBitmapBean> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    // isVideoPath chooses a Uri read through the Context; otherwise the string is
                    // passed to the retriever with no headers.
                    if (isVideoPath) {
                        mediaMetadataRetriever.setDataSource(context, Uri.parse(videoPath));
                    } else {
                        mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
                    }
                    // 首先取得视频的长度(毫秒)
                    int totalTime = Integer.parseInt(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    // Duration is in milliseconds: 3500 ms gives 3 thumbnails, and anything under
                    // one second gives 1. A missing duration makes parseInt throw, which lands in
                    // the outer catch.
                    int thumbNum = totalTime < 1000 ? 1 : totalTime / 1000;
                    // Spacing is in microseconds. For 3500 ms and 3 thumbs, 3500 / 3 = 1166 and
                    // ×1000 gives 1,166,000, so frames are taken at 0, 1.166 s and 2.332 s.
                    int delta = thumbNum > 0 ? totalTime / thumbNum * 1000 : 1000;
                    ThumbBitmapBean thumbBitmapBean;
                    Bitmap bitmap;
                    for (int i = 0; i < thumbNum; i++) {
                        thumbBitmapBean = new ThumbBitmapBean();
                        // frame time in microseconds, computed as long so long videos do not overflow
                        bitmap = mediaMetadataRetriever.getFrameAtTime((long) delta * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        // Frames the retriever cannot return are skipped, so bitmapPosition, which
                        // is 1-based from i, can have gaps.
                        if (bitmap != null) {
                            try {
                                thumbBitmapBean.setBitmap(cropBitmap(bitmap));
                                thumbBitmapBean.setViewType(1);
                                thumbBitmapBean.setBitmapPosition(i + 1);
                                mThumbBitmapBean.add(thumbBitmapBean);
                                // The callback runs on the executor's thread, once per decoded
                                // frame, right after its entry is appended.
                                callback.onSingleCallback(thumbBitmapBean);
                            } catch (Throwable w) {
                                w.printStackTrace();
                            }
                        }
                    }
                    mediaMetadataRetriever.release();
                } catch (Throwable e) {
                    // Any other failure is passed to the default uncaught-exception handler from
                    // inside the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
