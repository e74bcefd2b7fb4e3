/*
 * Plays an ordered list of clips back to back with one or two ExoPlayer instances, so that while
 * one player renders the current clip the other can already be prepared with the next one. The
 * constructor turns each clip into a ClippingMediaSource, and bindSource loads a source into a
 * player slot and records it in sourceIndexes, which startPlayer checks before it starts a slot.
 * PlayerEventListener drives the hand-over: on READY it preloads the next clip into the idle slot,
 * and on ENDED it advances renderIndex and currentClip and starts the other player.
 * VideoFrameListener runs per rendered frame, switching the GL surface when the clip changes and
 * pushing filter, animation and transition progress to surfaceView. renderIndex and currentClip
 * are read and written together under lock, and surfaceView must be assigned before playback
 * starts because these listeners use it without a null check.
 */
package com.galviza.editor;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.galviza.Clip;
import com.galviza.IEditorListener;
import com.galviza.background.player.BackgroundPlayer;
import com.galviza.filter.VideoFilter;
import com.galviza.utils.Logger;
import com.galviza.view.VskitFilterDoubleGLSurfaceView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理选片之后多个片段的播放
 */
public class ClipPlaybackManager {

    /**
     * 播放器实例数量
     */
    public int playerCount = 2;
    /**
     * GPU渲染相关Controller
     */
    public VskitFilterDoubleGLSurfaceView surfaceView;
    private final String appPackage = "com.example.clipeditor";
    /**
     * 片段信息Model
     */
    public List<Clip> clips;
    /**
     * Receives the prepare, start, end, error, seek and transition callbacks fired by the
     * listeners below.
     */
    private final IEditorListener listener;
    /**
     * Holds one clipping source per clip, in the same order as clips, so a clip index is also a
     * source index.
     */
    public List<ClippingMediaSource> mediaSources;
    /**
     * 上下文
     */
    public final Context context ;
    public final String TAG = ClipPlaybackManager.class.getSimpleName();
    /**
     * 渲染播放器索引
     */
    public volatile int renderIndex;
    /**
     * 当前播放的片段
     */
    public volatile int currentClip;

    /**
     * Holds playerCount slots (1 or 2), indexed by the same slot numbers used in renderIndex,
     * sourceIndexes and the listeners' playerIndex; entries start null, and bindSource,
     * applyClipSettings and pauseAll do nothing for a null slot.
     */
    public SimpleExoPlayer[] players;
    /**
     * 是否正在播放
     */
    public volatile boolean playing;
    /**
     * 缓存播放器位置
     */
    private volatile long cachedPosition;
    /**
     * seek开关
     */
    public volatile boolean seekProcessing;
    /**
     * 过渡开关
     */
    public final AtomicBoolean dualPlayerActive = new AtomicBoolean(false);
    /**
     * load状态开关
     */
    public boolean skipLoading;
    /**
     * 锁
     */
    public final Object lock;
    /**
     * 暂停状态开关
     */
    public boolean paused;
    /**
     * 预览关联渲染片段的播放器索引
     */
    public int currentPlayer;
    //播放器一，二索引
    private final int firstPlayerIndex = 0;
    private final int secondPlayerIndex = 1;
    /**
     * 播放器片段索引
     */
    public int[] sourceIndexes = new int[]{-1, -1};

    /**
     * Base volume applied by applyClipSettings; during a linked transition updateFilterProgress
     * scales it between the two players.
     */
    public float volume = 1.0f;
    /**
     * Makes onPlayPrepared fire only on the first READY state seen by any player.
     */
    private boolean prepared = false;
    /**
     * 过渡
     */
    public boolean transitionLinked;

    /**
     * Clip whose frames the GL surface was last switched to; starting at -1 makes the first
     * rendered frame always perform the switch.
     */
    public int renderedClipIndex = -1;
    /**
     * Clip index reported in onTransitionEnd, captured when the rendering player ends while
     * dual-player mode is active.
     */
    private int nextIndex;
    /**
     * Set when a dual-player clip end is handled, and cleared by VideoFrameListener once it has
     * reported onTransitionEnd on the new clip's first frame.
     */
    private boolean transitionInProgress;

    /**
     * Sets the shared BackgroundPlayer speed to this clip's speed, but only when at least one clip
     * in the whole list has a non-empty animated background; index is used only for the log line.
     */
    private void updateBackground(int index, float speed) {
        boolean hasAnimBackground = false;
        for (Clip clip : clips) {
            if (!TextUtils.isEmpty(clip.getAnimBackground())) {
                hasAnimBackground = true;
                break;
            }
        }
        Logger.d("TS/bg", "切换player-->" + index);
        if (hasAnimBackground && true) {
            BackgroundPlayer.getInstance().setSpeed(speed);
        }
    }

