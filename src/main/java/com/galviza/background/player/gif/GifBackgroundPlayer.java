/*
 * Plays one GIF file through GifHandler. start accepts only paths ending in .gif, in any letter
 * case, before the base class queues load. load opens the file, sizes both bitmap slots to the
 * GIF's dimensions and starts the decode loop. In that loop, each step asks GifHandler to draw the
 * next frame into the given bitmap and return its delay.
 */
package com.galviza.background.player.gif;

import android.graphics.Bitmap;

import com.galviza.background.player.BaseBackgroundPlayer;
import com.galviza.utils.Logger;
import com.ts.sdk.gif.GifHandler;

import java.util.Locale;
import java.util.regex.Pattern;

public final class GifBackgroundPlayer extends BaseBackgroundPlayer {
    /**
     * For example, "a.GIF" matches, while "a.gif.bak" does not.
     */
    private Pattern gifPattern = Pattern.compile("\\.gif$", Pattern.CASE_INSENSITIVE);
    private GifHandler gifHandler;

    @Override
    public void start(String path, BackgroundBitmapListener listener) {
        if (null == path || !gifPattern.matcher(path).find()) {
            throw new IllegalArgumentException("不是合法的gif文件路径-->" + path);
        }
        super.start(path, listener);
    }

    @Override
    public void load() {
        cancelPending();
        // The cancelPending call above has already released any previous handler, so the file is
        // reopened on each load.
        if (gifHandler == null) {
            gifHandler = GifHandler.load(sourcePath);
        }
        int width = gifHandler.getWidth();
        int height = gifHandler.getHeight();
        Logger.i(TAG_BG, String.format(Locale.getDefault(), "Gif文件的大小::%dx%d", width, height));

        if (bitmaps[frameIndex] != null && !bitmaps[frameIndex].isRecycled()) {
            bitmaps[frameIndex].recycle();
            bitmaps[frameIndex] = null;
        }
        if (bitmaps[(frameIndex + 1) % 2] != null && !bitmaps[(frameIndex + 1) % 2].isRecycled()) {
            bitmaps[(frameIndex + 1) % 2].recycle();
            bitmaps[(frameIndex + 1) % 2] = null;
        }
        // Both slots are allocated here and then passed back in on each decode step, since
        // updateFrame draws into the bitmap it is given.
        bitmaps[frameIndex] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmaps[(frameIndex + 1) % 2] = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        state = STATE_PLAY;
        synchronized (lock) {
            if (null != handler) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public int decodeNextFrame(Bitmap bitmap) {
        return gifHandler.updateFrame(bitmap);
    }

    @Override
    public void cancelPending() {
        super.cancelPending();
        if (null != gifHandler) {
            gifHandler.release();
            gifHandler = null;
        }
    }

    @Override
    public void release() {
        super.release();
        if (null != gifHandler) {
            gifHandler.release();
            gifHandler = null;
        }
    }
}
