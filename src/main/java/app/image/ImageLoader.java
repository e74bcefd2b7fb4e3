/*
 * Thin wrappers over BaseImageLoader.load that fix most of its positional arguments for a few
 * image kinds. They differ mainly in the drawable passed in the sixth slot.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.imageload.BaseImageLoader;

import com.velvirio.pgceditor.R;

import com.bumptech.glide.request.RequestListener;

public class ImageLoader extends BaseImageLoader {

    public static void loadErrorBanner(Context context, String url, ImageView view) {
        BaseImageLoader.load(context, url, view, -1, -1, R.drawable.banner_error, -1, null, false, false, null, true);
    }

    public static void loadWithTransform(Context context, String url, ImageView view, int placeholder, RequestListener<Bitmap> transformation) {
        // The caller's placeholder takes the sixth slot, and the listener goes in the eleventh,
        // which the other helpers leave null.
        BaseImageLoader.load(context, url, view, -1, -1, placeholder, -1, null, false, false, transformation, true);
    }

    public static void loadUserIcon(Context context, String url, ImageView view) {
        // Only helper that passes true in the tenth slot and the same default drawable in both the
        // sixth and seventh.
        BaseImageLoader.load(context, url, view,
                -1, -1, R.drawable.user_icon_default, R.drawable.user_icon_default, null, false, true,
                null, true);
    }

    public static void loadSelectImage(Context context, String url, ImageView view) {
        BaseImageLoader.load(context, url, view,
                -1, -1, R.drawable.add_select_image_one, -1, null, false, false,
                null, true);
    }

}
