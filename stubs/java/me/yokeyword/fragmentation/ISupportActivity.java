// Stands in for Fragmentation (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package me.yokeyword.fragmentation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The activity side of Fragmentation.
 */
public interface ISupportActivity {
    void onBackPressedSupport();

    FragmentAnimator onCreateFragmentAnimator();

    FragmentAnimator getFragmentAnimator();
}
