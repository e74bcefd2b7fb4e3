/*
 * Implements the editing API over an ordered array of clips: inserts, splits, merges, moves,
 * deletions, trims, filters, transitions, stickers and background settings are recorded on the
 * Clip objects, while playback runs through a ClipPlaybackManager whose ExoPlayers are created and
 * driven on a handler thread started in init. Most public methods change the clips array on the
 * caller's thread and then post player work through postToHandler. When they need the outcome they
 * block on a CountDownLatch with a timeout, as seekAndWait does after every structural edit.
 * TimePosition and computePlayPosition convert between the overall play timeline (each clip
 * divided by its speed, minus head transitions) and per-clip offsets. The prepared flag, set when
 * playback reports ready, gates most playback calls, and an optional background music player and
 * animated background player are kept in step with play, pause, seek and stop.
 */
package com.galviza.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.galviza.Clip;
import com.galviza.IEditor;
import com.galviza.IEditorListener;
import com.galviza.TransitionListener;
import com.galviza.VskitEditorConfig;
import com.galviza.background.player.BackgroundPlayer;
import com.galviza.background.player.BackgroundPlayerApi;
import com.galviza.filter.AnimationFilter;
import com.galviza.filter.EffectSDKVideoProcessor;
import com.galviza.filter.StickerFilter;
import com.galviza.filter.TransitionFilter;
import com.galviza.filter.VideoFilter;
import com.galviza.renderer.gles.helper.AspectFitCalculator;
import com.galviza.clip.ClipVideoModel;
import com.galviza.utils.ClipUtils;
import com.galviza.utils.Logger;
import com.galviza.utils.PointUtils;
import com.galviza.view.ReleaseGlResourcesTask;
import com.galviza.view.VskitFilterDoubleGLSurfaceView;

import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Structural edits (add, split, merge, move, remove, modify) are synchronized on the editor, so
 * two of them cannot interleave their array rebuild and seekAndWait; setters for filters,
 * background, speed and volume are not synchronized.
 */
public class VskitEditor implements IEditor {
    private final String TAG = VskitEditor.class.getName();
    private VskitFilterDoubleGLSurfaceView glView;
    /**
     * Timeline in play order. Structural edits replace it with a new array rather than mutating
     * it, so the player's clip list stays on the old contents until loadPlayers hands it
     * Arrays.asList of the new array.
     */
    private Clip[] clips;
    private final Context context;
    private final IEditorListener internalListener;
    private String bgMusic;
    private long bgMusicStartTime;
    /**
     * Background music gain; kept here so a newly created or re-pointed music player, a resume,
     * and the JSON export all use the last value set through setBGMVolume.
     */
    private float bgMusicVolume = 0.5F;
    private Handler handler;
    private Looper looper;
    private MusicPlayer musicPlayer;
    /**
     * Index of the clip the player is on; written from outside through setCurrentWindow and read
     * by the position getters, setSpeed(float) and setVolume.
     */
    private int currentWindow;
    /**
     * Value returned by getCurrentPlayTime; this class only stores it, it is written through
     * setCurrentPlayTime.
     */
    private long currentPlayTime;
    /**
     * Offset reported by the player inside the current clip, in clip time rather than play time;
     * computePlayPosition divides it by the clip speed to place it on the timeline.
     */
    private long playPosition;
    private String bgMusicId;
    private String colorFilter;
    private boolean enableBlur;
    private float ratioType;
    private String backgroundBitmap;
    private String animBackground;
    private int backgroundWidth;
    private int backgroundHeight;
    /**
     * Upper bound accepted by setMaxPlayDuration; a seek to exactly this value marks
     * pendingRestart, and both JSON file exports write it.
     */
    private long maxPlayDuration;
    /**
     * Cached playback parameters read from the render player on the handler thread; setSpeed
     * clears it so the next getSpeed fetches a fresh value.
     */
    private PlaybackParameters latestSpeedState;
    private TransitionListener transitionListener;

    private float originVolume = 0.5F;

    /**
     * init and both exportToJsonFile methods return early unless the host application's package
     * name equals this value.
     */
    private final String expectedPackage = "com.velvirio.pgceditor";

    /**
     * Set by the internal listener when playback reports prepared and cleared in releasePlayers;
     * most playback methods return -1, false or 1 while it is false.
     */
    private final AtomicBoolean prepared = new AtomicBoolean(false);
    /**
     * When true, the next resume seeks to 0 before resuming players; set by seeking to exactly
     * maxPlayDuration or through markPendingRestart.
     */
    private boolean pendingRestart;

    /**
     * Player offset at which the current head transition began, or -1 when none has been captured;
     * computePlayPosition sets it and the transition-end callback resets it.
     */
    private long transitionStartPosition = -1;
    /**
     * Export size written by exportToJsonFile(String); the overload taking a config replaces it
     * with that config's size.
     */
    private int outputWidth = 544;
    private int outputHeight = 960;
    /**
     * Set to null by releasePlayers during onDestroy; later calls that dereference it are not
     * guarded in most methods.
     */
    private ClipPlaybackManager player;

    /**
     * Reads each clip's rotation and size from its file before building the playback manager, and
     * wraps the caller's listener so prepared state, music, background animation and transition
     * handoff are handled here first.
     */
    public VskitEditor(Clip[] clips, Context context, IEditorListener listener) {
        this.clips = ClipUtils.copyClips(clips);
        internalListener = new IEditorListener() {
            // 预先准备下一分段的播放器，用于转场
            private void prepareTransition() {
                // Runs on the handler thread, posted by onTransitionStart, and starts the next
                // clip on the idle player so both can be composited during the transition.
                ClipPlaybackManager manager = player;
                // The flag makes this a one-shot per transition; a second transition-start
                // callback while both players are active does nothing until seekPlayers or the
                // manager clears it.
                if (!manager.dualPlayerActive.get()) {
                    synchronized (manager.lock) {
                        manager.transitionLinked = true;
                        // With two players the slot alternates, e.g. renderIndex 1 and playerCount
                        // 2 give slot 0; the next clip index is always currentClip + 1 in the
                        // manager's list.
                        int nextRenderIndex = (manager.renderIndex + 1) % manager.playerCount;
                        int nextClipIndex = manager.currentClip + 1;
                        manager.currentPlayer = nextRenderIndex;
                        // sourceIndexes records which clip each slot was prepared with, so a slot
                        // already holding the next clip is not prepared again and keeps its
                        // buffered data.
                        if (manager.sourceIndexes[nextRenderIndex] != nextClipIndex) {
                            manager.bindSource(nextRenderIndex, nextClipIndex);
                        }
                        manager.dualPlayerActive.set(true);
                        Logger.d(String.format(Locale.getDefault(), "转场准备-->当前分段：%d 下一分段：%d",
                                manager.currentClip, nextClipIndex));
                        // Reads from manager.clips, the list handed over by loadPlayers, not from
                        // this.clips.
                        Clip clip = manager.clips.get(nextClipIndex);
                        ClipVideoModel.ModelHolder builder = new ClipVideoModel.ModelHolder();
                        float rotation = clip.getRotation();
                        int backgroundWidth = clip.getBackgroundWidth();
                        int backgroundHeight = clip.getBackgroundHeight();
                        int width = clip.getWidth();
                        int height = clip.getHeight();
                        float scale = clip.getScale();
                        float[] fitScale;
                        // For 90 or 270 degrees the frame's width and height are passed swapped,
                        // e.g. a 1920x1080 file rotated 90 is fitted as 1080x1920 into the
                        // background.
                        if (rotation != 90.0F && rotation != 270.0F) {
                            fitScale = AspectFitCalculator.calculate(backgroundWidth, backgroundHeight, width, height,
                                    scale);
                        } else {
                            // 旋转90/270度时视频宽高互换
                            fitScale = AspectFitCalculator.calculateRotated(backgroundWidth, backgroundHeight, height,
                                    width, scale);
                        }
                        Logger.d(String.format(Locale.getDefault(),
                                "prepareTransition-->rotate:%f bg:[%d,%d] video:[%d,%d] scale:%f",
                                rotation, backgroundWidth, backgroundHeight, width, height, scale));
                        // Position, rotation and fit ratios of the incoming clip go to the effect
                        // processor so the second video layer is placed like the clip will be once
                        // it becomes the main layer.
                        ClipVideoModel params = builder.model;
                        params.translateX = clip.getTranslateX();
                        params.translateY = clip.getTranslateY();
                        params.videoRotation = clip.getRotation();
                        params.horScaleRatio = fitScale[0];
                        params.verScaleRatio = fitScale[1];
                        EffectSDKVideoProcessor processor =
                                (EffectSDKVideoProcessor) manager.surfaceView.renderer.processor;
                        // Skipped with a warning when the effect SDK is not initialised; the next
                        // player still starts, only the processor receives no layout.
                        if (processor.isEffectSDKInit()) {
                            processor.prepareTransition(params);
                        } else {
                            Logger.w("SDK未初始化的调用-->setBackgroundBitmap");
                        }
                        // The incoming player is muted and runs at the current clip's speed so the
                        // overlap advances at the same rate as the outgoing clip.
                        float playSpeed = manager.clips.get(manager.currentClip).getPlaySpeed();
                        manager.players[nextRenderIndex].setVolume(0.0F);
                        manager.players[nextRenderIndex].setPlaybackParameters(new PlaybackParameters(playSpeed));
                        manager.players[nextRenderIndex].setPlayWhenReady(true);
                    }
                }
            }

            @Override
            public void onPlayEnd(int index) {
                // Music is stopped before the outer listener hears the end, so a listener that
                // restarts playback sees the music already stopped.
                if (musicPlayer != null && bgMusic != null) {
                    musicPlayer.stop();
                }
                listener.onPlayEnd(index);
                // The animated background player is stopped when one is configured or it is in the
                // playing state, so it does not keep animating after the video ends.
                if (!TextUtils.isEmpty(animBackground) || BackgroundPlayer.getInstance().getState() == BackgroundPlayerApi.STATE_PLAY) {
                    BackgroundPlayer.getInstance().stop();
                }
            }

            @Override
            public void onPlayError(int index) {
                listener.onPlayError(index);
            }

            @Override
            public void onPlayPrepared() {
                // Flag first, then notify, so a listener calling play or seek from onPlayPrepared
                // passes the prepared check.
                prepared.set(true);
                listener.onPlayPrepared();
            }

            @Override
            public void onPlayProgress(long currentPos, long totalPos) {
                listener.onPlayProgress(currentPos, totalPos);
            }

            @Override
            public void onPlayStart(int index) {
                listener.onPlayStart(index);
            }

            @Override
            public void onPlayState(boolean playing) {
                listener.onPlayState(playing);
            }

            @Override
            public void onSeekCompleted() {
                // Null check kept because listener is a captured constructor argument; the other
                // callbacks call it directly.
                IEditorListener outerListener = listener;
                if (outerListener != null) {
                    outerListener.onSeekCompleted();
                }
            }

            @Override
            public void onTransitionEnd(Clip clip, int index) {
                // Clearing the sentinel lets computePlayPosition capture a fresh start offset for
                // the next head transition.
                transitionStartPosition = -1L;
                if (transitionListener != null) {
                }
            }

            @Override
            public void onTransitionStart(Clip clip, int index) {
                // Player work must run on the handler thread, so the handoff is posted rather than
                // run on the callback's thread.
                postToHandler(() -> prepareTransition());
                if (transitionListener != null) {
                }
            }
        };
        this.context = context;
        // Fills in rotation, width and height on every clip so fit calculations and transition
        // filters have the source dimensions.
        for (Clip clip : this.clips) {
            readClipMetadata(clip);
        }
        // The manager receives a list view of this.clips; later array replacements reach it only
        // through loadPlayers.
        player = new ClipPlaybackManager(context, internalListener, Arrays.asList(this.clips));
    }


