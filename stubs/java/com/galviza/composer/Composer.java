// Stands in for the vskit MediaCodec + GL composer (decode, render, encode, mux; no codec or GPU on the host): it composes through ffmpeg instead.
package com.galviza.composer;

import android.text.TextUtils;

import com.galviza.composer.callback.ComposerCallback;
import com.galviza.composer.media.FrameInfo;
import com.galviza.composer.media.MediaType;
import com.galviza.composer.render.RenderOptions;
import com.galviza.composer.render.VideoSize;
import com.galviza.composer.render.VideoSizeFactory;
import com.galviza.composer.source.MediaSource;
import com.galviza.mobileffmpeg.Config;
import com.galviza.mobileffmpeg.FfmpegExecutor;
import com.galviza.mobileffmpeg.MediaInfo;
import com.galviza.mobileffmpeg.StreamInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Composes the video sources one after another into one MP4 of the output size: each clip's part, scaled and
 * rotated, centred where its translation says, over its background (image, blurred copy, or colour image / black);
 * the audio sources' sound follows the same cuts. The clips' GL effect filters are not drawn.
 */
public class Composer {

    public static class ComposerBuilder {
        public ProgressListener progressListener;
        public VideoSize videoSize;
        public RenderOptions renderOptions;
        public ComposerCallback composerCallback;
        private final String destination;
        private final List<MediaSource> videoSources = new ArrayList<>();
        private final List<MediaSource> audioSources = new ArrayList<>();

        ComposerBuilder(String destination) {
            this.destination = destination;
        }

        public ComposerBuilder addSource(MediaType type, MediaSource source) {
            (type == MediaType.AUDIO ? audioSources : videoSources).add(source);
            return this;
        }

        public ComposerBuilder setSize(int width, int height) {
            videoSize = VideoSizeFactory.of(width / 2 * 2, height / 2 * 2);
            return this;
        }

        /**
         * Starts composing on a thread of its own.
         */
        public Future<Void> build() {
            FutureTask<Void> task = new FutureTask<Void>(() -> {
                compose();
                return null;
            }) {
                @Override
                public boolean cancel(boolean mayInterruptIfRunning) {
                    boolean cancelled = super.cancel(mayInterruptIfRunning);
                    if (cancelled) {
                        FfmpegExecutor.cancel();
                    }
                    return cancelled;
                }
            };
            new Thread(task, "composer").start();
            return task;
        }

        private void compose() {
            ProgressListener listener = progressListener;
            try {
                List<String> command = command();
                long total = 0;
                for (MediaSource source : videoSources) {
                    total += Math.max(source.duration, 0);
                }
                final long totalMs = Math.max(total, 1);
                if (composerCallback != null) {
                    FrameInfo frame = new FrameInfo(audioSources.isEmpty());
                    composerCallback.onFrameChanged(frame, frame);
                }
                Config.resetStatistics();
                Config.enableStatisticsCallback(statistics -> {
                    if (listener != null) {
                        listener.onProgress(Math.min(1.0, statistics.getTime() / (double) totalMs));
                    }
                });
                int rc = FfmpegExecutor.execute(command.toArray(new String[0]));
                Config.enableStatisticsCallback(null);
                if (listener == null) {
                    return;
                }
                if (rc == 0) {
                    listener.onProgress(1.0);
                    listener.onFinish(0);
                } else if (rc == Config.RETURN_CODE_CANCEL || Thread.currentThread().isInterrupted()) {
                    listener.onCancel();
                } else {
                    listener.onError(new IOException("compose failed (" + rc + "): " + FfmpegExecutor.getOutput()));
                }
            } catch (RuntimeException e) {
                if (listener != null) {
                    listener.onError(e);
                }
            }
        }

