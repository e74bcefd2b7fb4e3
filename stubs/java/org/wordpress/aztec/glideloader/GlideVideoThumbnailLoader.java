// Stands in for Aztec's glide-loader (org.wordpress.aztec.glideloader, not served by the registry); written from the app's callers.
package org.wordpress.aztec.glideloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import org.wordpress.aztec.Html;

/**
 * Loads a video's thumbnail with Glide: a poster image, or the first frame of a video file or URL
 * (Glide decodes both), through the editor's image loader.
 */
public class GlideVideoThumbnailLoader implements Html.VideoThumbnailGetter {
    private final GlideImageLoader images;

    public GlideVideoThumbnailLoader(Context context) {
        this.images = new GlideImageLoader(context);
    }

    @Override
    public void loadVideoThumbnail(String source, final Html.VideoThumbnailGetter.Callbacks callbacks, int maxWidth) {
        images.loadImage(source, new Html.ImageGetter.Callbacks() {
            @Override
            public void onImageFailed() {
                callbacks.onThumbnailFailed();
            }

            @Override
            public void onImageLoaded(Drawable drawable) {
                callbacks.onThumbnailLoaded(drawable);
            }

            @Override
            public void onImageLoading(Drawable drawable) {
                callbacks.onThumbnailLoading(drawable);
            }
        }, maxWidth);
    }
}
