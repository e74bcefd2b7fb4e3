/*
 * Drives FFmpeg commands and a frame composer for video editing from one shared instance. It adds
 * looping background music, overlays a scaled logo with text, extracts 8 kHz unsigned 8-bit mono
 * PCM and turns it into amplitude values, reverses a video segment by segment, and exports an
 * edited timeline read from JSON with Gson. An export trims the clip list to a maximum play
 * duration and transcodes clips that need it into temporary files with blocking calls. It then
 * builds a composer job into an intermediate transcode.mp4, and when that finishes it adds
 * background music or mixes the clips' audio into the final file. The instance holds state that
 * these steps share: the running flag consulted by cancel(), the progress ratio and total duration
 * used to turn crop and compose progress into a millisecond time, the composer Future that
 * cancelExport() cancels, and the directory that exportAll empties when it ends.
 */
package com.galviza;

import lombok.SneakyThrows;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.galviza.background.player.BackgroundPlayer;
import com.galviza.composer.Composer;
import com.galviza.composer.Composition;
import com.galviza.composer.ProgressListener;
import com.galviza.composer.callback.ComposerCallback;
import com.galviza.composer.media.FrameInfo;
import com.galviza.composer.media.MediaType;
import com.galviza.composer.render.RenderOptions;
import com.galviza.composer.render.VideoSize;
import com.galviza.composer.render.VideoSizeFactory;
import com.galviza.composer.source.MediaSource;
import com.galviza.filter.VideoFilter;
import com.galviza.mobileffmpeg.Config;
import com.galviza.mobileffmpeg.FfmpegCommandBuilder;
import com.galviza.mobileffmpeg.FfmpegCommands;
import com.galviza.mobileffmpeg.FfmpegExecutor;
import com.galviza.mobileffmpeg.MediaInfo;
import com.galviza.mobileffmpeg.Statistics;
import com.galviza.mobileffmpeg.StatisticsCallback;
import com.galviza.mobileffmpeg.util.AsyncFfmpegTask;
import com.galviza.mobileffmpeg.util.ExecuteCallback;
import com.galviza.utils.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;

public class VskitTranscoder {
    private static final String TAG = "com.galviza.VskitTranscoder";

    /**
     * Volatile so the double-checked locking in getInstance() never hands out a reference to a
     * partly constructed object.
     */
    private volatile static VskitTranscoder instance;

    /**
     * Set true around each FfmpegExecutor call and async FFmpeg start; cancel() forwards to
     * FfmpegExecutor only while it is true, and the wrapped execute callback of CallbackPair
     * clears it.
     */
    private volatile boolean running;
    /**
     * Set true while transcodeAndMix is cropping clips and reset to false before composition
     * starts.
     */
    private volatile boolean cropping;
    /**
     * Written by the composer frame callbacks with whether the current frame is not silent, and by
     * setEncodingAudio.
     */
    private boolean encodingAudio = false;
    /**
     * Collects the paths of intermediate files that cropClips writes into the output directory.
     */
    private List<String> tempFiles = new ArrayList<>();

    /**
     * Future returned by the composer build in composeTimeline or composeSelectedClips;
     * cancelExport() cancels it with interruption.
     */
    private Future<Void> exportTask;

    /**
     * Share of the progress scale given to the cropping phase, croppedDuration / (croppedDuration
     * + clipDuration); for 4000 ms cropped out of 10000 ms this is 4000 / 14000 ≈ 0.286.
     */
    private float progressRatio;
    /**
     * Sum of the trimmed clip durations in ms from cropClips; progress times in exportAll are
     * scaled to this value.
     */
    private long totalDuration;

    /**
     * Set by exportAll; its direct entries are deleted once the export succeeds, fails or is
     * cancelled.
     */
    private String outputDir;

    /**
     * Private so that instances come only from getInstance().
     */
    private VskitTranscoder() {
    }

