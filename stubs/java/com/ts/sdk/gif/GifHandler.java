// Stands in for the native GIF decoder com.ts.sdk.gif.GifHandler (a JNI library no registry serves); written from the app's callers.
package com.ts.sdk.gif;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a GIF file frame by frame, in Java (Glide's GIF decoder) instead of the original native code.
 */
public class GifHandler {
    private final StandardGifDecoder decoder;
    private int[] pixels;

    private GifHandler(StandardGifDecoder decoder) {
        this.decoder = decoder;
    }

    /** Opens the GIF at {@code path}; an unreadable file gives a handler of size 0 with no frames. */
    public static GifHandler load(String path) {
        StandardGifDecoder decoder = new StandardGifDecoder(new SimpleBitmapProvider());
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            decoder.read(bytes.toByteArray());
        } catch (IOException e) {
            return new GifHandler(null);
        }
        return new GifHandler(decoder);
    }

    public int getWidth() {
        return decoder != null ? decoder.getWidth() : 0;
    }

    public int getHeight() {
        return decoder != null ? decoder.getHeight() : 0;
    }

    /**
     * Draws the next frame into {@code bitmap} (of the GIF's size).
     *
     * @return how long (ms) to show it, or -1 when there is no frame
     */
    public int updateFrame(Bitmap bitmap) {
        if (decoder == null || decoder.getFrameCount() == 0) {
            return -1;
        }
        decoder.advance();
        Bitmap frame = decoder.getNextFrame();
        if (frame == null) {
            return -1;
        }
        int width = Math.min(frame.getWidth(), bitmap.getWidth());
        int height = Math.min(frame.getHeight(), bitmap.getHeight());
        if (pixels == null || pixels.length < width * height) {
            pixels = new int[width * height];
        }
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return decoder.getNextDelay();
    }

    public void release() {
        if (decoder != null) {
            decoder.clear();
        }
    }

    private static final class SimpleBitmapProvider implements GifDecoder.BitmapProvider {
        @NonNull
        @Override
        public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(@NonNull Bitmap bitmap) {
        }

        @NonNull
        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(@NonNull byte[] bytes) {
        }

        @NonNull
        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(@NonNull int[] array) {
        }
    }
}
