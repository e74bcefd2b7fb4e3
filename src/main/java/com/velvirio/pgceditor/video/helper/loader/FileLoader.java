/*
 * Builds a CursorLoader that queries MediaStore's external Files collection for six columns,
 * newest first by DATE_ADDED. No selection is set, so every row of that collection is returned.
 */
package com.velvirio.pgceditor.video.helper.loader;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.loader.content.CursorLoader;

public class FileLoader extends CursorLoader {

    /**
     * Cursor column indexes follow this order, from _ID at 0 to MIME_TYPE at 5.
     */
    private static final String[] FILE_PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE
    };

    private FileLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs,
                      String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 加载外部存储的文件列表，按添加时间倒序
     */
    public FileLoader(Context context) {
        // super(context) leaves the URI, projection and sort order empty, and the setters below
        // fill them in.
        super(context);
        setProjection(FILE_PROJECTION);
        setUri(MediaStore.Files.getContentUri("external"));
        setSortOrder( MediaStore.Files.FileColumns.DATE_ADDED + " DESC");

    }
}
