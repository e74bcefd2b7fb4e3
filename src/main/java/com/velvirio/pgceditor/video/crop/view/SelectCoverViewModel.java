/*
 * Pulls video frames with MediaMetadataRetriever for the cover page in three ways: evenly spaced
 * scaled thumbnails delivered one at a time through a callback on a background task, a single
 * frame at a given millisecond written to a PNG with the outcome posted to saveToSD, and a
 * ten-frame list loaded with RxJava into mBitmaps. Times are taken in milliseconds and multiplied
 * by 1000 because the retriever expects microseconds. OPTION_CLOSEST_SYNC returns the nearest sync
 * frame, which may differ from the exact time.
 */
package com.velvirio.pgceditor.video.crop.view;

import lombok.SneakyThrows;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.pgceditor.video.helper.thread.BackgroundExecutor;
import com.velvirio.pgceditor.video.crop.callback.SingleCallback;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;

import app.base.BaseViewModel;
import common.rx.AppSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SelectCoverViewModel extends BaseViewModel {
    /**
     * 缩略图宽高
     */
    public static final int THUMB_WIDTH;
    public static final int THUMB_HEIGHT;

    static {
        // Runs once at class load, so the thumbnail size reflects the screen size at that moment.
        DeviceUtil.initScreenArgs();
        // Each thumbnail is an eighth of the width left after two 16 dp margins; for example, if
        // 16 dp is 48 px on a 1080 px screen, (1080 - 96) / 8 = 123 px wide.
        THUMB_WIDTH = (DeviceUtil.sScreenWidth - DensityUtils.dpToPx(16) * 2) / 8;
        THUMB_HEIGHT = DensityUtils.dpToPx(50);
    }

    public MutableLiveData<List<Bitmap>> mBitmaps = new MutableLiveData<>();
    public MutableLiveData<Boolean> saveToSD = new MutableLiveData<>();

    public MutableLiveData<List<Bitmap>> getBitmaps() {
        return mBitmaps;
    }

    public MutableLiveData<Boolean> getSaveToSD(){
        return saveToSD;
    }

    /**
     * Results are delivered on the main thread, and errors are swallowed, which leaves mBitmaps
     * unchanged; the subscription is added to the inherited mCompositeDisposable.
     */
    public void getThumbs(Context context, String path) {
        mCompositeDisposable.add(getBitmaps(context, path)
                .observeOn(AppSchedulers.mainThread())
                .subscribe(bitmapList -> mBitmaps.setValue(bitmapList), throwable -> {
                }));
    }

    /**
     * 根据时间截取视频帧
     * @param context
     * @param videoPath 视频路径
     * @param outputPath 输出文件输出路径
     * @param time 时间 单位 毫秒
     */
    @SneakyThrows
    public void getThumbsByTime(Context context, String videoPath,String outputPath,float time) {
        // Decoding blocks the calling thread, and the result is published with setValue, so the
        // caller must be on the main thread.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.parse(videoPath));
        int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        Bitmap bitmap = retriever.getFrameAtTime((long)(time *1000),MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        retriever.release();
        // A null frame reports false without writing a file; otherwise the PNG is written before
        // true is posted, so observers can read the file at once.
        if(bitmap==null){
            saveToSD.setValue(false);
            return;
        }else {
            /******将得到bitmap进行存储*****/
            FileUtils.saveBitmapToPNG(bitmap,outputPath);
            saveToSD.setValue(true);
        }

    }

    /**
     * 开始截取指定视频帧缩略图
     *
     * @param context
     * @param videoUri      需截取的视频文件地址
     * @param totalThumbsCount    截取数量
     * @param startPosition 开始位置 ms
     * @param endPosition   结束位置 ms
     * @param callback      每截取到一帧后回调
     */
    public void shootVideoThumbInBackground(final Context context, final Uri videoUri, final int totalThumbsCount, final long startPosition, final long endPosition, final SingleCallback<Bitmap, Integer> callback) {
        // The task runs on BackgroundExecutor, so the callback is invoked on that worker thread,
        // not on the UI thread.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                            mediaMetadataRetriever.setDataSource(context, videoUri);
                            // Retrieve media data use microsecond
                            long interval = (endPosition - startPosition) / (totalThumbsCount - 1);

                            // The interval splits the range into totalThumbsCount - 1 steps so the
                            // first and last frames hit both ends; 0 to 60000 ms with 10
                            // thumbnails gives 6666 ms and frames at 0, 6666, up to 59994. A count
                            // of 1 divides by zero and ends in the outer catch.
                            for (long i = 0; i < totalThumbsCount; ++i) {
                                long frameTime = startPosition + interval * i;
                                Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(frameTime * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                                try {
                                    // Missing frames are skipped with no callback, so there can be
                                    // fewer than totalThumbsCount callbacks; if scaling throws,
                                    // the unscaled frame is still passed on.
                                    if (bitmap == null) {
                                        continue;
                                    }
                                    bitmap = Bitmap.createScaledBitmap(bitmap, THUMB_WIDTH, THUMB_HEIGHT, false);
                                } catch (final Throwable e) {
                                    e.printStackTrace();
                                }
                                callback.onSingleCallback(bitmap, (int) interval);
                            }
                            mediaMetadataRetriever.release();
                        } catch (final Throwable e) {
                            // Any failure is handed to the default uncaught-exception handler
                            // instead of being thrown out of the task.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                });
    }

    /**
     * Because subscribeOn is applied to the created observable, the decoding runs on the io
     * scheduler.
     */
    private Observable<List<Bitmap>> getBitmaps(Context context, String path) {
        return Observable.create((ObservableOnSubscribe<List<Bitmap>>) e -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.parse(path));
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Splits the duration into ten steps and converts the step to microseconds; 60000 ms
            // gives 6000 ms steps, or 6,000,000 µs, for frames at 0 through 54 s. Null frames go
            // into the list as returned.
            int delta = duration / 10 * 1000;
            List<Bitmap> bitmapList = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                bitmapList.add(retriever.getFrameAtTime(delta * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            }
            retriever.release();
            e.onNext(bitmapList);
            e.onComplete();
        }).doOnError(throwable -> {
        }).subscribeOn(Schedulers.io());
    }
}
