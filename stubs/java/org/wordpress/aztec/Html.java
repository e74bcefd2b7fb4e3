// Stands in for Aztec (org.wordpress.aztec, the AztecEditor-Android fork the app was built on, not served by the registry); written from the app's callers.
package org.wordpress.aztec;

import android.graphics.drawable.Drawable;

/**
 * The loaders the editor asks for the pictures of its media elements.
 */
public class Html {

    private Html() {
    }

    public interface ImageGetter {
        void loadImage(String source, Callbacks callbacks, int maxWidth);

        interface Callbacks {
            void onImageFailed();

            void onImageLoaded(Drawable drawable);

            void onImageLoading(Drawable drawable);
        }
    }

    public interface VideoThumbnailGetter {
        void loadVideoThumbnail(String source, Callbacks callbacks, int maxWidth);

        interface Callbacks {
            void onThumbnailFailed();

            void onThumbnailLoaded(Drawable drawable);

            void onThumbnailLoading(Drawable drawable);
        }
    }
}
