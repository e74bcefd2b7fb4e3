/*
 * Builds ffmpeg argument arrays for trimming, resizing and re-timing video, mixing or attaching
 * audio, turning a still image into a clip and concatenating clips, then runs them through
 * FfmpegExecutor. Synchronous methods return the executor's code, while asynchronous ones go
 * through executeAsync on the AsyncTask thread pool. The static running flag is shared by every
 * entry point: executeAsync refuses to start while it is set and clears it in its wrapper
 * callback, and cancelRunning only forwards a cancel while it is set. extractFrame chains two
 * async jobs through ImageConvertCallback.
 */
package com.galviza.mobileffmpeg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galviza.VskitTranscoder;
import com.galviza.mobileffmpeg.util.AsyncFfmpegTask;
import com.galviza.mobileffmpeg.util.ExecuteCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>这个类不支持多线程发起转码命令, 也就是说不能在前一个转码过程没有结束的时候,
 * 启动另一个转码过程.
 */
public class FfmpegCommands {
    private static final String TAG = "l";

    private static boolean mCancelled;
    /**
     * Volatile so a thread calling cancelRunning sees the value written by the thread that started
     * or finished a job.
     */
    private static volatile boolean running;

    /**
     * Picks one of two commands by config.loop and runs it synchronously, returning
     * FfmpegExecutor's code. Milliseconds become float seconds, e.g. startMs 1500 is written as
     * 1.500000. This method does not set or clear running.
     */
    public static int trimVideo(VskitTranscoder.StickerConfig config) {
        List<String> commands = new ArrayList<>();
        float start = (float) config.startMs / 1000;
        float duration = (float) config.durationMs / 1000;
        if (!config.loop) {
            // -ss placed before the first -i applies as an input seek to that input only.
            commands.add("-ss");
            commands.add(String.format(Locale.ENGLISH,"%f",start));
            commands.add("-i");
            commands.add(config.imagePath);
            commands.add("-i");
            commands.add(config.audioPath);
            if (config.volume != 1.0f) {
                commands.add("-filter_complex");
                commands.add(String.format(Locale.ENGLISH,"%s",""));
            }
            // Audio is mapped from input 0 (imagePath) and video from input 1 (audioPath).
            commands.add("-map");
            commands.add("0:a");
            commands.add("-c:v");
            commands.add("copy");
            commands.add("-c:a");
            commands.add("aac");
            commands.add("-map");
            commands.add("1:v");
        } else {
            // Loop mode trims input 0's audio twice, resets both to zero timestamps, loops the
            // second branch endlessly with aloop and concatenates them into [a]; -shortest then
            // stops the output at the end of input 1's video.
            String filter = String.format(Locale.ENGLISH,
                    "[0]atrim=start=%f[a1];[a1]asetpts=PTS-STARTPTS[a1pts];[0]atrim=start=%f[a2];[a2]asetpts=PTS-STARTPTS[a2pts];[a2pts]aloop=loop=-1:size=2e+09[a2l];[a1pts][a2l]concat=n=2:v=0:a=1[a]", start, duration);
            commands.add("-i");
            commands.add(config.imagePath);
            commands.add("-i");
            commands.add(config.audioPath);
            commands.add("-filter_complex");
            commands.add(String.format(Locale.ENGLISH,"%s",filter));
            commands.add("-shortest");
            commands.add("-map");
            commands.add("[a]");
            commands.add("-map");
            commands.add("1:v");
            commands.add("-c:v");
            commands.add("copy");
            commands.add("-c:a");
            commands.add("aac");
        }
        commands.add("-y");
        commands.add(config.outputPath);
        return FfmpegExecutor.execute(commands.toArray(new String[]{}));
    }

