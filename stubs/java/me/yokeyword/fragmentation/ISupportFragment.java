// Stands in for Fragmentation (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The fragment side of Fragmentation: back presses and visibility callbacks.
 */
public interface ISupportFragment {
    int STANDARD = 0;
    int SINGLETOP = 1;
    int SINGLETASK = 2;

    /** Return true when the fragment consumed the back press. */
    boolean onBackPressedSupport();

    /** The fragment became visible to the user (resumed, not hidden, parent visible). */
    void onSupportVisible();

    /** The fragment is no longer visible to the user. */
    void onSupportInvisible();

    /** Called once, the first time the fragment becomes visible. */
    void onLazyInitView(@Nullable Bundle savedInstanceState);

    boolean isSupportVisible();
}
