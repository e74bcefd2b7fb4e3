package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

/**
 * The device side of the app's media pickers: a gallery app that answers ACTION_PICK for
 * images and videos, and the crop screen the app declares (UCropActivity), run on the app's intent.
 */
public final class Gallery {

    /** A 4x3 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGP4z8AARww4OQD1MQv1NXv7ggAAAABJRU5ErkJggg==";

    private Gallery() {
    }

    /** Installs a gallery app, as a phone has one: it answers ACTION_PICK for pictures and videos. */
    public static void install() {
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.PickActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter filter = new IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
            filter.addDataType("video/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);
    }

    /** A picture in the gallery. */
    public static File photo(String name) throws IOException {
        return write(name, Base64.getDecoder().decode(PNG));
    }

    public static File write(String name, byte[] data) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }

    /** The user picks {@code file} in the gallery the app opened; a crop screen the app then opens is run too. */
    public static void pick(Activity activity, File file) {
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        if (pick == null || !Intent.ACTION_PICK.equals(pick.intent.getAction())) {
            throw new AssertionError("the app opened no gallery: " + (pick == null ? null : pick.intent)
                    + ", toast: " + ShadowToast.getTextOfLatestToast());
        }
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        if (crop != null && crop.intent.getComponent() != null
                && UCropActivity.class.getName().equals(crop.intent.getComponent().getClassName())) {
            UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
            if (shadowOf(cropScreen).getResultCode() != Activity.RESULT_OK) {
                throw new AssertionError("the crop screen failed",
                        (Throwable) shadowOf(cropScreen).getResultIntent().getSerializableExtra(UCrop.EXTRA_ERROR));
            }
            screen.receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