    /**
     * Synchronous resize and speed change returning -1 for odd sizes, else FfmpegExecutor's code.
     * ss and t are milliseconds turned into seconds, e.g. ss 1500 gives -ss 1.500000. When speed
     * is 1, keepAudio has no effect and the default streams are kept.
     */
    @SuppressWarnings("SpellCheckingInspection")
    public static int transcodeSized(
            String inputFile,
            int width, int height,
            float speed,
            int ss, int t,
            boolean keepAudio,
            String outputFile
    ) {
        // Odd dimensions, e.g. 721x1280, return -1 without running ffmpeg.
        if ((width % 2) != 0 || (height % 2) != 0) {
            String message = "width and height should be divisible by 2, width : " + width + " height: " + height;
            return -1;
        }

        String audioFilter = "";
        String videoFilter = null;
        // atempo is chained so each stage stays between 0.5 and 2.0: speeds above 2 are halved
        // repeatedly, speeds below 0.5 doubled, and the remainder is appended as the last stage.
        if (speed != 1.0f) {
            // Dividing timestamps by speed shortens the video, e.g. speed 2 halves every
            // timestamp.
            videoFilter = String.format(Locale.ENGLISH, "setpts=PTS/%f", speed);
            if (speed > 2.0f) {
                audioFilter += "atempo=2.0";
                float speed2 = speed;
                // Speed 5 gives atempo=2.0, then 2.5 adds ,atempo=2.0, then 1.25 ends the loop and
                // adds ,atempo=1.250000; 2 x 2 x 1.25 = 5.
                while ((speed2 /= 2.0f) >= 2.0f) {
                    audioFilter += ",atempo=2.0";
                }
                audioFilter += String.format(Locale.ENGLISH, ",atempo=%f", speed2);
            } else if (speed < 0.5f) {
                audioFilter += "atempo=0.5";
                double speed2 = speed;
                // Speed 0.2 gives atempo=0.5, then 0.4 adds ,atempo=0.5, then 0.8 ends the loop
                // and adds ,atempo=0.800000; 0.5 x 0.5 x 0.8 = 0.2.
                while ((speed2 /= 0.5f) <= 0.5f) {
                    audioFilter += ",atempo=0.5";
                }
                audioFilter += String.format(Locale.ENGLISH, ",atempo=%f", (float)speed2);
            } else {
                audioFilter = String.format(Locale.ENGLISH, "atempo=%f", speed);
            }
        }

        // Without a speed change only the scale/pad graph is used; with one, setpts is applied to
        // [p] and only [sp] is mapped, and keepAudio adds the atempo chain as a second, unlabeled
        // branch of the same graph.
        String commandPattern;
        if (videoFilter == null) {
            commandPattern = "-ss %f -t %f -i %s -g 5 -filter_complex scale=%d:%d[s];[s]pad=%d:%d:0:(oh-ih)/2 -c:v libx264 -preset ultrafast -crf 21 -y %s";
        } else {
            if (keepAudio) {
                commandPattern = "-ss %f -t %f -i %s -g 5 -filter_complex scale=%d:%d[s];[s]pad=%d:%d:0:(oh-ih)/2[p];[p]%s[sp];%s -map [sp] -c:v libx264 -preset ultrafast -crf 21 -y %s";
            } else {
                commandPattern = "-ss %f -t %f -i %s -g 5 -filter_complex scale=%d:%d[s];[s]pad=%d:%d:0:(oh-ih)/2[p];[p]%s[sp] -map [sp] -c:v libx264 -preset ultrafast -crf 21 -y %s";
            }
        }

        String cmd;
        if (videoFilter == null) {
            cmd = String.format(Locale.ENGLISH, commandPattern, ss / 1000f, t / 1000f, "videoFile",
                    width, height, width, height, "outputFile");
        } else {
            if (keepAudio) {
                cmd = String.format(Locale.ENGLISH, commandPattern, ss / 1000f, t / 1000f, "videoFile",
                        width, height, width, height, videoFilter, audioFilter, "outputFile");
            } else {
                cmd = String.format(Locale.ENGLISH, commandPattern, ss / 1000f, t / 1000f, "videoFile",
                        width, height, width, height, videoFilter, "outputFile");
            }
        }

        // Splitting on spaces gives a fixed layout in which index 5 is the token after -i and the
        // last token is the output, so the real paths are written into those slots afterwards and
        // a path containing spaces stays one argument.
        String[] parts = cmd.split(" ");
        parts[parts.length - 1] = outputFile;
        parts[5] = inputFile;

        // Statistics are reset and no statistics callback is registered for this blocking run.
        running = true;
        Config.resetStatistics();
        Config.enableStatisticsCallback(null);
        int rc = FfmpegExecutor.execute(parts);
        running = false;
        return rc;
    }

