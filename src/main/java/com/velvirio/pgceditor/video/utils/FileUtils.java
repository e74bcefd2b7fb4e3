/*
 * Static helpers for the editor's files: existence checks and deletes, the folder for recorded
 * segments, PNG saving, name and size lookups from paths or links, and copies from gallery URIs,
 * plain files and assets. All the copies stream through one private 8 KB loop that overwrites its
 * target. Most methods that write create missing parent folders first without checking the mkdirs
 * result. I/O failures are printed and turned into false, except in the assets copy, where they
 * are only printed.
 */
package com.velvirio.pgceditor.video.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.velvirio.core.app.AppContext;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频/图片文件的读写、复制与删除
 */
public class FileUtils {
    public static boolean checkFileExits(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory or a missing path gives false and is left
        // alone.
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件夹下的所有文件（含子文件夹内容），保留文件夹本身
     */
    public static boolean delAllFile(String path) {
        File dir = new File(path);
        // listFiles gives null for a non-directory or an unreadable one, so both are answered
        // false.
        File[] files = dir.listFiles();
        if (!dir.isDirectory() || files == null) {
            return false;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptied first because File.delete fails on a non-empty directory.
                delAllFile(file.getPath());
            }
            // Delete results are ignored, so true only means the folder could be listed, not that
            // everything was removed.
            file.delete();
        }
        return true;
    }

    /**
     * 删除录制的分段视频
     */
    public static void delAllVideoFile() {
        delAllFile(StaticFinalValues.VIDEO_BREAK_PATH);
    }

    /**
     * 录制分段视频的保存路径
     */
    public static String getStorageMp4(String name) {
        File dir = new File(StaticFinalValues.VIDEO_BREAK_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is appended directly to the constant, so the constant must end with a separator
        // for the file to land in the folder just created.
        return StaticFinalValues.VIDEO_BREAK_PATH + name + ".mp4";
    }

    public static boolean saveBitmapToPNG(Bitmap bitmap, String path) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument. The result is whether
            // compression succeeded, and the stream is closed either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 链接或路径最后一段（带后缀的文件名）
     */
    public static String getFileNameBySuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // "a/b/clip.mp4?t=1" gives "clip.mp4?t=1", then "clip.mp4". With no slash, lastIndexOf is
        // −1 and the whole string is kept.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query == -1 ? name : name.substring(0, query);
    }

    /**
     * 不带后缀的文件名
     */
    public static String getFileName(String path) {
        String name = getFileNameBySuffix(path);
        int dot = name.lastIndexOf('.');
        // "a.tar.gz" gives "a.tar"; a name without a dot is returned whole.
        return dot == -1 ? name : name.substring(0, dot);
    }

    /**
     * 文件大小，sizeType 为 1 B、2 KB、3 MB、4 GB
     */
    public static double getFileSizeByPath(String path, int sizeType) {
        // File.length is 0 for a missing file. A 3145728-byte file with sizeType 3 gives 3.0, and
        // any unlisted sizeType gives bytes.
        long size = TextUtils.isEmpty(path) ? 0 : new File(path).length();
        switch (sizeType) {
            case 2:
                return size / 1024d;
            case 3:
                return size / 1048576d;
            case 4:
                return size / 1073741824d;
            default:
                return size;
        }
    }

    /**
     * 把相册中的文件（content uri 或文件路径）复制到 dir/fileName
     */
    public static boolean copyVideoGalleryFile(Uri uri, String dir, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A URI with no scheme is read as a file path; others go through the ContentResolver,
        // which can return null.
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : AppContext.getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            copy(in, new File(folder, fileName));
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把文件复制到文件夹中（同名）
     */
    public static boolean copyFileToDir(String filePath, String dir) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(dir)) {
            return false;
        }
        File source = new File(filePath);
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (InputStream in = new FileInputStream(source)) {
            copy(in, new File(folder, source.getName()));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 把 assets 下的文件夹（或文件）复制到 newPath
     */
    public static void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            // AssetManager.list returns an empty array for a file, so an empty listing is copied
            // as a single file to newPath.
            String[] names = context.getAssets().list(oldPath);
            if (names != null && names.length > 0) {
                new File(newPath).mkdirs();
                for (String name : names) {
                    copyFilesFassets(context, oldPath + "/" + name, newPath + File.separator + name);
                }
            } else {
                try (InputStream in = context.getAssets().open(oldPath)) {
                    copy(in, new File(newPath));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            // The last read may fill only part of the buffer, so just len bytes are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
