// Stands in for Fragmentation's FragmentationMagician (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Reaches FragmentManager's package-private state, as the library's class of the same name does.
 */
public class FragmentationMagician {

    private FragmentationMagician() {
    }

    /** The manager's active fragments (added or on the back stack), without empty slots. */
    public static List<Fragment> getActiveFragments(FragmentManager fragmentManager) {
        List<Fragment> result = new ArrayList<>();
        for (Fragment fragment : fragmentManager.getActiveFragments()) {
            if (fragment != null) {
                result.add(fragment);
            }
        }
        return result;
    }
}
