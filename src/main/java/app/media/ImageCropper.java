package app.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.video.helper.value.StaticFinalValues;

import app.main.base.context.AppContext;
import app.main.common.helper.base.BaseMediaHelper;

import d.o.a.i_2;

import java.io.File;

public class ImageCropper extends BaseMediaHelper {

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

        if (!Check.isActivityAlive(activity) || listener == null) {
            return;
        }

        /*
          构建裁剪
         */
        i_2 crop = buildCrop(activity, source, aspectX, aspectY,
                circleCrop, freeStyle, showGrid, showFrame);

        /*
          启动 for 结果
         */
        Intent intent = crop.a(activity);
        if (intent.resolveActivity(AppContext.getContext().getPackageManager()) != null) {
            startForResult(
                    activity,
                    intent,
                    (activity1, requestCode, resultCode, data) -> {

                        if (resultCode == -1) {
                            listener.onCropped(i_2.b(data));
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

    public final i_2 buildCrop(Activity activity, Uri source,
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
        if (!dir.exists()) {
            dir.mkdirs();
        }

        /*
          源文件uri → 目标文件uri
         */
        i_2 crop = i_2.c(
                source,
                Uri.fromFile(new File(StaticFinalValues.VIDEO_EXPORT_CROPIMAGE, fileName))
        );

        /*
          比例
         */
        if (aspectX != 0 && aspectY != 0) {
            crop.d(aspectX, aspectY);
        }

        /*
          设置设置
         */
        crop.e(buildOptions(circleCrop, freeStyle, showGrid, showFrame));

        return crop;
    }


    public final i_2.a_2 buildOptions(boolean circleCrop, boolean freeStyle,
                                   boolean showGrid, boolean showFrame) {
        i_2.a_2 options = new i_2.a_2();
        options.c(Bitmap.CompressFormat.PNG);
        options.e(true);
        options.d(freeStyle);
        options.b(circleCrop);
        options.g(showGrid);
        options.f(showFrame);

        return options;
    }
}