    /**
     * 增加滤镜
     */
    private int addFilterAcrossClips(VideoFilter filter, int filterStartIndex, long filterStartTime, int filterEndIndex, long filterEndTime) {
        //跨越多个分段加滤镜
        if (filterEndIndex >= filterStartIndex) {
            // One deep copy per clip is added, each covering that clip's share. Example: start in
            // clip 1 at offset 500, end in clip 2 at offset 800, clip 1 of duration 4000 at speed
            // 2: clip 1 gets start 500, duration 1500; clip 2 gets start 0, duration 800.
            for (int i = filterStartIndex; i <= filterEndIndex; i++) {
                try {
                    // A copy per clip keeps the per-clip start and duration independent; sharing
                    // one instance would make every clip see the last values set.
                    VideoFilter sticker = filter.deepCopy();
                    long startTime = 0;
                    if (i == filterStartIndex) {
                        startTime = filterStartTime;
                    }
                    sticker.setStartTime(startTime);
                    // Only the last clip is cut at the end offset; earlier clips run to their end,
                    // computed as duration / speed minus the start. When start and end are in the
                    // same clip the duration is simply end offset minus start offset.
                    sticker.setDuration(i == filterEndIndex ? filterEndTime - startTime : (long) (clips[i].getDuration() / clips[i].getPlaySpeed() - startTime));
                    clips[i].addVideoFilter(sticker);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returns at the first failing copy; copies already added to earlier clips
                    // stay on those clips.
                    return -1;
                }
            }
        } else {
            // An end clip before the start clip is rejected without touching any clip.
            return -1;
        }
        return 0;
    }

    /**
     * 获取当前播放点 基于当前帧所属的index和当前帧的time-code 计算当前时间点
     */
    private long computePlayPosition() {
        // Returns -1 before any clip list exists, for an out-of-range window, or before playback
        // is prepared, so callers must treat negative values as unknown.
        if (clips == null) return -1;
        if (currentWindow < 0 || currentWindow >= clips.length)
            return -1;
        if (!prepared.get()) {
            return -1;
        }
        long position = 0;
        // Play-time lengths of all earlier clips, each already reduced by its head transition and
        // divided by speed, give the start of the current clip on the timeline.
        for (int i = 0; i < currentWindow; i++) {
            position += getClipPlayDuration(i);
        }
        // Cap used in the transition branch so the result never runs past the end of the current
        // clip.
        long maxPosition = position + getClipPlayDuration(currentWindow);
        float playSpeed = clips[currentWindow].getPlaySpeed();
        // A non-positive speed would make the division meaningless, so it yields -1.
        if (playSpeed <= 0) return -1;

        // The first time the player is within the previous clip's transition length on a
        // head-transition clip, its offset is remembered as the point where this clip's own
        // timeline starts.
        if (currentWindow > 0 && currentWindow <= clips.length - 1 && clips[currentWindow].isHeadHasTransition()
                && playPosition < clips[currentWindow - 1].getTransitionDuration() && transitionStartPosition == -1) {
            transitionStartPosition = playPosition;
        }
        if (currentWindow > 0 && currentWindow <= clips.length - 1 && clips[currentWindow].isHeadHasTransition()) {
            if (playPosition > transitionStartPosition) {
                // Only time since the captured start counts. Example: start captured at 300,
                // playPosition 1300, speed 2: 500 is added. The remainder is truncated to long by
                // the compound assignment.
                position += (playPosition - transitionStartPosition) / playSpeed;
            }
            if (position > maxPosition) {
                position = maxPosition;
            }
            return position;
        } else {
            // Plain case. Example: earlier clips total 4000, speed 2, playPosition 2000: returns
            // 5000.
            return (long) (position + playPosition / playSpeed);
        }
    }

    /**
     * 应用播放速度
     */
    private void applySpeed(float speed) {
        // Runs on the handler thread; it changes the render slot's player and the clip at the
        // manager's currentClip, which can differ from the index the public setSpeed was given.
        player.players[player.renderIndex].setPlaybackParameters(new PlaybackParameters(speed));
        player.clips.get(player.currentClip).setPlaySpeed(speed);
    }

    /**
     * 等待seek预处理完成,并重新准备配乐
     */
    private void seekAndWait(int index) {
        // Posts a full player reload starting at the given clip and blocks the caller until it
        // finishes or 2 seconds pass; after a timeout the caller continues while the reload may
        // still be pending.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        postToHandler(() -> loadPlayers(index, countDownLatch));
        try {
            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
        }

        // Music is re-prepared from its configured start time, not from the clip position the
        // player was reloaded to.
        if (musicPlayer != null && bgMusic != null) {
            musicPlayer.startTime = bgMusicStartTime;
            musicPlayer.prepare();
        }
    }


    /**
     * 时间轴seek
     */
    private void seekInternal(int index, long time, int seekMode) {
        // The offset is checked against the clip's source duration, the same unit TimePosition
        // produces; an out-of-range or negative value is ignored silently.
        if (index < 0 || index > (clips.length - 1) || time < 0 || time > clips[index].getDuration()) {
            return;
        }
        if (!prepared.get()) {
            return;
        }
        // Seeks before prepared are dropped rather than queued.
        postToHandler(() -> seekPlayers(index, time, seekMode));
    }

