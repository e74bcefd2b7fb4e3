package com.velvirio.core.util;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;

import java.io.File;

public class PathUtil {

    /**
     * return the application cache directory
     *
     * @param context           Context
     * @param relativePath      relative path to be appended to the cache path
     * @return      return the path of relativePath under the cache directory
     */
    public static File getDiskCacheDir(@NonNull Context context, @NonNull String relativePath) {
        // The external cache is used when media is mounted or storage is built in; otherwise, or
        // when getExternalCacheDir() returns null, the internal cache is used.
        String cachePath = null;
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File pathFile = context.getExternalCacheDir();
            try{
                if (pathFile != null)
                    cachePath = pathFile.getAbsolutePath();
            }catch (Exception e) { }
        }
        if (cachePath == null){
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        // Only the path is built; neither the directory nor the file is created here.
        return new File(cachePath, relativePath);
    }
}
