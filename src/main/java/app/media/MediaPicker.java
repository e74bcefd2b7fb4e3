/*
 * Lets a user take a photo or pick an image or video, then hands a file path to a callback.
 * Callers set options through the chained setters and call pickImage, pickImageWithTitle or
 * pickVideoWithTitle; startPick and pickVideo build an intent and register a handler with
 * startForResult. The intent builders and result handlers share pendingUri: createCaptureIntent
 * fills it before the camera opens, while createPickIntent clears it so the handler reads it from
 * the returned Intent. Above API 28 the chosen file is first copied into an app directory; images
 * then go through cropping and compression when enabled.
 */
package app.media;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.velvirio.core.util.Check;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.MediaUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;
import com.velvirio.pgceditor.video.utils.FileUtils;

import com.velvirio.core.app.AppContext;
import app.main.common.helper.base.BaseMediaHelper;
import app.image.callback.ImageSelectCallback;
import app.image.callback.ResultCallback;
import app.main.common.image.compress.Compressor;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MediaPicker extends BaseMediaHelper {
    /**
     * Boxed flags set by enableCrop and enableCompress; handlePickResult checks crop first, and
     * compression then runs after the crop result arrives, or directly when cropping is off.
     */
    public Boolean cropEnabled = false;
    public Boolean compressEnabled = false;

    /**
     * URI of the current selection, shared between the intent builders and the result handlers;
     * each new pick or capture overwrites it, so one instance can track only one request at a
     * time.
     */
    public Uri pendingUri;
    public Activity activity;
    /**
     * Required by startPick and pickVideo, which throw IllegalStateException when it is null; it
     * is also the message reported whenever no URI or path can be obtained.
     */
    public String errorMessage;
    /**
     * Required only by pickVideo; reported when a video runs 20 minutes or longer.
     */
    public String tooLongMessage;
    /**
     * Used as the chooser title only on the pre-KitKat branch of createPickIntent.
     */
    public String chooserTitle;

    /**
      裁剪相关属性
     */
    public float aspectX = 0f;
    /**
     * With the default 0 for both, ImageCropper skips withAspectRatio; both values must be
     * non-zero to fix a ratio, for example 1 and 1 for a square.
     */
    public float aspectY = 0f;
    /**
     * These four display options pass straight into ImageCropper.buildOptions; grid and frame are
     * shown unless turned off.
     */
    public Boolean circleCrop = false;
    public Boolean freeStyle = false;
    public Boolean showGrid = true;
    public Boolean showFrame = true;


    public MediaPicker() {
    }

    public MediaPicker enableCrop() {
        cropEnabled = true;
        return this;
    }

    public MediaPicker enableCompress() {
        compressEnabled = true;
        return this;

    }
    public MediaPicker setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MediaPicker setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
    public MediaPicker setTooLongMessage(String tooLongMessage) {
        this.tooLongMessage = tooLongMessage;
        return this;
    }

    public MediaPicker setAspectRatio(float aspectX, float aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return this;
    }

    public MediaPicker setCircleCrop(Boolean circleCrop) {
        this.circleCrop = circleCrop;
        return this;
    }

    public MediaPicker setFreeStyle(Boolean freeStyle) {
        this.freeStyle = freeStyle;
        return this;
    }

    public MediaPicker setShowGrid(Boolean showGrid) {
        this.showGrid = showGrid;
        return this;
    }

    public MediaPicker setShowFrame(Boolean showFrame) {
        this.showFrame = showFrame;
        return this;
    }

    /**
     * 拍摄一张图片，会依次经历 裁剪 压缩 过程
     *
     * @param callback 回调
     */
    public void pickImage(ImageSelectCallback callback) {
        // Passes gallery as false, so this opens the camera through createCaptureIntent rather
        // than a picker.
        startPick(false, callback);
    }

    /**
     * 从相册选择一张图片，会依次经历 裁剪 压缩 过程
     *
     * @param title    选择器标题
     * @param callback 回调
     */
    public void pickImageWithTitle(String title, ImageSelectCallback callback) {
        // The title takes effect only where createPickIntent builds a chooser.
        this.chooserTitle = title;
        startPick(true, callback);
    }

    /**
     * 获取单条视频
     *
     * @param callback 回调
     */
    public void pickVideoWithTitle(String title, ResultCallback callback) {
        this.chooserTitle = title;
        // Always takes the picker branch of pickVideo.
        pickVideo(true, callback);
    }

    public final void startPick(Boolean gallery, @NonNull ImageSelectCallback callback) {

        // Missing configuration throws, while an activity that Check.isActivityAlive rejects makes
        // the call a silent no-op with no callback.
        if (activity == null) {
            throw new IllegalStateException("activity not set");
        }

        if (errorMessage == null) {
            throw new IllegalStateException("string not set");
        }

        if (!Check.isActivityAlive(activity)) {
            return;
        }

        /*
          打开相册 or 启动相机
         */
        Intent intent;
        if (gallery) {
            intent = createPickIntent(true);
        } else {
            intent = createCaptureIntent();
        }

        /*
          处理结果
         */
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            // The handler runs later, when the result comes back; handlePickResult uses the
            // gallery flag and callback captured here.
            startForResult(
                    activity,
                    intent,
                    (activity1, requestCode, resultCode, data) -> handlePickResult(
                            gallery,
                            callback,
                            activity1,
                            requestCode,
                            resultCode,
                            data
                    )
            );
        } else {
            // No app can handle the intent, so the error goes straight to the callback and no
            // activity is started.
            callback.onSelectImageError(errorMessage);
        }
    }

    private boolean handlePickResult(
            Boolean gallery,
            ImageSelectCallback callback,
            Activity activity,
            int requestCode,
            int resultCode,
            Intent data
    ) {

        /*
          选择了图片并且点击了确定
         */
        if (resultCode == Activity.RESULT_OK) {

            /*
              获取选中的数据
             */
            if (gallery) {
                // Only the first item is used even though createPickIntent sets
                // EXTRA_ALLOW_MULTIPLE; with no ClipData or an empty one, the single URI from
                // getData is taken.
                ClipData clipData = data.getClipData();
                pendingUri = (clipData == null || clipData.getItemCount() <= 0) ? data.getData() : clipData.getItemAt(0).getUri();
            }

            // On the camera path pendingUri still holds the MediaStore URI made by
            // createCaptureIntent; if that insert returned null, or the picker returned nothing,
            // the error branch below runs.
            if (pendingUri != null) {
                /*
                  9.0 以上先把图片复制到本地
                 */
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    // On API 29 and up (SDK_INT greater than P, which is 28) the image is copied
                    // to temp.jpg in the crop directory, so every pick reuses and overwrites that
                    // one file.
                    boolean result = FileUtils.copyVideoGalleryFile(
                            pendingUri,
                            StaticFinalValues.VIDEO_EXPORT_CROPIMAGE,
                            "temp.jpg"
                    );

                    if (!result) {
                        callback.onSelectImageError(activity.getResources().getString(R.string.error_not_found));
                        return true;
                    }

                    // The path is joined by plain string concatenation, so it names the copied
                    // file only when the directory constant ends with a separator; the
                    // FileProvider URI then replaces the original for cropping, compression or
                    // path lookup.
                    pendingUri = FileProvider.getUriForFile(
                            activity,
                            "com.velvirio.pgceditor.dmc",
                            new File(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE + "temp.jpg"));
                }


                /*
                  图片路径
                 */
                if (cropEnabled) {
                    // Cropping takes precedence; compression, if enabled, happens inside cropImage
                    // after the crop result arrives.
                    cropImage(pendingUri, callback);
                } else if (compressEnabled) {
                    compressImage(pendingUri, callback);
                } else {
                    // With neither step enabled, the path resolved from the URI is returned as it
                    // is.
                    callback.onSelectImage(MediaUtil.getRealPathFromURI(activity, pendingUri));
                }
            } else {
                callback.onSelectImageError(errorMessage);
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            /*
              包括取消了正在启动的相机和取消了图片选择
             */
            callback.onCanceled();
        }

        // Result codes other than RESULT_OK and RESULT_CANCELED reach no callback.
        return true;
    }

    /**
     * Same flow as startPick for videos, but it also requires tooLongMessage and reports every
     * outcome through ResultCallback.
     */
    public final void pickVideo(Boolean gallery, @NonNull ResultCallback callback) {
        if (activity == null) {
            throw new IllegalStateException("activity not set");
        }

        if (errorMessage == null) {
            throw new IllegalStateException("string not set");
        }

        if (tooLongMessage == null) {
            throw new IllegalStateException("string not set");
        }

        if (!Check.isActivityAlive(activity)) {
            return;
        }

        /*
          打开相册 or 启动相机
         */
        Intent intent;
        if (gallery) {
            intent = createPickIntent(false);
        } else {
            intent = createCaptureIntent();
        }

        /*
          处理结果
         */
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            startForResult(
                    activity,
                    intent,
                    (activity1, requestCode, resultCode, data) -> handleVideoResult(
                            gallery,
                            callback,
                            activity1,
                            requestCode,
                            resultCode,
                            data
                    )
            );
        } else {
            // Reports errorMessage through onSuccess, the same channel handleVideoResult uses for
            // its other messages.
            callback.onSuccess(errorMessage);
        }
    }

    /**
     * Lombok's SneakyThrows lets checked exceptions escape without a throws clause; result codes
     * other than RESULT_OK reach no callback here.
     */
    @SneakyThrows
    private boolean handleVideoResult(
            Boolean gallery,
            ResultCallback callback,
            Activity activity,
            int requestCode,
            int resultCode,
            Intent data
    ) {

        /*
          选择了视频并且点击了确定
         */
        if (resultCode == Activity.RESULT_OK) {

            /*
              获取选中的数据
             */
            if (gallery) {
                ClipData clipData = data.getClipData();
                pendingUri = (clipData == null || clipData.getItemCount() <= 0) ? data.getData() : clipData.getItemAt(0).getUri();
            }

            if (pendingUri == null) {
                callback.onSuccess(errorMessage);
                return true;
            }

            String videoPath;

            /*
              视频路径
             */
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                // Above API 28 the video is copied into VIDEO_SELECT_CROP under a
                // millisecond-timestamp name, so each pick keeps its own copy; older versions
                // resolve the real path from the URI instead.
                String fileName = System.currentTimeMillis() + ".mp4";
                boolean result = FileUtils.copyVideoGalleryFile(
                        pendingUri,
                        StaticFinalValues.VIDEO_SELECT_CROP,
                        fileName
                );

                if (!result) {
                    callback.onSuccess(errorMessage);
                    return true;
                }

                videoPath = StaticFinalValues.VIDEO_SELECT_CROP + fileName;
            } else {
                videoPath = MediaUtil.getRealPathFromURI(activity, pendingUri);
            }

            // A null path from either branch is reported as errorMessage before any metadata is
            // read.
            if (videoPath == null) {
                callback.onSuccess(errorMessage);
                return true;
            }

            /*
              获取视频信息
             */
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            try {
                retriever.setDataSource(activity, Uri.parse(videoPath));
                // A missing duration makes parseInt throw, as does a non-numeric one, and the
                // catch below turns that into a message from the exception.
                long duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                retriever.release();

                // The limit is 20 × 60 × 1000 = 1,200,000 ms; a 19-minute clip (1,140,000 ms)
                // passes and its path goes to the callback, while a clip of exactly 20 minutes
                // gets tooLongMessage.
                if (duration < 20 * 60 * 1000) {
                    callback.onFailure(videoPath);
                } else {
                    callback.onSuccess(tooLongMessage);
                }
            } catch (Exception e) {
                callback.onSuccess(e.getMessage());

                // Released here as well, since the release inside the try block is skipped when an
                // earlier step throws.
                retriever.release();

            }
        }

        return true;
    }

    public final void cropImage(Uri source, ImageSelectCallback callback) {
        // A fresh ImageCropper is made for each call, carrying this picker's aspect and display
        // settings.
        new ImageCropper().startCrop(
                activity,
                source,
                aspectX,
                aspectY,
                circleCrop,
                freeStyle,
                showGrid,
                showFrame,
                new ImageCropper.CropListener() {
                    /*
                     * 裁剪成功
                     * @param uri Uri
                     */
                    @Override
                    public void onCropped(Uri uri) {
                        // With compression enabled the cropped output is compressed; a null output
                        // URI skips compression.
                        if (compressEnabled && uri != null) {
                            compressImage(uri, callback);
                            return;
                        }

                        if (source != null) {
                            callback.onSelectImage(MediaUtil.getRealPathFromURI(activity, source));
                        }
                    }

                    /*
                     * 裁剪取消
                     */
                    @Override
                    public void onCanceled() {
                        // A cancel still completes the selection with the uncropped source path.
                        if (source != null) {
                            callback.onSelectImage(MediaUtil.getRealPathFromURI(activity, source));
                        }
                    }
                }
        );

    }

    public final void compressImage(Uri uri, ImageSelectCallback callback) {
        // Stays null if the compressor throws IOException, which sends control to the fallback at
        // the end.
        List<File> files = null;
        try {
            Compressor.Builder builder = Compressor.with(AppContext.getContext());

            builder.setPath(MediaUtil.getRealPathFromURI(activity, uri));

            files = builder.get();

        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

        if (Check.hasData(files)) {
            File file = files.get(0);
            callback.onSelectImage(file.getPath());

            // Above API 28 the input file is deleted once the compressed copy is delivered, unless
            // the compressed path lies inside the crop export directory.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (!file.getPath().contains(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE)) {
                    FileUtils.deleteFile(uri.getPath());
                }

            }

        } else {
            // Without compressed output the original image's path is returned, so the selection
            // still completes.
            callback.onSelectImage(MediaUtil.getRealPathFromURI(activity, uri));
        }
    }

    /**
     * 拍照
     *
     * @return Intent
     */
    public final Intent createCaptureIntent() {
        // The camera is pointed at a MediaStore entry inserted before it runs, and
        // handlePickResult later reads that entry back through pendingUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentResolver resolver = activity.getContentResolver();

        ContentValues values = new ContentValues();
        // The entry's title is the current time in the form yyyyMMdd HH:mm:ss, formatted with the
        // device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss", DeviceUtil.getLocale());
        values.put(MediaStore.Images.Media.TITLE, df.format(new Date()));

        pendingUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingUri);

        return intent;
    }

    public final Intent createPickIntent(Boolean image) {

        Intent intent;
        /*
          打开相册
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat and up use ACTION_OPEN_DOCUMENT with a persistable grant; older versions wrap
            // ACTION_GET_CONTENT in a chooser titled with chooserTitle.
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
            intent = Intent.createChooser(chooser, chooserTitle);
        }

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) == null) {
            // The fallback is a new ACTION_PICK intent, so the category, flags and extras added
            // above are not carried over; only the MIME type set next applies.
            intent = new Intent(Intent.ACTION_PICK);
        }

        if (image) {
            intent.setType("image/*");
        } else {
            intent.setType("video/*");
        }
        /*
         * 选择和拍摄后的result都是RESULT_OK
         * 所以uri 默认清空
         */
        pendingUri = null;

        return intent;
    }
}