    //播放器渲染监听
    public final class RenderListener implements VideoListener {
        private int playerIndex;
        private String label;

        public RenderListener(int playerIndex, String label) {
            this.playerIndex = playerIndex;
            this.label = label;
        }

        @Override
        public final void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelRatio) {
        }

        @Override
        public final void onSurfaceSizeChanged(int width, int height) {
        }

        @Override
        public final void onRenderedFirstFrame() {
        }
    }

    //播放器事件监听
    public final class PlayerEventListener implements Player.EventListener {
        /**
         * Slot this listener is attached to; comparing it with renderIndex lets the preloading
         * player's buffering be ignored.
         */
        private final int playerIndex;
        private final String label;

        public PlayerEventListener(int playerIndex, String label) {
            this.playerIndex = playerIndex;
            this.label = label;
        }

        @Override
        public final void onPlayerError(ExoPlaybackException error) {
            String msg = "";
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:
                    msg = label + " Media source exception " + error.getSourceException();
                    break;
                case ExoPlaybackException.TYPE_RENDERER:
                    msg = label + " Decode exception " + error.getRendererException();
                    break;
                default:
                    msg = label + " other exception" + error.getUnexpectedException();
                    break;
            }
            // Any error stops the playing state and forwards only the ExoPlaybackException type
            // code to the listener.
            playing = false;
            if (listener != null) {
                listener.onPlayError(error.type);
            }
        }

        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Callbacks from both players land here, so each branch decides whether the event
            // comes from the rendering slot or the preloading one.
            switch (playbackState) {
                case Player.STATE_IDLE:
                case Player.STATE_BUFFERING:
                    // The idle slot goes through IDLE and BUFFERING while it preloads the next
                    // clip; only a stall of the rendering player clears playing.
                    if (playerIndex != renderIndex) {
                        return;
                    }
                    playing = false;
                    break;
                case Player.STATE_ENDED:
                    // Holding lock keeps renderIndex and currentClip consistent with what
                    // VideoFrameListener snapshots from another thread.
                    synchronized (lock) {
                        // Reaching the end of the last source ends the whole sequence instead of
                        // advancing.
                        if (currentClip == mediaSources.size() - 1) {
                            playing = false;
                            if (listener != null) {
                                listener.onPlayEnd(playbackState);
                            }
                        } else {
                            // Stops and resets the finished player so it can be prepared again
                            // with a later clip.
                            players[renderIndex].stop(true);
                            // compareAndSet consumes the dual-player flag exactly once, so only
                            // one ENDED callback takes the transition path.
                            if (dualPlayerActive.compareAndSet(true, false)) {
                                // Finishes the transition on the surface: progress to full,
                                // transition cleared with -1, and the surface linked for the next
                                // clip.
                                surfaceView.setTransitionLink(true);
                                nextIndex = currentClip;
                                surfaceView.setTransitionProgress(1.0f);
                                surfaceView.setTransition(-1, false);
                                transitionLinked = false;
                                // The other slot already holds currentClip + 1, so the slot that
                                // just ended is given the clip after that; e.g. with 5 clips, slot
                                // 0 ending clip 1 is loaded with clip 3 while slot 1 takes over
                                // clip 2.
                                int preloadClip = currentClip + 2;
                                if (preloadClip < clips.size() && !skipLoading) {
                                    bindSource(renderIndex, preloadClip);
                                }
                                // Modulo alternates slots 0 and 1; with playerCount 1 it stays 0.
                                renderIndex = (renderIndex + 1) % playerCount;
                                // currentClip is below the last index on this branch, so the
                                // modulo never wraps to 0 here.
                                currentClip = (currentClip + 1) % clips.size();
                                // startPlayer is not called on this path; only volume, speed and
                                // background speed are applied to the next slot.
                                applyClipSettings(renderIndex, currentClip);
                                transitionInProgress = true;
                            } else if (playing) {
                                renderIndex = (renderIndex + 1) % playerCount;
                                currentClip = (currentClip + 1) % clips.size();
                                startPlayer(ClipPlaybackManager.this, renderIndex, currentClip);
                            }
                        }
                    }
                    break;
                case Player.STATE_READY:
                    if (!prepared && listener != null) {
                        listener.onPlayPrepared();
                        prepared = true;
                    }
                    // seekProcessing is set by onSeekProcessed or a seek discontinuity, so the
                    // first READY afterwards reports onSeekCompleted once.
                    if (seekProcessing) {
                        seekProcessing = false;
                        if (listener != null) {
                            Logger.i(TAG, "onSeekCompleted----->seek完毕");
                            listener.onSeekCompleted();
                        }
                    }
                    if (playWhenReady) {
                        playing = true;
                        // Clears this slot's pending-clip record, so startPlayer refuses this slot
                        // until bindSource records a clip again.
                        sourceIndexes[renderIndex] = -1;
                        // onPlayStart is tied to clip 0 only, so it fires on each READY with
                        // playWhenReady while clip 0 is current.
                        if (listener != null && currentClip == 0) {
                            listener.onPlayStart(playbackState);
                        }
                        surfaceView.requestRender();
                        synchronized (lock) {
                            // The last clip has nothing to preload; this also stops a
                            // single-player instance from rebinding its only slot, since one clip
                            // means currentClip 0 equals the last index.
                            if (currentClip >= clips.size() - 1) {
                                return;
                            }
                            if (dualPlayerActive.get()) {
                                return;
                            }
                            // Preloads the following clip into the idle slot, e.g. renderIndex 0
                            // on clip 2 of 5 binds clip 3 to slot 1; this is skipped during
                            // dual-player mode because both slots are then in use.
                            int playerIndex = (renderIndex + 1) % playerCount;
                            int sourceIndex = (currentClip + 1) % clips.size();
                            bindSource(playerIndex, sourceIndex);
                        }
                    }
                    break;
            }
        }

        @Override
        public final void onSeekProcessed() {
            // Marks a seek so that the next READY state reports onSeekCompleted.
            seekProcessing = true;
        }

        /**
         * 定位器
         */
        @Override
        public final void onPositionDiscontinuity(int reason) {
            // Both exact and adjusted seeks set the same flag; any other discontinuity reason is
            // ignored.
            switch (reason) {
                case Player.DISCONTINUITY_REASON_SEEK:
                    seekProcessing = true;
                    Logger.d(TAG, "onPositionDiscontinuity-->seekProcessing");
                    break;
                case Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT:
                    seekProcessing = true;
                    Logger.d(TAG, "onPositionDiscontinuity-->无法seek到请求位置或者seek的位置不精准");
                    break;
                default:
            }
        }
    }

    /**
     * 渲染帧监听
     */
    public final class VideoFrameListener implements com.google.android.exoplayer2.video.VideoFrameMetadataListener {
        /**
         * Slot this listener is attached to; frames from the other slot are dropped.
         */
        private final int playerIndex;
        private int lastRenderedClip = -1;

        public VideoFrameListener(int playerIndex) {
            this.playerIndex = playerIndex;
        }

        @Override
        public final void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, @Nullable MediaFormat mediaFormat) {
            int currentRenderIndex;
            int clipIndex;
            // Both values are copied under lock so the pair matches what the ENDED handler writes
            // together.
            synchronized (lock) {
                currentRenderIndex = renderIndex;
                clipIndex = currentClip;
            }
            // The preloading player may decode frames too; only the rendering slot updates the
            // surface.
            if (currentRenderIndex != playerIndex) {
                return;
            }
            // The first frame of a new clip switches the GL surface to this slot and hands it the
            // clip before any effect progress is applied.
            if (renderedClipIndex != clipIndex) {
                surfaceView.setRenderSurface(playerIndex);
                renderedClipIndex = clipIndex;
                Logger.w("当前分段-->" + renderedClipIndex);
                surfaceView.setSwitchClip(true, clips.get(clipIndex));
                if (transitionInProgress) {
                    if (listener != null) {
                        // Any exception from building the argument or from the listener is printed
                        // and swallowed, so transitionInProgress is still cleared below.
                        try {
                            listener.onTransitionEnd(clips.get(nextIndex).deepCopy(), nextIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    transitionInProgress = false;
                }
            }
            // Presentation time is in microseconds, e.g. 2,500,000 becomes 2500 ms, which the
            // helpers compare with clip start plus filter start.
            long currentPositionMs = presentationTimeUs / 1000;
            updateFilterProgress(clipIndex, currentPositionMs);
            updateTransitions(clipIndex, currentPositionMs);
        }

    }

    /**
     * Allocates the player array and builds every media source up front; the players themselves
     * are not created here.
     */
    public ClipPlaybackManager(Context ctx, IEditorListener listener, @NonNull List<Clip> clips) {
        this.listener = listener;
        this.clips = clips;
        context = ctx;
        lock = new Object();
        // A single clip needs no second player for preloading, so only one slot is allocated.
        if (clips.size() < 2) {
            playerCount = 1;
        }
        players = new SimpleExoPlayer[playerCount];
        mediaSources = new ArrayList<>();
        // The data source factory is shared by all clips, built from the app's package name as
        // user agent.
        String userAgent = Util.getUserAgent(context, context.getPackageName());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this.context, userAgent);
        for (Clip clip : clips) {
            String file = clip.getSource();
            File videoFile = new File(file);
            Uri mediaSourceUri = Uri.fromFile(videoFile);
            ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            // DefaultLoadErrorHandlingPolicy(3) sets the minimum retry count for failed loads to
            // 3.
            factory.setLoadErrorHandlingPolicy(new com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy(3));
            ProgressiveMediaSource videoSource = factory.createMediaSource(mediaSourceUri);
            // Clip times are milliseconds and ClippingMediaSource takes microseconds, e.g. start
            // 1500 and duration 3000 give a window of 1,500,000 to 4,500,000.
            ClippingMediaSource clippingMediaSource = new ClippingMediaSource(videoSource, clip.getStartTime() * 1000L, (clip.getStartTime() * 1000L) + (clip.getDuration() * 1000L));
            mediaSources.add(clippingMediaSource);
        }
    }


    /**
     * 暂停播放器
     */
    public final int pauseAll() {
        // Pauses the rendering player and, while dual-player mode is active, its partner too; it
        // returns 0 on both paths.
        synchronized (lock) {
            if (players[renderIndex] == null) {
                return 0;
            }
            players[renderIndex].setPlayWhenReady(false);
            if (dualPlayerActive.get() && players[(renderIndex + 1) % playerCount] != null) {
                players[(renderIndex + 1) % playerCount].setPlayWhenReady(false);
            }
            playing = false;
            return 0;
        }
    }

    /**
     * An index outside the clip list, or an unassigned slot, is ignored.
     */
    public final void bindSource(int playerIndex, int sourceIndex) {
        if (sourceIndex < 0 || sourceIndex > clips.size() - 1 || players[playerIndex] == null) {
            return;
        }
        // Turning playWhenReady off before prepare lets the slot buffer without starting;
        // startPlayer turns it on later.
        players[playerIndex].setPlayWhenReady(false);
        players[playerIndex].prepare(mediaSources.get(sourceIndex));
        // Records which clip this slot holds so that startPlayer can verify it before starting.
        sourceIndexes[playerIndex] = sourceIndex;
    }

    /**
     * Resets every assigned player and replaces sourceIndexes with a fresh array, so a reference
     * obtained earlier from getSourceIndexes keeps its old values.
     */
    public final void resetPlayers() {
        for (SimpleExoPlayer player : players) {
            if (player != null) {
                player.stop(true);
            }
        }
        playing = false;
        sourceIndexes = new int[]{-1, -1};
    }

    public final void applyClipSettings(int playerIndex, int clipIndex) {
        // Unlike bindSource, there is no range check, so an out-of-range clipIndex throws from
        // List.get.
        Clip clip = clips.get(clipIndex);
        if (players[playerIndex] != null) {
            players[playerIndex].setVolume(volume);
            float speed = clip.getPlaySpeed();
            // Speed comes from the clip, e.g. 2.0 plays that clip at double speed.
            players[playerIndex].setPlaybackParameters(new PlaybackParameters(speed));
            updateBackground(clipIndex, speed);
        }
    }

    /**
     * 获取当前播放下标
     */
    public final int getCurrentIndex() {
        synchronized (lock) {
            return currentClip;
        }
    }

    /**
     * 获取当前播放的位置
     */
    public final long getPosition() {
        // When the rendering slot is null, the last position read is returned instead, which is 0
        // before any read.
        synchronized (lock) {
            if (players[renderIndex] != null) {
                cachedPosition = players[renderIndex].getCurrentPosition();
            }
            return cachedPosition;
        }
    }

    /**
     * Drives time-based effects for the current frame: a timeline position while paused, and
     * transition progress with a volume crossfade while a transition is linked.
     */
    private void updateFilterProgress(int clipIndex, long currentPositionMs) {
        List<VideoFilter> filters = clips.get(clipIndex).getVideoFilters();
        if (paused) {
            // The paused timeline position is the sum of earlier clip durations plus the current
            // position minus the clip start, e.g. durations 3000 and 4000, clip 2 starting at 1000
            // at position 1500 give 7000 + 1500 - 1000 = 7500.
            long currentTime = 0;
            for (int i = 0; i < clipIndex; i++) {
                currentTime += clips.get(i).getDuration();
            }
            surfaceView.setAnimationPower((double) (currentTime + currentPositionMs - clips.get(clipIndex).getStartTime()));
            return;
        }
        if (transitionLinked) {
            for (VideoFilter videoFilter : filters) {
                // 5: transition filter
                if (videoFilter.getType() == 5) {
                    long renderPosition = currentPositionMs - (clips.get(clipIndex).getStartTime() + videoFilter.getStartTime());
                    // A zero duration can never satisfy this range, so the divisions below never
                    // divide by zero.
                    if (renderPosition > 0 && renderPosition <= videoFilter.getDuration()) {
                        surfaceView.setTransitionProgress((float) renderPosition / (float) videoFilter.getDuration());
                        // The volumes cross over during the transition, e.g. duration 1000 at
                        // position 250 gives progress 0.25, currentPlayer at 0.25 × volume and the
                        // other slot at 0.75 × volume.
                        float percent = (float) (videoFilter.getDuration() - renderPosition) / (float) videoFilter.getDuration();
                        float ratio = 1 - percent;
                        players[currentPlayer].setVolume(ratio * volume);
                        players[(currentPlayer + 1) % playerCount].setVolume(percent * volume);
                    } else if (renderPosition > videoFilter.getDuration()) {
                        surfaceView.setTransitionProgress(1.0f);
                        surfaceView.setTransition(-1, false);
                    }
                }
            }
        }
    }

    /**
     * Runs on every rendered frame of the current clip to start animations and transitions whose
     * start point has been passed.
     */
    private void updateTransitions(int clipIndex, long currentPositionMs) {
        int width = 0, height = 0;
        boolean hasTrans = false;
        for (VideoFilter videoFilter : clips.get(clipIndex).getVideoFilters()) {
            switch (videoFilter.getType()) {
                // animation filter
                case 2:
                    long renderPosition = currentPositionMs - (clips.get(clipIndex).getStartTime() + videoFilter.getStartTime());
                    // The animation power is the position on the whole timeline: earlier clip
                    // durations plus the current position.
                    if (renderPosition > 0 && renderPosition <= videoFilter.getDuration() && !paused) {
                        long currentTime = 0;
                        for (int i = 0; i < clipIndex; i++) {
                            currentTime += clips.get(i).getDuration();
                        }
                        surfaceView.setAnimation(videoFilter.getAnimationType());
                        surfaceView.setAnimationPower((double) (currentTime + currentPositionMs));
                        hasTrans = true;
                    }
                    break;
                // transition filter
                case 5:
                    // The next clip's size is only available when one exists; on the last clip
                    // width and height stay 0.
                    if (clipIndex < clips.size() - 1) {
                        width = clips.get(clipIndex + 1).getWidth();
                        height = clips.get(clipIndex + 1).getHeight();
                    }
                    renderPosition = currentPositionMs - (clips.get(clipIndex).getStartTime() + videoFilter.getStartTime());
                    // The start branch needs a position past the filter start, no linked
                    // transition, and playback running and not paused.
                    if (renderPosition > 0 && !transitionLinked && !paused && playing) {
                        try {
                            listener.onTransitionStart(clips.get(clipIndex).deepCopy(), clipIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // When the next clip's size is known, the transition is set up with it and
                        // the surface also draws from the other slot.
                        if (width > 0 && height > 0) {
                            surfaceView.setTransition(videoFilter.getTransition(), width, height, false);
                            surfaceView.setRenderSurface((renderIndex + 1) % playerCount);
                        } else {
                            surfaceView.setTransition(videoFilter.getTransition(), false);
                        }
                    }
                    break;
            }
        }
        // reset animation when current clip doesn't have animation
        if (!hasTrans && !paused) {
            surfaceView.setAnimation(0);
        }
    }

    /**
     * Start Player [playerIndex] at clip [clipIndex]
     *
     * @param playerIndex index of player
     * @param clipIndex   index of clip
     */
    public static void startPlayer(ClipPlaybackManager manager, int playerIndex, int clipIndex) {
        if (manager.sourceIndexes[playerIndex] != clipIndex) {
            // the player has not been prepared with this clip
            return;
        }
        // Volume and speed are applied before playWhenReady so the clip starts with its own
        // settings.
        manager.applyClipSettings(playerIndex, clipIndex);
        manager.players[playerIndex].setPlayWhenReady(true);
    }

    /**
     * The static methods from here on expose private state and helpers to other classes in the
     * package.
     */
    public static void bindSource(ClipPlaybackManager clipPlaybackManager, int playerIndex, int sourceIndex) {
        clipPlaybackManager.bindSource(playerIndex, sourceIndex);
    }

    /**
     * Callers that touch renderIndex or currentClip must synchronize on this same monitor to stay
     * consistent with the listeners.
     */
    public static Object getLock(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.lock;
    }

    /**
     * These setters return the value they assigned.
     */
    public static int setRenderIndex(ClipPlaybackManager clipPlaybackManager, int compositeIndex) {
        return clipPlaybackManager.renderIndex = compositeIndex;
    }

    public static int getCurrentClip(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.currentClip;
    }

    public static boolean isSkipLoading(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.skipLoading;
    }

    public static boolean setPlaying(ClipPlaybackManager clipPlaybackManager, boolean isPlaying) {
        return clipPlaybackManager.playing = isPlaying;
    }

    public static int setCurrentClip(ClipPlaybackManager clipPlaybackManager, int currentClipIndex) {
        return clipPlaybackManager.currentClip = currentClipIndex;
    }

    public static int getPlayerCount(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.playerCount;
    }

    public static int getRenderIndex(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.renderIndex;
    }

    /**
     * Returned with a raw List type; it is the live list, not a copy.
     */
    public static List getMediaSources(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.mediaSources;
    }

    public static List getClips(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.clips;
    }

    public static IEditorListener getListener(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.listener;
    }

    public static SimpleExoPlayer[] getPlayers(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.players;
    }

    public static VskitFilterDoubleGLSurfaceView getSurfaceView(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.surfaceView;
    }

    public static boolean clearTransitionLinked(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.transitionLinked = false;
    }

    public static String getTag(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.TAG;
    }

    public static boolean isPlaying(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.playing;
    }

    public static boolean isPrepared(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.prepared;
    }

    public static boolean markPrepared(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.prepared = true;
    }

    public static boolean isSeekProcessing(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.seekProcessing;
    }

    public static boolean setSeekProcessing(ClipPlaybackManager clipPlaybackManager, boolean seekProcessed) {
        return clipPlaybackManager.seekProcessing = seekProcessed;
    }

    /**
     * Returns the live array, which resetPlayers replaces rather than clears.
     */
    public static int[] getSourceIndexes(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.sourceIndexes;
    }

    /**
     * Returns the AtomicBoolean itself, so callers can use compareAndSet on the same flag the
     * ENDED handler consumes.
     */
    public static AtomicBoolean getTransitionFlag(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.dualPlayerActive;
    }

    public static int getRenderedClipIndex(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.renderedClipIndex;
    }

    public static int setRenderedClipIndex(ClipPlaybackManager clipPlaybackManager, int index) {
        return clipPlaybackManager.renderedClipIndex = index;
    }

    public static boolean isTransitionInProgress(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.transitionInProgress;
    }

    public static boolean setTransitionInProgress(ClipPlaybackManager clipPlaybackManager, boolean isInProgress) {
        return clipPlaybackManager.transitionInProgress = isInProgress;
    }

    public static int getNextIndex(ClipPlaybackManager clipPlaybackManager) {
        return clipPlaybackManager.nextIndex;
    }

    public static int setNextIndex(ClipPlaybackManager clipPlaybackManager, int index) {
        return clipPlaybackManager.nextIndex = index;
    }

    /**
     * Gives outside callers access to the private per-frame helpers with the same arguments.
     */
    public static void updateTransitions(ClipPlaybackManager clipPlaybackManager, int clipIndex, long currentPositionMs) {
        clipPlaybackManager.updateTransitions(clipIndex, currentPositionMs);
    }

    public static void updateFilterProgress(ClipPlaybackManager clipPlaybackManager, int clipIndex, long currentPositionMs) {
        clipPlaybackManager.updateFilterProgress(clipIndex, currentPositionMs);
    }

    public static void applyClipSettings(ClipPlaybackManager clipPlaybackManager, int playerIndex, int clipIndex) {
        clipPlaybackManager.applyClipSettings(playerIndex, clipIndex);
    }
}
