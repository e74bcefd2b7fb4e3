/*
 * Builds and tracks the timeline data for a multi-clip video editor. Each clip's length is split
 * into one-second thumbnail slots, frames for those slots are extracted and scaled on worker
 * threads, and the results are published through LiveData. getThumbs stores the clip list and
 * starts a chain in which each finished clip triggers loading of the next; currentVideoNumber and
 * oldLastPosition carry state between the steps. setDefaultThumbInfoBean builds frameless
 * placeholder slots, and shootVideoThumbInBackground decodes one clip and hands each slot to a
 * callback. The class also keeps an undo record list, saves the current VideoDetailBean as a draft
 * through the repository, and rebuilds clips from a JSON draft file.
 */
package com.velvirio.pgceditor.video.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.video.bean.BitmapBean;
import com.velvirio.pgceditor.video.bean.ClipDraftWapper;
import com.velvirio.pgceditor.video.bean.ThumbInfoBean;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.bean.VideoRevokeBean;
import com.velvirio.pgceditor.video.bean.file.VideoFile;
import com.velvirio.pgceditor.video.helper.thread.BackgroundExecutor;
import com.velvirio.pgceditor.video.helper.thread.SingleCallback;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.DensityUtils;
import com.velvirio.pgceditor.video.utils.FileUtils;
import com.galviza.Clip;
import com.galviza.VideoDisplayMode;

import app.base.BaseViewModel;
import app.article.repository.ArticleRepository;
import app.comment.params.CommentRequest;
import common.rx.AppSchedulers;

import io.reactivex.CompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频编辑
 */
public class EditClipVideoViewModel extends BaseViewModel {
    /**
     * Per-clip placeholder lists, posted once for each setDefaultThumbInfoBean call.
     */
    private final MutableLiveData<List<ThumbInfoBean>> mThumbInfoBeanList = new MutableLiveData<>();
    /**
     * Receives each decoded slot as soon as loadSegmentBitmaps builds it; since postValue is used,
     * a main-thread observer may see only the latest of several values posted in quick succession.
     */
    private final MutableLiveData<BitmapBean> mBitmapBean = new MutableLiveData<>();
    /**
     * Clip list shared by the sequential loading chain; getThumbs replaces its contents and
     * loadSegmentBitmaps reads the entry at the requested position.
     */
    private final List<VideoFile> mVideoFile = new ArrayList<>();
    /**
     * Result channel for saveVideoDraft: code -1 when the bean is missing or the save fails, 0
     * when the save completes.
     */
    private final MutableLiveData<CommentRequest> mSaveLocalResponseChange = new MutableLiveData<>();
    /**
     * Stays null until setVideoDetailBean or getVideoDetailBean runs; extractFirstFrame reads its
     * localthumbnail path, so it must be set before getFirstThumbs.
     */
    private VideoDetailBean mVideoDetailBean;
    //summary 撤回记录
    private final List<VideoRevokeBean> lastVideoRevokeList = new ArrayList<>();
    /**
     * Nothing in this class adds to this list; it is read and changed only through the reference
     * returned by its getter.
     */
    private final List<VideoRevokeBean> nextVideoRevokeList = new ArrayList<>();
    private final ArticleRepository mArticleRepository = new ArticleRepository();
    /**
     * Running slot counter across setDefaultThumbInfoBean calls; it is never reset here, so sign
     * positions keep growing from one call to the next.
     */
    private int bitmapPositionForTotal = 0;//气泡bitmap的总位置序号
    /**
     * Separate slot counter used only by shootVideoThumbInBackground, starting at 0 and
     * incremented on the background thread.
     */
    private int bitmapSourcePositionForTotal; //源位置标签

    /**
     * Reads the frame nearest a sync point at time 0, writes it as a PNG to
     * mVideoDetailBean.localthumbnail, then emits it; any exception thrown here reaches the
     * subscriber's onError through Observable.create.
     */
    private void extractFirstFrame(Context context, String videoPath, ObservableEmitter<Bitmap> emitter) throws Exception {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(context, Uri.parse(videoPath));
        //summary 获得第一帧图片
        Bitmap bitmap = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        FileUtils.saveBitmapToPNG(bitmap, mVideoDetailBean.localthumbnail);
        media.release();
        emitter.onNext(bitmap);
        emitter.onComplete();
    }

