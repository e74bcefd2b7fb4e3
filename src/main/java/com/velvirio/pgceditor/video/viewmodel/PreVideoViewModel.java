/*
 * Grabs one frame of a video at a given second on an IO thread, saves it to the device's image
 * store and reports progress through mResponseChange as CommentRequest codes. getThumbsByTime
 * posts -2 before starting. The subscriber then posts 0 on success or -1 on failure.
 */
package com.velvirio.pgceditor.video.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.comment.params.CommentRequest;

import common.rx.AppSchedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PreVideoViewModel extends BaseViewModel {

    /**
     * Carries status codes only: -2 while a grab is running, 0 after the frame was saved and -1
     * after any error.
     */
    private final MutableLiveData<CommentRequest> mResponseChange = new MutableLiveData<>();

    public MutableLiveData<CommentRequest> getResponseChange() {
        return mResponseChange;
    }

    /**
     * This runs as doOnError inside the stream, so on failure -1 is posted here and again by
     * onThumbError. LiveData.postValue may merge the two if the main thread has not run between
     * them.
     */
    private void onCropFailure(Throwable throwable) throws Exception {
        mResponseChange.postValue(new CommentRequest(-1));
    }

    private io.reactivex.Observable<Boolean> cropThumbBitmaps(final Context context, final boolean isLocalPath,
                                                                          final String videoPath, final int timeSecond) {
        return io.reactivex.Observable.create(
                (ObservableEmitter<Boolean> emitter) -> {

                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // A local path is parsed as a Uri and read through the Context. Otherwise the
                    // string goes straight to the retriever with no extra headers.
                    if (isLocalPath) {
                        media.setDataSource(context, Uri.parse(videoPath));
                    } else {
                        media.setDataSource(videoPath, new HashMap<String, String>());
                    }

                    // time in microseconds, computed as long so long videos do not overflow
                    Bitmap picture = media.getFrameAtTime(timeSecond * 1000L * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    // OPTION_CLOSEST_SYNC returns the nearest key frame, so second 5 (5,000,000
                    // µs) may give a frame a little off that time. When no frame comes back, the
                    // retriever is released before the error ends the stream.
                    if (picture == null) {
                        media.release();
                        emitter.onError(new IllegalStateException("No frame at requested time"));
                        return;
                    }

                    // The current time in milliseconds becomes the image title.
                    String MediaUrl = String.valueOf(System.currentTimeMillis());
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), picture, MediaUrl, null);
                    // 最后通知图库更新
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + MediaUrl)));
                    media.release();
                    emitter.onNext(true);
                    emitter.onComplete();

                }).doOnError(this::onCropFailure);

    }

    private void onCropSuccess(Boolean aBoolean) throws Exception {
        mResponseChange.postValue(new CommentRequest(0));
    }

    private void onThumbError(Throwable throwable) throws Exception {
        mResponseChange.postValue(new CommentRequest(-1));
    }

    public void getThumbsByTime(Context context, boolean isLocalPath, String videoPath,
                                int timeSecond) {

        // -2 is posted before subscribing so observers can show a waiting state before the IO work
        // starts.
        mResponseChange.postValue(new CommentRequest(-2));
        mCompositeDisposable.add(cropThumbBitmaps(context, isLocalPath, videoPath, timeSecond)
                .subscribeOn(Schedulers.io())
                .observeOn(AppSchedulers.mainThread())
                .subscribe(this::onCropSuccess, this::onThumbError));
    }

}
