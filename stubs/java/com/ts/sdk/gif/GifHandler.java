// Stands in for the native GIF decoder com.ts.sdk.gif.GifHandler (a JNI library that no registry serves); decodes through android.graphics.Movie.
package com.ts.sdk.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;

/**
 * Decodes an animated GIF frame by frame into a caller's bitmap.
 */
public class GifHandler {
    private static final int FRAME_DELAY_MS = 40;

    private final Movie movie;
    private int time;

    private GifHandler(Movie movie) {
        this.movie = movie;
    }

    public static GifHandler load(String path) {
        return new GifHandler(Movie.decodeFile(path));
    }

    public int getWidth() {
        return movie == null ? 0 : movie.width();
    }

    public int getHeight() {
        return movie == null ? 0 : movie.height();
    }

    /**
     * Draws the next frame into bitmap.
     *
     * @return how long the frame stays on screen, in milliseconds
     */
    public int updateFrame(Bitmap bitmap) {
        if (movie == null) {
            return FRAME_DELAY_MS;
        }
        int duration = movie.duration();
        movie.setTime(duration > 0 ? time % duration : 0);
        bitmap.eraseColor(0);
        movie.draw(new Canvas(bitmap), 0, 0);
        time += FRAME_DELAY_MS;
        return FRAME_DELAY_MS;
    }

    public void release() {
        time = 0;
    }
}