    /**
     * The unsynchronized first check keeps later calls lock-free, and the second check inside the
     * lock stops two threads that both saw null from creating two instances.
     */
    public static VskitTranscoder getInstance() {
        if (null == instance) {
            synchronized (VskitTranscoder.class) {
                if (null == instance) {
                    instance = new VskitTranscoder();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes only the direct entries of the directory and ignores each delete result; File.delete
     * fails on a subdirectory that still has contents, so nested data stays, and a path that is
     * not a directory is left untouched.
     */
    private static void deleteDirectoryFiles(String dirPath) {
        File dir = new File(dirPath);
        if (dir.isDirectory()) {
            String[] names = dir.list();

            for (int i = 0; i < names.length; ++i) {
                File file = new File(dir, names[i]);
                file.delete();
            }

        }
    }

    /**
     * Starts an asynchronous FFmpeg run that loops the second input's audio without end (aloop
     * loop=-1) and mixes it with the first input's audio; -shortest stops the output at the
     * shortest stream, so the endless music ends with the source.
     */
    public void addBGMusic(String srcPath, String bMusicPath, String dstPath, StatisticsCallback statisticsCallback, ExecuteCallback cb) {
        // Wrapping the execute callback makes the running flag drop as soon as the command reports
        // its result.
        CallbackPair pairCb = new CallbackPair(statisticsCallback, cb);

        List<String> command = new FfmpegCommandBuilder.Builder()
                .inputs(new String[]{srcPath, bMusicPath})
                .extraOption("-shortest")
                .filter("[1:a]aloop=loop=-1:size=2e+09[out];[out][0:a]amix")
                .codec("copy")
                .output(dstPath)
                .build();

        // Returns at once; the outcome arrives later through cb with FFmpeg's result code.
        runFfmpeg(pairCb.statisticsCallback, pairCb.wrapExecuteCallback(), command.toArray(new String[command.size()]));
    }

    /**
     * Scales the logo to logoWidth x logoHeight and overlays it at (startX, startY) until
     * showAfter seconds, then at (endX, endY). The prefix text is drawn 6 px right of the logo and
     * logoHeight + 6 px below its top; for example, with startX=10, startY=20, logoHeight=40 and t
     * below showAfter, the text sits at x=16, y=66.
     */
    public void addVskitLogo(String srcPath, String logoPath, int showAfter, int logoWidth, int logoHeight, int startX, int startY, int endX, int endY, String prefix, String outPath, StatisticsCallback statisticsCallback, ExecuteCallback cb) {
        CallbackPair pairCb = new CallbackPair(statisticsCallback, cb);

        // In the filter t is the stream time in seconds, and shortest=1 makes the overlay end when
        // the shorter input ends; the prefix is placed between escaped single quotes in the
        // drawtext option.
        String filter = String.format(Locale.ENGLISH, "[1:v]scale=%d:%d[s];[0:v][s]overlay='if(gte(t,%d),%d,%d)':'if(gte(t,%d),%d,%d)':shortest=1[o];[o]drawtext=x='if(gte(t,%d),%d,%d)':y='if(gte(t,%d),%d,%d)':fontsize=16:fontcolor=white:fontfile=/system/fonts/DroidSans.ttf:text=\\'%s\\'", logoWidth, logoHeight, showAfter, endX, startX, showAfter, endY, startY, showAfter, endX + 6, startX + 6, showAfter, endY + logoHeight + 6, startY + logoHeight + 6, prefix);
        // The overlay changes the picture, so the video is re-encoded with libx264 at the
        // ultrafast preset after the builder's defaults are applied.
        List<String> command = new FfmpegCommandBuilder.Builder()
                .inputs(new String[]{srcPath, logoPath})
                .filter(filter)
                .codec("libx264")
                .applyDefaults()
                .preset("ultrafast")
                .output(outPath).build();
        runFfmpeg(pairCb.statisticsCallback, pairCb.wrapExecuteCallback(), command.toArray(new String[command.size()]));
    }

    /**
     * extract audio data in pcm format
     *
     * @param audioIn  source audio file path
     * @param audioOut pcm audio file(.pcm) save path
     */
    public int audioData(String audioIn, String audioOut) {
        // Blocks until FFmpeg finishes and returns the executor's result code unchanged.
        int err = extractPcm(audioIn, audioOut);
        return err;
    }

    /**
     * Extracts PCM to out, then reads it in windows of round(8000 / accuracy) bytes, each byte
     * being one 8 kHz mono sample, and records the mean normalized amplitude of each window.
     * Returns null only when extraction returns a negative code; on a read error it returns
     * whatever values were collected so far.
     */
    public Double[] audioRms(String in, float accuracy, String out) {
        int err = extractPcm(in, out);
        if (err < 0) return null;
        ArrayList<Double> rms = new ArrayList<>();
        File pcm = new File(out);
        // accuracy is the number of windows per second; for accuracy=10 each window holds 800
        // bytes, so a 3 s file gives 30 values.
        int perRate = Math.round((8000 / accuracy)); // accuracy samples in one second
        try (BufferedInputStream bos = new BufferedInputStream(new FileInputStream(pcm))) {
            int amount = 0;
            // The final read may fill the buffer only partly, which is why the byte count read is
            // passed along with the buffer.
            byte[] buffer = new byte[perRate];
            while ((amount = bos.read(buffer)) > 0) {
                // 8bit-> 0 ~ 255, 1 bit 0~1
                rms.add(averageAmplitude(buffer, amount));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.i("audioRms--->" + rms.size());
        Double[] rmsArray = new Double[rms.size()];
        rms.toArray(rmsArray);
        return rmsArray;
    }

    /**
     * Maps each unsigned sample to |v - 127| / 127 and returns the mean over len bytes: 127 gives
     * 0, 0 gives 1 and 255 gives about 1.008. len must be positive, which audioRms ensures by
     * calling it only for reads that returned data.
     */
    private static double averageAmplitude(byte[] arr, int len) {
        double startValue = 0;
        for (int i = 0; i < len; i++) {
            // The & 0xFF turns Java's signed byte into the 0..255 range that pcm_u8 uses.
            startValue += Math.abs((double) (Math.abs((arr[i] & 0xFF) - 127) / 127.0f));
        }
        return startValue / len;
    }

    /**
     * extract audio data to pcm format
     */
    private static int extractPcm(String in, String out) {
        // Runs synchronously and writes headerless samples: -ac 1 mixes down to one channel,
        // aresample=8000 sets the rate, -map 0:a takes only audio from the input, pcm_u8 with -f
        // data writes raw unsigned bytes with no container, and -y replaces an existing file.
        List<String> command = new ArrayList<>();
        command.add("-i");

        command.add(in);
        // mono
        command.add("-ac");
        command.add("1");
        // sample rate 8000Hz
        command.add("-filter:a");
        command.add("aresample=8000");
        command.add("-map");
        command.add("0:a");
        //set output codec
        command.add("-c:a");
        command.add("pcm_u8");
        command.add("-f");
        command.add("data");
        // overwrite output
        command.add("-y");
        //set output path
        command.add(out);

        return FfmpegExecutor.execute(command.toArray(new String[0]));
    }

    /**
     * Only FfmpegExecutor work is cancelled here; composer exports are stopped through
     * cancelExport().
     */
    public void cancel() {
        if (running) {
            FfmpegExecutor.cancel();
        }
    }

    /**
     * Stops whatever FfmpegCommands is running and then interrupts the composer Future if one has
     * been built.
     */
    public void cancelExport() {
        FfmpegCommands.cancelRunning();

        if (null != exportTask) {
            exportTask.cancel(true);
        }
    }

    /**
     * API: convert video frame to picture.
     * @param videoPath 视频路径
     * @param offset    以ms为单位的偏移值
     * @param path 输出图片路径
     * @param cb statisticsCallback
     * @param ecb ExecuteCallback
     */
    public void convertToVideo(String videoPath, long offset, String path, Context context, StatisticsCallback cb, ExecuteCallback ecb) {
        // Delegates the whole job, including threading and callbacks, to
        // FfmpegCommands.extractFrame.
        FfmpegCommands.extractFrame(videoPath, offset, path, context, cb, ecb);
    }

    public int createStickerMusic(StickerConfig cfg, StatisticsCallback cb, ExecuteCallback ecb) {
        // Returns FfmpegCommands.trimVideo's result for cfg directly.
        return FfmpegCommands.trimVideo(cfg);
    }

    public void cropVideo(String input, int oldevideoWidth, int oldVideoHeight, int degress, float playSpeed, int startTime, int duration, String path, StatisticsCallback statisticsCallback, ExecuteCallback cb) {
        // Setting running lets cancel() reach FfmpegExecutor while the asynchronous transcode
        // runs.
        running = true;
        FfmpegCommands.transcodeAsync(input, oldevideoWidth, oldVideoHeight, degress, playSpeed, startTime, duration, path, statisticsCallback, cb);
    }

    public int export(File config, boolean muteVideo, String outputPath, boolean mixAudio, String outputDir, final StatisticsCallback cb, final ExecuteCallback executeCallback) {
        StringBuffer jsonBuffer = new StringBuffer("");
        // Reads the file in 1 KB chunks and decodes each chunk with the platform default charset;
        // any exception while opening or reading returns -1.
        try (FileInputStream inputStream = new FileInputStream(config)) {
            byte[] buffer = new byte[1024];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                jsonBuffer.append(new String(buffer, 0, n));
            }
        } catch (Exception e) {
            return -1;
        }

        // Hands off to the String overload, so both entry points share the same checks and export
        // flow.
        return export(jsonBuffer.toString(), muteVideo, outputPath, mixAudio, outputDir, cb, executeCallback);
    }

    public int export(String config, boolean muteVideo, String outputPath, boolean mixAudio, String outputDir, final StatisticsCallback cb, final ExecuteCallback executeCallback) {

        // An empty or null JSON string is rejected before parsing.
        if (TextUtils.isEmpty(config)) {
            return -1;
        }

        // The composer writes to this intermediate file, and the background music or audio mix
        // step reads it to produce outputPath.
        String intermediatePath = String.format(Locale.ENGLISH, "%s/transcode.mp4", outputDir);

        // Malformed JSON makes Gson throw, and the exception leaves this method.
        VskitEditorConfig vskitEditorConfig = new Gson().fromJson(config, VskitEditorConfig.class);

        for (Clip c : vskitEditorConfig.getClips()) {
            long duration = c.getDuration();
        }

        // Clip cropping inside transcodeAndMix blocks the calling thread; the method returns 0
        // even when a crop fails, since that failure is reported through executeCallback with -1.
        transcodeAndMix(vskitEditorConfig, muteVideo, outputDir, intermediatePath, outputPath, mixAudio, cb, executeCallback);
        return 0;
    }

    public int exportAll(String config, boolean muteVideo, String finalOutputPath, boolean mixAudio, String outputDir, final StatisticsCallback statisticsCallback, final ExecuteCallback executeCallback) {
        // Stored in the field so the anonymous listener callbacks can empty this directory when
        // the export ends.
        this.outputDir = outputDir;
        StringBuilder stringBuilder = new StringBuilder("");
        String videoPath = String.format(Locale.ENGLISH, "%s/transcode.mp4", outputDir);
        FileInputStream inputStream = null;
        try {
            // Here config is a path to the JSON file, not the JSON itself.
            inputStream = new FileInputStream(config);
            byte[] buffer = new byte[1024];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                stringBuilder.append(new String(buffer, 0, n));
            }
            inputStream.close();
        } catch (Exception e) {
            return -1;
        }
        VskitEditorConfig vskitEditorConfig = new Gson().fromJson(stringBuilder.toString(), VskitEditorConfig.class);

        // Blocks while clips are transcoded; null means a transcode failed and the crop progress
        // timer has already been stopped.
        List<Clip> selectedClips = cropClips(vskitEditorConfig, this.outputDir, muteVideo, statisticsCallback);
        if (null == selectedClips) {
            // The failure is reported through the callback before -1 is returned, so a caller sees
            // both.
            executeCallback.apply(-1, "MCTranscode failed");

            deleteDirectoryFiles(this.outputDir);
            return -1;
        }
        // The composer builds only video sources here, so the intermediate file has no clip audio;
        // the listener maps composer progress onto the part of the scale left after cropping.
        composeSelectedClips(vskitEditorConfig, selectedClips, videoPath, new ProgressListener() {
            @Override
            public void onProgress(double v) {
                Statistics statistics = new Statistics();
                // time = (ratio + v × (1 − ratio)) × totalDuration; with ratio 0.25, totalDuration
                // 20000 and v 0.5 this gives (0.25 + 0.375) × 20000 = 12500 ms.
                statistics.setTime((int) ((VskitTranscoder.getProgressRatio(VskitTranscoder.this) + v * (1.0f - VskitTranscoder.getProgressRatio(VskitTranscoder.this))) * VskitTranscoder.getTotalDuration(VskitTranscoder.this)));
                statisticsCallback.apply(statistics);
            }

            @Override
            public void onFinish(int i) {

                // The shared BackgroundPlayer is released on every terminal callback: finish,
                // error and cancel.
                BackgroundPlayer.getInstance().release();

                //add bg music
                if (i == 0 && !muteVideo && !TextUtils.isEmpty(vskitEditorConfig.getBgMusicFile())) {
                    // Background music needs a successful composition, an unmuted export and a
                    // non-empty music path, and it takes precedence over mixAudio. Its progress is
                    // ignored, and its result code is forwarded with a null message.
                    FfmpegCommands.addMusic(videoPath, vskitEditorConfig.getBgMusicStartTime(), vskitEditorConfig.getBgMusicFile(), vskitEditorConfig.getBgMusicVolume(), finalOutputPath, new StatisticsCallback() {
                        @Override
                        public void apply(Statistics statistics) {

                        }
                    }, new ExecuteCallback() {
                        @Override
                        public void apply(int result, String message) {
                            executeCallback.apply(result, null);

                            // The intermediate videoPath lives in outputDir, so it is emptied only
                            // after the music step has produced the final file.
                            deleteDirectoryFiles(VskitTranscoder.this.outputDir);
                        }
                    });
                } else {
                    //mix clips audio
                    if (i == 0 && mixAudio) {
                        // Mixing runs only when composition succeeded and no background music was
                        // applied; it combines the composed video with the clips' current sources.
                        mixClipAudio(vskitEditorConfig, videoPath, outputDir, finalOutputPath, new StatisticsCallback() {
                            @Override
                            public void apply(Statistics statistics) {
                            }
                        }, new ExecuteCallback() {
                            @Override
                            public void apply(int result, String message) {
                                executeCallback.apply(result, null);
                                deleteDirectoryFiles(VskitTranscoder.this.outputDir);
                            }
                        });
                    } else {
                        // A composer failure code, or a success with no audio step to run, is
                        // forwarded as is.
                        executeCallback.apply(i, null);
                        deleteDirectoryFiles(VskitTranscoder.this.outputDir);
                    }

                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Any composer exception is reported as -1 with a fixed message, and the temporary
                // files are then removed.
                BackgroundPlayer.getInstance().release();
                executeCallback.apply(-1, "MCTranscode failed");

                deleteDirectoryFiles(VskitTranscoder.this.outputDir);
            }

            @Override
            public void onCancel() {
                BackgroundPlayer.getInstance().release();

                // Cancellation also reports -1; only the message tells it apart from an error.
                executeCallback.apply(-1, "MCTranscode cancel");
                deleteDirectoryFiles(VskitTranscoder.this.outputDir);
            }
        });


        return 0;
    }

    /**
     * Returns 0 when probing yields no MediaInfo within the timeout; reverseVideo treats the value
     * as milliseconds.
     */
    public long getFileDuration(String path, long timeout) {

        MediaInfo information = com.galviza.mobileffmpeg.FfmpegExecutor.getMediaInfo(path, timeout);

        if (information != null) {
            return information.duration;
        }
        return 0;
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions escape undeclared. A path the retriever cannot
     * open makes setDataSource throw, and a missing duration entry makes parseLong throw;
     * otherwise the result is the duration in ms.
     */
    @SneakyThrows
    public long getVideoDuration(String videoPath) {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(videoPath);
        String duration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        media.release();
        return Long.parseLong(duration);
    }

    /**
     * Returns 3 when metadata cannot be read or parsed, 1 when width or height exceeds 1280 or the
     * rotation is non-zero, and 2 otherwise.
     */
    public int needCrop(String videoPath) {
        int videoWidth = 0;    // the video width
        int videoHeight = 0;    // the video height
        int videoRotation = 0;  // video rotation info
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // The rotation key needs API 17, so on older devices rotation stays 0 and only the
            // size test applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }
            retriever.release();
        } catch (Exception e) {
            //"video source invalid." : (int, 3);
            return 3;
        }

        final int minVideoSize = 1280;           // size limit for width and height
        int result = 0;

        // The bound is exclusive: 1920x1080 gives 1, while 720x1280 with rotation 0 gives 2.
        if (videoWidth > minVideoSize || videoHeight > minVideoSize || videoRotation != 0) {
            // video needs to be compressed
            result = 1;
        } else {
            // video doesn't need to be compressed
            result = 2;
        }

        return result;
    }

    /**
     * Reverses the video segment by segment, concatenates the reversed
     * segments and puts the original audio track back.
     */
    public void reverseVideo(String videoPath, String path, String dir, int seg, final StatisticsCallback cb, final ExecuteCallback ecb) {
        // Runs synchronously. seg is the segment length in seconds, and each segment is cut,
        // reversed with libx264 and stored as dir/<n>.mp4 without audio before the segments are
        // concatenated in reverse order.
        final Statistics statistics = new Statistics();

        // Probing waits at most 1000 for media info; a failed probe gives 0, which the check below
        // rejects.
        long duration = getFileDuration(videoPath, 1000);
        // reverse every segment and then concat
        int videoCount = (int) (duration / (seg * 1000));
        // Integer division drops the remainder, so a 25000 ms file with seg=10 gives 2 segments,
        // and a file shorter than one segment gives 0 and is rejected.
        if (videoCount <= 0) {
            ecb.apply(-1, "video file duration can not less than split time");
            return;
        }

        for (int count = 0; count < videoCount; count++) {

            List<String> command = null;
            // The last segment runs from its seek point to the end of the file, absorbing the
            // remainder; in the 25000 ms example segment 1 starts at 10000 and lasts 15000.
            if (count == videoCount - 1) {
                String inputPath = videoPath;
                String timeSeek = "" + count * seg * 1000;
                String diff = "" + (duration - (long) count * seg * 1000);
                String outPath = String.format(Locale.ENGLISH, "%s/%d.mp4", dir, count);
                command = new FfmpegCommandBuilder.Builder()
                        .inputs(new String[]{inputPath})
                        .seek(Integer.parseInt(timeSeek))
                        .duration(Integer.parseInt(diff))
                        .filter("reverse")
                        .codec("libx264")
                        .applyDefaults()
                        .preset("ultrafast")
                        .extraOption("-an")
                        .output(outPath)
                        .build();

            } else {
                String inputPath = videoPath;
                String timeSeek = "" + count * seg * 1000;
                String diff = "" + seg * 1000;
                String outPath = String.format(Locale.ENGLISH, "%s/%d.mp4", dir, count);

                command = new FfmpegCommandBuilder.Builder()
                        .inputs(new String[]{inputPath})
                        .seek(Integer.parseInt(timeSeek))
                        .duration(Integer.parseInt(diff))
                        .filter("reverse")
                        .codec("libx264")
                        .applyDefaults()
                        .preset("ultrafast")
                        .extraOption("-an")
                        .output(outPath)
                        .build();
            }
            running = true;
            // Blocking call; running is raised only for its duration so cancel() can interrupt the
            // current segment.
            int err = FfmpegExecutor.execute(command.toArray(new String[command.size()]));
            running = false;
            // The first failing segment stops the whole job and reports the executor's output;
            // segments already written stay in dir.
            if (err != 0) {
                String errorMessage = "reverse video: " + count + "failed";
                ecb.apply(err, FfmpegExecutor.getOutput());
                return;
            }
            statistics.setTime(count * seg);
            cb.apply(statistics);
        }

        // The list is written from the highest index down, so for 3 segments it reads 2.mp4,
        // 1.mp4, 0.mp4; joining reversed segments in that order reverses the whole video.
        String list = writeConcatList(dir, videoCount);
        if (list != null) {
            // The concat demuxer reads the list file, -safe 0 allows the absolute paths it
            // contains, and stream copy is enough because every segment was encoded with the same
            // settings.
            List<String> command = new FfmpegCommandBuilder.Builder()
                    .extraOption("-f concat -safe 0")
                    .inputs(new String[]{list})
                    .codec("copy")
                    .output(dir + "/rev.mp4")
                    .build();
            running = true;
            int err = FfmpegExecutor.execute(command.toArray(new String[command.size()]));
            running = false;
            if (err != 0) {
                ecb.apply(err, FfmpegExecutor.getOutput());
                return;
            }
        }

        // Stream copy pairs the reversed picture with the source's audio in its original forward
        // order.
        FfmpegCommandBuilder.Builder builder = new FfmpegCommandBuilder.Builder()
                .inputs(new String[]{dir + "/rev.mp4", videoPath})
                .extraOption("-c copy");
        // video from the reversed file, audio from the source
        builder.options.maps = new String[]{"0:v", "1:a"};
        List<String> command = builder.output(path).build();

        running = true;
        int err = FfmpegExecutor.execute(command.toArray(new String[command.size()]));
        running = false;
        if (err != 0) {
            ecb.apply(err, FfmpegExecutor.getOutput());
            return;
        }
        // Progress is set to the full probed duration before the final result is reported.
        statistics.setTime((int) duration);
        cb.apply(statistics);
        ecb.apply(err, FfmpegExecutor.getOutput());
    }

    /**
     * Loads the source's size, transcodes the clip's range at its speed into filePath, and on
     * success points the clip at the new file. The original path is kept as croppedSource, start
     * is reset to 0, and the duration and filter times are divided by speed. For example, at speed
     * 2 a duration of 8000 becomes 4000 and a filter at 2000 moves to 1000. On failure the clip is
     * left unchanged.
     */
    private static int cropClip(Clip c, boolean mute, String filePath) {
        float speed = c.getPlaySpeed();
        // Width and height must be loaded before the transcode, which uses them; if loading fails
        // they keep their earlier values.
        loadClipMetadata(c);
        int err = FfmpegCommands.transcodeSized(c.getSource(), c.getWidth(), c.getHeight(), speed, (int) c.getStartTime(), (int) c.getDuration(), mute, filePath);

        if (err == 0) {
            c.setCropped(true);
            c.setCroppedSource(c.getSource());
            c.setSource(filePath);

            for (VideoFilter f : c.getVideoFilters()) {
                // Filter times are rescaled only for a positive speed other than 1, because the
                // new file plays at that speed.
                if (speed > 0.f && speed != 1.0f) {
                    f.setStartTime((long) (f.getStartTime() / speed));
                    f.setDuration((long) (f.getDuration() / speed));
                }
            }

            // The new file starts at the clip's former start time, so the clip now begins at 0
            // within it.
            c.setStartTime(0);
            if (speed > 0.f && speed != 1.0f) {
                c.setDuration((long) (c.getDuration() / speed));
            }
        }
        return err;
    }

    /**
     * Public entry point for emptying a work directory without starting an export.
     */
    public static void clearDirectory(String outputDir) {
        deleteDirectoryFiles(outputDir);
    }

    /**
     * Static accessor that the anonymous timer task and listener use to read the current totals.
     */
    public static long getTotalDuration(VskitTranscoder transcoder) {
        return transcoder.totalDuration;
    }

    /**
     * Trims the clips to the maximum play duration, computes the crop share of progress, and
     * starts a one-second timer that reports estimated progress. It then transcodes each clip that
     * needs it and, where a clip's tail transition meets the next clip's head transition, moves
     * that transition into its own file on the next clip. Returns the trimmed list with its clips
     * rewritten, or null after the first failure.
     */
    private List<Clip> cropClips(VskitEditorConfig config, String dir, boolean muteVideo, final StatisticsCallback cb) {
        List<Clip> clips = config.getClips();
        int err = 0;
        long duration = config.getMaxPlayDuration();

        long croppedDuration = 0;
        long clipDuration = 0;

        // The trimmed list can be shorter than config's list, and it is the list that is returned
        // and composed.
        clips = trimClipsToDuration(clips, duration);

        for (Clip c : clips) {
            // Probed duration in ms; an unreadable source throws out of this method through
            // getVideoDuration.
            long mediaDurationInMs = getVideoDuration(c.getSource());

            clipDuration += c.getDuration();
            // Whole seconds are compared, so 9800 ms against a 9999 ms file counts as full length
            // (9 = 9) and, by that test alone, is not cropped.
            if (c.getStartTime() != 0
                    || c.getPlaySpeed() != 1.0f
                    || c.getDuration() / 1000 != mediaDurationInMs / 1000
                    || c.isTailHasTransition()) {
                croppedDuration += c.getDuration();
            }
        }

        //剪切的占比
        progressRatio = croppedDuration * 1.f / (croppedDuration + clipDuration);
        this.totalDuration = clipDuration;

        // Ticks every 1000 ms starting now and reports min(tick × 1000 × ratio, ratio ×
        // totalDuration); with ratio 0.375 and totalDuration 10000, tick 5 reports 1875 ms, and
        // the value never passes 3750.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public int tick = 0;

            @Override
            public void run() {
                Statistics statistics = new Statistics();
                statistics.setTime((int) Math.min(tick * 1000 * VskitTranscoder.getProgressRatio(VskitTranscoder.this), VskitTranscoder.getProgressRatio(VskitTranscoder.this) * VskitTranscoder.getTotalDuration(VskitTranscoder.this)));
                cb.apply(statistics);
                tick++;
            }
        }, 0, 1000);

        int index = 0;
        for (Clip c : clips) {
            long mediaDurationInMs = getVideoDuration(c.getSource());
            float speed = c.getPlaySpeed();
            // crop
            if ((speed > 0.f && speed != 1.0f)
                    || c.getStartTime() != 0
                    || c.getDuration() / 1000 != mediaDurationInMs / 1000) {

                // Reached for a positive speed other than 1, a non-zero start, or a whole-second
                // duration mismatch; unlike the counting pass above, a tail transition alone does
                // not trigger a crop here.
                String cutted = String.format(Locale.ENGLISH, "%s/cropped-%d.mp4", dir, index);
                tempFiles.add(cutted);

                // err keeps its previous value when a clip needs no crop; that value is 0, because
                // any failure has already returned.
                err = cropClip(c, muteVideo, cutted);
            }
            // Transition splitting runs only after a successful crop, and only when this clip's
            // tail and the next clip's head both carry a transition.
            if (err == 0) {
                // merge transition
                if (c.isTailHasTransition() && index < clips.size() - 1
                        && clips.get(index + 1).isHeadHasTransition()) {
                    // crop i-index clip
                    Clip nextClip = clips.get(index + 1);
                    // only the first filter is checked for a transition
                    Iterator<VideoFilter> filters = c.getVideoFilters().iterator();
                    if (filters.hasNext()) {
                        VideoFilter f = filters.next();
                        // Only a first filter whose type equals 5 takes the transition path.
                        if (f.getType() == 5) {
                            // A random suffix from 0 to 9999 is added to the file name; the path
                            // is recorded in tempFiles for later cleanup.
                            String transFile = String.format(Locale.ENGLISH, "%s/cropped-transition-%d-%d.mp4", dir, index, new Random().nextInt(10000));
                            tempFiles.add(transFile);
                            StringBuilder info = new StringBuilder();
                            info.append("cropped transition file information: ");
                            info.append("clip startTime: ").append(c.getStartTime()).append(" ")
                                    .append("clip duration: ").append(c.getDuration()).append(" ")
                                    .append("clip transition duration: ").append(c.getTransitionDuration());
                            // Cuts the clip's last f.getDuration() ms at speed 1; with a clip
                            // duration of 6000 and a filter duration of 1000 it reads from 5000
                            // for 1000 ms. The source may already be the cropped file, whose
                            // timeline starts at 0.
                            if (FfmpegCommands.transcodeSized(
                                    c.getSource(),
                                    c.getWidth(),
                                    c.getHeight(),
                                    1,
                                    (int) (c.getDuration() - f.getDuration()),
                                    (int) (f.getDuration()), muteVideo, transFile
                            ) == 0) {
                                // The filter is moved to the next clip with its own transition
                                // file and zero start and offset, so the transition plays at the
                                // start of that clip.
                                f.setTransitionFile(transFile);
                                f.setStartTime(0);
                                f.setTransitionOffset(0);
                                nextClip.addVideoFilter(f);

                                String croppedTransFile = String.format(Locale.ENGLISH, "%s/croppedtrans-%d-%d.mp4", dir, index, new Random().nextInt(10000));
                                // Re-cuts this clip without its tail transition, from 0 to
                                // duration − filter duration; this call's result decides whether
                                // the export fails.
                                err = FfmpegCommands.transcodeSized(
                                        c.getSource(),
                                        c.getWidth(),
                                        c.getHeight(),
                                        1,
                                        0,
                                        (int) (c.getDuration() - f.getDuration()),
                                        muteVideo,
                                        croppedTransFile
                                );
                                tempFiles.add(croppedTransFile);
                                c.setCroppedSource(c.getSource());
                                c.setCropped(true);
                                c.setSource(croppedTransFile);
                                // The clip's duration is shortened to match the shortened file,
                                // and the filter is removed from it.
                                c.setDuration(c.getDuration() - f.getDuration());
                                c.removeVideoFilter(f);

                                // Mixes the transition file's audio into the next clip; if the mix
                                // fails, the next clip keeps its previous source and the export
                                // goes on.
                                String mixAudioFile = String.format(Locale.ENGLISH, "%s/croppedtrans-mix-%d-%d.mp4", dir, index + 1, new Random().nextInt(10000));
                                if (FfmpegCommands.mixAudio(nextClip.getSource(), transFile, mixAudioFile) == 0) {
                                    nextClip.setSource(mixAudioFile);
                                }
                                tempFiles.add(mixAudioFile);
                            } else {
                                err = -1;
                            }
                        }
                    }
                }
            }
            // Any failure stops the progress timer and returns null; files already written stay in
            // the directory.
            if (err != 0) {
                timer.cancel();
                return null;
            }
            index++;
        }

        // Reports the end of the crop phase, ratio × totalDuration, before the timer is stopped.
        Statistics statistics = new Statistics();
        statistics.setTime((int) (progressRatio * totalDuration));
        cb.apply(statistics);
        timer.cancel();
        if (err != 0) {
            return null;
        } else {
            return clips;
        }
    }

    /**
     * Static accessor for the crop share used by the timer task and the exportAll listener.
     */
    public static float getProgressRatio(VskitTranscoder transcoder) {
        return transcoder.progressRatio;
    }

    /**
     * Returns the list unchanged when duration ≤ 0. Otherwise it adds up each clip's playback
     * length: duration, minus the previous clip's transition divided by that clip's speed when
     * this clip's head has a transition, then divided by this clip's own speed. It stops at the
     * clip where the running total reaches the limit and edits that clip's duration. The clip
     * objects are modified in place; only the list is new.
     */
    private static List<Clip> trimClipsToDuration(List<Clip> clips, long duration) {
        if (duration <= 0)
            return clips;
        List<Clip> trimmedClips = new ArrayList<>();
        long totalDur = 0;
        int index = 0;
        for (Clip c : clips) {
            long clipDuration;
            // index advances together with the for-each loop, so clips.get(index) and c are the
            // same clip.
            if (index >= 0 && index <= clips.size() - 1) {
                clipDuration = clips.get(index).getDuration();
                float prevSpeed = 0.f;
                long prevTransitionDuration = 0;
                if (index > 0 && clips.get(index).isHeadHasTransition()) {
                    prevSpeed = clips.get(index - 1).getPlaySpeed();
                    prevTransitionDuration = clips.get(index - 1).getTransitionDuration();
                }
                // prevSpeed stays 0 unless this clip's head has a transition and is not the first
                // clip, so only then is the overlap subtracted.
                if (prevSpeed > 0.f) {
                    clipDuration = (long) (clipDuration - prevTransitionDuration / prevSpeed);
                }
                // A speed of 0 or below leaves the duration undivided.
                if (clips.get(index).getPlaySpeed() > 0.f) {
                    clipDuration = (long) (clipDuration / clips.get(index).getPlaySpeed());
                }
            } else {
                clipDuration = -1;
            }

            long nextDurations = totalDur + clipDuration;
            // The limit falls within this clip: with a 15000 ms limit and two 10000 ms clips at
            // speed 1, the second clip gives nextDurations 20000 and is cut to 15000 − 10000 =
            // 5000.
            if (duration <= nextDurations) {
                // When the limit matches the running total exactly, the clip keeps its duration.
                if (duration != nextDurations) {
                    long offsetDurations = (duration - totalDur);
                    // The remaining playback time is converted back to source time by multiplying
                    // by the clip's speed; the compound assignment truncates the result back to a
                    // long.
                    offsetDurations *= clips.get(index).getPlaySpeed();
                    // A head transition's span, scaled by the transition speed, is added back,
                    // since the transcode later skips that span.
                    if (c.isHeadHasTransition()) {
                        offsetDurations += (long) (clips.get(index).getTransitionDuration() * clips.get(index).getTransitionPlaySpeed());
                    }
                    c.setDuration(offsetDurations);
                }
                trimmedClips.add(c);
                // Clips after the one that reaches the limit are dropped from the returned list.
                break;
            }
            index++;
            totalDur = nextDurations;
            trimmedClips.add(c);
        }

        return trimmedClips;
    }

    /**
     * Reads rotation (on API 17 and above), width and height into the clip; if reading or parsing
     * fails, the stack trace is printed and the clip keeps its earlier values.
     */
    private static void loadClipMetadata(Clip c) {

        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(c.getSource());
            int videoRotation = 0;  // video rotation info
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoRotation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            }

            int videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            c.setVideoRotation(videoRotation);
            c.setWidth(videoWidth);
            c.setHeight(videoHeight);
            retriever.release();
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Static accessor for the directory that exportAll last set.
     */
    public static String getOutputDir(VskitTranscoder transcoder) {
        return transcoder.outputDir;
    }

    /**
     * Collects the current source of every clip in config, which are the cropped files after a
     * crop has rewritten them, and passes them with the composed video and the music and volume
     * settings to FfmpegCommands.concatWithAudio, which reports results through the two callbacks.
     */
    public static void mixClipAudio(VskitEditorConfig config, String srcVideo, String dir, String dstFile, final StatisticsCallback callback, final ExecuteCallback cb) {
        List<Clip> clips = config.getClips();
        List<String> videoFiles = new ArrayList<>();
        for (Clip c : clips) {
            videoFiles.add(c.getSource());
        }

        FfmpegCommands.concatWithAudio(videoFiles, srcVideo, config.getBgMusicFile(), config.getBgMusicVolume(), config.getOriginVolume(), config.getBgMusicStartTime(), dir, dstFile, callback, cb);

    }


    /**
     * Builds a composer job that has one video source per clip, placed back to back by cumulative
     * start time, and, unless mute is set, an audio source for each clip. The Future from build()
     * is stored in exportTask.
     */
    private void composeTimeline(VskitEditorConfig config, String dstFile, boolean mute, ProgressListener listener) {

        Composer.ComposerBuilder builder = Composition.create(dstFile);
        // Halving and doubling with integer division rounds each dimension down to an even value,
        // so 721x1281 becomes 720x1280.
        VideoSize dstSize = VideoSizeFactory.of(config.getOutputWidth() / 2 * 2, config.getOutputHeight() / 2 * 2);
        RenderOptions.RenderOptionsBuilder optionsBuilder = RenderOptions.builder();
        optionsBuilder.width = -1;
        optionsBuilder.height = -1;
        RenderOptions options = optionsBuilder.build();

        long startTime = 0;
        for (Clip c : config.getClips()) {

            MediaSource m = new MediaSource(c.getSource(), c.getStartTime(), c.getDuration(), startTime, config.getColorBitmap(), c.getVideoFilters());
            m.backgroundBitmap = config.getBackgroundBitmap();
            m.blurBackground = config.isBlurBackground();
            m.animBackground = c.getAnimBackground();
            m.playSpeed = c.getPlaySpeed();
            m.backgroundWidth = config.getBackgroundWidth();
            m.backgroundHeight = config.getBackgroundHeight();
            m.translate(c.getTranslateX(), c.getTranslateY());
            m.scale = c.getScale();
            m.rotation = c.getRotation();

            builder.addSource(MediaType.VIDEO, m);
            // Each next clip starts where the previous one ends on the output timeline, with no
            // gap or overlap.
            startTime += c.getDuration();

            if (!mute) {
                builder.addSource(MediaType.AUDIO, new MediaSource(c.getSource()));
            }
        }
        builder.progressListener = listener;
        builder.videoSize = dstSize;

        Composer.ComposerBuilder sizedBuilder;
        if (!mute) {
            builder.renderOptions = options;
            // Render options with width and height −1 are attached only in the unmuted branch;
            // both branches pass the unrounded output size to setSize.
            sizedBuilder = builder.setSize(config.getOutputWidth(), config.getOutputHeight());
            sizedBuilder.composerCallback = new ComposerCallback() {
                @Override
                public boolean onFrameChanged(@NonNull FrameInfo frameInfo, @NonNull FrameInfo frameInfo1) {
                    // Each frame change records whether the frame carries sound, and then defers
                    // to the base callback for the return value.
                    encodingAudio = !frameInfo.isSilent();
                    return super.onFrameChanged(frameInfo, frameInfo1);
                }
            };
        } else {
            sizedBuilder = builder.setSize(config.getOutputWidth(), config.getOutputHeight());
            sizedBuilder.composerCallback = new ComposerCallback() {
                @Override
                public boolean onFrameChanged(@NonNull FrameInfo frameInfo, @NonNull FrameInfo frameInfo1) {
                    encodingAudio = !frameInfo.isSilent();
                    return super.onFrameChanged(frameInfo, frameInfo1);
                }
            };
        }
        // The Future that cancelExport() cancels.
        exportTask = sizedBuilder.build();
    }

    /**
     * Same source layout as composeTimeline, but built from the cropped, trimmed list with video
     * sources only and without the render options.
     */
    private void composeSelectedClips(VskitEditorConfig config, @NonNull List<Clip> clips, String dstFile, ProgressListener listener) {
        Composer.ComposerBuilder builder = Composition.create(dstFile);
        VideoSize dstSize = VideoSizeFactory.of(config.getOutputWidth() / 2 * 2, config.getOutputHeight() / 2 * 2);
        RenderOptions.RenderOptionsBuilder optionsBuilder = RenderOptions.builder();
        optionsBuilder.width = -1;
        optionsBuilder.height = -1;
        optionsBuilder.build();

        long startTime = 0;
        for (Clip c : clips) {

            MediaSource m = new MediaSource(c.getSource(), c.getStartTime(), c.getDuration(), startTime, config.getColorBitmap(), c.getVideoFilters());
            m.backgroundBitmap = config.getBackgroundBitmap();
            m.blurBackground = config.isBlurBackground();
            m.animBackground = c.getAnimBackground();
            m.playSpeed = c.getPlaySpeed();
            m.backgroundWidth = config.getBackgroundWidth();
            m.backgroundHeight = config.getBackgroundHeight();
            m.translate(c.getTranslateX(), c.getTranslateY());
            m.scale = c.getScale();
            m.rotation = c.getRotation();

            builder.addSource(MediaType.VIDEO, m);
            startTime += c.getDuration();
        }
        builder.progressListener = listener;
        builder.videoSize = dstSize;
        Composer.ComposerBuilder sizedBuilder = builder.setSize(config.getOutputWidth(), config.getOutputHeight());
        sizedBuilder.composerCallback = new ComposerCallback() {
            @Override
            public boolean onFrameChanged(@NonNull FrameInfo frameInfo, @NonNull FrameInfo frameInfo1) {
                encodingAudio = !frameInfo.isSilent();
                return super.onFrameChanged(frameInfo, frameInfo1);
            }
        };
        exportTask = sizedBuilder.build();
    }

    /**
     * Crops the clips and their transition files, then composes the timeline
     * and adds background music or the clips' audio when requested.
     */
    private void transcodeAndMix(VskitEditorConfig config, boolean muteVideo, String tempDir, String outputPath, String finalOutput, boolean mixAudio, final StatisticsCallback statisticsCallback, final ExecuteCallback executeCallback) {
        // Blocks while clips are transcoded, with a one-second timer reporting estimated progress
        // capped at half the total duration, then builds the composer job. The final step matches
        // exportAll's but does not clean up the directory. The crop loop continues after a
        // failure, so executeCallback can be called with -1 once for each failing clip, and
        // composition is then skipped.
        List<Clip> clips = config.getClips();
        List<String> croppedFiles = new ArrayList<>();
        int err = 0;

        long duration = config.getMaxPlayDuration();

        long croppedDuration = 0;
        long totalDuration = 0;
        int croppedClipCnt = 0;

        clips = trimClipsToDuration(clips, duration);

        for (Clip c : clips) {
            // totalDuration adds up the durations after trimming, in ms.
            totalDuration += c.getDuration();
            long mediaDurationInMs = getVideoDuration(c.getSource());
            //需要剪切
            if (c.getStartTime() != 0
                    || c.getPlaySpeed() != 1.0f
                    || c.getDuration() / 1000 != mediaDurationInMs / 1000
                    || (c.isHeadHasTransition() && !c.getIsCropped())) {
                // A clip is cropped when its start is non-zero, its speed is not 1, its whole
                // seconds differ from the file's, or its head transition has not yet been cropped.
                croppedClipCnt++;
                croppedDuration += c.getDuration();

                //rm transition
                if (c.isHeadHasTransition()) {
                    // The head transition span is left out of the cropped amount because the
                    // transcode skips it.
                    croppedDuration -= c.getTransitionDuration();
                }
            }
        }

        final int[] tick = {0};

        // For 8000 ms cropped out of 12000 ms, the ratio is 8000 / 20000 = 0.4 and the composer
        // gets the remaining 0.6.
        final float progressRatio = croppedDuration * 1.f / (croppedDuration + totalDuration);
        final float composeRatio = 1 - progressRatio;

        if (croppedClipCnt > 0) {
            cropping = true;

            // The timer and the cropping flag are used only when at least one clip needs cropping;
            // otherwise tick stays 0 and the crop phase adds nothing to progress.
            Timer timer = new Timer();
            final long finalTotalDuration = totalDuration;
            timer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    // Estimated crop progress grows by ratio × 1000 ms per tick; with ratio 0.4
                    // and a total of 20000 it is 4000 ms at tick 10, and it reaches the 10000 ms
                    // cap at tick 25.
                    int currentMS = (int) (tick[0] * 1000 * progressRatio);
                    if (currentMS > finalTotalDuration * 0.5) {
                        currentMS = (int) (finalTotalDuration * 0.5);
                    }
                    Statistics statistics = new Statistics();
                    statistics.setTime(currentMS);
                    statisticsCallback.apply(statistics);
                    tick[0]++;
                }
            }, 0, 1000);

            int index = 0;
            for (Clip c : clips) {
                long mediaDurationInMs = getVideoDuration(c.getSource());
                if (c.getStartTime() != 0
                        || c.getPlaySpeed() != 1.0f
                        || c.getDuration() / 1000 != mediaDurationInMs / 1000
                        || (c.isHeadHasTransition() && !c.getIsCropped())) {

                    String cutted = String.format(Locale.ENGLISH, "%s/cropped-%d.mp4", tempDir, index);
                    croppedFiles.add(cutted);

                    // The transcode starts at the clip's start time, moved forward past a head
                    // transition by transitionDuration × transitionPlaySpeed; for a start of 1000
                    // and a 500 ms transition at speed 2 it starts at 2000.
                    long diff = c.getStartTime();

                    if (c.isHeadHasTransition()) {
                        diff = (long) (diff + c.getTransitionDuration() * c.getTransitionPlaySpeed());

                        // Because the cut file begins later, the start of each type 5 filter on a
                        // clip with transitions at both ends moves back by the same span.
                        if (c.isTailHasTransition()) {
                            for (VideoFilter f : c.getVideoFilters()) {
                                if (f.getType() == 5) {
                                    f.setStartTime(f.getStartTime() - (long) (c.getTransitionDuration() * c.getTransitionPlaySpeed()));
                                }
                            }
                        }
                    }

                    loadClipMetadata(c);

                    // Only a negative result counts as failure here.
                    if (FfmpegCommands.transcodeSized(c.getSource(), c.getWidth(), c.getHeight(), c.getPlaySpeed(), (int) diff, (int) c.getDuration(), muteVideo, cutted) < 0) {
                        executeCallback.apply(-1, String.format("crop video %s failed", c.getSource()));
                        err = -1;
                    } else {
                        c.setCropped(true);
                        // Unlike cropClip, croppedSource is set to the cut file rather than the
                        // original path.
                        c.setCroppedSource(cutted);
                        c.setSource(cutted);

                        // Every filter time is divided by a positive speed, including speed 1; the
                        // clip's own duration is not rescaled here.
                        for (VideoFilter f : c.getVideoFilters()) {
                            //slow down/fast, filter's time should be calculated
                            if (c.getPlaySpeed() > 0.f) {
                                f.setStartTime((long) (f.getStartTime() / c.getPlaySpeed()));
                                f.setDuration((long) (f.getDuration() / c.getPlaySpeed()));
                            }
                        }
                        c.setStartTime(0);
                    }
                }

                // index is incremented before the transition file is named, so clip 0's transition
                // is written as cropped-transition-1.mp4.
                index++;
                if (c.isTailHasTransition()) {
                    for (VideoFilter f : c.getVideoFilters()) {
                        if (f.getType() == 5) {
                            // A transition file with a non-zero offset is re-cut from that offset
                            // for transitionDuration × transitionPlaySpeed at speed 1; on success
                            // the offset becomes 0, and on failure the filter keeps its old file.
                            if (f.getTransitionOffset() != 0) {
                                String transFile = String.format(Locale.ENGLISH, "%s/cropped-transition-%d.mp4", tempDir, index);
                                croppedFiles.add(transFile);
                                if (FfmpegCommands.transcodeSized(
                                        f.getTransitionFile(),
                                        c.getWidth(),
                                        c.getHeight(),
                                        1,
                                        (int) f.getTransitionOffset(),
                                        (int) (c.getTransitionDuration() * c.getTransitionPlaySpeed()),
                                        muteVideo, transFile
                                ) == 0) {
                                    f.setTransitionFile(transFile);
                                    f.setTransitionOffset(0);
                                }
                            }
                        }
                    }
                }
            }
            // Stopping the timer freezes tick[0], and onProgress keeps using that value as the
            // crop phase's contribution.
            timer.cancel();
        }
        cropping = false;
        final boolean finalMixAudio = mixAudio;
        final long finalTotalDuration = totalDuration;

        // Adds v × composeRatio × total to the frozen crop estimate and caps the sum at the total;
        // when mixing audio it reports 90%, so that the mix step's callback can report the full
        // duration. For a total of 20000, crop 4000, composeRatio 0.6 and v 0.5: 4000 + 6000 =
        // 10000, reported as 9000.
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(double v) {

                Statistics statistics = new Statistics();
                int currentMS = (int) (tick[0] * 1000 * progressRatio);
                if (currentMS > finalTotalDuration * 0.5) {
                    currentMS = (int) (finalTotalDuration * 0.5);
                }

                if (finalMixAudio) {
                    currentMS = (int) Math.min(currentMS + (int) (finalTotalDuration * v * composeRatio), finalTotalDuration);
                    statistics.setTime((int) (currentMS * 0.9));
                } else {
                    currentMS = (int) Math.min(currentMS + (int) (finalTotalDuration * v * composeRatio), finalTotalDuration);
                    statistics.setTime(currentMS);
                }


                statisticsCallback.apply(statistics);

            }

            @Override
            public void onFinish(int i) {
                // Released on every terminal callback, as in exportAll.
                BackgroundPlayer.getInstance().release();

                //add bg music
                if (i == 0 && !TextUtils.isEmpty(config.getBgMusicFile()) && !muteVideo) {
                    // Background music requires success, a non-empty music path and no mute, and
                    // takes precedence over mixAudio; its result is forwarded with a null message.
                    FfmpegCommands.addMusic(outputPath, config.getBgMusicStartTime(),
                            config.getBgMusicFile(),
                            config.getBgMusicVolume(), finalOutput, new StatisticsCallback() {
                                @Override
                                public void apply(Statistics statistics) {

                                }
                            }, new ExecuteCallback() {
                                @Override
                                public void apply(int result, String message) {
                                    executeCallback.apply(result, null);
                                }
                            });
                } else {
                    // Audio mixing is the fallback when no music step runs; every progress update
                    // from the mix is reported as the full duration.
                    if (i == 0 && finalMixAudio) {
                        mixClipAudio(config, outputPath, tempDir, finalOutput, new StatisticsCallback() {
                            @Override
                            public void apply(Statistics statistics) {
                                Statistics statistics1 = new Statistics();
                                statistics1.setTime((int) finalTotalDuration);
                                statisticsCallback.apply(statistics1);
                            }
                        }, new ExecuteCallback() {
                            @Override
                            public void apply(int result, String message) {
                                executeCallback.apply(result, null);
                            }
                        });

                    } else {
                        // A failure code from the composer, or a success with no audio step, is
                        // forwarded unchanged.
                        executeCallback.apply(i, null);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                BackgroundPlayer.getInstance().release();

                executeCallback.apply(-1, "MCTranscode failed");
            }

            @Override
            public void onCancel() {
                BackgroundPlayer.getInstance().release();

                executeCallback.apply(-1, "MCTranscode cancel");

            }
        };

        // Composition starts only when every crop succeeded. In both branches the mute argument
        // ends up equal to mixAudio, so the clips' audio goes into the composition unless it will
        // be mixed afterwards.
        if (err == 0) {
            if (config.getBgMusicFile() != null && !mixAudio) {
                composeTimeline(config, outputPath, false, progressListener);
            } else {
                composeTimeline(config, outputPath, mixAudio, progressListener);
            }
        }
    }

    /**
     * Resets the statistics and registers the progress callback in Config before starting, so the
     * new run's progress does not include stale values; the task runs on AsyncTask's thread pool,
     * and this method returns immediately.
     */
    private void runFfmpeg(StatisticsCallback cb, ExecuteCallback ecb, String[] cmd) {
        AsyncTask<String, Integer, Integer> task = new AsyncFfmpegTask(ecb);
        //Clear old result
        Config.resetStatistics();
        // Registration happens before the task starts, so the run's first statistics can reach cb.
        Config.enableStatisticsCallback(cb);

        running = true;

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // waiting in the serial queue.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cmd);
    }

    /**
     * Static helper that the inner callback wrapper uses to clear the flag; it returns false every
     * time.
     */
    public static boolean clearRunning(VskitTranscoder t) {
        t.running = false;
        return false;
    }

    /**
     * Returns the value it stores, so it can be used inside an expression.
     */
    public static boolean setEncodingAudio(VskitTranscoder v, boolean enc) {
        v.encodingAudio = enc;
        return enc;
    }

    /**
     * Writes list.txt in dirPath with one "file '<dir>/<n>.mp4'" line per segment, from count − 1
     * down to 0, and returns its path, or null when the file cannot be written.
     */
    private static String writeConcatList(String dirPath, int count) {
        String content = "";
        // The descending order is what makes the concatenated reversed segments play as one
        // reversed video.
        for (int i = count - 1; i >= 0; i--) {
            content += "file '" + dirPath + "/" + i + ".mp4" + "'\n";
        }
        File listFile = new File(dirPath, "list.txt");
        try (FileOutputStream fs = new FileOutputStream(listFile)) {
            fs.write(content.getBytes());
        } catch (Exception e) {
            return null;
        }

        return dirPath + "/list.txt";
    }

    /**
     * Non-static inner class, so the wrapper it creates can reach the enclosing transcoder and
     * clear its running flag.
     */
    public final class CallbackPair {
        public CallbackPair(StatisticsCallback cb, ExecuteCallback ecb) {
            this.statisticsCallback = cb;
            this.executeCallback = ecb;
        }

        /**
         * Each call returns a new wrapper that forwards the result to the stored callback and then
         * clears running.
         */
        public final ExecuteCallback wrapExecuteCallback() {
            return new ExecuteCallback() {
                @Override
                public void apply(int i, String s) {
                    executeCallback.apply(i, s);
                    // The flag is cleared only after the caller's callback returns, so cancel()
                    // still reaches FfmpegExecutor while that callback runs.
                    VskitTranscoder.clearRunning(VskitTranscoder.this);
                }
            };
        }

        public StatisticsCallback statisticsCallback;
        public ExecuteCallback executeCallback;
    }

    /**
     * Plain holder that createStickerMusic passes whole to FfmpegCommands.trimVideo.
     */
    public static final class StickerConfig {
        public long startMs;
        public long durationMs;
        public boolean loop;
        public String imagePath;
        public String audioPath;
        public String outputPath;
        public float volume;
    }
}
