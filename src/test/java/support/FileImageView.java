package support;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's ImageView showing a picture file (setImageURI with a file:// uri): Robolectric's image decoder
 * reads no file descriptor, so the file is decoded with BitmapFactory.
 */
@Implements(ImageView.class)
public class FileImageView extends ShadowView {

    @RealObject
    private ImageView realImageView;

    @Implementation
    protected void setImageURI(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            realImageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
            return;
        }
        reflector(ImageViewReflector.class, realImageView).setImageURI(uri);
    }

    @ForType(ImageView.class)
    interface ImageViewReflector {
        @Direct
        void setImageURI(Uri uri);
    }
}
