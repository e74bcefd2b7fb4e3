/*
 * Runs preview playback for a list of video clips with per-clip edits. The constructor joins
 * back-to-back pieces of the same file into one clipped source each and queues them in
 * concatSource. The original clips array keeps the edits: speed, filters, volume and background.
 * init starts a player thread and attaches a GL surface view. Most playback calls then post work
 * to that thread's handler instead of touching the players directly, and the blocking getters wait
 * briefly on a latch. Positions exist in two index spaces: playIndex and offsetInClip count merged
 * sources, while currentWindowIndex and currentPlayPosition count original clips.
 */
package com.galviza.editor;

import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.galviza.Clip;
import com.galviza.IEditor;
import com.galviza.IEditorListener;
import com.galviza.VskitEditorConfig;
import com.galviza.filter.AnimationFilter;
import com.galviza.filter.ColorFilter;
import com.galviza.filter.EffectSDKVideoProcessor;
import com.galviza.filter.StickerFilter;
import com.galviza.filter.VideoFilter;
import com.galviza.view.VskitFilterGLSurfaceView;
import com.galviza.view.VskitFilterGLSurfaceViewA2Closure2;
import com.galviza.view.ViewListener;

import d.g.a.b.c1;
import d.g.a.b.d1;
import d.g.a.b.f0;
import d.g.a.b.s1.a0;
import d.g.a.b.s1.o_2;
import d.g.a.b.s1.r;
import d.g.a.b.u0;
import d.g.a.b.u1.d_2;
import d.g.a.b.u1.f_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@Deprecated
public class ClipEditor implements IEditor {
  public final String TAG = ClipEditor.class.getName();
  /**
   * Initialization attributes
   */
  private Clip[] clips;
  private Context context;

  /**
   * Listener for playback events
   */
  private IEditorListener listener;

  /**
   * JSON serialization related
   */
  private String bgMusicPath;
  private String backgroundBitmap;
  private String colorFilter;
  private boolean enableBlur;
  private float blurRadius;
  private int backgroundWidth;
  private int backgroundHeight;

  /**
   * bgMusicVolume and originVolume are set by setBGMVolume and setVolume, and only
   * exportToJsonFile writes them out; resume reapplies bgMusicVolume to the music player before
   * unpausing it.
   */
  private float bgMusicVolume;
  private float originVolume;
  private long bgMusicStartTime;
  private String bgMusicId;

  /**
   * Editor status
   */
  private int currentWindowIndex;
  /**
   * Together with currentWindowIndex, this holds the position in original-clip terms (index into
   * clips, milliseconds within that clip). updateCurrentWindow fills both from playIndex and
   * offsetInClip.
   */
  private long currentPlayPosition;
  private volatile boolean playing;
  /**
   * One duration per merged source, in concatSource order, so its indexes match playIndex and not
   * the clips array. A source whose construction threw is missing from both this list and
   * concatSource.
   */
  private List<Long> clipDurations;
  /**
   * Sum of the original clip durations, computed once in the constructor; later speed changes do
   * not update it.
   */
  private long totalDuration;

  /**
   * Playback management related objects
   */
  private d1 player;
  private o_2 concatSource;
  private VskitFilterGLSurfaceView surfaceView;
  private Handler playerHandler;
  private d1 musicPlayer;
  private a0 musicSource;
  private d1 auxPlayer;
  private Handler auxHandler;

  /**
   * playIndex and offsetInClip are volatile because setPlayIndex and setPlayOffset may write them
   * from the player thread while UI-thread getters read them. Both are in merged-source terms.
   */
  private volatile int playIndex;
  private volatile long offsetInClip;

  /**
   * Cache for getSpeed; setSpeed clears it through clearPlaybackParams so the next getSpeed
   * re-reads it from the player.
   */
  private u0 playbackParams;

  private Timer animationTimer;//for animation filter

  /**
   * Looper of the player thread created in init; it is also handed to the surface view so both
   * share one thread.
   */
  private Looper looper;
  private Random random;

  private final String versionName = "0.1.0";

  @Override
  public String version() {
    return versionName;
  }

  /**
   * The clips array must be non-empty, because mergeClips reads element 0 unconditionally.
   */
  public ClipEditor(Clip[] clips, Context context, IEditorListener listener) {
    this.context = context;
    this.clips = clips;
    this.listener = listener;

    a0[] clipSources = new a0[clips.length];
    concatSource = new o_2(false);
    String display = d.g.a.b.w1.a0.Y(context, context.getPackageName());
    d.g.a.b.v1.o_2 dataSourceFactory =
      new d.g.a.b.v1.o_2(context, display);

    clipDurations = new ArrayList<>();

    // Merging means a file cut into consecutive pieces plays as a single clipped source, so the
    // player sees fewer windows than there are clips.
    List<Clip> mergedClips = mergeClips(Arrays.asList(clips));

    for (int i = 0; i < clips.length; ++i) {
      String str = "source: " + clips[i].getSource() + " starttime: " + clips[i].getStartTime()
        + " duration: " + clips[i].getDuration();
    }

    for (int i = 0; i < mergedClips.size(); ++i) {
      String str = "source: " + mergedClips.get(i).getSource() + " starttime: "
        + mergedClips.get(i).getStartTime()
        + " duration: " + mergedClips.get(i).getDuration();
    }


    // Each merged clip becomes a ClippingMediaSource bounded in microseconds, hence the times
    // 1000. For example, start 2000 ms and duration 1500 ms give bounds 2,000,000 to 3,500,000.
    for (int i = 0; i < mergedClips.size(); i++) {
      try {
        Uri uri = Uri.fromFile(new File(mergedClips.get(i).getSource()));
        r.b_2 sourceFactory = new r.b_2(dataSourceFactory);
        sourceFactory.c(new d.g.a.b.v1.r(1));
        clipSources[i] = sourceFactory.a(uri);

        long clipStartUs = mergedClips.get(i).getStartTime() * 1000;
        long clipEndUs = (mergedClips.get(i).getStartTime() + mergedClips.get(i).getDuration()) * 1000;
        ClippingMediaSource subsource = new ClippingMediaSource(clipSources[i], clipStartUs, clipEndUs);
        concatSource.K(subsource);
        clipDurations.add(mergedClips.get(i).getDuration());
      } catch (Exception e) {
      }
    }

    totalDuration = getTotalDuration();
    random = new Random();
  }