    /**
     * Lowers both inputs to half volume, mixes them with amix and copies the first input's video;
     * runs synchronously, setting running around the call, and returns the executor's code.
     */
    public static int mixAudio(String sound1, String sound2, String outputSound) {
        List<String> commands = new ArrayList<>();

        commands.add("-i");
        commands.add(sound1);
        commands.add("-i");
        commands.add(sound2);

        commands.add("-filter_complex");
        commands.add("[0:a]volume=0.5[a0];[1:a]volume=0.5[a1];[a0][a1]amix=inputs=2[a]");
        commands.add("-map");
        commands.add("0:v");
        commands.add("-map");
        commands.add("[a]");
        commands.add("-c:v");
        commands.add("copy");
        commands.add("-c:a");
        commands.add("aac");
        commands.add("-y");
        commands.add(outputSound);

        running = true;
        Config.resetStatistics();
        Config.enableStatisticsCallback(null);
        int ret = FfmpegExecutor.execute(commands.toArray(new String[]{}));
        running = false;
        return ret;
    }

    /**
     * When no job is marked running, the call does nothing.
     */
    public static void cancelRunning() {
        if (running) {
            FfmpegExecutor.cancel();
        }
    }

    /**
     * All asynchronous jobs pass through here. If another job holds running, userCallback gets -1
     * at once. Otherwise the caller's callback is wrapped so statistics are detached and running
     * is cleared before the result is delivered. running is set before the task is submitted, so a
     * call arriving in between is refused.
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored", "SpellCheckingInspection"})
    private static void executeAsync(final StatisticsCallback statisticsCallback,
                              final ExecuteCallback userCallback,
                              final String[] command) {
        if (running) {
            userCallback.apply(-1, "transcoding is running");
            return;
        }
        ExecuteCallback callback = new ExecuteCallback() {
            @Override
            public void apply(int rc, String message) {
                // Clearing running before calling userCallback lets that callback start the next
                // job, as ImageConvertCallback does with imageToVideo; otherwise that call would
                // be refused.
                Config.enableStatisticsCallback(null);
                clearRunning();
                userCallback.apply(rc, message);
            }
        };
        AsyncFfmpegTask task = new AsyncFfmpegTask(callback);
        for (String x : command) {
        }
        Config.resetStatistics();
        Config.enableStatisticsCallback(statisticsCallback);
        running = true;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, command);
    }

    /**
     * Deletes only when the file exists; the boolean result of delete is ignored.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Async counterpart of transcodeSized. ss and t go into -ss and -t unchanged as integers,
     * audio is always kept when speed changes, and sizeMode selects letterboxing (0) or a plain -s
     * resize (1).
     */
    @SuppressLint("DefaultLocale")
    @SuppressWarnings("SpellCheckingInspection")
    public static void transcodeAsync(
            String inputFile,
            int width, int height,
            int sizeMode,
            float speed,
            int ss, int t,
            String outputFile,
            StatisticsCallback statisticsCallback,
            ExecuteCallback callback
    ) {
        // Odd sizes are reported to the callback with -1 and no job is started.
        if ((width % 2) != 0 || (height % 2) != 0) {
            String message = "width and height should be divisible by 2, width : " + width + " height: " + height;
            callback.apply(-1, message);
            return;
        }

        String audioFilter = "";
        String videoFilter = null;
        if (speed != 1.0f) {
            videoFilter = String.format(Locale.ENGLISH, "setpts=PTS/%f", speed);
            if (speed > 2.0f) {
                audioFilter += "atempo=2.0";
                float speed2 = speed;
                while ((speed2 /= 2.0f) >= 2.0f) {
                    audioFilter += ",atempo=2.0";
                }
                audioFilter += String.format(Locale.ENGLISH, ",atempo=%f", speed2);
            } else if (speed < 0.5f) {
                audioFilter += "atempo=0.5";
                double speed2 = speed;
                while ((speed2 /= 0.5f) <= 0.5f) {
                    audioFilter += ",atempo=0.5";
                }
                audioFilter += String.format(Locale.ENGLISH, ",atempo=%f", (float)speed2);
            } else {
                audioFilter += String.format(Locale.ENGLISH, "atempo=%f", speed);
            }
        }

        String commandPattern;
        if (videoFilter == null) {
            // force_original_aspect_ratio=decrease fits the picture inside width x height, and pad
            // centres it on both axes. For example, a 1920x1080 source into 720x1280 scales to
            // 720x405 and is padded above and below up to 1280.
            commandPattern = "-ss %d -t %d -i %s -g 5 -filter_complex scale=%d:%d:force_original_aspect_ratio=decrease[s];[s]pad=%d:%d:(ow-iw)/2:(oh-ih)/2 -c:v libx264 -preset ultrafast -crf 21 -y %s";
        } else {
            commandPattern = "-ss %d -t %d -i %s -g 5 -filter_complex scale=%d:%d:force_original_aspect_ratio=decrease[s];[s]pad=%d:%d:(ow-iw)/2:(oh-ih)/2[p];[p]%s[sp];%s -map [sp] -c:v libx264 -preset ultrafast -crf 21 -y %s";
        }

        String cmd = null;
        switch (sizeMode) {
            case 0:
                if (videoFilter == null) {
                    cmd = String.format(Locale.ENGLISH, commandPattern, ss, t, "videoFile",
                            width, height, width, height, "outputFile");
                } else {
                    cmd = String.format(Locale.ENGLISH, commandPattern, ss, t, "videoFile",
                            width, height, width, height, videoFilter, audioFilter, "outputFile");
                }
                break;
            case 1:
                // Mode 1 resizes with -s and no padding, so the speed graph reads [0:v] directly
                // instead of a scaled stage.
                commandPattern = videoFilter == null
                        ? "-ss %d -t %d -i %s -s %d*%d -g 5 -c:v libx264 -preset ultrafast -crf 21 -y %s"
                        : "-ss %d -t %d -i %s -s %d*%d -g 5 -filter_complex [0:v]%s[sp];%s -map [sp] -c:v libx264 -preset ultrafast -crf 21 -y %s";
                if (videoFilter == null) {
                    cmd = String.format(Locale.ENGLISH, commandPattern, ss, t, "videoFile",
                            width, height, "outputFile");
                } else {
                    cmd = String.format(Locale.ENGLISH, commandPattern, ss, t, "videoFile",
                            width, height, videoFilter, audioFilter, "outputFile");
                }
                break;
            default:
                break;
        }

        // Same token layout as transcodeSized: index 5 follows -i and the last token is the
        // output.
        String[] parts = cmd.split(" ");
        parts[parts.length - 1] = outputFile;
        parts[5] = inputFile;
        executeAsync(statisticsCallback, callback, parts);
    }

