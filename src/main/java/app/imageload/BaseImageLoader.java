/*
 * Turns the arguments into one Glide RequestOptions and loads the URL as a Bitmap into the view,
 * so the listener sees decoded bitmaps.
 */
package app.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide loading of an image URL into an ImageView; -1 means "none" for sizes and drawables.
 */
public class BaseImageLoader {

    public static void load(Context context, String url, ImageView view, int width, int height,
                            int placeholder, int error, Transformation<Bitmap> transformation,
                            boolean skipMemoryCache, boolean circleCrop,
                            RequestListener<Bitmap> listener, boolean centerCrop) {
        RequestOptions options = new RequestOptions().skipMemoryCache(skipMemoryCache);
        // Both sizes must be positive: 200 by 0 leaves Glide's own sizing in place.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        if (placeholder != -1) {
            options = options.placeholder(placeholder);
        }
        if (error != -1) {
            options = options.error(error);
        }
        // Only one shape applies: a custom transformation wins over circleCrop, and circleCrop
        // wins over centerCrop.
        if (transformation != null) {
            options = options.transform(transformation);
        } else if (circleCrop) {
            options = options.circleCrop();
        } else if (centerCrop) {
            options = options.centerCrop();
        }
        Glide.with(context).asBitmap().load(url).apply(options).listener(listener).into(view);
    }
}