  /**
   * Collapses neighbours that share a non-empty source and where the second starts exactly where
   * the first ends. For example, [A 0..1000, A 1000..1500, B 0..300] becomes [A start 0 duration
   * 1500, B start 0 duration 300]. Copies are made, so the caller's clips are left unchanged.
   */
  private static List<Clip> mergeClips(List<Clip> clips) {
    List<Clip> ret = new ArrayList<>();
    Clip firstClip = new Clip(clips.get(0).getSource(), 0);
    firstClip.setStartTime(clips.get(0).getStartTime());
    firstClip.setDuration(clips.get(0).getDuration());
    ret.add(firstClip);

    for (int i = 1; i < clips.size(); ++i) {
      // Only the last kept clip is compared, so a run of three or more contiguous pieces folds
      // into one entry as the loop proceeds.
      Clip retBack = ret.get(ret.size() - 1);

      Clip clip = new Clip(clips.get(i).getSource(), i);
      clip.setStartTime(clips.get(i).getStartTime());
      clip.setDuration(clips.get(i).getDuration());
      boolean sameSource =
        !TextUtils.isEmpty(clip.getSource())
          && !TextUtils.isEmpty(retBack.getSource())
          && clip.getSource().equals(retBack.getSource())
          && clip.getStartTime() == retBack.getStartTime() + retBack.getDuration();

      if (!sameSource) {
        ret.add(clip);
      } else {
        retBack.setDuration(retBack.getDuration() + clip.getDuration());
      }
    }
    return ret;
  }

  @Override
  public void exportToJsonFile(String filename) throws IOException {

  }

