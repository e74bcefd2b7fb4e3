/*
 * Static helpers with no state: three same-behaving ways to get a ViewModel scoped to a store
 * owner, colour and string setters that resolve resource ids first, and a string concatenation
 * into a caller's builder.
 */
package app.base.helper.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * ViewModels for a fragment or an activity, and small view helpers for screens.
 */
public final class FragmentHelper {

    private FragmentHelper() {
    }

    /**
     * ViewModelProvider returns the instance already kept in the owner's store for this class and
     * creates it with the default factory only on the first call, so repeated calls share one
     * object until the owner's store is cleared.
     */
    public static <T extends ViewModel> T getViewModel(ViewModelStoreOwner owner, Class<T> cls) {
        return new ViewModelProvider(owner).get(cls);
    }

    public static <T extends ViewModel> T obtainViewModel(ViewModelStoreOwner owner, Class<T> cls) {
        return getViewModel(owner, cls);
    }

    /**
     * Despite the name, this returns the stored instance when one exists, exactly as getViewModel
     * does.
     */
    public static <T extends ViewModel> T createViewModel(ViewModelStoreOwner owner, Class<T> cls) {
        return getViewModel(owner, cls);
    }

    /** Text colour for a TextView, background colour for any other view. */
    public static void setColorRes(Context context, int colorRes, View view) {
        int color = ContextCompat.getColor(context, colorRes);
        // Subclasses of TextView, such as Button or EditText, also take the text-colour branch.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static void setText(Fragment fragment, int stringRes, TextView view) {
        view.setText(fragment.getString(stringRes));
    }

    /**
     * Appends the parts with no separator after whatever the builder already holds: a builder
     * holding "a" with parts "b" and "c" returns "abc", and the builder keeps that text.
     */
    public static String joinPath(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
