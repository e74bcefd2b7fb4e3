/*
 * CursorLoader that queries external-storage audio whose MIME type is "audio/mpeg" or "audio/mp4",
 * newest additions first, returning only the columns FileFilter's audio reader looks up.
 */
package com.velvirio.pgceditor.video.helper.loader;

import android.content.Context;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class AudioLoader extends CursorLoader {

    /**
     * Each column here is read by name in FileFilter.readAudio; removing one makes that reader
     * throw.
     */
    private static final String[] AUDIO_PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * 加载外部存储的音频列表，按添加时间倒序
     */
    public AudioLoader(Context context) {
        super(context);
        setProjection(AUDIO_PROJECTION);
        setUri(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        setSortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // Two placeholders are bound in order to the selection args, so adding a MIME type means
        // adding both a "?" and an argument.
        setSelection(MediaStore.Audio.Media.MIME_TYPE + "=? or " + MediaStore.Audio.Media.MIME_TYPE + "=?");
        setSelectionArgs(new String[]{"audio/mpeg", "audio/mp4"});
    }
}