  /**
   * Builds the config from the editor's recorded state and, when a config is passed in, copies
   * only its output width and height. A missing target path is caught and printed; other write
   * errors propagate as IOException.
   */
  @Override
  public void exportToJsonFile(String filename, @Nullable VskitEditorConfig vskitEditorConfig) throws IOException {
    VskitEditorConfig config =
      new VskitEditorConfig(bgMusicPath, backgroundBitmap, colorFilter, enableBlur, blurRadius, clips);
    config.setBgMusicStartTime(bgMusicStartTime);
    config.setBgMusicId(bgMusicId);
    config.setBgMusicVolume(bgMusicVolume);
    config.setOriginVolume(originVolume);
    config.setBackgroundBitmap(backgroundBitmap);
    config.setEnableBlur(enableBlur);
    config.setBackgroundWidth(backgroundWidth);
    config.setBackgroundHeight(backgroundHeight);
    if (vskitEditorConfig != null) {
      config.setOutputWidth(vskitEditorConfig.getOutputWidth());
      config.setOutputHeight(vskitEditorConfig.getOutputHeight());
    }
    String json = config.exportJson();
    try {
      FileOutputStream outputStream = new FileOutputStream(filename);
      outputStream.write(json.getBytes(Charset.forName("UTF-8")));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String exportToJson() {
    VskitEditorConfig config =
      new VskitEditorConfig(this.bgMusicPath, this.backgroundBitmap, this.colorFilter, this.enableBlur,
        this.blurRadius, this.clips);
    return config.exportJson();
  }

  /**
   * The argument passed to the player's i call is the negation of isPaused; play, initPlayer and
   * startMusicSource call i directly with true or false under the same convention.
   */
  public static void setPlayerPaused(ClipEditor clipEditor, boolean isPaused) {
    if (clipEditor.player != null) {
      String str = (isPaused) ? "paused" : "resume";
      String msg = "pause player : " + str;
      clipEditor.player.i(isPaused == false);
    }
  }

  public static void setInternalPlayerVolume(ClipEditor clipEditor, float volume) {
    if (clipEditor.player != null) {
      clipEditor.player.x0(volume);
    }
  }

  /**
   * A new parameter object is built from the speed alone; the cached playbackParams is not touched
   * here, so callers clear it separately, as setSpeed does.
   */
  public static void setInternalPlayerSpeed(ClipEditor clipEditor, float speed) {
    if (clipEditor.player != null) {
      clipEditor.player.t0(new u0(speed));
    }
  }

  public static void setMusicPaused(ClipEditor clipEditor, boolean isPaused) {
    if (clipEditor.player != null) {
      clipEditor.musicPlayer.i(isPaused == false);
    }
  }

  public static void setMusicVolume(ClipEditor clipEditor, float volume) {
    if (clipEditor.musicPlayer != null) {
      clipEditor.musicPlayer.x0(volume);
    }
  }

  public static void setMusicPlayWhenReady(ClipEditor clipEditor, boolean playWhenReady) {
    if (clipEditor.musicPlayer != null) {
      clipEditor.musicPlayer.y0(playWhenReady);
    }
  }

  @Deprecated
  @Override
  public int setRotation(int transIndex, float rotation) {
    // Valid indexes are 0 to clips.length - 1; the rotation is stored on the clip and pushed to
    // the view, which holds a single rotation angle.
    if (clips != null && transIndex >= 0 && transIndex <= clips.length - 1) {
      clips[transIndex].setRotation(rotation);
      if (surfaceView != null) {
        surfaceView.setRotationAngle(rotation);
      }
      return 0;
    }
    return -1;
  }

  @Override
  public int init(GLSurfaceView glSurfaceView) {
    HandlerThread handlerThread = new HandlerThread("vskit-editor-player");
    handlerThread.start();
    looper = handlerThread.getLooper();
    playerHandler = new Handler(looper);
    //keep playing status and current position update
    playerHandler.post(new ProgressUpdater(this));
    EffectSDKVideoProcessor processor = new EffectSDKVideoProcessor(context);
    processor.setGLView(glSurfaceView);
    if (glSurfaceView instanceof VskitFilterGLSurfaceView) {
      surfaceView = (VskitFilterGLSurfaceView) glSurfaceView;
    } else {
      return -1;
    }
    if (playerHandler != null) {
      surfaceView.setVideoProcess(processor);
      surfaceView.setLooper(looper);
      // Player setup waits for the GL surface: onSurfaceCreate leads to onSurfaceReady, which
      // posts PositionSeeker on the player thread.
      surfaceView.setViewListener(new ViewListener() {
        @Override
        public void onSurfaceCreate() {
          onSurfaceReady(ClipEditor.this);
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  private void cachePlaybackParams(CountDownLatch countDownLatch) {
    if (player != null) {
      playbackParams = player.f0();
    }
    countDownLatch.countDown();
  }

  @Override
  public float getSpeed() {
    if (playbackParams == null && playerHandler != null) {
      CountDownLatch countDownLatch = new CountDownLatch(1);
      playerHandler.post(() -> {
        cachePlaybackParams(countDownLatch);
      });
      try {
        countDownLatch.await(30, TimeUnit.MILLISECONDS);
      } catch (InterruptedException ignore) {
      }
    }
    u0 params = playbackParams;
    return params != null ? params.a : 1;
  }

  @Override
  public long getCurrentPlayPosition() {
    return currentPlayPosition;
  }

  @Override
  public int getCurrentWindowIndex() {
    return currentWindowIndex;
  }

  @Override
  public long getCurrentPlayTime() {
    if (clips == null) {
      return -1;
    }
    long totalTime = 0;
    try {
      long targetTime = offsetInClip;
      for (int i = 0; i < playIndex && i < clipDurations.size(); ++i) {
        targetTime += clipDurations.get(i);
      }
      int index = 0;
      // The loop stops at the last clip even when targetTime is larger, so the excess is charged
      // at that clip's speed and the index stays in range.
      for (; index < clips.length - 1 && targetTime > clips[index].getDuration(); ++index) {
        targetTime -= clips[index].getDuration();
        totalTime += (clips[index].getDuration() / clips[index].getPlaySpeed());
      }
      totalTime += (long) (targetTime / clips[index].getPlaySpeed());
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
    return totalTime;
  }

  @Override
  public long getDuration() {
    return 0;
  }

  public static int setPlayIndex(ClipEditor clipEditor, int index) {
    clipEditor.playIndex = index;
    return index;
  }

  public static long setPlayOffset(ClipEditor clipEditor, long playOffset) {
    clipEditor.offsetInClip = playOffset;
    return playOffset;
  }

  /**
   * Splits one filter across clips startIndex..endIndex, adding a clone to each. Only the first
   * clone starts at startOffset and only the last ends at endOffset. Example: start (1, 200), end
   * (2, 300), with clip 1 of 1000 ms at speed 1, gives clip 1 start 200 and duration 800, and clip
   * 2 start 0 and duration 300. An index out of range or a failed clone is caught and gives -1.
   */
  private int addFilterSpan(VideoFilter filter, int startIndex, long startOffset, int endIndex, long endOffset) {
    try {
      if (endIndex < startIndex) {
        return -1;
      } else {
        for (int i = startIndex; i <= endIndex; ++i) {
          VideoFilter f = (VideoFilter) filter.clone();
          long start = 0;
          if (i == startIndex) {
            start = startOffset;
          }
          f.setStartTime(start);
          if (i == endIndex) {
            f.setDuration(endOffset - start);
          } else {
            // Middle and first clips run to their end, measured as duration divided by play speed,
            // so a 1000 ms clip at speed 2 yields 500 minus the start.
            f.setDuration((long) ((clips[i].getDuration() / clips[i].getPlaySpeed()) - start));
          }
          clips[i].addVideoFilter(f);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
    return 0;
  }

  /**
   * Maps both global times to clip positions using ClipPosition, then delegates. The result of
   * addFilterSpan is not propagated; 0 comes back whenever end is not before start.
   */
  private int addFilterAtTime(VideoFilter filter, long start, long end) {
    if (end < start) {
      return -1;
    }
    ClipPosition s = new ClipPosition(start);
    ClipPosition e = new ClipPosition(end);
    addFilterSpan(filter, s.clipIndex, s.clipOffset, e.clipIndex, e.clipOffset);
    return 0;
  }

  private long getTotalDuration() {
    long total = 0;
    // Uses raw durations, with no play speed applied.
    for (Clip clip : clips) {
      total += clip.getDuration();
    }
    return total;
  }

  /**
   * Must run on the player thread; isPlaying posts it there. playing is recomputed from two player
   * queries and left unchanged when no player exists.
   */
  public static void updatePlaying(ClipEditor clipEditor) {
    if (clipEditor.player != null) {
      clipEditor.playing =
        clipEditor.player.g0() == 3 && clipEditor.player.d0();
    }
  }

  public static Clip[] getClips(ClipEditor clipEditor) {
    return clipEditor.clips;
  }

  public static VskitFilterGLSurfaceView getSurfaceView(ClipEditor clipEditor) {
    return clipEditor.surfaceView;
  }

  public static u0 clearPlaybackParams(ClipEditor clipEditor) {
    clipEditor.playbackParams = null;
    return null;
  }

  public static Handler getPlayerHandler(ClipEditor clipEditor) {
    return clipEditor.playerHandler;
  }

  @Override
  public synchronized boolean isPlaying() {
    if (playerHandler != null) {
      CountDownLatch countDownLatch = new CountDownLatch(1);
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          updatePlaying(ClipEditor.this);
          countDownLatch.countDown();
        }
      });
      try {
        countDownLatch.await(200, TimeUnit.MILLISECONDS);
      } catch (InterruptedException ignore) {
      }
    }
    return playing;
  }

  /**
   * Runs on the player thread. The offset is clamped to 0 and the value from player.c0() before
   * seeking. offsetInClip is reset to -1 afterwards, and updateCurrentWindow clamps the resulting
   * negative position to 0. Errors, including a null player, are swallowed.
   */
  public static void seekInternal(ClipEditor clipEditor, int index, long offset, c1 seekParameter) {
    try {
      long newOffsetMs = Math.min(Math.max(0, offset), clipEditor.player.c0());
      clipEditor.player.u0(seekParameter);
      clipEditor.player.d(index, newOffsetMs);
      clipEditor.offsetInClip = -1;
    } catch (Exception e) {
      String  exception = "_seekTo exception :" + e;
    }
  }

  @Override
  public int seek(long position) {
    if (clipDurations == null) {
      return -1;
    }
    long duration = 0;
    int index = 0;
    for (; index < clipDurations.size(); ++index) {
      duration += clipDurations.get(index);
      if (duration >= position) {
        break;
      }
    }
    if (index >= clipDurations.size()) {
      index = clipDurations.size() - 1;
    }

    // This needs at least one entry in clipDurations; with none, index ends at -1 and the lookup
    // throws on the calling thread.
    long offset = clipDurations.get(index) - (duration - position);

    final int clipIndex = index;
    final long clipOffset = offset;

    String  debugStr = "seek to : " + position + " index: " + clipIndex + " offset:" + clipOffset;

    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            // Background music is moved to the same timeline position shifted by bgMusicStartTime,
            // only while that lands above 0 and within the bound from musicPlayer.c0(). Otherwise
            // music keeps its current position.
            long bgCurrentPosition = position + getBgMusicStartTime(ClipEditor.this);

            seekInternal(ClipEditor.this, clipIndex, clipOffset, c1.c);
            if (musicPlayer != null && bgCurrentPosition > 0 && bgCurrentPosition <= musicPlayer.c0()) {
              musicPlayer.u0(c1.c);
              if (musicPlayer != null && musicSource != null) {
                musicPlayer.m0(musicSource);
              }
              musicPlayer.o(bgCurrentPosition);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public int seek(long position, int seekParams) {
    if (clipDurations == null) {
      return -1;
    }
    long duration = 0;
    int index = 0;
    for (; index < clipDurations.size(); ++index) {
      duration += clipDurations.get(index);
      if (duration >= position) {
        break;
      }
    }
    if (index >= clipDurations.size()) {
      index = clipDurations.size() - 1;
    }

    long offset = clipDurations.get(index) - (duration - position);

    final int clipIndex = index;
    final long clipOffset = offset;

    String  debugStr = "seek to : " + position + " index: " + clipIndex + " offset:" + clipOffset + " mode: " + seekParams;

    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          try {
            if (seekParams == 0) {
              seekInternal(ClipEditor.this, clipIndex, clipOffset, c1.c);
            } else {
              seekInternal(ClipEditor.this, clipIndex, clipOffset, c1.d_5);
            }

            long bgCurrentPosition = position + getBgMusicStartTime(ClipEditor.this);

            if (musicPlayer != null && bgCurrentPosition > 0
              && bgCurrentPosition <= musicPlayer.c0()) {

              musicPlayer.u0(c1.c);
              if (musicPlayer != null && musicSource != null) {
                musicPlayer.m0(musicSource);
              }
              musicPlayer.o(bgCurrentPosition);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public Clip[] getAllClips() {
    return clips;
  }

  @Override
  public float getClipSpeed(int index) {
    if (index >= 0 && index <= clips.length - 1 && clips[index] != null) {
      return clips[index].getPlaySpeed();
    }
    return -1.0f;
  }

  @Override
  public int play() {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          if (getMediaSource(ClipEditor.this) != null && getPlayer(ClipEditor.this) != null) {
            getPlayer(ClipEditor.this).m0(getMediaSource(ClipEditor.this));
            getPlayer(ClipEditor.this).i(true);
            if (getMusicPlayer(ClipEditor.this) != null && getMusicSource(ClipEditor.this
            ) != null) {
              getMusicPlayer(ClipEditor.this).m0(getMusicSource(ClipEditor.this));
              if (getBgMusicStartTime(ClipEditor.this) > 0) {
                getMusicPlayer(ClipEditor.this).u0(c1.c);
                getMusicPlayer(ClipEditor.this).o(getBgMusicStartTime(ClipEditor.this));
              }
              getMusicPlayer(ClipEditor.this).i(true);
            }
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public synchronized int pause() {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          setPlayerPaused(ClipEditor.this, true);
          if (getMusicPlayer(ClipEditor.this) != null) {
            setMusicPaused(ClipEditor.this, true);
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public synchronized int stop() {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          pausePlayer(ClipEditor.this);
          if (getMusicPlayer(ClipEditor.this) != null) {
            setMusicPlayWhenReady(ClipEditor.this, true);
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public synchronized int resume() {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          setPlayerPaused(ClipEditor.this, false);
          if (getMusicPlayer(ClipEditor.this) != null) {
            setMusicVolume(ClipEditor.this, getBgMusicVolume(ClipEditor.this));
            setMusicPaused(ClipEditor.this, false);
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public int resumeMusicPlayer() {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          if (getMusicPlayer(ClipEditor.this) != null) {
            setMusicPaused(ClipEditor.this, false);
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public int pauseMusicPlayer() {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          if (getMusicPlayer(ClipEditor.this) != null) {
            setMusicPaused(ClipEditor.this, true);
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public int stopMusicPlayer() {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          if (getMusicPlayer(ClipEditor.this) != null) {
            setMusicPlayWhenReady(ClipEditor.this, true);
            // The music source is dropped only when no background path is set, so a later play
            // does not re-bind stale music.
            if (getBgMusicPath(ClipEditor.this) == null) {
              clearMusicSource(ClipEditor.this);
            }
          }
        }
      });
    } else {
      return -1;
    }
    return 0;
  }

  @Override
  public void startMusicPlayer() {
    String userAgent = d.g.a.b.w1.a0.Y(context, context.getPackageName());
    d.g.a.b.v1.o_2 dataSourceFactory = new d.g.a.b.v1.o_2(context, userAgent);
    if (bgMusicPath != null) {
      Uri uri = Uri.fromFile(new File(bgMusicPath));
      r.b_2 sourceFactory = new r.b_2(dataSourceFactory);
      sourceFactory.c(new d.g.a.b.v1.r(1));
      a0 source = sourceFactory.a(uri);
      if (source != null) {
        musicSource = source;
        if (playerHandler != null) {
          playerHandler.post(new Runnable() {
            @Override
            public void run() {
              startMusicSource(ClipEditor.this, source, getBgMusicStartTime(ClipEditor.this));
            }
          });
        }
      }
    }
  }

  @Override
  public void startMusicPlayer(long startTime) {
    String userAgent = d.g.a.b.w1.a0.Y(context, context.getPackageName());
    d.g.a.b.v1.o_2 dataSourceFactory = new d.g.a.b.v1.o_2(context, userAgent);
    if (bgMusicPath != null) {
      Uri uri = Uri.fromFile(new File(bgMusicPath));
      r.b_2 sourceFactory = new r.b_2(dataSourceFactory);
      sourceFactory.c(new d.g.a.b.v1.r(1));
      a0 source = sourceFactory.a(uri);
      if (source != null) {
        musicSource = source;
        if (playerHandler != null) {
          playerHandler.post(new Runnable() {
            @Override
            public void run() {
              startMusicSource(ClipEditor.this, source, startTime);
            }
          });
        }
      }
    }
  }

  @Override
  @RequiresApi(api = 18)
  public synchronized void onDestroy() {
    if (playerHandler != null) {
      playerHandler.post(new PrepareNextTask(this));
    }
    if (musicPlayer != null) {
      if (playerHandler != null) {
        playerHandler.post(new SyncTask(this));
      }
    }
    if (auxPlayer != null) {
      if (auxHandler != null) {
        auxHandler.post(new ResetTask(this));
      }
    }
    if (surfaceView != null) {
      VskitFilterGLSurfaceView.FilterRenderer renderer = surfaceView.renderer;
      surfaceView.queueEvent(new VskitFilterGLSurfaceViewA2Closure2(renderer));
    }
  }

  @Override
  public void setOutputSize(int width, int height) {

  }

  @Override
  public int addVideoFilterAtTime(VideoFilter filter, long startTime, long endTime) {
    ClipPosition start = new ClipPosition(startTime);
    ClipPosition end = new ClipPosition(endTime);
    if (end.clipIndex < start.clipIndex) {
      return -1;
    }
    return addFilterSpan(filter, start.clipIndex, start.clipOffset, end.clipIndex, end.clipOffset);
  }

  @Override
  public void removeFilter(int i, VideoFilter filter) {
    if (clips == null) {
      return;
    }
    for (Clip clip : clips) {
      List<VideoFilter> filters = clip.getVideoFilters();
      List<VideoFilter> removeFilters = new ArrayList<>();
      for (VideoFilter item : filters) {
        if (item.getType() == 2 && item.equals(filter)) {
          removeFilters.add(item);
        }
      }

      if (removeFilters.size() > 0) {
        for (VideoFilter item : removeFilters) {
          removeAnimationFilter(item);
        }
        filters.removeAll(removeFilters);
      }
    }
  }

  @Override
  public VideoFilter selectAnimationFilter(int animation) {
    String  tag =  "onSelectAnimationFilter type: " + animation;
    VideoFilter animationFilter = new AnimationFilter();
    animationFilter.setStartTime(getCurrentPlayPosition());
    animationFilter.setIndex(UUID.randomUUID().toString());
    animationFilter.setAnimationType(animation);
    animationFilter.setAnimation(animation);
    if (surfaceView != null) {
      surfaceView.setAnimation(animation);
      // The timer is created once and reused; removeAnimationFilter cancels it and sets it back to
      // null.
      if (animationTimer == null) {
        animationTimer = new Timer();
      }
      animationTimer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
        }
      }, 0, 30);
    }
    int index = getCurrentWindowIndex();
    if (clips != null && index >= 0 && index <= clips.length - 1) {
      clips[index].addVideoFilter(animationFilter);
      return animationFilter;
    } else {
      return null;
    }
  }

  @Override
  public int selectColorFilter(String path) {
    ColorFilter filter = new ColorFilter();
    int index = getCurrentWindowIndex();
    if (clips != null && index >= 0 && index <= clips.length - 1) {
      filter.setStartTime(0);
      filter.setDuration(clips[index].getDuration());
      filter.setIndex(UUID.randomUUID().toString());
      filter.setBitmapPath(path);
      filter.setColorFilter(path);
      colorFilter = path;
      if (surfaceView != null) {
        surfaceView.setColor(path);
      }
      return 0;
    } else {
      return -1;
    }
  }

  @Deprecated
  private void removeAnimationFilter(VideoFilter targetFilter) {
    if (animationTimer != null) {
      animationTimer.cancel();
      animationTimer = null;
    }

    // With a view present, ending the animation only resets the view to animation 0. The path
    // below runs only without a view.
    if (surfaceView != null) {
      surfaceView.setAnimation(0);
    } else {
      int endIndex = getCurrentWindowIndex();
      long endTime = getCurrentPlayPosition();
      long startTime = 0;
      VideoFilter certainFilter = null;
      int startIndex = 0;
      if (clips != null && endIndex >= 0 && endIndex <= clips.length - 1) {
        // Searches clips up to the current window for the target. It removes the first match in
        // each clip and breaks, so the loop does not keep iterating a list it just modified.
        for (int i = 0; i <= endIndex; i++) {
          List<VideoFilter> filters = clips[i].getVideoFilters();
          for (VideoFilter filter : filters) {
            if (filter.getType() == 2) {
              if (filter.equals(targetFilter)) {
                startTime = filter.getStartTime();
                clips[i].removeVideoFilter(filter);
                certainFilter = filter;
                startIndex = i;
                break;
              }
            }
          }
        }

        // The removed filter is re-added across the span from where it began to the current play
        // position, converted to global time so addFilterAtTime can split it again.
        long globalStart = toGlobalTime(startIndex, startTime);
        long globalEnd = toGlobalTime(endIndex, endTime);

        if (certainFilter != null) {
          addFilterAtTime(certainFilter, globalStart, globalEnd);
        }
        if (surfaceView != null) {
          surfaceView.setAnimation(0);
        }
      }
    }
  }

  @Override
  public int enableBackgroundBlur(boolean enableBlur) {
    return enableBackgroundBlur(enableBlur, true);
  }

  @Override
  public int enableBackgroundBlur(boolean enableBlur, boolean full) {
    if (surfaceView != null) {
      surfaceView.setEnableBlur(enableBlur, full);
      this.enableBlur = enableBlur;
      // The flag is stored on the current clip only, while the editor-level enableBlur feeds the
      // JSON export; nothing is recorded when no view exists.
      clips[currentWindowIndex].setBackgroundEnableBlur(enableBlur);
    }
    return 0;
  }

  @Override
  public int setBackgroundBitmap(String bitmapPath) {
    return setBackgroundBitmap(bitmapPath, false, true);
  }

  @Override
  public int setBackgroundBitmap(String bitmapPath, boolean full, boolean autoScale) {
    // An empty path is rejected only when no background was set before. Once a bitmap exists, an
    // empty path is passed through to the view and stored.
    if (backgroundBitmap == null && TextUtils.isEmpty(bitmapPath)) {
      return -1;
    }
    if (surfaceView != null) {
      surfaceView.setBackgroundBitmap(bitmapPath, full, autoScale);
      backgroundBitmap = bitmapPath;
      clips[currentWindowIndex].setBackgroundPic(bitmapPath);
    }
    return 0;
  }

  @Deprecated
  @Override
  public int setBackgroundSize(int width, int height) {
    return setBackgroundSize(width, height, true);
  }

  @Override
  public int setBackgroundSize(int width, int height, boolean keepAspectRatio) {
    // Background size is written to every clip and to the editor fields, but only when a view
    // exists; the result is 0 either way.
    if (surfaceView != null) {
      surfaceView.setBackgroudSize(width, height, keepAspectRatio);
      for (Clip clip : clips) {
        clip.setBackgroundWidth(width);
        clip.setBackgroundHeight(height);
      }
      backgroundWidth = width;
      backgroundHeight = height;
    }
    return 0;
  }

  @Override
  public int setBGMVolume(float volume) {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          setMusicVolume(ClipEditor.this, volume);
        }
      });
    }
    if (clips != null) {
      bgMusicVolume = volume;
      // Music settings are kept on the first clip only; setBGMusic stores the path there too.
      clips[0].setMusicVol(volume);
    }
    return 0;
  }

  @Override
  public void setBGMusic(String path, long startTime, String musicId) {
    this.bgMusicPath = path;
    this.bgMusicStartTime = startTime;
    this.bgMusicId = musicId;
    if (clips != null) {
      clips[0].setMusicSource(path);
    }
  }

  @Override
  public int setVolume(float volume) {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          setInternalPlayerVolume(ClipEditor.this, volume);
        }
      });
    }
    int index = getCurrentWindowIndex();
    if (clips != null && index >= 0 && index < clips.length) {
      clips[index].setVolume(volume);
    }
    originVolume = volume;
    return 0;
  }

  @Override
  public int setSpeed(int index, float speed) {
    if (playerHandler != null) {
      playerHandler.post(new Runnable() {
        @Override
        public void run() {
          setInternalPlayerSpeed(ClipEditor.this, speed);
          clearPlaybackParams(ClipEditor.this);
        }
      });
    }
    if (clips != null && index >= 0 && index < clips.length) {
      float playSpeed = clips[index].getPlaySpeed();
      // rescale animation filters to the new speed
      for (VideoFilter filter : clips[index].getVideoFilters()) {
        // Type-2 filter times scale by old/new speed; a filter at 1000 ms lasting 400 ms, going
        // from speed 1 to speed 2, becomes 500 ms lasting 200 ms. Non-positive speeds skip
        // rescaling.
        if (filter.getType() == 2 && playSpeed > 0 && speed > 0) {
          filter.setStartTime((long) (filter.getStartTime() * playSpeed / speed));
          filter.setDuration((long) (filter.getDuration() * playSpeed / speed));
        }
      }
      clips[index].setPlaySpeed(speed);
      return 0;
    }
    return -1;
  }

  @Override
  public void setSpeed(float speed) {
    setSpeed(getCurrentWindowIndex(), speed);
  }

  @Override
  public int setSticker(StickerFilter filter, long startTime, long endTime) {
    if (filter.getType() == 7) {
      filter.setStickerPath(filter.getBitmap());
    } else {
      filter.setStickerPaths(filter.getBitmaps());
    }
    filter.setStickerPos(filter.getPositionX(), filter.getPositionY());
    filter.setStickerScale(filter.getScaleX(), filter.getScaleY());
    filter.setStickerRotate(filter.getRotation());
    return addFilterAtTime(filter, startTime, endTime);
  }

  @Deprecated
  @Override
  public int setTranslate(float translateX, float translateY) {
    return setTranslate(translateX, translateY, true);
  }

  @Override
  public int setTranslate(float translateX, float translateY, boolean full) {
    int index = getCurrentWindowIndex();
    if (clips != null && index >= 0 && index <= clips.length - 1) {
      // The translation is applied to every clip, not just the current one; the current index only
      // decides whether anything happens.
      for (Clip clip : clips) {
        clip.setTranslateX(translateX);
        clip.setTranslateY(translateY);
      }
      if (surfaceView != null) {
        surfaceView.setTranslate(translateX, translateY, full);
      }
      return 0;
    }
    return -1;
  }

  @Deprecated
  @Override
  public int setScale(float scale) {
    int index = getCurrentWindowIndex();
    if (clips != null && index >= 0 && index <= clips.length - 1) {
      clips[index].setScale(scale);
      for (Clip clip : clips) {
        clip.setScale(scale);
      }
      if (surfaceView != null) {
        surfaceView.setScaleFactor(scale);
      }
      return 0;
    } else {
      return -1;
    }
  }

  @Override
  public int stopAnimationFilter(VideoFilter filter) {
    return 0;
  }

  /**
   * Speed-adjusted time: the full scaled durations of earlier clips plus the local time scaled by
   * its clip's speed. Example: clip 0 of 1000 ms at speed 2, then index 1 at 500 ms and speed 1,
   * gives 500 + 500 = 1000. A bad index or exception gives -1.
   */
  private long toGlobalTime(int localIndex, long localTime) {
    if (clips == null || localIndex < 0) {
      return -1;
    }
    long totalTime = 0;
    try {
      for (int i = 0; i < localIndex; ++i) {
        totalTime += (clips[i].getDuration() / clips[i].getPlaySpeed());
      }
      totalTime += (long) (localTime / clips[localIndex].getPlaySpeed());
    } catch (Exception e) {
      e.printStackTrace();
      return -1;
    }
    return totalTime;
  }

  public static d1 getPlayer(ClipEditor clipEditor) {
    return clipEditor.player;
  }

  public static o_2 getMediaSource(ClipEditor clipEditor) {
    return clipEditor.concatSource;
  }

  public static d1 getMusicPlayer(ClipEditor clipEditor) {
    return clipEditor.musicPlayer;
  }

  public static a0 getMusicSource(ClipEditor clipEditor) {
    return clipEditor.musicSource;
  }

  public static float getBgMusicVolume(ClipEditor clipEditor) {
    return clipEditor.bgMusicVolume;
  }

  public static long getBgMusicStartTime(ClipEditor clipEditor) {
    return clipEditor.bgMusicStartTime;
  }

  public static String getBgMusicPath(ClipEditor clipEditor) {
    return clipEditor.bgMusicPath;
  }

  public static IEditorListener getListener(ClipEditor clipEditor) {
    return clipEditor.listener;
  }

  /**
   * WindowPositionUpdater is posted before the mapping, and without a handler nothing is updated.
   * The mapping turns merged playIndex/offsetInClip into original
   * currentWindowIndex/currentPlayPosition.
   */
  public static void updateCurrentWindow(ClipEditor clipEditor) {
    if (clipEditor.playerHandler != null) {
      clipEditor.playerHandler.post(new WindowPositionUpdater(clipEditor));
    } else {
      return;
    }

    if (clipEditor.clips == null || clipEditor.clipDurations == null) {
      return;
    }
    long duration = 0;
    int index = 0;

    for (int i = 0; i < clipEditor.playIndex && i < clipEditor.clipDurations.size(); ++i) {
      duration += clipEditor.clipDurations.get(i);
    }

    long targetTime = duration + clipEditor.offsetInClip;

    // Example: original clips [A 1000, A 500] merged into one 1500 ms source, with playIndex 0 and
    // offset 1200. The cumulative 1000 is below 1200 but 1500 reaches it, so the index is 1 and
    // the position is 500 - 300 = 200.
    long clipsDuration = 0;
    for (; index < clipEditor.clips.length; ++index) {
      clipsDuration += clipEditor.clips[index].getDuration();
      if (clipsDuration >= targetTime) {
        break;
      }
    }
    if (index >= clipEditor.clips.length) {
      index = clipEditor.clips.length - 1;
    }

    clipEditor.currentWindowIndex = index;
    clipEditor.currentPlayPosition = clipEditor.clips[clipEditor.currentWindowIndex].getDuration()
      - (clipsDuration - targetTime);
    // A negative position, as after seekInternal sets offsetInClip to -1, is clamped to 0.
    if (clipEditor.currentPlayPosition < 0) {
      clipEditor.currentPlayPosition = 0;
    }
  }

  public static void releaseAuxPlayer(ClipEditor clipEditor) {
    if (clipEditor.auxPlayer != null) {
      clipEditor.auxPlayer.y0(true);
      clipEditor.auxPlayer.o0();
      clipEditor.auxPlayer = null;
      if (clipEditor.auxHandler != null) {
        // The auxiliary looper quits after pending messages, and the handler's queue is then
        // emptied and dropped.
        clipEditor.auxHandler.getLooper().quitSafely();
        clipEditor.auxHandler.removeCallbacksAndMessages(null);
        clipEditor.auxHandler = null;
      }
    }
  }

  @RequiresApi(api = 18)
  private void releasePlayerThread() {
    if (playerHandler != null) {
      playerHandler.getLooper().quitSafely();
      playerHandler.removeCallbacksAndMessages(null);
      playerHandler = null;
    }
  }

  /**
   * The player thread is shut down only when the music player is already gone; releaseMusicPlayer
   * does the mirror check, so whichever release runs last stops the thread.
   */
  public static void releasePlayer(ClipEditor clipEditor) {
    if (clipEditor.player != null) {
      clipEditor.player.y0(true);
      clipEditor.player.o0();
      clipEditor.player = null;
      boolean auxIdle = true;

      if (auxIdle && clipEditor.musicPlayer == null) {
        clipEditor.releasePlayerThread();
      }
    }
  }

  public static void releaseMusicPlayer(ClipEditor clipEditor) {
    if (clipEditor.musicPlayer != null) {
      clipEditor.musicPlayer.y0(true);
      clipEditor.musicPlayer.o0();
      clipEditor.musicPlayer = null;
      boolean auxIdle = true;

      if (auxIdle && clipEditor.player == null) {
        clipEditor.releasePlayerThread();
      }
    }
  }

  /**
   * Without a surface view, this returns right after creating the player, so no event listener,
   * source or size listener is attached and onPlayPrepared is not sent. With a view, the source is
   * bound with i(false) and playback starts only through play or resume.
   */
  public static void initPlayer(ClipEditor clipEditor, o_2 mediaSource) {
    clipEditor.player = f0.a(clipEditor.context.getApplicationContext(),
      new DefaultRenderersFactory(clipEditor.context.getApplicationContext()),
      new f_2(new d_2.d_3()));
    if (clipEditor.surfaceView != null) {
      clipEditor.player.h0();
      clipEditor.surfaceView.setVideoComponent(clipEditor.player);
    } else {
      return;
    }

    clipEditor.player.U(clipEditor.new PlayerEventListener());

    if (mediaSource != null) {
      clipEditor.player.m0(mediaSource);
      clipEditor.player.i(false);
    }

    clipEditor.player.W(new VideoSizeListener(clipEditor));

    if (clipEditor.listener != null) {
      clipEditor.listener.onPlayPrepared();
    }

  }

  /**
   * The music player is created lazily on first use and reused afterwards. The source is bound and
   * seeked when startTime is positive, then left with i(false), the same state
   * setMusicPaused(true) sets.
   */
  public static void startMusicSource(ClipEditor clipEditor, a0 source, long startTime) {
    if (clipEditor.musicPlayer == null) {
      clipEditor.musicPlayer =
        f0.a(clipEditor.context.getApplicationContext(),
          new DefaultRenderersFactory(
            clipEditor.context.getApplicationContext()),
          new f_2(new d_2.d_3()));
    }
    if (source != null) {
      clipEditor.musicPlayer.m0(source);
      if (startTime > 0) {
        clipEditor.musicPlayer.u0(c1.c);
        clipEditor.musicPlayer.o(startTime);
      }
      clipEditor.musicPlayer.i(false);
    }
  }

  public static a0 clearMusicSource(ClipEditor clipEditor) {
    clipEditor.musicSource = null;
    return null;
  }

  public static void pausePlayer(ClipEditor clipEditor) {
    if (clipEditor.player != null) {
      clipEditor.player.y0(true);
    }
  }

  /**
   * Retries go through SourceBinder on the player thread after 2000 ms; each player error
   * schedules one.
   */
  public static void scheduleRetry(ClipEditor clipEditor) {
    if (clipEditor.playerHandler != null) {
      clipEditor.playerHandler.postDelayed(new SourceBinder(clipEditor), 2000);
    }
  }

  public static void onSurfaceReady(ClipEditor clipEditor) {
    if (clipEditor.playerHandler != null) {
      clipEditor.playerHandler.post(new PositionSeeker(clipEditor));
    }
  }

  /**
   * Registered on the video player by initPlayer; it forwards start, end and error events to the
   * editor listener.
   */
  public final class PlayerEventListener implements Player.a_2 {
    private PlayerEventListener() {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int state) {
      switch (state) {
        case Player.STATE_IDLE: {
          String  str = "onPlayerStateChanged: idle " + Thread.currentThread().getName();
          break;
        }
        case Player.STATE_BUFFERING: {
          String  str = "onPlayerStateChanged: buffering " + Thread.currentThread().getName();
          break;
        }
        case Player.STATE_READY: {
          String  str = "onPlayerStateChanged: ready " + Thread.currentThread().getName();
          // onPlayStart fires only for the ready state with playWhenReady set, so reaching ready
          // while paused reports nothing.
          if (playWhenReady) {
            String  innerstr = "onPlayerStateChanged: playing " + Thread.currentThread().getName();
            if (getListener(ClipEditor.this) != null) {
              getListener(ClipEditor.this).onPlayStart(state);
            }
          }
          break;
        }
        case Player.STATE_ENDED: {
          String  str = "onPlayerStateChanged: completion " + Thread.currentThread().getName();
          if (getListener(ClipEditor.this) != null) {
            getListener(ClipEditor.this).onPlayEnd(state);
          }
          // When the video finishes, the music player is sent y0(false) through
          // setMusicPlayWhenReady.
          setMusicPlayWhenReady(ClipEditor.this, false);
          break;
        }
        default: {
          break;
        }
      }
    }

    @Override
    public final void onPlayerError(ExoPlaybackException error) {
      String  msg = "other exception";
      switch (error.type) {
        case ExoPlaybackException.TYPE_SOURCE:
          msg = "Media source exception";
          break;
        case ExoPlaybackException.TYPE_RENDERER:
          msg = "Decode exception";
          break;
      }
      String  errMsg = "onPlayerError: " + msg;
      // The listener receives the raw error type, and a retry is queued regardless of that type.
      if (getListener(ClipEditor.this) != null) {
        getListener(ClipEditor.this).onPlayError(error.type);
      }
      scheduleRetry(ClipEditor.this);
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
    }

    @Override
    public final void onSeekProcessed() {
    }
  }

  /**
   * Maps a global time in raw milliseconds to an original clip index and the offset inside it,
   * without applying play speed. A time exactly on a boundary belongs to the earlier clip: clips
   * of 1000 and 1000 put 1000 at (0, 1000) and 1001 at (1, 1). A time past the total leaves
   * clipIndex equal to clips.length.
   */
  public final class ClipPosition {
    public int clipIndex;
    public long clipOffset;
    private long targetTime;

    public ClipPosition(long targetTime) {
      this.targetTime = targetTime;
      this.clipIndex = 0;
      this.clipOffset = 0;
      locateClip();
    }

    private void locateClip() {
      Clip[] clips = getClips(ClipEditor.this);
      long currentTime = 0;
      for (Clip clip : clips) {
        if (targetTime <= clip.getDuration() + currentTime) {
          break;
        }
        currentTime += clip.getDuration();
        clipIndex++;
      }
      clipOffset = targetTime - currentTime;
    }
  }
}