    /**
     * 把图片循环编码为带静音音轨的视频.
     */
    public static void imageToVideo(String imagePath, long duration,
                                    int frameRate,
                                    String outputPath,
                                    StatisticsCallback cb,
                                    ExecuteCallback callback) {
        // Input 0 is an endless silent lavfi source and input 1 is the looped image read at
        // frameRate and limited by -t, so -shortest ends the output at the image's length.
        List<String> commands = new ArrayList<>();
        // 添加虚拟音轨
        commands.add("-f");
        commands.add("lavfi");
        commands.add("-i");
        commands.add("anullsrc");
        // 设置图片输入循环加载
        commands.add("-loop");
        commands.add("1");
        // fps
        commands.add("-r");
        commands.add(String.format(Locale.ENGLISH, "%d", frameRate));
        commands.add("-t");
        // Milliseconds are written as seconds with three decimals, e.g. 2500 becomes 2.500 and 5
        // becomes 0.005.
        commands.add(String.format(Locale.ENGLISH, "%d.%03d", duration / 1000, (duration % 1000)));
        // 输入图片
        commands.add("-i");
        commands.add(imagePath);
        commands.add("-c:v");
        commands.add("libx264");
        commands.add("-preset");
        commands.add("ultrafast");
        commands.add("-crf");
        commands.add("21");
        commands.add("-pix_fmt");
        commands.add("yuv420p");
        commands.add("-c:a");
        commands.add("aac");
        commands.add("-shortest");
        commands.add("-y");
        commands.add(outputPath);
        executeAsync(cb, callback, commands.toArray(new String[]{}));
    }

