// Stands in for the app's ffmpeg command builder beside mobile-ffmpeg's Java layer (com.galviza.mobileffmpeg; com.arthenica:mobile-ffmpeg, not served by the registry); written from the app's callers.
package com.galviza.mobileffmpeg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds an ffmpeg argument list. Extra options given before inputs() apply to the inputs (e.g.
 * "-f concat -safe 0"); those given after apply to the output (e.g. "-shortest", "-an").
 * seek/duration (milliseconds) limit the part of the inputs that is read.
 */
public class FfmpegCommandBuilder {

    private FfmpegCommandBuilder() {
    }

    public static class Options {
        public String[] inputs = new String[0];
        public String output;
        public String codec;
        public String preset;
        public String filter;
        public String[] maps;
        public int seekMs = -1;
        public int durationMs = -1;
        public boolean defaults;
        public final List<String> inputOptions = new ArrayList<>();
        public final List<String> outputOptions = new ArrayList<>();
    }

    public static class Builder {
        public final Options options = new Options();
        private boolean inputsGiven;

        public Builder inputs(String[] inputs) {
            options.inputs = inputs;
            inputsGiven = true;
            return this;
        }

        public Builder output(String output) {
            options.output = output;
            return this;
        }

        public Builder codec(String codec) {
            options.codec = codec;
            return this;
        }

        public Builder preset(String preset) {
            options.preset = preset;
            return this;
        }

        public Builder filter(String filter) {
            options.filter = filter;
            return this;
        }

        public Builder seek(int milliseconds) {
            options.seekMs = milliseconds;
            return this;
        }

        public Builder duration(int milliseconds) {
            options.durationMs = milliseconds;
            return this;
        }

        /** x264-friendly output: yuv420p pixels, crf 23. */
        public Builder applyDefaults() {
            options.defaults = true;
            return this;
        }

        public Builder extraOption(String option) {
            List<String> parts = Arrays.asList(option.trim().split("\\s+"));
            if (inputsGiven) {
                options.outputOptions.addAll(parts);
            } else {
                options.inputOptions.addAll(parts);
            }
            return this;
        }

        public List<String> build() {
            List<String> command = new ArrayList<>();
            for (String input : options.inputs) {
                command.addAll(options.inputOptions);
                if (options.seekMs >= 0) {
                    command.add("-ss");
                    command.add(seconds(options.seekMs));
                }
                if (options.durationMs >= 0) {
                    command.add("-t");
                    command.add(seconds(options.durationMs));
                }
                command.add("-i");
                command.add(input);
            }
            if (options.filter != null) {
                command.add("-filter_complex");
                command.add(options.filter);
            }
            if (options.maps != null) {
                for (String map : options.maps) {
                    command.add("-map");
                    command.add(map);
                }
            }
            if (options.codec != null) {
                command.add("-c:v");
                command.add(options.codec);
            }
            if (options.preset != null) {
                command.add("-preset");
                command.add(options.preset);
            }
            if (options.defaults) {
                command.add("-pix_fmt");
                command.add("yuv420p");
                command.add("-crf");
                command.add("23");
            }
            command.addAll(options.outputOptions);
            command.add("-y");
            if (options.output != null) {
                command.add(options.output);
            }
            return command;
        }

        private static String seconds(int milliseconds) {
            return String.format(Locale.ENGLISH, "%d.%03d", milliseconds / 1000, milliseconds % 1000);
        }
    }
}