    /**
     * 创建一个缩小到0.2倍的新bitmap
     *
     * @param oldbitmap 旧的图片
     */
    private Bitmap createNewBitmap(Bitmap oldbitmap) {
        // Scales both axes to 0.2 with filtering; for example, a 1080x1920 frame becomes 216x384.
        Matrix matrix = new Matrix();
        matrix.setScale(0.2f, 0.2f);
        return Bitmap.createBitmap(oldbitmap, 0, 0,
                oldbitmap.getWidth(),
                oldbitmap.getHeight(), matrix, true);
    }

    /**
     * Splits the trimmed length of clip `position` (end minus start, in ms) into one slot per full
     * second plus a shorter final slot for any remainder, and grabs one frame per slot. For
     * example, 2500 ms gives quotientPart 3 and decimalPart 500, so the slots last 1000, 1000 and
     * 500 ms.
     */
    private void loadSegmentBitmaps(Context context, int position, boolean addVideo, ObservableEmitter<List<BitmapBean>> emitter) throws Exception {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(context, Uri.parse(mVideoFile.get(position).getPath()));

        int decimalPart; //小数部分
        int quotientPart; //整数部分
        boolean isOdd = false; //取不尽
        // timeOut is in milliseconds, while getFrameAtTime takes microseconds, hence the
        // multiplications by 1000 below.
        int timeOut = (int) (mVideoFile.get(position).getEndTime() - mVideoFile.get(position).getStartTime());
        // An exact multiple such as 3000 ms gives three full slots and no partial slot.
        if (timeOut % 1000 == 0) {
            decimalPart = 0;
            quotientPart = timeOut / 1000;
        } else {
            // A remainder rounds the slot count up; for example, 2500 ms gives decimalPart 500 and
            // quotientPart 3.
            isOdd = true;
            decimalPart = timeOut % 1000;
            quotientPart = timeOut / 1000 + 1;
        }

        // For non-negative timeOut, quotientPart is 0 only when timeOut is 0, because any positive
        // remainder rounds up to at least one slot; decimalPart then becomes 0 as well.
        if (quotientPart == 0) {
            decimalPart = timeOut;
        }
        List<BitmapBean> bitmapBeans = new ArrayList<>();
        // Zero-length case: a single frame taken at the start time, with a width proportional to
        // decimalPart.
        if (quotientPart == 0) {
            BitmapBean bitmapBean = new BitmapBean();
            //summary 获取起始时间的图片
            Bitmap bitmap = media.getFrameAtTime(mVideoFile.get(position).getStartTime() * 1000 , MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            //summary 缩放bitmap图片
            if (bitmap != null) {
                try {
                    // Forces a fixed 28x48 dp thumbnail; if scaling throws, the unscaled frame is
                    // kept.
                    bitmap = Bitmap.createScaledBitmap(bitmap, DensityUtils.dpToPx(28), DensityUtils.dpToPx(48), false);//调整大小
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                bitmapBean.setBitmap(bitmap);
                // In add mode the position comes from the shared oldLastPosition, which
                // onBitmapsLoaded advances once per clip; otherwise it is the 1-based list index.
                bitmapBean.setVideoPosition(addVideo ? oldLastPosition : 1 + position);
                bitmapBean.setBitmpaPosition(0);
                // Width is scaled by the fraction of a second; if dpToPx(28) is 84, a 500 ms slot
                // gets 84 * 500 / 1000 = 42 px.
                bitmapBean.setScaleWidth(DensityUtils.dpToPx(28) * decimalPart / 1000);
                bitmapBean.setScaleDruation(decimalPart);//设置缩放的时长
                // Each slot is published on its own right away, and is also collected for the
                // single list emitted at the end.
                mBitmapBean.postValue(bitmapBean);
                bitmapBeans.add(bitmapBean);
            }
        } else {
            // One frame per slot; i is also the slot's bitmap position within this clip.
            for (int i = 0; i < quotientPart; i++) {
                BitmapBean bitmapBean = new BitmapBean();
                //summary 寻找秒图在时间轴上对应的Bitmap
                Bitmap bitmap;
                if (isOdd && i == quotientPart - 1) {
                    // The final partial slot is read at startTime*1000 + decimalPart*1000*i µs;
                    // with start 0 and timeOut 2500, i = 2 gives 1,000,000 µs.
                    bitmap = media.getFrameAtTime(mVideoFile.get(position).getStartTime() * 1000 + decimalPart * 1000 * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                } else {
                    // Full slots are read at start plus i seconds; for example, start 2000 ms and
                    // i = 1 gives 3,000,000 µs.
                    bitmap = media.getFrameAtTime(mVideoFile.get(position).getStartTime() * 1000 + 1000 * 1000 * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                }

                //summary 缩放bitmap图片
                if (bitmap != null) {
                    try {
                        bitmap = Bitmap.createScaledBitmap(bitmap, DensityUtils.dpToPx(28), DensityUtils.dpToPx(48), false);//调整大小
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    bitmapBean.setBitmap(bitmap);
                    bitmapBean.setBitmpaPosition(i);
                    bitmapBean.setVideoPosition(addVideo ? oldLastPosition : 1 + position);
                    // Only the last slot of an uneven duration is shortened; every other slot gets
                    // the full 28 dp and 1000 ms.
                    if (isOdd && i == quotientPart - 1) {
                        bitmapBean.setScaleWidth(DensityUtils.dpToPx(28) * decimalPart / 1000);
                        bitmapBean.setScaleDruation(decimalPart);//设置缩放的时长
                    } else {
                        bitmapBean.setScaleWidth(DensityUtils.dpToPx(28));
                        bitmapBean.setScaleDruation(1000);//设置缩放的时长
                    }
                    mBitmapBean.postValue(bitmapBean);
                    bitmapBeans.add(bitmapBean);
                }
            }
        }
        // The retriever is released after all frames are read, and then the whole list is emitted
        // once.
        media.release();
        emitter.onNext(bitmapBeans);
        emitter.onComplete();

    }

    /**
     * Advances the chain: bumps the clip index and, in add mode, the video position; if clips
     * remain, it starts loading the next one, so clips load one at a time in list order. The
     * emitted list t is not used here.
     */
    private void onBitmapsLoaded(boolean addVideo, Context context, List<BitmapBean> t) throws Exception {
        currentVideoNumber++;
        if (addVideo) {
            oldLastPosition++;
        }
        if (currentVideoNumber < mVideoFile.size()) {
            getComposteBitmaps(context, currentVideoNumber, addVideo);
        }
    }

    /**
     * Wraps extractFirstFrame in a cold Observable that runs on a new thread; the empty doOnError
     * leaves error handling to the subscriber.
     */
    private Observable<Bitmap> getBitmap(Context context, String videoPath) {
        return Observable.create((ObservableEmitter<Bitmap> emitter) -> extractFirstFrame(context, videoPath, emitter))
                .doOnError(throwable -> {
                }).subscribeOn(Schedulers.newThread());
    }


    /**
     * Same wrapping for one clip's slots; each subscription starts its own new thread.
     */
    private Observable<List<BitmapBean>> getBitmaps(Context context, int position, boolean addVideo) {
        return Observable.create((ObservableEmitter<List<BitmapBean>> emitter) -> loadSegmentBitmaps(context, position, addVideo, emitter))
                .doOnError(throwable -> {
                }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Index into mVideoFile of the clip being loaded; only getThumbs resets it, to 0.
     */
    private int currentVideoNumber;
    /**
     * Video position for the next clip in add mode; getAddVideoThumbs sets it to oldPosition - 1
     * and onBitmapsLoaded increments it per clip.
     */
    private int oldLastPosition;

    /**
     * Results are also observed on a new thread, so onBitmapsLoaded and the next
     * getComposteBitmaps call run off the main thread; the disposable is registered in the
     * inherited mCompositeDisposable.
     */
    private void getComposteBitmaps(Context context, int position, boolean addVideo) {
        mCompositeDisposable.add(getBitmaps(context, position, addVideo).observeOn(Schedulers.newThread()).subscribe(
                bitmapBeans -> onBitmapsLoaded(addVideo, context, bitmapBeans),
                throwable -> {
                }));
    }

    /**
     * The emitted bitmap and any error are ignored, so the lasting effect is the PNG written to
     * localthumbnail.
     */
    public void getFirstThumbs(Context context, String videoPath) {
        mCompositeDisposable.add(getBitmap(context, videoPath).observeOn(AppSchedulers.mainThread()).subscribe(bitmap -> {
                },
                throwable -> {
                }));
    }

    /**
     * Adjusts the position so that the first added clip gets oldPosition - 1 and later ones count
     * up from there; for example, oldPosition 4 gives positions 3, 4, 5. setDefaultThumbInfoBean
     * itself does not change oldLastPosition.
     */
    public void getAddVideoThumbs(ArrayList<VideoFile> videoFiles, int oldPosition) {
        oldLastPosition = oldPosition - 1;
        setDefaultThumbInfoBean(videoFiles, true);
    }

    /**
     * Builds frameless placeholder slots for each clip from its full duration rather than end
     * minus start. It tracks cumulative duration across the clips of this call to flag slots past
     * 8 minutes, and posts the finished list once.
     */
    public void setDefaultThumbInfoBean(List<VideoFile> videoFiles, boolean isAddVideo) {
        List<ThumbInfoBean> thumbInfoBeans = new ArrayList<>();
        //summary 算上之前的bean的视频总长度
        int totalDuration = 0;
        for (int i = 0; i < videoFiles.size(); i++) {
            //summary 设置bean的属性值
            ThumbInfoBean thumbInfoBean = new ThumbInfoBean();
            thumbInfoBean.setDuration(videoFiles.get(i).getDuration());
            // In add mode positions start at oldLastPosition; otherwise they are 1-based.
            thumbInfoBean.setVideoPosition(isAddVideo ? oldLastPosition + i : 1 + i);
            thumbInfoBean.setSelect(false);
            thumbInfoBean.setViewType(1);

            //summary 设置bean里的气泡类
            List<BitmapBean> bitmapBeans = new ArrayList<>();

            int decimalPart; //小数部分
            int quotientPart; //整数部分
            boolean isOdd = false; //取不尽

            // Uses the same split as the frame loader; for example, 1200 ms gives quotientPart 2
            // and decimalPart 200.
            if (videoFiles.get(i).getDuration() % 1000 == 0) {
                quotientPart = (int) videoFiles.get(i).getDuration() / 1000;
            } else {
                isOdd = true;
                quotientPart = (int) videoFiles.get(i).getDuration() / 1000 + 1;
            }

            // For a non-negative duration, this case means a duration of 0, which produces a
            // single zero-width slot.
            if (quotientPart == 0) {
                decimalPart = (int) videoFiles.get(i).getDuration();
            } else {
                decimalPart = (int) (videoFiles.get(i).getDuration() % 1000);
            }

            int bubbleSumWith = 0;
            //summary 设置bean里的气泡类的宽度。即缩放的宽度
            if (quotientPart == 0) {
                totalDuration += decimalPart;
                BitmapBean bitmapBean = new BitmapBean();
                bitmapBean.setBitmap(null);
                bitmapBean.setScaleWidth(DensityUtils.dpToPx(28) * decimalPart / 1000);
                bitmapBean.setScaleDruation(decimalPart);//设置缩放的时长
                //判断是否超过8分钟
                bitmapBean.setOverTime(totalDuration > 8 * 60 * 1000);

                bitmapBean.setBitmpaPosition(0);
                bitmapBean.setBitmapSignposition(bitmapPositionForTotal);
                bitmapPositionForTotal++;
                bitmapBeans.add(bitmapBean);
                // The only slot's width is the whole clip width.
                bubbleSumWith = bitmapBean.getScaleWidth();
                thumbInfoBean.setBitmaps(bitmapBeans);
                thumbInfoBean.setVideoTotalWidth(bubbleSumWith);
            } else {
                //summary 设置秒图气泡
                for (int j = 0; j < quotientPart; j++) {
                    // Adds 1000 ms per full slot and the remainder for the last one. With two
                    // clips of 300000 ms, the total first exceeds 480000 at the second clip's slot
                    // j = 180 (481000), which is the first slot flagged.
                    totalDuration += isOdd && j == quotientPart - 1 ? decimalPart : 1000;
                    BitmapBean bitmapBean = new BitmapBean();
                    bitmapBean.setBitmap(null);

                    if (isOdd && j == quotientPart - 1) {
                        bitmapBean.setScaleWidth(DensityUtils.dpToPx(28) * decimalPart / 1000);
                        bitmapBean.setScaleDruation(decimalPart);//设置缩放的时长
                    } else {
                        bitmapBean.setScaleWidth(DensityUtils.dpToPx(28));
                        bitmapBean.setScaleDruation(1000);//设置缩放的时长
                    }

                    bitmapBean.setBitmpaPosition(j);
                    //判断是否超过8分钟
                    bitmapBean.setOverTime(totalDuration > 8 * 60 * 1000);
                    // Sign positions come from the running counter, so they are unique across
                    // clips and across calls.
                    bitmapBean.setBitmapSignposition(bitmapPositionForTotal);
                    bitmapPositionForTotal++;

                    bitmapBeans.add(bitmapBean);
                    // Sums the slot widths; for 2500 ms with 84 px per second, the total is 84 +
                    // 84 + 42 = 210.
                    bubbleSumWith += bitmapBean.getScaleWidth();
                    thumbInfoBean.setBitmaps(bitmapBeans);
                }
            }
            // In the zero-length branch this writes the same value again; in the loop branch it is
            // the only place the total is stored.
            thumbInfoBean.setVideoTotalWidth(bubbleSumWith);
            thumbInfoBeans.add(thumbInfoBean);
        }

        // Posted once, after every clip has been processed.
        mThumbInfoBeanList.postValue(thumbInfoBeans);
    }

    /**
     * 获取编辑视频缩略图,可能存在多视频
     */
    public void getThumbs(Context context, List<VideoFile> videoFile) {
        // Replaces the stored clips rather than appending to them.
        if (Check.hasData(mVideoFile)) {
            mVideoFile.clear();
        }
        mVideoFile.addAll(videoFile);//summary 视频文件集合
        // Restarts the chain at clip 0 in non-add mode; with an empty list, get(0) inside
        // loadSegmentBitmaps throws, and the error reaches the empty error handler.
        currentVideoNumber = 0;
        getComposteBitmaps(context, 0, false);
    }

    public int getLastVideoRevokeListSize() {
        return lastVideoRevokeList.size();
    }

    public int getNextVideoRevokeListSize() {
        return nextVideoRevokeList.size();
    }

    /**
     * Returns the internal list itself, so changes made by callers alter the stored history.
     */
    public List<VideoRevokeBean> getLastVideoRevokeList() {
        return lastVideoRevokeList;
    }

    public List<VideoRevokeBean> getNextVideoRevokeList() {
        return nextVideoRevokeList;
    }

    public MutableLiveData<CommentRequest> getSaveLocalResponseChange() {
        return mSaveLocalResponseChange;
    }

    public MutableLiveData<BitmapBean> getBitmapBean() {
        return mBitmapBean;
    }

    public MutableLiveData<List<ThumbInfoBean>> getThumbInfoBean() {
        return mThumbInfoBeanList;
    }

    /**
     * 缓存草稿
     */
    public void saveVideoDraft() {
        //summary 判空
        if (null == mVideoDetailBean) {
            // A missing bean is reported as -1 without calling the repository.
            mSaveLocalResponseChange.postValue(new CommentRequest(-1));
            return;
        }
        // Set on every save: timestamp, videoType 2, articleStatus -2, and a one-element thumb
        // array whose only entry is null.
        mVideoDetailBean.updateTime = System.currentTimeMillis();//summary 更新时间
        mVideoDetailBean.videoType = 2;
        mVideoDetailBean.articleStatus = -2;
        mVideoDetailBean.thumb = new String[1];
        //summary第一次创建草稿
        if (mVideoDetailBean.localId == 0) {
            mVideoDetailBean.localId = System.currentTimeMillis();
            mArticleRepository.saveVideoDraft(mVideoDetailBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        // Held so the subscription can be disposed after either terminal event.
                        public Disposable disposable;

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // postValue delivers the -1 result to observers on the main thread.
                            mSaveLocalResponseChange.postValue(new CommentRequest(-1));
                            disposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            mSaveLocalResponseChange.postValue(new CommentRequest(0));
                            disposable.dispose();
                        }
                    });
        } else {
            //summary 草稿已缓存，再继续编辑
            mArticleRepository.saveVideoDraft(mVideoDetailBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        public Disposable disposable;

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            mSaveLocalResponseChange.postValue(new CommentRequest(-1));
                            disposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            mSaveLocalResponseChange.postValue(new CommentRequest(0));
                            disposable.dispose();
                        }
                    });
        }
    }

    /**
     * Replaces the draft bean that is used by saves and by first-frame extraction.
     */
    public void setVideoDetailBean(VideoDetailBean videoDetailBean) {
        mVideoDetailBean = videoDetailBean;
    }

    /**
     * Creates an empty bean on first access so callers never receive null; later saves then use
     * this bean.
     */
    public VideoDetailBean getVideoDetailBean() {
        if (mVideoDetailBean == null) {
            mVideoDetailBean = new VideoDetailBean();
        }
        return mVideoDetailBean;
    }

    /**
     * Reads the draft file, parses it with fastjson into ClipDraftWapper, and copies each saved
     * field into a new Clip built from the source and its list index. Any exception, such as a
     * missing file, bad JSON or a null field, is printed, and the clips built before it are
     * returned; the list is empty if reading or parsing fails.
     */
    public List<Clip> getClipListByDraftJson(String draftPath) {
        StringBuilder sb = new StringBuilder();
        List<Clip> list = new ArrayList<>();
        try {
            FileInputStream f = new FileInputStream(draftPath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(f));
            String str;
            while ((str = reader.readLine()) != null) {
                // Line breaks are dropped when lines are joined, which does not affect JSON
                // parsing.
                sb.append(str);
            }
            // String转json
            ClipDraftWapper clipDraftWapper = com.alibaba.fastjson.JSON.parseObject(sb.toString(), ClipDraftWapper.class);

            for (int i=0;i<clipDraftWapper.clipDraftBeans.size();i++){
                // The loop index becomes the clip's second constructor argument, so clips are
                // numbered in file order.
                Clip clip = new Clip(clipDraftWapper.clipDraftBeans.get(i).mSource,i);
                clip.setCropped(clipDraftWapper.clipDraftBeans.get(i).isCropped);
                clip.setPrepared(clipDraftWapper.clipDraftBeans.get(i).isPrepared);
                clip.setMusicVol(clipDraftWapper.clipDraftBeans.get(i).mBackVolume);
                clip.setBackgroundEnableBlur(clipDraftWapper.clipDraftBeans.get(i).mBackgroundEnableBlur);
                clip.setBackgroundHeight(clipDraftWapper.clipDraftBeans.get(i).mBackgroundHeight);
                clip.setBackgroundWidth(clipDraftWapper.clipDraftBeans.get(i).mBackgroundWidth);
                // Any value other than exactly "SCALE" maps to FILL; a null mDisplayMode throws,
                // which ends the loop through the catch below.
                clip.setDisplayMode(clipDraftWapper.clipDraftBeans.get(i).mDisplayMode.equals("SCALE") ? VideoDisplayMode.SCALE : VideoDisplayMode.FILL);
                clip.setDuration(clipDraftWapper.clipDraftBeans.get(i).mDuration);
                clip.setHeadHasTransition(clipDraftWapper.clipDraftBeans.get(i).mHeadHasTransition);
                clip.setHeight(clipDraftWapper.clipDraftBeans.get(i).mHeight);
                clip.setId(clipDraftWapper.clipDraftBeans.get(i).mId);
                clip.setPlaySpeed(clipDraftWapper.clipDraftBeans.get(i).mPlaySpeed);
                clip.setRotation(clipDraftWapper.clipDraftBeans.get(i).mRotation);
                clip.setScale(clipDraftWapper.clipDraftBeans.get(i).mScale);
                clip.setSource(clipDraftWapper.clipDraftBeans.get(i).mSource);
                clip.setStartTime(clipDraftWapper.clipDraftBeans.get(i).mStartTime);
                clip.setTailHasTransition(clipDraftWapper.clipDraftBeans.get(i).mTailHasTransition);
                clip.setTransitionDuration(clipDraftWapper.clipDraftBeans.get(i).mTransitionDuration);
                clip.setTransitionPlaySpeed(clipDraftWapper.clipDraftBeans.get(i).mTransitionPlaySpeed);
                clip.setTransitionPosition(clipDraftWapper.clipDraftBeans.get(i).mTransitionPosition);
                clip.setTranslateX(clipDraftWapper.clipDraftBeans.get(i).mTranslateX);
                clip.setTranslateY(clipDraftWapper.clipDraftBeans.get(i).mTranslateY);
                clip.setVideoRotation(clipDraftWapper.clipDraftBeans.get(i).mVideoRotation);
                clip.setVideoSource(clipDraftWapper.clipDraftBeans.get(i).mVideoSource);
                clip.setVolume(clipDraftWapper.clipDraftBeans.get(i).mVolume);
                clip.setWidth(clipDraftWapper.clipDraftBeans.get(i).mWidth);
                clip.setMediaType(clipDraftWapper.clipDraftBeans.get(i).mediaType);
                clip.setVideoType(clipDraftWapper.clipDraftBeans.get(i).videoType);
                list.add(clip);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Uses the same slot split as loadSegmentBitmaps, but runs on BackgroundExecutor, shrinks
     * frames to 0.2x instead of 28x48 dp, and passes each slot to the callback on the background
     * thread. Sign positions come from bitmapSourcePositionForTotal.
     */
    public void shootVideoThumbInBackground(String taskName, Context context, VideoFile videoFile, int position, boolean isAddVideo, int itemCount, SingleCallback<BitmapBean> callback) {
        //summary 费时需要，开一个后台线程
        BackgroundExecutor.Task task = new BackgroundExecutor.Task(taskName, 0L, "12345") {
            @Override
            public void execute() {
                try {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(context, Uri.parse(videoFile.getPath()));

                    int decimalPart; //小数部分
                    int quotientPart; //整数部分
                    boolean isOdd = false; //取不尽
                    int timeOut = (int) (videoFile.getEndTime() - videoFile.getStartTime());
                    if (timeOut % 1000 == 0) {
                        decimalPart = 0;
                        quotientPart = timeOut / 1000;
                    } else {
                        isOdd = true;
                        decimalPart = timeOut % 1000;
                        quotientPart = timeOut / 1000 + 1;
                    }

                    // Recomputes decimalPart with the same result as above; for timeOut 0, both
                    // give 0.
                    if (quotientPart == 0) {
                        decimalPart = timeOut;
                    } else {
                        decimalPart = timeOut % 1000;
                    }

                    if (quotientPart == 0) {
                        BitmapBean bitmapBean = new BitmapBean();
                        Bitmap bitmap = media.getFrameAtTime(videoFile.getStartTime() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        Bitmap bitmap1 = createNewBitmap(bitmap);
                        bitmapBean.setBitmap(bitmap1);
                        // In add mode every slot of this clip gets itemCount; otherwise the
                        // position is 1-based.
                        bitmapBean.setVideoPosition(isAddVideo ? itemCount : 1 + position);
                        bitmapBean.setBitmpaPosition(0);
                        bitmapBean.setScaleWidth(DensityUtils.dpToPx(28) * decimalPart / 1000);
                        bitmapBean.setScaleDruation(decimalPart);//设置缩放的时长
                        bitmapBean.setBitmapSignposition(bitmapSourcePositionForTotal);//气泡bitmap的位置
                        bitmapSourcePositionForTotal++;
                        // The callback runs on the background thread, not the main thread.
                        callback.onSingleCallback(bitmapBean);
                    } else {
                        for (int i = 0; i < quotientPart; i++) {
                            BitmapBean bitmapBean = new BitmapBean();
                            //summary 寻找秒图在时间轴上对应的Bitmap
                            Bitmap bitmap;
                            if (isOdd && i == quotientPart - 1) {
                                bitmap = media.getFrameAtTime(videoFile.getStartTime() * 1000 + decimalPart * 1000 * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            } else {
                                bitmap = media.getFrameAtTime(videoFile.getStartTime() * 1000 + 1000 * 1000 * i, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            }

                            //summary 缩放bitmap图片
                            if (bitmap != null) {
                                // Writes the full-size frame and its 0.2x copy to the cache
                                // directory, each named with the current milliseconds.
                                FileUtils.saveBitmapToPNG(bitmap,StaticFinalValues.BASEVIDEO_CACHE_PATH +System.currentTimeMillis()+".png");
                                Bitmap bitmap1 = createNewBitmap(bitmap);
                                FileUtils.saveBitmapToPNG(bitmap1,StaticFinalValues.BASEVIDEO_CACHE_PATH +System.currentTimeMillis()+".png");

                                bitmapBean.setBitmap(bitmap1);
                                bitmapBean.setBitmpaPosition(i);
                                bitmapBean.setVideoPosition(isAddVideo ? itemCount : 1 + position);
                                if (isOdd && i == quotientPart - 1) {
                                    bitmapBean.setScaleWidth(DensityUtils.dpToPx(28) * decimalPart / 1000);
                                    bitmapBean.setScaleDruation(decimalPart);//设置缩放的时长
                                } else {
                                    bitmapBean.setScaleWidth(DensityUtils.dpToPx(28));
                                    bitmapBean.setScaleDruation(1000);//设置缩放的时长
                                }
                                bitmapBean.setBitmapSignposition(bitmapSourcePositionForTotal);//气泡bitmap的位置
                                bitmapSourcePositionForTotal++;
                                callback.onSingleCallback(bitmapBean);
                            }
                        }
                    }

                    media.release();
                } catch (Throwable throwable) {
                    final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
                }
            }
        };

        // Queues the task; this method returns before any frame is decoded.
        BackgroundExecutor.execute(task);
    }

    /**
     * Records an add action with its clip list; all record methods append to lastVideoRevokeList
     * and none touch nextVideoRevokeList.
     */
    public void addVideoRevokeBean(int revokeType, ArrayList<VideoFile> addVideoFiles) {
        VideoRevokeBean videoRevokeBean = new VideoRevokeBean();
        videoRevokeBean.setRevokeType(revokeType);
        videoRevokeBean.setAddVideoFile(addVideoFiles);
        lastVideoRevokeList.add(videoRevokeBean);
    }

    /**
     * Records a deletion with the clip, its index and the thumb bean reference needed to restore
     * it.
     */
    public void deleteClip(int revokeType, Clip clip, int position, ThumbInfoBean thumbInfoBean) {
        VideoRevokeBean videoRevokeBean = new VideoRevokeBean();
        videoRevokeBean.setRevokeType(revokeType);
        videoRevokeBean.setDeleteClip(clip);
        videoRevokeBean.setDeletePosition(position);
        videoRevokeBean.setDeleteThumbInfoBean(thumbInfoBean);
        lastVideoRevokeList.add(videoRevokeBean);
    }

    /**
     * Records a move from oldMovePosition to newMovePosition.
     */
    public void moveClip(int revokeType, int oldMovePosition, int newMovePosition) {
        VideoRevokeBean videoRevokeBean = new VideoRevokeBean();
        videoRevokeBean.setRevokeType(revokeType);
        videoRevokeBean.setOldMovePosition(oldMovePosition);
        videoRevokeBean.setNewMovePosition(newMovePosition);
        lastVideoRevokeList.add(videoRevokeBean);
    }

    /**
     * Records a ratio change with its old and new values.
     */
    public void changeVideoRadio(int revokeType, int oldClipRadio, int newClipRaido) {
        VideoRevokeBean videoRevokeBean = new VideoRevokeBean();
        videoRevokeBean.setRevokeType(revokeType);
        videoRevokeBean.setOldRadio(oldClipRadio);
        videoRevokeBean.setNewRadio(newClipRaido);
        lastVideoRevokeList.add(videoRevokeBean);
    }

    /**
     * Records a split: newClipSplitPosition becomes the play index, the start pivot becomes the
     * image position and the end pivot becomes the image total. The thumb data goes into a new
     * outer ThumbInfoBean with select forced to false, and the bitmap list is passed on as
     * returned by getBitmaps.
     */
    public void addVideoSplitInfo(int revokeType, int newClipSplitPosition, int newClipSplitStartPivotX, int newClipSplitEndPivotX,
                                  long newCurrentDuration, ThumbInfoBean clipThumbInfoBean) {

        VideoRevokeBean videoRevokeBean = new VideoRevokeBean();
        videoRevokeBean.setRevokeType(revokeType);
        videoRevokeBean.setClipSplitPlayIndex(newClipSplitPosition);
        videoRevokeBean.setClipSplitImgPosition(newClipSplitStartPivotX);
        videoRevokeBean.setClipSplitImgTotal(newClipSplitEndPivotX);
        videoRevokeBean.setClipCurrentPlayTime(newCurrentDuration);
        ThumbInfoBean thumbInfoBean = new ThumbInfoBean();

        thumbInfoBean.setVideoPosition(clipThumbInfoBean.getVideoPosition());
        thumbInfoBean.setDuration(clipThumbInfoBean.getDuration());
        thumbInfoBean.setBitmapNumber(clipThumbInfoBean.getBitmapNumber());
        thumbInfoBean.setSelect(false);
        thumbInfoBean.setViewType(clipThumbInfoBean.getViewType());
        thumbInfoBean.setSplit(clipThumbInfoBean.isSplit());
        thumbInfoBean.setSplitPosition(clipThumbInfoBean.getSplitPosition());
        thumbInfoBean.setNewSplit(clipThumbInfoBean.isNewSplit());
        thumbInfoBean.setBitmaps(clipThumbInfoBean.getBitmaps());
        thumbInfoBean.setVideoTotalWidth(clipThumbInfoBean.getVideoTotalWidth());
        videoRevokeBean.setClipThumbInfoBean(thumbInfoBean);
        lastVideoRevokeList.add(videoRevokeBean);
    }
}