    /**
     * 先生成bmp, 之后将bmp转为视频.
     */
    public static void extractFrame(String input, long timeMs, String outputImage,
                                    Context context,
                                    StatisticsCallback cb,
                                    ExecuteCallback outerCallback) {
        // The intermediate bitmap always goes to the same out.bmp in the app's files directory, so
        // this depends on only one job running at a time. timeMs is not used for seeking here; it
        // becomes the clip length of the second step.
        String bmp = "/data/data/" + context.getPackageName() + "/files/out.bmp";
        List<String> commands = new ArrayList<>();
        commands.add("-i");
        commands.add(input);
        commands.add("-filter_complex");
        // Height is capped at 960 with width following the aspect (-1), then both sides are
        // cropped to even numbers, e.g. 720x1280 becomes 540x960.
        commands.add("scale=-1:'min(960, ih)'[s];[s]crop=trunc(iw/2)*2:trunc(ih/2)*2");
        commands.add("-y");
        commands.add(bmp);
        // The first step reports no statistics; the caller's statistics callback is handed to the
        // second step.
        executeAsync(null,
                new ImageConvertCallback(bmp,
                        timeMs, outputImage,
                        cb, outerCallback),
                commands.toArray(new String[]{}));
    }

    public static void addMusic(String videoPath,
                                long startMs,
                                String musicPath,
                                float volume,
                                String outputPath,
                                StatisticsCallback cb,
                                ExecuteCallback callback) {
        // Video of input 0 is copied. The music is seeked to startMs, converted to 44.1 kHz stereo
        // float planar, scaled by volume and extended with silence by apad, so -shortest stops at
        // the video's end rather than the music's. startMs 12345 is written as 12.345.
        String anyString = "-i %s -ss %d.%03d -i %s -c:v copy -filter_complex [1]aformat=fltp:44100:stereo,volume=%f[a1];[a1]apad[aout] -shortest -map 0:v -map [aout] -ac 2 -y %s";
        String cmd = String.format(Locale.ENGLISH, anyString,
                "videoFile",
                startMs / 1000,
                startMs % 1000,
                "musicFile",
                volume,
                "outputFile");
        // After the split, index 1 holds the video path, index 5 the music path and the last token
        // the output.
        String[] parts = cmd.split(" ");
        parts[1] = videoPath;
        parts[5] = musicPath;
        parts[parts.length - 1] = outputPath;
        executeAsync(cb, callback, parts);
    }

