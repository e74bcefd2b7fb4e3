/*
 * Builds a CursorLoader over MediaStore's external video table that keeps only rows whose
 * mime_type is video/mp4, newest first by DATE_ADDED. It returns ten columns, including bucket,
 * duration and frame size.
 */
package com.velvirio.pgceditor.video.helper.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class VideoLoader extends CursorLoader {

    /**
     * Cursor column indexes follow this order, from _ID at 0 to HEIGHT at 9.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT
    };

    private VideoLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                       String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 加载外部存储的视频列表，按添加时间倒序
     */
    public VideoLoader(Context context) {
        super(context);
        setProjection(VIDEO_PROJECTION);
        setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        setSortOrder( MediaStore.Video.Media.DATE_ADDED  + " DESC");
        // The single ? placeholder is bound to the one-element argument array set next, so the two
        // setters must stay matched in count.
        setSelection("mime_type=?");
        setSelectionArgs(new String[]{"video/mp4"});
    }
}
