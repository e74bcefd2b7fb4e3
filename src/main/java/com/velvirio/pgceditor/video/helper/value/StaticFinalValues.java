/*
 * Holds a table of storage directory path strings and two key strings for the editor. Most paths
 * append a subfolder name and separator to BASEVIDEO_PATH, which is the app-specific external
 * Movies directory plus PGCEditor. The others sit under the external cache, the internal files
 * directory or the shared DCIM folder. All values are computed once, when the class is first
 * loaded, from the AppContext singleton, so that context must exist before any field is read.
 */
package com.velvirio.pgceditor.video.helper.value;

import android.os.Environment;

import com.velvirio.core.app.AppContext;

import java.io.File;

/**
 * Only strings are built here, and no folder is created on disk. The derived finals copy
 * BASEVIDEO_PATH at load time, so later assigning that non-final field does not change them.
 */
public class StaticFinalValues {
    //文件路径
    public static String BASEVIDEO_PATH = AppContext.getInstance().getExternalFilesDir(Environment.DIRECTORY_MOVIES) + File.separator + "PGCEditor" + File.separator;
    //文件缓存路径
    public static String BASEVIDEO_CACHE_PATH = AppContext.getInstance().getExternalCacheDir() + File.separator;
    //视频剪辑缓存路径_thumb
    public static final String VIDEOTEMP_BITMAP_PATH = BASEVIDEO_PATH + "bitmap" + File.separator;
    //草稿箱数据路径
    public static final String VIDEOTEMP_DRAFT = AppContext.getInstance().getFilesDir() + File.separator + "draft" + File.separator;
    //系统 DCIM 路径
    public static final String VIDEOTEMP_DCIM = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator;

    //选择的图片和视频剪裁完成后的文件夹
    public static final String VIDEO_SELECT_CROP = BASEVIDEO_PATH + "crop" + File.separator;

    //视频资源导出文件夹
    public static final String VIDEO_EXPORT_FILE = BASEVIDEO_PATH + "export";
    //视频资源导出草稿箱文件夹
    public static final String VIDEO_VIDEO_DRAFT = BASEVIDEO_PATH + "draft" + File.separator;
    //视频资源保存成图片的文件夹
    public static final String VIDEO_EXPORT_THUMB = BASEVIDEO_PATH + "bitmap" + File.separator;
    //图片资源剪裁完成的文件夹
    public static final String VIDEO_EXPORT_CROPIMAGE = BASEVIDEO_PATH + "cropImage" + File.separator;
    //缓存要上传的PGC视频
    public static final String VIDEO_EXPORT_PUBLISH_EXPORT = BASEVIDEO_PATH + "publish" + File.separator;

    //录制/编辑流程的临时文件夹
    public static final String VIDEOTEMP = BASEVIDEO_PATH + "videotemp" + File.separator;
    /**
     * Each of these ends with a separator, so callers append a bare file name; VIDEO_EXPORT_FILE
     * above has no trailing separator.
     */
    public static final String VIDEOTEMP_PATH = BASEVIDEO_PATH + "videoedit" + File.separator;
    public static final String VIDEOTEMP_MUSIC = BASEVIDEO_PATH + "music" + File.separator;
    public static final String VIDEOTEMP_SP_MUSIC = BASEVIDEO_PATH + "spmusic" + File.separator;
    public static final String VIDEOTEMP_TTF = BASEVIDEO_PATH + "ttf" + File.separator;
    public static final String VIDEOTEMP_TEXTTOIMG = BASEVIDEO_PATH + "texttoimg" + File.separator;
    public static final String VIDEOTEMP_MORE_VIDEO_PATH = BASEVIDEO_PATH + "morevideo" + File.separator;
    public static final String VIDEO_BREAK_PATH = BASEVIDEO_PATH + "break" + File.separator;

    //草稿箱数据携带的key
    public static final String DRAFT_DETAIL_INFO_FOR_EDIT_VIDEO = "draft_detail_info_edit_video";
    /**
     * A plain key name used alongside the draft key above, not a path.
     */
    public static final String TASK_DETAIL_INFO_FOR_EDIT_VIDEO = "task_detail_info_edit_video";
}
