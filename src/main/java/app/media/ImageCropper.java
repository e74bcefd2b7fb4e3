/*
 * Opens the uCrop screen for an image and reports the cropped file's URI or a cancel through
 * CropListener. startCrop checks the activity and listener, then has buildCrop pick a fresh PNG
 * file under the crop export directory and apply the ratio and the options from buildOptions. It
 * launches uCrop through startForResult and maps the returned result code to the listener. When
 * nothing can handle the crop intent, the listener gets onCanceled at once.
 */
package app.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;

import com.velvirio.core.app.AppContext;
import app.main.common.helper.base.BaseMediaHelper;

import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ImageCropper extends BaseMediaHelper {

    /**
     * Receives at most one call per crop: onCropped with the output URI, or onCanceled.
     */
    public interface CropListener {
        void onCropped(Uri uri);

        void onCanceled();
    }

    public void startCrop(
            Activity activity,
            Uri source,
            float aspectX,
            float aspectY,
            boolean circleCrop,
            boolean freeStyle,
            boolean showGrid,
            boolean showFrame,
            CropListener listener
    ) {

        // A dead activity or a missing listener ends the call quietly, with no callback.
        if (!Check.isActivityAlive(activity) || listener == null) {
            return;
        }

        /*
          构建裁剪
         */
        UCrop crop = buildCrop(activity, source, aspectX, aspectY,
                circleCrop, freeStyle, showGrid, showFrame);

        /*
          启动 for 结果
         */
        Intent intent = crop.getIntent(activity);
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            startForResult(
                    activity,
                    intent,
                    (activity1, requestCode, resultCode, data) -> {

                        // -1 is Activity.RESULT_OK, so the output URI is read from the returned
                        // Intent; 96 reports onCanceled, and any other code, including
                        // RESULT_CANCELED (0), reaches neither callback.
                        if (resultCode == -1) {
                            listener.onCropped(UCrop.getOutput(data));
                        } else if (resultCode == 96) {
                            listener.onCanceled();
                        }

                        return false;
                    }
            );
        } else {
            listener.onCanceled();
        }
    }

    /**
     * Each call names its output after the current time in milliseconds, so successive crops get
     * separate files in VIDEO_EXPORT_CROPIMAGE.
     */
    public final UCrop buildCrop(Activity activity, Uri source,
                          float aspectX, float aspectY,
                          boolean circleCrop,
                          boolean freeStyle,
                          boolean showGrid,
                          boolean showFrame) {

        /*
          输出文件名: currentMillis.png
         */
        String fileName = System.currentTimeMillis() + ".png";

        /*
          目录确保存在
         */
        File dir = new File(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE);
        // The directory has to exist before uCrop can write the output file into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        /*
          源文件uri → 目标文件uri
         */
        UCrop crop = UCrop.of(
                source,
                Uri.fromFile(new File(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE, fileName))
        );

        /*
          比例
         */
        if (aspectX != 0 && aspectY != 0) {
            // A ratio is locked only when both values are non-zero, for example 16 and 9 give
            // 16:9; leaving either at 0, as MediaPicker does by default, leaves the ratio to
            // uCrop's own defaults.
            crop.withAspectRatio(aspectX, aspectY);
        }

        /*
          设置设置
         */
        crop.withOptions(buildOptions(circleCrop, freeStyle, showGrid, showFrame));

        return crop;
    }


    public final UCrop.Options buildOptions(boolean circleCrop, boolean freeStyle,
                                   boolean showGrid, boolean showFrame) {
        UCrop.Options options = new UCrop.Options();
        // PNG matches the .png name buildCrop gives the output; the bottom control bar is hidden,
        // and the four flags decide free-style resizing, a circular dimmed overlay, the grid and
        // the frame.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(freeStyle);
        options.setCircleDimmedLayer(circleCrop);
        options.setShowCropGrid(showGrid);
        options.setShowCropFrame(showFrame);

        return options;
    }
}
