package support;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media provider (content://media) as the gallery apps fill it: one table per kind
 * (video, audio, images) with the MediaStore columns that are written to it; queries take the caller's
 * projection, selection and order as MediaStore does, and an item's file is opened through the provider.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
            + " _display_name TEXT, mime_type TEXT, _size INTEGER, bucket_id TEXT, bucket_display_name TEXT,"
            + " date_added INTEGER, duration INTEGER, width INTEGER, height INTEGER";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video", "audio", "images"}) {
            db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
        }
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        return path.contains("/audio/") ? "audio" : path.contains("/images/") ? "images" : "video";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().size() > 3) {
            return db.query(table(uri), projection, "_id=" + ContentUris.parseId(uri), null, null, null, null);
        }
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        addColumns(table(uri), values);
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    /** MediaStore takes any of its columns; the ones a writer uses are added as they come. */
    private void addColumns(String table, ContentValues values) {
        for (String key : values.keySet()) {
            try (Cursor columns = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
                boolean known = false;
                while (columns.moveToNext()) {
                    known |= key.equals(columns.getString(1));
                }
                if (!known) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + key);
                }
            }
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uri.getPathSegments().size() > 3) {
            return db.delete(table(uri), "_id=" + ContentUris.parseId(uri), null);
        }
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        addColumns(table(uri), values);
        if (uri.getPathSegments().size() > 3) {
            return db.update(table(uri), values, "_id=" + ContentUris.parseId(uri), null);
        }
        return db.update(table(uri), values, selection, selectionArgs);
    }

    /** An item's file: its _data path, or a new file in the provider's storage when it has none yet. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = null;
        try (Cursor row = query(uri, new String[]{"_data"}, null, null, null)) {
            if (row.moveToFirst()) {
                path = row.getString(0);
            }
        }
        if (path == null) {
            File dir = new File(getContext().getCacheDir(), "media");
            dir.mkdirs();
            path = new File(dir, table(uri) + "-" + ContentUris.parseId(uri)).getPath();
            ContentValues values = new ContentValues();
            values.put("_data", path);
            update(uri, values, null, null);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }
}