    /**
     * 重新加载所有分段并准备播放器
     */
    private void loadPlayers(int clipIndex, CountDownLatch countDownLatch) {
        // Runs on the handler thread and rebuilds every media source from the current array, so it
        // is the only point where edits to the clip list reach the players.
        List<Clip> clips = Arrays.asList(this.clips);
        player.clips = clips;
        // Clears the manager's rendered-clip marker and in-progress seek flag so stale state from
        // before the edit is not applied to the new sources.
        player.renderedClipIndex = -1;
        player.seekProcessing = false;
        player.mediaSources = new ArrayList<>();

        Context playerContext = player.context;
        // The data source factory is built from the manager's context and a user agent derived
        // from its package name.
        String userAgent = Util.getUserAgent(playerContext, playerContext.getPackageName());
        DefaultDataSourceFactory factory = new DefaultDataSourceFactory(player.context, userAgent);
        for (Clip clip : clips) {
            // 每个分段对应一个分段器
            Uri uri = Uri.fromFile(new File(clip.getSource()));
            ProgressiveMediaSource.Factory builder = new ProgressiveMediaSource.Factory(factory);
            // Each source gets a load error policy built with a retry argument of 3.
            builder.setLoadErrorHandlingPolicy(new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy(3));
            // Clip times are kept in milliseconds while ClippingMediaSource expects microseconds,
            // hence the factor 1000. Example: start 1000, duration 3000 gives 1,000,000 to
            // 4,000,000.
            ProgressiveMediaSource src = builder.createMediaSource(uri);

            // 设置分段器，截取其中的一段来播放
            ClippingMediaSource clipSrc = new ClippingMediaSource(src, clip.getStartTime() * 1000,
                    clip.getStartTime() * 1000 + clip.getDuration() * 1000);
            player.mediaSources.add(clipSrc);
        }
        // Existing players are reset before any source is bound to them again.
        player.resetPlayers();

        // Transitions need two players; the second is created the first time the list holds more
        // than one clip while only one player exists.
        if (clips.size() > 1 && player.playerCount == 1) {
            // 多个分镜头，则支持过渡效果
            player.playerCount = 2;
            player.players = new SimpleExoPlayer[2];
            for (int j = 0; j < player.playerCount; j++) {
                player.players[j] = ExoPlayerFactory.newSimpleInstance(player.context.getApplicationContext(),
                        new DefaultRenderersFactory(player.context.getApplicationContext()),
                        new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory()));
                // Each listener is built with its slot index, so events can be matched to the
                // player that raised them.
                player.players[j].addListener(player.new PlayerEventListener(j, String.format(Locale.ENGLISH, "player-%d", j)));
                player.players[j].addVideoListener(player.new RenderListener(j, String.format(Locale.ENGLISH, "player-%d", j)));
                player.players[j].getVideoComponent();
                player.players[j].setVideoFrameMetadataListener(player.new VideoFrameListener(j));
            }
            // Slot 0 feeds the main video layer and slot 1 the second layer used during
            // transitions.
            if (player.surfaceView != null) {
                player.players[0].getVideoComponent();
                player.surfaceView.setVideoComponent(player.players[0]);
                if (player.playerCount > 1) {
                    player.players[1].getVideoComponent();
                    player.surfaceView.setSecondVideoComponent(player.players[1]);
                }
            }
        }
        // The requested clip always starts in slot 0, so renderIndex and currentClip are reset
        // together.
        player.bindSource(0, clipIndex);
        player.renderIndex = 0;
        player.currentClip = clipIndex;
        player.applyClipSettings(player.renderIndex, player.currentClip);
        // Counted down last so seekAndWait returns only after the players are bound.
        countDownLatch.countDown();
    }

    /**
     * 视频文件读取信息
     */
    private static void readClipMetadata(Clip clip) {
        // Any failure, including missing metadata that makes parseInt throw, is logged and leaves
        // the clip's rotation and size unchanged.
        try {
            //读取视频文件
            MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
            metadataRetriever.setDataSource(clip.getSource());
            // 获取旋转角度
            int rotation = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            //获取视频宽高
            int width = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = Integer.parseInt(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // Values set here override rotation and size already on the clip.
            clip.setVideoRotation(rotation);
            clip.setWidth(width);
            clip.setHeight(height);
            metadataRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized int addClip(Clip clip, int clipIndex) {
        // clipIndex may equal the length, which appends; anything beyond or negative returns -1.
        if (clipIndex < 0 || clipIndex > clips.length) return -1;
        if (clip == null) return -1;
        // A new clip inherits scale and position from the first clip and the editor's current
        // background settings so it matches the rest of the timeline.
        if (clip != null && clips.length > 0 && clips[0] != null) {
            clip.setScale(clips[0].getScale());
            clip.setTranslateX(clips[0].getTranslateX());
            clip.setTranslateY(clips[0].getTranslateY());

            clip.setBackgroundEnableBlur(enableBlur);
            clip.setBackgroundPic(backgroundBitmap);
            clip.setAnimBackground(animBackground);

            clip.setBackgroundWidth(backgroundWidth);
            clip.setBackgroundHeight(backgroundHeight);
        }
        List<Clip> clipsList = new ArrayList<>(Arrays.asList(clips));
        // Metadata is read before insertion so the clip already has its dimensions when the
        // players reload.
        readClipMetadata(clip);
        clipsList.add(clipIndex, clip);
        clips = clipsList.toArray(new Clip[0]);
        // Reloads and lands playback on the inserted clip.
        seekAndWait(clipIndex);
        return 0;
    }

    @Override
    public synchronized int addSplit(int clipIndex, long position) {
        // position arrives in play time of the clip and is converted to source time by multiplying
        // by speed. Example: speed 2, position 1500 gives 3000.
        if (clipIndex < 0 || clipIndex > clips.length - 1) return -1;
        float speed = clips[clipIndex].getPlaySpeed();
        if (speed > 0) {
            position = (long) (position * speed);
        }
        // A split beyond the clip's source duration is rejected.
        if (position > clips[clipIndex].getDuration()) return -1;

        Clip currentClip = clips[clipIndex];
        Clip newClip;
        try {
            // The second half is a deep copy so its filters can be shifted without touching the
            // first half.
            newClip = currentClip.deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // Example: start 1000, duration 5000, split at 3000: the new clip starts at 4000 and lasts
        // 2000, the original keeps 3000.
        newClip.setStartTime(currentClip.getStartTime() + position);
        newClip.setDuration(currentClip.getDuration() - position);

        List<VideoFilter> newClipFilters = newClip.getVideoFilters();
        // Filters on the copy are rebased onto the second half.
        for (VideoFilter videoFilter : newClipFilters) {
            if (videoFilter.getType() == 5) {
                // Type-5 filters are moved to the end of the new clip, using the transition length
                // the copy still holds before it is reset below.
                videoFilter.setStartTime(newClip.getDuration() - newClip.getTransitionDuration());
            }
            if (videoFilter.getType() != 5) {
                // A filter still running past the split point keeps only its remainder starting at
                // 0. Example: start 2000, duration 2000, split at 3000: start 0, duration 1000.
                // Filters that ended before the split keep their values.
                if (videoFilter.getStartTime() + videoFilter.getDuration() > position) {
                    videoFilter.setDuration(videoFilter.getStartTime() + videoFilter.getDuration() - position);
                    videoFilter.setStartTime(0);
                }
            }
        }
        List<VideoFilter> currentFilters = currentClip.getVideoFilters();
        // On the first half, filters running past the split point are cut at it. Example: start
        // 2000, duration 2000, split at 3000: duration 1000.
        for (VideoFilter videoFilter : currentFilters) {
            if (videoFilter.getType() != 5) {
                if (videoFilter.getStartTime() + videoFilter.getDuration() > position) {
                    videoFilter.setDuration(position - videoFilter.getStartTime());
                }
            }
        }
        currentClip.setDuration(position);
        // The first half now ends at the split, so its tail transition is removed; the type-5
        // filters realigned on the copy now belong to the second half.
        removeTailTransition(currentClip);
        // The second half directly follows the first without a transition.
        newClip.setHeadHasTransition(false);
        newClip.setTransitionDuration(0);
        // Rebuilt as head, first half, second half, tail so the order of the other clips is kept.
        List<Clip> clipsList = new ArrayList<>(Arrays.asList(clips).subList(0, clipIndex));
        clipsList.add(currentClip);
        clipsList.add(newClip);
        clipsList.addAll(Arrays.asList(clips).subList(clipIndex + 1, clips.length));
        clips = clipsList.toArray(new Clip[0]);
        // Metadata is read again for every clip in the new array, not only the new one.
        for (Clip clip : clips) {
            readClipMetadata(clip);
        }
        // Playback reloads on the second half.
        seekAndWait(clipIndex + 1);
        return 0;
    }

    /** Drops the clip's transition into the next clip (its type-5 filters and tail flag). */
    private static void removeTailTransition(Clip clip) {
        List<VideoFilter> transitionList = new ArrayList<>();
        List<VideoFilter> clipFilters = clip.getVideoFilters();
        for (VideoFilter videoFilter : clipFilters) {
            if (videoFilter.getType() == 5) {
                transitionList.add(videoFilter);
            }
        }
        if (transitionList.size() > 0) {
            clipFilters.removeAll(transitionList);
        }
        clip.setTailHasTransition(false);
        // The same transitionDuration field also holds a head transition's length, so clearing it
        // here also clears that value on a clip that has both.
        clip.setTransitionDuration(0);
    }

    @Override
    public int addTransitionFilter(int clipIndex, String index, int transition, long duration) {
        // Needs a following clip to transition into, so the last clip and any invalid index return
        // -1.
        if (clips == null || clipIndex < 0 || clipIndex >= clips.length - 1) {
            return -1;
        }

        // Any type-5 filters already on the clip are removed first so the clip carries one
        // transition at most.
        List<VideoFilter> transitionList = new ArrayList<>();
        List<VideoFilter> currentClipFilters = clips[clipIndex].getVideoFilters();
        for (VideoFilter videoFilter : currentClipFilters) {
            if (videoFilter.getType() == 5) {
                transitionList.add(videoFilter);
            }
        }
        if (transitionList.size() > 0) {
            currentClipFilters.removeAll(transitionList);
        }

        VideoFilter transitionFilter = new TransitionFilter();
        // The transition occupies the tail of the clip. Example: duration 5000, transition 800:
        // start 4200.
        transitionFilter.setStartTime(clips[clipIndex].getDuration() - duration);
        transitionFilter.setDuration(duration);
        transitionFilter.setTransitionModel(transition);
        transitionFilter.setIndex(index);

        clips[clipIndex].addVideoFilter(transitionFilter);
        clips[clipIndex].setTailHasTransition(true);
        clips[clipIndex].setTransitionDuration(duration);

        if (clipIndex < clips.length - 1) {
            // The filter records the incoming clip's file, start, size, position, rotation and
            // scale so the renderer can draw it without looking up the next clip.
            transitionFilter.setTransitionFile(clips[clipIndex + 1].getSource());
            transitionFilter.setTransitionOffset(clips[clipIndex + 1].getStartTime());
            transitionFilter.setTransitionToWidth(clips[clipIndex + 1].getWidth());
            transitionFilter.setTransitionToHeight(clips[clipIndex + 1].getHeight());

            transitionFilter.setTransitionMinorTranslateX(clips[clipIndex + 1].getTranslateX());
            transitionFilter.setTransitionMinorTranslateY(clips[clipIndex + 1].getTranslateY());

            transitionFilter.setTransitionMinorRotation(clips[clipIndex + 1].getRotation());
            transitionFilter.setTransitionMinorScale(clips[clipIndex + 1].getScale());

            // The next clip gets the same length as its head transition, which getClipPlayDuration
            // and TimePosition subtract from its play time.
            clips[clipIndex + 1].setHeadHasTransition(true);
            clips[clipIndex + 1].setTransitionDuration(duration);
        }
        return 0;
    }

    @Override
    public int addVideoFilterAtTime(VideoFilter filter, long startTime, long endTime) {
        // Both times are timeline positions turned into clip index and clip offset by
        // TimePosition; a time past the end gives index -1 and the call returns -1.
        TimePosition startFilterPosition = new TimePosition(startTime);
        TimePosition endFilterPosition = new TimePosition(endTime);
        int filterStartIndex = startFilterPosition.getIndex();
        long filterStartTime = startFilterPosition.getOffset();
        int filterEndIndex = endFilterPosition.getIndex();
        long filterEndTime = endFilterPosition.getOffset();
        if (filterStartIndex < 0 || filterEndIndex < 0
                || filterStartTime < 0 || filterEndTime < 0 || filterEndIndex < filterStartIndex) {
            return -1;
        }
        return addFilterAcrossClips(filter, filterStartIndex, filterStartTime, filterEndIndex, filterEndTime);
    }

    @Override
    public int attachToPlayer(SurfaceTexture surface, int surfaceWidth, int surfaceHeight) {
        // Hands the texture to the renderer, which owns the EGL surface; -1 before init has set a
        // view.
        if (glView != null) {
            return glView.renderer.requestEglSurface(surface, surfaceWidth, surfaceHeight);
        }
        return -1;
    }

    @Override
    public int detachFromPlayer(@Nullable SurfaceTexture surface) {
        if (glView != null) {
            // The surface argument is not used; the renderer's current EGL surface is destroyed
            // when one exists.
            if (glView.renderer.eglHelper != null) {
                glView.renderer.eglHelper.destroySurface();
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int enableBackgroundBlur(boolean isEnable) {
        return enableBackgroundBlur(isEnable, true);
    }

    @Override
    public int enableBackgroundBlur(boolean isEnable, boolean isFull) {
        // Setting the current value again returns 0 without touching the view or the clips.
        if (enableBlur == isEnable) {
            Logger.w("enableBackgroundBlur 当前已设置-->" + enableBlur + " 忽略本次设置-->" + isEnable);
            return 0;
        }
        if (glView != null) {
            // Enabling blur replaces an animated background, so that player is released first.
            if (!TextUtils.isEmpty(animBackground) && isEnable) {
                BackgroundPlayer.getInstance().release();
                animBackground = null;
            }
            glView.setEnableBlur(isEnable, isFull);
            enableBlur = isEnable;
            // Blur excludes a picture or animated background, so both are cleared when enabling;
            // disabling leaves them as they are on the editor.
            if (isEnable) {
                animBackground = null;
                backgroundBitmap = null;
            }
            // Every clip loses its picture and animated background and takes the new blur flag,
            // whichever way it was switched.
            for (Clip clip : clips) {
                clip.setBackgroundPic(null);
                clip.setAnimBackground(null);
                clip.setBackgroundEnableBlur(isEnable);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public String exportToJson() {
        // Exports only the music path, background picture, color filter, blur, ratio and clips;
        // the file exports add the remaining editor settings.
        VskitEditorConfig config = new VskitEditorConfig(bgMusic, backgroundBitmap,
                colorFilter, enableBlur,
                ratioType, clips);
        return config.exportJson();
    }

    @Override
    public void exportToJsonFile(String fileName) throws IOException {
        // Returns without writing anything when the host package does not match.
        if (!context.getPackageName().equals(expectedPackage)) {
            return;
        }
        VskitEditorConfig config = new VskitEditorConfig(bgMusic, backgroundBitmap,
                colorFilter, enableBlur,
                ratioType, clips);
        config.setBgMusicStartTime(bgMusicStartTime);
        config.setBgMusicId(bgMusicId);
        config.setBgMusicVolume(bgMusicVolume);
        config.setOriginVolume(originVolume);
        config.setBackgroundBitmap(backgroundBitmap);
        config.setAnimBackground(animBackground);
        config.setEnableBlur(enableBlur);
        config.setBackgroundWidth(backgroundWidth);
        config.setBackgroundHeight(backgroundHeight);
        config.setMaxPlayDuration(maxPlayDuration);
        config.setOutputWidth(outputWidth);
        config.setOutputHeight(outputHeight);
        // The JSON string is written as UTF-8 bytes; an unopenable file is logged and swallowed,
        // other I/O errors propagate.
        String json = config.exportJson();
        try {
            FileOutputStream outputStream = new FileOutputStream(fileName);
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            outputStream.write(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exportToJsonFile(String fileName, @Nullable VskitEditorConfig vskitEditorConfig) throws IOException {
        if (!context.getPackageName().equals(expectedPackage)) {
            return;
        }
        VskitEditorConfig config = new VskitEditorConfig(bgMusic, backgroundBitmap,
                colorFilter, enableBlur,
                ratioType, clips);
        config.setBgMusicStartTime(bgMusicStartTime);
        config.setBgMusicId(bgMusicId);
        config.setBgMusicVolume(bgMusicVolume);
        config.setOriginVolume(originVolume);
        config.setBackgroundBitmap(backgroundBitmap);
        config.setAnimBackground(animBackground);
        config.setEnableBlur(enableBlur);
        config.setBackgroundWidth(backgroundWidth);
        config.setBackgroundHeight(backgroundHeight);
        config.setMaxPlayDuration(maxPlayDuration);
        // With a config given, ratio and output size come from it; without one, the output size is
        // not set on the exported config.
        if (vskitEditorConfig != null) {
            config.setRatioType(vskitEditorConfig.getRatioType());
            config.setOutputWidth(vskitEditorConfig.getOutputWidth());
            config.setOutputHeight(vskitEditorConfig.getOutputHeight());
        }
        String json = config.exportJson();
        try {
            FileOutputStream outputStream = new FileOutputStream(fileName);
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            outputStream.write(bytes);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Clip[] getAllClips() {
        return ClipUtils.copyClips(clips);
    }

    @Override
    public String getBGMusic() {
        return bgMusic;
    }

    @Override
    public long getClipPlayDuration(int clipIndex) {
        // Play length of one clip: source duration minus any head transition, divided by speed.
        // Example: duration 6000, head transition 1000, speed 2: 2500.
        if (clipIndex < 0 || clipIndex > clips.length - 1) {
            return -1;
        }
        //考虑转场时长*速度，判断该时长合理性
        long clipPlayDuration = clips[clipIndex].getDuration();
        // Clip 0 never subtracts a head transition, even if its flag is set.
        if (clipIndex > 0 && clips[clipIndex].isHeadHasTransition()) {
            clipPlayDuration -= clips[clipIndex].getTransitionDuration();
        }
        // A non-positive speed leaves the value undivided rather than failing.
        if (clips[clipIndex].getPlaySpeed() > 0) {
            clipPlayDuration = (long) (clipPlayDuration / clips[clipIndex].getPlaySpeed());
        }
        return clipPlayDuration;
    }

    @Override
    public float getClipSpeed(int clipIndex) {
        if (clipIndex < 0 || clipIndex > clips.length - 1 || clips[clipIndex] == null) {
            return -1;
        }
        return clips[clipIndex].getPlaySpeed();
    }

    @Override
    public Future<Bitmap> getCurrentFrame() throws ExecutionException, InterruptedException {
        // Null before init or after onDestroy, so callers must check before calling get.
        if (glView != null) {
            return glView.getCurrentFrame();
        }
        return null;
    }

    @Override
    public long getCurrentPlayPosition() {
        if (clips == null) return -1;
        if (currentWindow < 0 || currentWindow >= clips.length)
            return -1;
        if (!prepared.get()) {
            return -1;
        }

        // identify if has transition filter
        if (clips[currentWindow] != null && clips[currentWindow].isHeadHasTransition() && playPosition > clips[currentWindow].getTransitionDuration()) {
            return playPosition - clips[currentWindow].getTransitionDuration();
        }
        return playPosition;
    }

    @Override
    public long getCurrentPlayTime() {
        if (clips == null) return -1;
        if (currentWindow < 0 || currentWindow >= clips.length)
            return -1;
        if (!prepared.get()) {
            return -1;
        }
        // Returns the stored value without recomputing it.
        return currentPlayTime;
    }

    @Override
    public int getCurrentWindowIndex() {
        if (!prepared.get()) {
            return -1;
        }
        return currentWindow;
    }

    @Override
    public long getDuration() {
        // Total play length: each clip's duration divided by its speed, minus its head transition
        // at the same speed. Example: 4000 at 1 plus 6000 at 2 with a 1000 head transition gives
        // 4000 + 3000 - 500 = 6500. Any non-positive speed yields -1; no clips yields 0.
        long duration = 0;
        for (Clip clip : clips) {
            float speed = clip.getPlaySpeed();
            if (speed <= 0) return -1;
            duration = (long) (duration + clip.getDuration() / speed);
            if (clip.isHeadHasTransition()) {
                duration = (long) (duration - clip.getTransitionDuration() / speed);
            }
        }
        return duration;
    }

    @Override
    public float getSpeed() {
        // Before prepared the nominal speed 1 is reported.
        if (!prepared.get()) {
            return 1;
        }
        if (latestSpeedState == null) {
            // Without a cached value, asks the handler thread for the render player's parameters
            // and waits at most 30 ms.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            postToHandler(() -> fetchSpeed(countDownLatch));
            try {
                countDownLatch.await(30, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignore) {
            }
        }
        PlaybackParameters speedState = latestSpeedState;
        // If the handler did not answer in time, 1 is reported and the cache stays empty, so the
        // next call asks again.
        return speedState != null ? speedState.speed : 1;
    }

    /**
     * 创建播放线程并绑定GL视图
     *
     * @param view GL SurfaceView
     */
    @Override
    public int init(GLSurfaceView view) {
        // Returns -1 before creating anything when the host package does not match.
        if (!context.getPackageName().equals(expectedPackage)) {
            return -1;
        }

        // Every ExoPlayer is created and driven on this thread's looper, and postToHandler sends
        // work here.
        HandlerThread thread = new HandlerThread("vskit-editor-player");
        thread.start();
        looper = thread.getLooper();
        handler = new Handler(looper);
        // The progress ticker is the first task on the new thread.
        handler.post(new PlayProgressTicker(this));

        EffectSDKVideoProcessor processor = new EffectSDKVideoProcessor(context);
        processor.setGLView(view);
        // Only the double-layer surface view is accepted because it provides the second video
        // component used for transitions.
        if (view instanceof VskitFilterDoubleGLSurfaceView) {
            glView = (VskitFilterDoubleGLSurfaceView) view;
            player.surfaceView = glView;
        } else {
            return -1;
        }
        if (handler == null) {
            return -1;
        }
        glView.setVideoProcess(processor);
        glView.setLooper(looper);
        // When the view reports it is ready, players are (re)created on the handler thread.
        glView.setViewListener(() -> restartPlayers());
        return 0;
    }

    private void restartPlayers() {
        // Player creation must run on the handler thread, so it is posted.
        postToHandler(() -> initPlayers());
    }

    private void initPlayers() {
        // Creates one player per slot with listeners tagged by slot, without changing playerCount.
        for (int i = 0; i < player.playerCount; i++) {
            player.players[i] = ExoPlayerFactory.newSimpleInstance(player.context.getApplicationContext(),
                    new DefaultRenderersFactory(player.context.getApplicationContext()),
                    new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory()));
            player.players[i].addListener(player.new PlayerEventListener(i, String.format(Locale.ENGLISH, "player-%d", i)));
            player.players[i].addVideoListener(player.new RenderListener(i, String.format(Locale.ENGLISH, "player-%d", i)));
            player.players[i].getVideoComponent();
            player.players[i].setVideoFrameMetadataListener(player.new VideoFrameListener(i));
        }
        // Only with a view are the players attached and clip 0 bound; without one they exist
        // unbound.
        if (player.surfaceView != null) {
            player.players[0].getVideoComponent();
            player.surfaceView.setVideoComponent(player.players[0]);
            if (player.playerCount > 1) {
                player.players[1].getVideoComponent();
                player.surfaceView.setSecondVideoComponent(player.players[1]);
            }
            // Starting state is always clip 0 in slot 0.
            player.bindSource(0, 0);
            player.renderIndex = 0;
            player.currentClip = 0;
            player.applyClipSettings(player.renderIndex, player.currentClip);
        }
    }


    @Override
    public boolean isPlaying() {
        if (!prepared.get()) {
            return false;
        }
        // False before prepared regardless of the manager's own flag.
        return player.playing;
    }

    @Override
    public synchronized int modifyClip(long startTime, long clipPlayDuration, int clipIndex) {
        if (clipIndex < 0 || clipIndex > clips.length - 1) {
            return -1;
        }
        // Sets new source start and duration, then realigns type-5 filters so they still end at
        // the clip's new end. Example: new duration 4000, filter 800: start 3200.
        clips[clipIndex].setStartTime(startTime);
        clips[clipIndex].setDuration(clipPlayDuration);

        List<VideoFilter> filterList = clips[clipIndex].getVideoFilters();
        for (VideoFilter videoFilter : filterList) {
            if (videoFilter.getType() == 5) {
                videoFilter.setStartTime(clips[clipIndex].getDuration() - videoFilter.getDuration());
            }
        }
        // Reloads so the players pick up the new clipping bounds.
        seekAndWait(clipIndex);
        return 0;
    }

    @Override
    public synchronized int moveClip(int fromIndex, int toIndex) {
        // Both indices must be inside the current array, so a move cannot append.
        if (fromIndex < 0 || fromIndex > clips.length - 1) {
            return -1;
        }
        if (toIndex < 0 || toIndex > clips.length - 1) {
            return -1;
        }
        if (toIndex == fromIndex) {
            return 0;
        }

        List<Clip> newFilterList = new ArrayList<>(Arrays.asList(clips));
        Clip currentClip;
        try {
            // The moved clip is a deep copy with its head transition cleared; the flags of its old
            // and new neighbours are left as they are.
            currentClip = clips[fromIndex].deepCopy();
            if (currentClip.isHeadHasTransition()) {
                currentClip.setHeadHasTransition(false);
                currentClip.setTransitionDuration(0);
                currentClip.setTransitionPlaySpeed(1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        if (currentClip != null) {
            // Removal happens before insertion, so toIndex is the final position. Example:
            // [A,B,C,D] moving 0 to 2 gives [B,C,A,D].
            newFilterList.remove(fromIndex);
            newFilterList.add(toIndex, currentClip);
        }

        clips = newFilterList.toArray(new Clip[0]);
        seekAndWait(toIndex);
        return 0;
    }

    @Override
    public void onDestroy() {
        // The animated background is released first, then players are released on the handler
        // thread before that thread is stopped.
        if (!TextUtils.isEmpty(animBackground) || BackgroundPlayer.getInstance().getState() == BackgroundPlayerApi.STATE_PLAY) {
            BackgroundPlayer.getInstance().release();
            animBackground = null;
        }
        // Waits up to 2 seconds; if player is already null the latch is never counted down and the
        // full wait elapses.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        postToHandler(() -> releasePlayers(countDownLatch));

        try {
            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
        } finally {
            // The handler is quit in finally so it goes away even if the wait is interrupted.
            releaseHandler();
        }

        // The music player's ExoPlayer is stopped, released and dropped, while the music player
        // object itself is kept.
        if (musicPlayer != null) {
            SimpleExoPlayer localPlayer = musicPlayer.player;
            if (localPlayer != null) {
                localPlayer.stop(true);
                localPlayer.release();
                musicPlayer.player = null;
            }
        }
        // GL resources are freed in steps: the cached frame bitmap, the EGL helper, the renderer's
        // own handler thread, then a task queued on the GL thread before the view reference is
        // dropped.
        if (glView != null) {
            VskitFilterDoubleGLSurfaceView.Renderer renderer = glView.renderer;
            Bitmap frameBitmap = renderer.lastFrameBitmap;
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                renderer.lastFrameBitmap.recycle();
                renderer.lastFrameBitmap = null;
            }
            if (renderer.eglHelper != null) {
                renderer.eglHelper.release();
                renderer.eglHelper = null;
            }
            // Pending messages are removed before its looper quits so none run against released
            // objects.
            if (renderer.handler != null) {
                Logger.d("-----------revertHandler退出---------");
                renderer.handler.removeCallbacksAndMessages(null);
                renderer.handler.getLooper().quit();
                renderer.handler = null;
            }
            glView.queueEvent(new ReleaseGlResourcesTask(renderer));
            glView = null;
        }
    }

    @Override
    public int pause() {
        // Pausing runs on the handler thread and its result is returned to the caller.
        if (!prepared.get()) {
            return -1;
        }

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final int[] result = new int[]{0};
        // The array lets the posted task hand back pauseAll's result; if the 2-second wait times
        // out the initial 0 is returned.
        postToHandler(() -> queryPosition(result, countDownLatch));

        try {
            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
        }

        // Music pauses only when the video pause reported 0.
        if (musicPlayer != null && bgMusic != null && result[0] == 0) {
            musicPlayer.pause();
        }
        return result[0];
    }

    @Override
    public int pauseMusicPlayer() {
        if (musicPlayer != null) {
            musicPlayer.pause();
            return 0;
        }
        return -1;
    }

    @Override
    public int resumeMusicPlayer() {
        if (musicPlayer != null) {
            musicPlayer.start();
            return 0;
        }
        return -1;
    }

    @Override
    public int play() {
        if (!prepared.get()) {
            return -1;
        }

        // Video start is posted and not awaited; music is prepared and started on the caller's
        // thread at the current gain.
        postToHandler(() -> startPlayback());

        if (musicPlayer != null && bgMusic != null) {
            musicPlayer.prepare();
            musicPlayer.setVolume(bgMusicVolume);
            musicPlayer.start();
        }
        return 0;
    }

    @Override
    public synchronized int removeClip(int deleteClipIndex) {
        if (deleteClipIndex < 0 || deleteClipIndex > clips.length - 1) {
            return -1;
        }
        List<Clip> clipsList = new ArrayList<>(Arrays.asList(clips));
        // Deleting the last clip lands playback on the clip before it. Example: three clips,
        // delete index 2: seek to 1.
        int newSeekIndex = deleteClipIndex;
        if (deleteClipIndex == clips.length - 1) {
            newSeekIndex = deleteClipIndex - 1;
        }
        // A head transition on the deleted clip belongs to the previous clip's tail, so that tail
        // is removed.
        if (clips[deleteClipIndex].isHeadHasTransition() && deleteClipIndex > 0) {
            removeTailTransition(clips[deleteClipIndex - 1]);
        }
        // If the deleted clip had a tail transition, the following clip's head flag, length and
        // transition speed are reset.
        if (clips[deleteClipIndex].isTailHasTransition()) {
            if (deleteClipIndex < clips.length - 1) {
                clips[deleteClipIndex + 1].setHeadHasTransition(false);
                clips[deleteClipIndex + 1].setTransitionDuration(0);
                clips[deleteClipIndex + 1].setTransitionPlaySpeed(1.0f);
            }
        }
        clipsList.remove(deleteClipIndex);
        clips = clipsList.toArray(new Clip[0]);
        // The renderer clears the screen before reload so the deleted clip's last frame is not
        // left visible.
        if (glView != null) {
            VskitFilterDoubleGLSurfaceView.Renderer renderer = glView.renderer;
            Logger.w("---------清除屏幕--------->");
            renderer.clearScreen = true;
            glView.requestRender();
        }
        // Reloads on the chosen clip.
        seekAndWait(newSeekIndex);
        return 0;
    }

    @Override
    public void removeFilter(int clipIndex, VideoFilter filter) {
        // The clipIndex argument is not used; every clip is searched for type-2 filters equal to
        // the one given.
        Clip[] clipsInner = this.clips;
        if (clipsInner == null) {
            return;
        }
        for (Clip clip : clipsInner) {
            List<VideoFilter> filterList = clip.getVideoFilters();
            List<VideoFilter> toDeleteFilters = new ArrayList<>();
            for (VideoFilter videoFilter : filterList) {
                if (videoFilter.getType() == 2 && videoFilter.equals(filter)) {
                    toDeleteFilters.add(videoFilter);
                }
            }
            if (toDeleteFilters.size() > 0) {
                filterList.removeAll(toDeleteFilters);
            }
        }
    }

    @Override
    public synchronized int removeSplit(int currentIndex, int nextIndex) {
        if (currentIndex < 0 || currentIndex > clips.length - 1) {
            return -1;
        }
        if (nextIndex < 0 || nextIndex > clips.length - 1) {
            return -1;
        }

        Clip currentClip = clips[currentIndex];
        Clip nextClip = clips[nextIndex];
        // Merging is only allowed for adjacent clips cut from the same file with no gap. Example:
        // current starts at 1000 with duration 3000, next must start at 4000.
        if (nextIndex != currentIndex + 1) {
            return -1;
        }
        if (!currentClip.getSource().equals(nextClip.getSource())) {
            return -1;
        }
        if (currentClip.getStartTime() + currentClip.getDuration() != nextClip.getStartTime())
            return -1;

        // The next clip's old speed is kept for rescaling its filters; it then takes the current
        // clip's speed.
        float nextClipSpeed = nextClip.getPlaySpeed();
        long currentClipDuration = currentClip.getDuration();
        nextClip.setPlaySpeed(currentClip.getPlaySpeed());
        // The merged clip spans both source ranges.
        currentClip.setDuration(currentClip.getDuration() + nextClip.getDuration());

        List<VideoFilter> transitionList = new ArrayList<>();
        List<VideoFilter> filterListCurrent = currentClip.getVideoFilters();
        List<VideoFilter> filterListNext = nextClip.getVideoFilters();

        // The current clip's type-5 filters are removed because its old tail is now in the middle
        // of the merged clip.
        for (VideoFilter videoFilter : filterListCurrent) {
            if (videoFilter.getType() == 5) {
                transitionList.add(videoFilter);
            }
        }
        if (transitionList.size() > 0) {
            filterListCurrent.removeAll(transitionList);
        }

        for (VideoFilter videoFilter : filterListNext) {
            if (videoFilter.getType() == 2) {
                // Type-2 filters of the next clip are shifted by the first clip's source length
                // and rescaled by the speed ratio. Example: duration 1000 at next speed 2 with
                // current speed 1: 2000.
                videoFilter.setStartTime(videoFilter.getStartTime() + currentClipDuration);
                if (nextClipSpeed > 0 && currentClip.getPlaySpeed() > 0) {
                    videoFilter.setDuration((long) (videoFilter.getDuration() * nextClipSpeed / currentClip.getPlaySpeed()));
                }
            }
            if (videoFilter.getType() == 5) {
                // The next clip's type-5 filters are aligned to the merged end and copies are
                // added to the merged clip.
                videoFilter.setStartTime(currentClip.getDuration() - videoFilter.getDuration());
                VideoFilter videoFilterItem = null;
                try {
                    videoFilterItem = videoFilter.deepCopy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (videoFilterItem != null) {
                    currentClip.addVideoFilter(videoFilterItem);
                }
            }
        }
        // The next clip is dropped and playback reloads on the merged clip.
        List<Clip> clipsList = new ArrayList<>(Arrays.asList(clips));
        clipsList.remove(nextIndex);
        clips = clipsList.toArray(new Clip[0]);
        seekAndWait(currentIndex);
        return 0;
    }

    @Override
    public int removeTransitionFilter(int clipIndex, String index) {
        if (clips == null || clipIndex < 0 || clipIndex > clips.length - 1) {
            return -1;
        }

        // Removes every type-5 filter from the clip and clears its tail, so an index argument is
        // not needed to pick one.
        List<VideoFilter> transitionList = new ArrayList<>();
        List<VideoFilter> currentClipFilters = clips[clipIndex].getVideoFilters();
        for (VideoFilter videoFilter : currentClipFilters) {
            if (videoFilter.getType() == 5) {
                transitionList.add(videoFilter);
            }
        }
        if (transitionList.size() > 0) {
            currentClipFilters.removeAll(transitionList);
        }
        clips[clipIndex].setTailHasTransition(false);
        clips[clipIndex].setTransitionDuration(0);
        if (clipIndex < clips.length - 1) {
            clips[clipIndex + 1].setHeadHasTransition(false);
            // One transitionDuration field holds both head and tail lengths, so the next clip
            // keeps it when it has a tail transition of its own.
            if (!clips[clipIndex + 1].isTailHasTransition()) {
                clips[clipIndex + 1].setTransitionDuration(0);
            }
        }
        return 0;
    }

    @Override
    public int resume() {
        if (!prepared.get()) {
            return -1;
        }
        // A seek to 0 is issued first when playback had been sent to the end, so resuming starts
        // from the beginning.
        if (pendingRestart) {
            seek(0);
            pendingRestart = false;
        }
        // Players resume on the handler thread; the animated background is restarted from the
        // caller's thread.
        postToHandler(() -> resumePlayers());
        if (!TextUtils.isEmpty(animBackground)) {
            setAnimatedBackground(animBackground);
        }

        if (musicPlayer != null && bgMusic != null) {  //恢复音乐
            // Position and clip index are read from the manager on the caller's thread and stored
            // so computePlayPosition can place the music at timeline position plus its start time.
            playPosition = player.getPosition();
            currentWindow = player.getCurrentIndex();

            final long startMs = computePlayPosition() + bgMusicStartTime;
            musicPlayer.seekTo(startMs);
            musicPlayer.setVolume(bgMusicVolume);
            if (musicPlayer.player != null)
                musicPlayer.player.setPlayWhenReady(true);
        }

        return 0;
    }

    @Override
    public int seek(long time) {
        if (clips == null) return -1;
        // pendingRestart becomes true only for an exact match with maxPlayDuration, and false for
        // any other seek.
        pendingRestart = time == maxPlayDuration;

        // Converts the timeline time to clip and offset; a time past the end gives -1 and the call
        // returns -1.
        TimePosition timePosition = new TimePosition(time);
        int index = timePosition.getIndex();
        long position = timePosition.getOffset();
        if (index >= 0 && position >= 0) {
            seekInternal(index, position, 0);
            // Music uses the timeline time plus its start offset, not the clip offset.
            final long startMs = time + bgMusicStartTime;
            if (musicPlayer != null && bgMusic != null) {
                musicPlayer.seekTo(startMs);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int seek(long pos, int seekParameters) {
        if (clips == null) return -1;
        // Same as seek(long) but passes the given mode; 0 means an exact seek, any other value
        // seeks to the next sync frame.
        pendingRestart = pos == maxPlayDuration;

        TimePosition timePosition = new TimePosition(pos);
        int index = timePosition.getIndex();
        long position = timePosition.getOffset();
        if (index >= 0 && position >= 0) {
            seekInternal(index, position, seekParameters);
            final long startMs = pos + bgMusicStartTime;
            if (musicPlayer != null && bgMusic != null) {
                musicPlayer.seekTo(startMs);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public VideoFilter selectAnimationFilter(int animationIndex) {
        // Requires a valid current clip, which also means prepared.
        int clipIndex = getCurrentWindowIndex();
        if (clips == null || clipIndex < 0 || clipIndex > clips.length - 1) {
            return null;
        }

        if (glView != null) {
            glView.setAnimation(animationIndex);
            // The manager is flagged paused while the animation preview runs; stopAnimationFilter
            // clears it.
            player.paused = true;
        }

        VideoFilter animationFilter = new AnimationFilter();
        // Start is the current offset within the clip, after the head transition is removed.
        animationFilter.setStartTime(getCurrentPlayPosition());
        animationFilter.setIndex(UUID.randomUUID().toString());
        animationFilter.setAnimationType(animationIndex);
        animationFilter.setAnimation(animationIndex);
        animationFilter.setClipIndex(clipIndex);
        // Duration 0 marks it open; stopAnimationFilter later sets the real length.
        animationFilter.setDuration(0);

        clips[clipIndex].addVideoFilter(animationFilter);
        return animationFilter;
    }

    @Override
    public int selectColorFilter(String picPath) {
        // The path is stored even without a view, so it is still exported.
        this.colorFilter = picPath;
        if (glView != null) {
            glView.setColor(picPath);
            return 0;
        }
        return -1;
    }

    @Override
    public int selectTransitionFilter(int transitionModel, long duration) {
        // Same as addTransitionFilter but applied to the current clip with a random index; when
        // the current clip is the last one nothing changes and 0 is returned.
        if (!prepared.get()) {
            return -1;
        }

        int clipIndex = getCurrentWindowIndex();
        if (clips != null && clipIndex >= 0 && clipIndex < clips.length - 1) {
            List<VideoFilter> transitionList = new ArrayList<>();
            List<VideoFilter> currentClipFilters = clips[clipIndex].getVideoFilters();
            for (VideoFilter videoFilter : currentClipFilters) {
                if (videoFilter.getType() == 5) {
                    transitionList.add(videoFilter);
                }
            }
            if (transitionList.size() > 0) {
                currentClipFilters.removeAll(transitionList);
            }
            VideoFilter transitionFilter = new TransitionFilter();
            transitionFilter.setStartTime(clips[clipIndex].getDuration() - duration);
            transitionFilter.setDuration(duration);
            transitionFilter.setTransitionModel(transitionModel);
            transitionFilter.setIndex(UUID.randomUUID().toString());
            clips[clipIndex].addVideoFilter(transitionFilter);
            clips[clipIndex].setTailHasTransition(true);
            clips[clipIndex].setTransitionDuration(duration);
            if (clipIndex < clips.length - 1) {
                transitionFilter.setTransitionFile(clips[clipIndex + 1].getSource());
                transitionFilter.setTransitionOffset(clips[clipIndex + 1].getStartTime());
                transitionFilter.setTransitionToWidth(clips[clipIndex + 1].getWidth());
                transitionFilter.setTransitionToHeight(clips[clipIndex + 1].getHeight());

                transitionFilter.setTransitionMinorTranslateX(clips[clipIndex + 1].getTranslateX());
                transitionFilter.setTransitionMinorTranslateY(clips[clipIndex + 1].getTranslateY());

                transitionFilter.setTransitionMinorRotation(clips[clipIndex + 1].getRotation());
                transitionFilter.setTransitionMinorScale(clips[clipIndex + 1].getScale());

                clips[clipIndex + 1].setHeadHasTransition(true);
                clips[clipIndex + 1].setTransitionDuration(duration);
            }
        }
        return 0;
    }

    @Override
    public int setAnimatedBackground(String path) {
        // Returns 0 without changes when the same path is already set and the background player
        // state equals 8.
        if (glView != null) {
            int bgState = BackgroundPlayer.getInstance().getState();
            if (animBackground != null && animBackground.equals(path) && bgState == 8) {
                Logger.i("重复设置 动态背景");
                return 0;
            }
            boolean isGif = false;
            // Only a path ending in .gif or .GIF, or an existing directory, is accepted; anything
            // else returns -1.
            if (path.endsWith(".gif") || path.endsWith(".GIF")) {
                isGif = true;
            }
            boolean isDir = false;
            File file = new File(path);
            if (file.exists() && file.isDirectory()) {
                isDir = true;
            }
            if (!isGif && !isDir) {
                "设置的动图背景不是GIF也不是序列图文件夹-->".concat(String.valueOf(path));
                return -1;
            }
            // The implementation type chosen here depends on whether the path is a GIF or a
            // directory.
            BackgroundPlayer.setImplType(isGif ? 1 : 2);
            // When replacing an animated background, the old one is released and the background
            // speed follows the current clip's playback speed.
            if (!TextUtils.isEmpty(animBackground)) {
                BackgroundPlayer.getInstance().release();
                int currentAnimationIndex = player.getCurrentIndex();
                float playSpeed = clips[currentAnimationIndex].getPlaySpeed();
                Logger.d("TS/bg", String.format(Locale.getDefault(), "当前分段[%d]  speed-->%f", currentAnimationIndex, playSpeed));
                BackgroundPlayer.getInstance().setSpeed(playSpeed);
            }
            glView.renderer.setAnimBackground(path);
            animBackground = path;
            // An animated background excludes blur and a picture, so both are cleared on the
            // editor and on every clip.
            enableBlur = false;
            backgroundBitmap = null;
            for (Clip clip : clips) {
                clip.setBackgroundEnableBlur(false);
                clip.setBackgroundPic(null);
                clip.setAnimBackground(path);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int setBGMVolume(float v) {
        // The music player gets the new gain at once; the editor and first clip keep it so it is
        // exported and reused by a later music player.
        if (musicPlayer != null) {
            musicPlayer.volume = v;
            musicPlayer.setVolume(v);
            bgMusicVolume = v;
        }
        if (clips != null) {
            bgMusicVolume = v;
            // Music settings live on the first clip only; this assumes the array is not empty.
            clips[0].setMusicVol(v);
        }
        return 0;
    }

    @Override
    public void setBGMusic(String uri, long startTimeMs, String bgMusicId) {
        // The first clip carries the music path for export.
        this.bgMusic = uri;
        this.bgMusicStartTime = startTimeMs;
        this.bgMusicId = bgMusicId;
        if (clips != null) {
            clips[0].setMusicSource(uri);
        }
        // The music player is created once; later calls stop it and re-point its source, gain and
        // start time.
        if (musicPlayer == null) {
            musicPlayer = new MusicPlayer(context, this.bgMusic, startTimeMs, bgMusicId);
        } else {
            musicPlayer.stop();
            musicPlayer.source = this.bgMusic;
            musicPlayer.setVolume(bgMusicVolume);
            musicPlayer.startTime = startTimeMs;
        }
    }

    @Override
    public int setBackgroundBitmap(String path) {
        return setBackgroundBitmap(path, false, true);
    }

    @Override
    public int setBackgroundBitmap(String path, boolean isFull, boolean needKeepBlur) {
        // With no current bitmap and an empty path there is nothing to set or clear, so -1 is
        // returned.
        if (backgroundBitmap == null && TextUtils.isEmpty(path)) {
            return -1;
        }
        if (glView != null) {
            // A non-empty picture replaces an animated background, so that player is released.
            if (!TextUtils.isEmpty(animBackground) && !TextUtils.isEmpty(path)) {
                BackgroundPlayer.getInstance().release();
                animBackground = null;
            }
            glView.setBackgroundBitmap(path, isFull, needKeepBlur);
            // The editor and every clip take the path and lose blur and animated background, also
            // when the path is empty.
            backgroundBitmap = path;
            enableBlur = false;
            animBackground = null;
            for (Clip clip : clips) {
                clip.setBackgroundEnableBlur(false);
                clip.setAnimBackground(null);
                clip.setBackgroundPic(path);
            }
            return 0;
        }
        return -1;
    }

    @Override
    public int setBackgroundSize(int width, int height) {
        return setBackgroundSize(width, height, false);
    }

    @Override
    public int setBackgroundSize(int width, int height, boolean forceZoom) {
        // Without a view nothing is stored; otherwise every clip and the editor keep the size,
        // which addClip copies onto new clips.
        if (glView != null) {
            glView.setBackgroudSize(width, height, forceZoom);
            for (Clip clip : clips) {
                clip.setBackgroundWidth(width);
                clip.setBackgroundHeight(height);
            }
            backgroundWidth = width;
            backgroundHeight = height;
            return 0;
        }
        return -1;
    }

    @Override
    public int setMaxPlayDuration(long duration) {
        // A limit above the current total play length is rejected.
        if (getDuration() < duration) {
            return -1;
        }
        maxPlayDuration = duration;
        return 0;
    }

    @Override
    public void setOutputSize(int width, int height) {
        // Only stored; it is used by exportToJsonFile(String).
        this.outputWidth = width;
        this.outputHeight = height;
    }

    @Override
    public int setRotation(int clipIndex, float rotation) {
        if (clips == null) {
            return -1;
        }
        if (clipIndex < 0 || clipIndex > clips.length - 1) {
            return -1;
        }
        // Rotation is stored on the clip before the background check, so a -1 result can still
        // leave the new rotation on the clip.
        Clip currentClip = clips[clipIndex];
        currentClip.setRotation(rotation);
        if (currentClip.getBackgroundWidth() == 0 || currentClip.getBackgroundHeight() == 0) {
            return -1;
        }
        // A position other than the centre is rotated within the background, and the new point is
        // applied to all clips through setTranslate.
        if (currentClip.getTranslateX() != 0.5f || currentClip.getTranslateY() != 0.5f) {
            PointF newPoint = PointUtils.rotatePosition(currentClip.getBackgroundWidth(), currentClip.getBackgroundHeight(),
                    new PointF(currentClip.getTranslateX(), currentClip.getTranslateY()));
            Logger.d(String.format(Locale.getDefault(), "旋转后新的位置:[%f,%f]", newPoint.x, newPoint.y));
            setTranslate(newPoint.x, newPoint.y);
        }
        if (glView != null) {
            glView.setRotationAngle(rotation);
            return 0;
        }
        return -1;
    }


    @Override
    public int setScale(float scale) {
        // Requires a valid current clip, which also means prepared; the scale then goes to every
        // clip.
        int clipIndex = getCurrentWindowIndex();
        if (clips == null || clipIndex < 0 || clipIndex > clips.length - 1) {
            return -1;
        }
        for (Clip clip : clips) {
            clip.setScale(scale);
        }
        if (glView != null) {
            glView.setScaleFactor(scale);
            return 0;
        }
        return -1;
    }


    @Override
    public int setSpeed(int index, float speed) {
        // Returns -1 before prepared or for a non-positive speed, before anything is posted.
        if (!prepared.get()) {
            return -1;
        }
        if (speed <= 0) return -1;

        // The render player's speed changes on the handler thread, and the cached speed is dropped
        // so getSpeed fetches it again.
        postToHandler(() -> applySpeed(speed));

        latestSpeedState = null;
        if (!TextUtils.isEmpty(animBackground)) {
            BackgroundPlayer.getInstance().setSpeed(speed);
        }
        if (clips == null || index < 0 || index >= clips.length) {
            return -1;
        }
        clips[index].setPlaySpeed(speed);
        // With a tail transition, this clip and the next get the same transition speed, which
        // TimePosition applies to the transition length.
        if (clips[index].isTailHasTransition() && index < clips.length - 1) {
            clips[index].setTransitionPlaySpeed(speed);
            clips[index + 1].setTransitionPlaySpeed(speed);
        }
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        // Applies to the clip the player is currently on.
        setSpeed(currentWindow, speed);
    }

    @Override
    public int setSticker(StickerFilter stickerFilter, long startTime, long endTime) {
        // Type 7 uses a single image path and other types a list of paths; position, scale and
        // rotation are copied into the sticker fields before validation.
        if (stickerFilter.getType() == 7) {
            stickerFilter.setStickerPath(stickerFilter.getBitmap());
        } else {
            stickerFilter.setStickerPaths(stickerFilter.getBitmaps());
        }
        stickerFilter.setStickerPos(stickerFilter.getPositionX(), stickerFilter.getPositionY());
        stickerFilter.setStickerScale(stickerFilter.getScaleX(), stickerFilter.getScaleY());
        stickerFilter.setStickerRotate(stickerFilter.getRotation());
        // An end before the start is rejected.
        if (endTime < startTime) {
            return -1;
        }
        TimePosition startStickerPosition = new TimePosition(startTime);
        TimePosition endSticketPosition = new TimePosition(endTime);
        int stickerStartIndex = startStickerPosition.getIndex();
        long stickerStartTime = startStickerPosition.getOffset();
        int stickerEndIndex = endSticketPosition.getIndex();
        long stickerEndTime = endSticketPosition.getOffset();
        // Both times must land on a clip; the filter is then added to each clip in the range.
        if (stickerStartIndex < 0 || stickerEndIndex < 0
                || stickerStartTime < 0 || stickerEndTime < 0 || stickerEndIndex < stickerStartIndex) {
            return -1;
        }
        //跨越多个分段加滤镜
        addFilterAcrossClips(stickerFilter, stickerStartIndex, stickerStartTime, stickerEndIndex, stickerEndTime);
        return 0;
    }

    @Override
    public void setTransitionListener(TransitionListener listener) {
        this.transitionListener = listener;
        if (player == null) {
            return;
        }
        // A listener makes the manager skip loading; clearing the listener turns that back off.
        player.skipLoading = (listener != null);
    }

    @Override
    public int setTranslate(float x, float y) {
        return setTranslate(x, y, true);
    }

    @Override
    public int setTranslate(float x, float y, boolean update) {
        // Requires a valid current clip, which also means prepared; the position then goes to
        // every clip.
        int clipIndex = getCurrentWindowIndex();
        if (clips == null || clipIndex < 0 || clipIndex > clips.length - 1) {
            return -1;
        }
        for (Clip clip : clips) {
            clip.setTranslateX(x);
            clip.setTranslateY(y);
        }
        if (glView != null) {
            glView.setTranslate(x, y, update);
            return 0;
        }
        return -1;
    }

    @Override
    public int setVolume(float gain) {
        if (!prepared.get()) {
            return -1;
        }
        // Render player gain is set on the handler thread; the current clip and originVolume keep
        // the value for export.
        postToHandler(() -> applyVolume(gain));
        if (clips != null && currentWindow >= 0 && currentWindow < clips.length) {
            clips[currentWindow].setVolume(gain);
        }
        originVolume = gain;
        return 0;
    }

    @Override
    public void startMusicPlayer() {
        if (musicPlayer != null) {
            musicPlayer.prepare();
            musicPlayer.start();
        }
    }

    @Override
    public void startMusicPlayer(long startTimeMs) {
        // Sets a new start time and then prepares and starts the music.
        if (musicPlayer != null) {
            musicPlayer.startTime = startTimeMs;
            musicPlayer.prepare();
            musicPlayer.start();
        }
    }

    @Override
    public int stop() {
        if (!prepared.get()) {
            return -1;
        }
        // Stopping the render player is posted; the animated background is released and music
        // stopped on the caller's thread.
        postToHandler(() -> pausePlayers());

        if (!TextUtils.isEmpty(animBackground)) {
            BackgroundPlayer.getInstance().release();
            animBackground = null;
        }
        if (musicPlayer != null && bgMusic != null) {
            musicPlayer.stop();
        }
        return 0;
    }

    @Override
    public int stopAnimationFilter(VideoFilter animationFilter) {
        // Ends the preview and completes the open animation filter from its start to the current
        // position.
        if (glView != null) {
            glView.setAnimation(0);
            player.paused = false;
        }

        boolean isFind = false;
        int animationClipIndex = 0;
        long animationStartTime = 0;
        VideoFilter startFilter = null;
        int maxSearchClipIndex = getCurrentWindowIndex();
        long transitionTime = getCurrentPlayPosition();
        if (clips == null || maxSearchClipIndex < 0 || maxSearchClipIndex > clips.length - 1) {
            return -1;
        }
        // Clips from the first to the current one are searched for a type-2 filter equal to the
        // one given.
        for (int i = 0; i <= maxSearchClipIndex; i++) {
            List<VideoFilter> filterList = clips[i].getVideoFilters();
            for (VideoFilter videoFilter : filterList) {
                if (videoFilter.getType() != 2) {
                    continue;
                }
                if (videoFilter.equals(animationFilter)) {
                    animationClipIndex = videoFilter.getClipIndex();
                    animationStartTime = videoFilter.getStartTime();
                    startFilter = videoFilter;
                    isFind = true;
                    break;
                }
            }
        }
        if (!isFind) {
            return -1;
        }
        // Spanning clips: the first clip's filter runs to its end, middle clips get full-length
        // copies and the current clip one up to now. Example: started in clip 1 at 1500 of 4000,
        // now clip 3 at 700: 2500, clip 2 full, 700.
        if (maxSearchClipIndex > animationClipIndex) {
            startFilter.setDuration(clips[animationClipIndex].getDuration() - animationStartTime);
            for (int i = animationClipIndex + 1; i <= maxSearchClipIndex; i++) {
                VideoFilter animationFilterItem = new AnimationFilter();
                animationFilterItem.setStartTime(0);
                animationFilterItem.setIndex(UUID.randomUUID().toString());
                animationFilterItem.setAnimationType(startFilter.getAnimationType());
                animationFilterItem.setAnimation(startFilter.getAnimationType());
                animationFilterItem.setClipIndex(i);
                if (i < maxSearchClipIndex) {
                    animationFilterItem.setDuration(clips[i].getDuration());
                } else {
                    animationFilterItem.setDuration(transitionTime);
                }
                clips[i].addVideoFilter(animationFilterItem);
            }
        } else {
            // Same clip: duration is the current offset minus the start.
            startFilter.setDuration(transitionTime - animationStartTime);
        }
        return 0;
    }

    @Override
    public int stopMusicPlayer() {
        if (musicPlayer != null) {
            musicPlayer.stop();
            return 0;
        }
        return -1;
    }


    @Override
    public String version() {
        return null;
    }

    private void postToHandler(Runnable runnable) {
        // Reads the field once; before init or after onDestroy the runnable is dropped silently,
        // so latch waits time out.
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.post(runnable);
        }
    }

    private void fetchSpeed(CountDownLatch countDownLatch) {
        // Runs on the handler thread; caches the render player's parameters and releases the
        // waiting getSpeed.
        latestSpeedState = player.players[player.renderIndex].getPlaybackParameters();
        countDownLatch.countDown();
    }

    private void queryPosition(int[] result, CountDownLatch countDownLatch) {
        // Stops the background animation and pauses every player, storing the result for pause.
        if (!TextUtils.isEmpty(animBackground) || BackgroundPlayer.getInstance().getState() == BackgroundPlayerApi.STATE_PLAY) {
            BackgroundPlayer.getInstance().stop();
        }
        if (player != null) {
            result[0] = player.pauseAll();
        }
        countDownLatch.countDown();
    }

    private void pausePlayers() {
        // Under the manager lock, so it cannot interleave with transition preparation or seeks.
        synchronized (player.lock) {
            if (player.players[player.renderIndex] != null) {
                player.players[player.renderIndex].stop(true);
                player.playing = false;
            }
        }
    }

    private void resumePlayers() {
        synchronized (player.lock) {
            if (player.players[player.renderIndex] != null) {
                player.players[player.renderIndex].setPlayWhenReady(true);
                // During a transition the second player resumes too, so both layers stay in step.
                boolean transitionActive = player.dualPlayerActive.get()
                        && player.players[(player.renderIndex + 1) % player.playerCount] != null;
                if (transitionActive) {
                    player.players[(player.renderIndex + 1) % player.playerCount].setPlayWhenReady(true);
                }
                player.playing = true;
            }
        }
    }

    private void startPlayback() {
        // The restart only runs for the same package name as expectedPackage; the animated
        // background is reapplied either way.
        if (player.context.getPackageName().equals("com.velvirio.pgceditor")) {
            List<Clip> clipObjs = player.clips;
            if (clipObjs != null) {
                // Every clip is marked unprepared before players are stopped and rebuilt.
                for (Clip clip : clipObjs) {
                    clip.setPrepared(false);
                }
            }
            for (SimpleExoPlayer p : player.players) {
                if (p != null) p.stop(true);
            }
            if (player.mediaSources != null) {
                synchronized (player.lock) {
                    player.currentClip = 0;
                    player.renderIndex = 0;
                    if (player.players[player.renderIndex] != null) {
                        // Restarts from clip 0 in slot 0 and records that slot's source so
                        // prepareTransition and bindSource know what it holds.
                        player.players[player.renderIndex].prepare(player.mediaSources.get(player.currentClip));
                        player.sourceIndexes[player.renderIndex] = player.currentClip;
                        player.applyClipSettings(player.renderIndex, player.currentClip);
                        player.players[player.renderIndex].setPlayWhenReady(true);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(animBackground)) {
            setAnimatedBackground(animBackground);
        }
    }

    private void releasePlayers(CountDownLatch countDownLatch) {
        // Each slot is stopped, released and cleared, then prepared is reset and the manager
        // dropped.
        if (player != null) {
            for (int i = 0; i < player.playerCount; i++) {
                if (player.players[i] != null) {
                    player.players[i].stop(true);
                    player.players[i].release();
                    player.players[i] = null;
                }
            }
            prepared.set(false);
            player = null;
            countDownLatch.countDown();
        }
    }

    private void releaseHandler() {
        if (handler != null) {
            // quitSafely lets already-due messages finish; the remaining callbacks are then
            // removed.
            handler.getLooper().quitSafely();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void seekPlayers(int clipIndex, long timeUs, int seekMode) {
        // Mode 0 gives an exact seek; any other value seeks to the next sync frame, which is
        // faster but less precise.
        SeekParameters params = (seekMode == 0) ? SeekParameters.EXACT : SeekParameters.NEXT_SYNC;

        // compareAndSet clears the dual-player flag exactly once; both players stop, rendering
        // returns to the current slot and the transition effect is reset to its end.
        if (player.dualPlayerActive.compareAndSet(true, false)) {
            player.players[0].stop();
            player.players[1].stop();
            player.surfaceView.setRenderSurface(player.renderIndex);
            player.transitionLinked = false;
            player.surfaceView.setTransitionProgress(1f);
            player.surfaceView.setTransition(-1);
        }
        player.surfaceView.setTransitionLink(false);

        synchronized (player.lock) {
            // A seek into another clip resets players and binds that clip into slot 0 before
            // seeking.
            if (clipIndex != player.currentClip) {
                player.resetPlayers();
                player.renderIndex = 0;
                player.currentClip = clipIndex;
                player.bindSource(player.renderIndex, player.currentClip);
                player.applyClipSettings(player.renderIndex, player.currentClip);
            }
            try {
                // A failed seek is caught and not reported to the caller.
                player.players[player.renderIndex].setSeekParameters(params);
                player.players[player.renderIndex].seekTo(timeUs);
            } catch (Exception ex) {
                String tag = player.TAG;
                String msg = "Thread: " + Thread.currentThread().getName() + " seekTo exception :" + ex;
            }
        }
    }

    private void applyVolume(float volume) {
        if (player != null) {
            // Only the render player's gain changes; the manager keeps the value.
            player.players[player.renderIndex].setVolume(volume);
            player.volume = volume;
        }
    }

    // 供其他类访问编辑器内部状态
    public static int setCurrentWindow(VskitEditor editor, int currentWindow) {
        // Static accessors give other classes read or write access to private editor state.
        editor.currentWindow = currentWindow;
        return currentWindow;
    }

    public static long setPlayPosition(VskitEditor editor, long playPosition) {
        editor.playPosition = playPosition;
        return playPosition;
    }

    public static MusicPlayer getMusicPlayer(VskitEditor editor) {
        return editor.musicPlayer;
    }

    public static void postTask(VskitEditor editor, Runnable runnable) {
        editor.postToHandler(runnable);
    }

    public static long setCurrentPlayTime(VskitEditor editor, long currentPlayTime) {
        editor.currentPlayTime = currentPlayTime;
        return currentPlayTime;
    }

    public static String getBgMusicPath(VskitEditor editor) {
        return editor.bgMusic;
    }

    public static String getAnimBackground(VskitEditor editor) {
        return editor.animBackground;
    }

    public static AtomicBoolean getPreparedFlag(VskitEditor editor) {
        return editor.prepared;
    }

    public static TransitionListener getTransitionListener(VskitEditor editor) {
        return editor.transitionListener;
    }

    /**
     * Resets the same sentinel as the transition-end callback.
     */
    public static long resetTransitionStartPosition(VskitEditor editor) {
        editor.transitionStartPosition = -1L;
        return -1L;
    }

    public static ClipPlaybackManager getPlayer(VskitEditor editor) {
        return editor.player;
    }

    public static long getComputedPlayPosition(VskitEditor editor) {
        return editor.computePlayPosition();
    }

    public static long getMaxPlayDuration(VskitEditor editor) {
        return editor.maxPlayDuration;
    }

    public static long getCurrentPlayTimeValue(VskitEditor editor) {
        return editor.currentPlayTime;
    }

    /**
     * Makes the next resume start from 0.
     */
    public static boolean markPendingRestart(VskitEditor editor) {
        editor.pendingRestart = true;
        return true;
    }

    public static IEditorListener getInternalListener(VskitEditor editor) {
        return editor.internalListener;
    }

    public static Handler getHandler(VskitEditor editor) {
        return editor.handler;
    }

    public static Clip[] getClips(VskitEditor editor) {
        return editor.clips;
    }

    /**
     * Converts a timeline time into a clip index and an offset in that clip's source time, using
     * the editor's current array.
     */
    public class TimePosition {
        private final long position;
        private int index;
        private long offset;

        public TimePosition(long position) {
            this.position = position;
            this.index = 0;
            this.offset = 0;
            this.calc();
        }

        /**
         * Walks clips, adding each one's play length (duration minus head transition, divided by
         * speed) while the time lies beyond it.
         */
        private void calc() {
            long currentClipPlaySecond = 0;

            for (Clip clip : VskitEditor.this.clips) {
                try {
                    long duration = clip.getDuration();
                    if (clip.isHeadHasTransition()) {
                        duration = clip.getDuration() - clip.getTransitionDuration();
                    }
                    // Example: clips of 4000 at speed 1 and 6000 at speed 2, time 5000: the first
                    // adds 4000, index becomes 1, the second's 3000 stops the walk.
                    if (position > currentClipPlaySecond + duration / clip.getPlaySpeed()) {
                        currentClipPlaySecond += duration / clip.getPlaySpeed();
                        this.index++;
                    } else {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A time past the total play length leaves index equal to the clip count, reported as
            // index and offset -1.
            if (this.index >= VskitEditor.this.clips.length) {
                this.index = -1;
                this.offset = -1;
            } else {
                // Offset is time past the clip start times speed. Example above: (5000 - 4000) x 2
                // = 2000.
                long position = (long) ((this.position - currentClipPlaySecond) * VskitEditor.this.clips[this.index].getPlaySpeed());
                this.offset = position;
                if ((this.index > 0) && (this.index < VskitEditor.this.clips.length) && (VskitEditor.this.clips[this.index].isHeadHasTransition())) {
                    // With a head transition, the previous clip's transition length times its
                    // transition speed is added, shifting the offset past the overlap.
                    this.offset += (long) (VskitEditor.this.clips[(this.index - 1)].getTransitionDuration() * VskitEditor.this.clips[(this.index - 1)].getTransitionPlaySpeed());
                }
            }
        }

        public int getIndex() {
            return this.index;
        }

        public long getOffset() {
            return this.offset;
        }
    }
}