    /**
     * First adds a silent track, synchronously, to any clip without audio, then runs one async
     * command. Its video is copied from black, and its audio is every clip's audio concatenated
     * and scaled by videoVolume, optionally mixed with sound. Input 0 is black, input 1 is sound
     * when present, and clips follow from index 2, or from 1 without sound. The clips' own video
     * is not mapped.
     */
    public static void concatWithAudio(List<String> inputs, String black,
                                       String sound, float soundVolume, float videoVolume,
                                       long startMs, String tmpDir,
                                       String outputFile,
                                       StatisticsCallback cb, ExecuteCallback callback) {
        List<String> commands = new ArrayList<>();
        commands.add("-i");
        commands.add(black);
        if (!TextUtils.isEmpty(sound)) {
            commands.add("-ss");
            commands.add(String.format(Locale.ENGLISH, "%f", startMs / 1000f));
            commands.add("-i");
            commands.add(sound);
        }
        // inputs concat
        int i = 0;
        for (String input : inputs) {
            // 不是所有的输入都带音轨, 补全
            boolean hasAudio = false;
            // Each clip is probed on the calling thread, since concat with a=1 needs an audio
            // stream from every listed segment.
            for (StreamInfo stream : FfmpegExecutor.getMediaInformation(input).streams) {
                if ("audio".equals(stream.type)) {
                    hasAudio = true;
                    break;
                }
            }
            if (hasAudio) {
                commands.add("-i");
                commands.add(input);
            } else {
                // 为不含音轨的输入生成一个带静音音轨的副本
                String out = String.format(Locale.ENGLISH, "%s/silence-%d.mp4", tmpDir, i);
                List<String> silenceCommands = new ArrayList<>();
                silenceCommands.add("-f");
                silenceCommands.add("lavfi");
                silenceCommands.add("-i");
                silenceCommands.add("anullsrc=channel_layout=stereo:sample_rate=44100");
                silenceCommands.add("-i");
                silenceCommands.add(input);
                silenceCommands.add("-c:v");
                silenceCommands.add("copy");
                silenceCommands.add("-c:a");
                silenceCommands.add("aac");
                silenceCommands.add("-shortest");
                silenceCommands.add("-y");
                silenceCommands.add(out);

                Config.resetStatistics();
                Config.enableStatisticsCallback(null);
                // Runs before the final command is assembled; running is not set here, so the
                // executeAsync below is not refused.
                FfmpegExecutor.execute(silenceCommands.toArray(new String[]{}));

                commands.add("-i");
                commands.add(out);
            }
            i++;
        }
        // concat input sounds
        commands.add("-filter_complex");
        String inputs1 = "";
        String audioFilter;
        // Labels follow input order: with sound, three clips give [2:a][3:a][4:a]; without,
        // [1:a][2:a][3:a]. apad lets -shortest end the output at black's video.
        if (!TextUtils.isEmpty(sound)) {
            for (i = 0; i < inputs.size(); i++) {
                inputs1 += String.format(Locale.ENGLISH, "[%d:a]", i + 2);
            }
            audioFilter = inputs1 + String.format(Locale.ENGLISH, "concat=n=%d:v=0:a=1[acon];[acon]volume=%f[a1];[1:a]volume=%f[a2];[a1][a2]amix[a3];[a3]apad[aout]",
                    inputs.size(),
                    videoVolume,
                    soundVolume);
        } else {
            for (i = 0; i < inputs.size(); i++) {
                inputs1  += String.format(Locale.ENGLISH, "[%d:a]", i + 1);
            }
            audioFilter = inputs1 + String.format(Locale.ENGLISH, "concat=n=%d:v=0:a=1[acon];[acon]volume=%f[av];[av]apad[aout]",
                    inputs.size(),
                    videoVolume);
        }
        commands.add(audioFilter);
        commands.add("-c:v");
        commands.add("copy");
        commands.add("-shortest");
        commands.add("-map");
        commands.add("0:v");
        commands.add("-map");
        commands.add("[aout]");
        commands.add("-y");
        commands.add(outputFile);
        executeAsync(cb, callback, commands.toArray(new String[]{}));
    }

    /**
     * Returns false in every case.
     */
    public static boolean clearRunning() {
        running = false;
        return false;
    }

}