        private List<String> command() {
            if (videoSources.isEmpty()) {
                throw new IllegalStateException("no video source");
            }
            int width = videoSize.width;
            int height = videoSize.height;
            List<String> args = new ArrayList<>();
            StringBuilder graph = new StringBuilder();
            int input = 0;
            StringBuilder concat = new StringBuilder();
            for (int i = 0; i < videoSources.size(); i++) {
                MediaSource source = videoSources.get(i);
                args.add("-i");
                args.add(source.path);
                int clipInput = input++;
                String background = null;
                if (exists(source.backgroundBitmap) && !source.blurBackground) {
                    background = source.backgroundBitmap;
                } else if (exists(source.colorBitmap) && !source.blurBackground) {
                    background = source.colorBitmap;
                }
                int backgroundInput = -1;
                if (background != null) {
                    args.add("-loop");
                    args.add("1");
                    args.add("-i");
                    args.add(background);
                    backgroundInput = input++;
                }
                String seconds = fmt(source.duration / 1000.0);
                graph.append(String.format(Locale.ENGLISH, "[%d:v]%ssetpts=PTS-STARTPTS,fps=30", clipInput, trim(source, "trim")));
                if (source.blurBackground) {
                    graph.append(String.format(Locale.ENGLISH, ",split[c%d][b%d];[b%d]scale=%d:%d:force_original_aspect_ratio=increase,crop=%d:%d,boxblur=20:5,setsar=1[g%d];[c%d]",
                            i, i, i, width, height, width, height, i, i));
                } else if (backgroundInput >= 0) {
                    graph.append(String.format(Locale.ENGLISH, "[c%d];[%d:v]scale=%d:%d:force_original_aspect_ratio=increase,crop=%d:%d,setsar=1%s[g%d];[c%d]",
                            i, backgroundInput, width, height, width, height,
                            source.duration > 0 ? ",trim=duration=" + seconds : "", i, i));
                } else {
                    graph.append(String.format(Locale.ENGLISH, "[c%d];color=c=black:s=%dx%d:r=30%s[g%d];[c%d]",
                            i, width, height, source.duration > 0 ? ":d=" + seconds : "", i, i));
                }
                float scale = source.scale > 0 ? source.scale : 1f;
                graph.append(String.format(Locale.ENGLISH, "null%s,scale=%d:%d:force_original_aspect_ratio=decrease,scale=trunc(iw/2)*2:trunc(ih/2)*2[o%d];",
                        rotation(source.rotation), Math.max(2, Math.round(width * scale)), Math.max(2, Math.round(height * scale)), i));
                graph.append(String.format(Locale.ENGLISH, "[g%d][o%d]overlay=x=main_w*%s-overlay_w/2:y=main_h*%s-overlay_h/2:shortest=1,setsar=1,format=yuv420p[v%d];",
                        i, i, fmt(source.translateX), fmt(source.translateY), i));
                concat.append(String.format(Locale.ENGLISH, "[v%d]", i));
            }
            graph.append(concat).append(String.format(Locale.ENGLISH, "concat=n=%d:v=1:a=0[vout]", videoSources.size()));

            boolean withAudio = !audioSources.isEmpty();
            if (withAudio) {
                StringBuilder audioConcat = new StringBuilder();
                for (int j = 0; j < audioSources.size(); j++) {
                    MediaSource audio = audioSources.get(j);
                    MediaSource cut = j < videoSources.size() ? videoSources.get(j) : audio;
                    if (hasAudio(audio.path)) {
                        args.add("-i");
                        args.add(audio.path);
                        graph.append(String.format(Locale.ENGLISH, ";[%d:a]%sasetpts=PTS-STARTPTS,aformat=sample_rates=44100:channel_layouts=stereo[a%d]",
                                input++, trim(cut, "atrim"), j));
                    } else {
                        graph.append(String.format(Locale.ENGLISH, ";anullsrc=r=44100:cl=stereo%s[a%d]",
                                cut.duration > 0 ? ",atrim=duration=" + fmt(cut.duration / 1000.0) : "", j));
                    }
                    audioConcat.append(String.format(Locale.ENGLISH, "[a%d]", j));
                }
                graph.append(';').append(audioConcat)
                        .append(String.format(Locale.ENGLISH, "concat=n=%d:v=0:a=1[aout]", audioSources.size()));
            }

            args.add("-filter_complex");
            args.add(graph.toString());
            args.add("-map");
            args.add("[vout]");
            if (withAudio) {
                args.add("-map");
                args.add("[aout]");
                args.add("-c:a");
                args.add("aac");
            }
            args.add("-c:v");
            args.add("libx264");
            args.add("-preset");
            args.add("ultrafast");
            args.add("-crf");
            args.add("21");
            args.add("-y");
            args.add(destination);
            return args;
        }

        private static String trim(MediaSource source, String filter) {
            if (source.duration <= 0 && source.startTime <= 0) {
                return "";
            }
            String trim = filter + "=start=" + fmt(source.startTime / 1000.0);
            if (source.duration > 0) {
                trim += ":duration=" + fmt(source.duration / 1000.0);
            }
            return trim + ",";
        }

        private static String rotation(float degrees) {
            int angle = ((Math.round(degrees) % 360) + 360) % 360;
            switch (angle) {
                case 0:
                    return "";
                case 90:
                    return ",transpose=1";
                case 180:
                    return ",hflip,vflip";
                case 270:
                    return ",transpose=2";
                default:
                    String radians = fmt(Math.toRadians(degrees));
                    return String.format(Locale.ENGLISH, ",rotate=%s:ow=rotw(%s):oh=roth(%s)", radians, radians, radians);
            }
        }

        private static boolean hasAudio(String path) {
            MediaInfo info = FfmpegExecutor.getMediaInformation(path);
            if (info == null) {
                return false;
            }
            for (StreamInfo stream : info.streams) {
                if ("audio".equals(stream.type)) {
                    return true;
                }
            }
            return false;
        }

        private static boolean exists(String path) {
            return !TextUtils.isEmpty(path) && new File(path).isFile();
        }

        private static String fmt(double value) {
            return String.format(Locale.ENGLISH, "%.3f", value);
        }
    }
}
