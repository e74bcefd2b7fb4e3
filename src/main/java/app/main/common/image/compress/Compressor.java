/*
 * Collects image paths in a builder. get then decodes each image at a power-of-two reduced size
 * and writes it as an 80-quality JPEG into the cache's compress folder, returning the files in the
 * order the paths were added.
 */
package app.main.common.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩: 按长边缩小并以 JPEG 重新编码, 结果写入缓存目录
 */
public final class Compressor {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private static final int MAX_SIDE = 1920;
        private final Context context;
        private final List<String> paths = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPath(String path) {
            paths.add(path);
            return this;
        }

        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            File dir = new File(context.getCacheDir(), "compress");
            // The folder is made once per get call; if it can't be created, the call stops before
            // any image is read.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            for (String path : paths) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first pass reads only the dimensions and allocates no pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                // Doubles the sample size until the longer side fits 1920: 4000x3000 goes through
                // 1, 2 and 4 and decodes near 1000x750. An unreadable file reports -1 sizes, skips
                // the loop and fails at the null check.
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    // An exception here ends the batch; files already written stay in the cache.
                    throw new IOException("cannot decode " + path);
                }
                // The time plus the batch index keeps the names distinct within one call.
                File out = new File(dir, System.currentTimeMillis() + "_" + files.size() + ".jpg");
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                }
                bitmap.recycle();
                files.add(out);
            }
            return files;
        }
    }
}
