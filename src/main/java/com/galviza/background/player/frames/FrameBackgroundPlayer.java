/*
 * Plays a directory of still images listed in its config.json. load reads the file, takes the
 * image names from the data array and turns the fps value into a per-frame delay, then starts the
 * base decode loop. decodeNextFrame decodes the next listed image from disk into the current
 * bitmap slot. It steps a separate cursor through the list, wrapping to the first entry after the
 * last.
 */
package com.galviza.background.player.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.galviza.background.player.BaseBackgroundPlayer;
import com.galviza.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动图背景实现类，目录下有config.json，需要按照规则来解析
 */
public final class FrameBackgroundPlayer extends BaseBackgroundPlayer {
    private JSONObject config;
    private JSONArray frameArray;
    private int frameIndex2;
    private int frameCount;
    private int frameDelay;

    /**
     * Joins the lines without separators; an IO error during reading is printed, and whatever was
     * read so far is returned.
     */
    private static String readTextFile(File dir, String filename) throws FileNotFoundException {
        File file = new File(dir, filename);
        if (!file.exists()) {
            throw new FileNotFoundException("要读取的文件在:" + file + " 目录下不存在--->" + filename);
        }
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    @Override
    public void load() {
        cancelPending();
        try {
            String json = readTextFile(new File(sourcePath), "config.json");
            config = new JSONObject(json);
            frameArray = config.getJSONArray("data");
            frameCount = frameArray.length();
            // fps defaults to 15, giving 1000 / 15 = 66 ms; any fps above 125 gives a delay under
            // 8 ms, which is replaced by 150 ms.
            frameDelay = 1000 / config.optInt("fps", 15);
            if (frameDelay < 8) {
                frameDelay = 150;
            }

            state = STATE_PLAY;
            synchronized (lock) {
                if (null != handler) {
                    handler.sendEmptyMessage(1);
                }
            }
        } catch (JSONException | FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public int decodeNextFrame(Bitmap bitmap) {
        if (bitmap != null) {
            // The old frame in this slot is recycled before the new one is decoded into it.
            bitmap.recycle();
        }
        // frameIndex2 walks the image list, while the inherited frameIndex picks one of the two
        // bitmap slots.
        String path = frameArray.optString(frameIndex2);
        if (TextUtils.isEmpty(path)) {
            Logger.e("文件路径为空");
            return -1;
        }
        path = sourcePath + File.separator + path;
        bitmaps[frameIndex] = BitmapFactory.decodeFile(path);
        if (bitmaps[frameIndex] == null) {
            Logger.e(TAG_BG, "注意Bitmap解码失败-->"+path);
            return -1;
        }
        frameIndex2++;
        if (frameIndex2 >= frameCount) {
            frameIndex2 = 0;
        }
        return frameDelay;
    }

    @Override
    public void release() {
        super.release();
        frameArray = null;
        config = null;
    }

}
