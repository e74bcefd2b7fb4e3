// Stands in for Aztec's glide-loader (org.wordpress.aztec.glideloader, not served by the registry); written from the app's callers.
package org.wordpress.aztec.glideloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.wordpress.aztec.Html;

/**
 * Loads a video's thumbnail with Glide: a poster image, or the first frame of a video file or URL.
 */
public class GlideVideoThumbnailLoader implements Html.VideoThumbnailGetter {
    private final Context context;

    public GlideVideoThumbnailLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadVideoThumbnail(String source, final Html.VideoThumbnailGetter.Callbacks callbacks, int maxWidth) {
        Glide.with(context).asBitmap().load(source).fitCenter()
                .into(new CustomTarget<Bitmap>(maxWidth, maxWidth) {
                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        callbacks.onThumbnailLoading(placeholder);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        callbacks.onThumbnailLoaded(new BitmapDrawable(context.getResources(), resource));
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callbacks.onThumbnailFailed();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }
}
