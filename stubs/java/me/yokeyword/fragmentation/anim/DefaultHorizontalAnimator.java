// Stands in for Fragmentation (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package me.yokeyword.fragmentation.anim;

/**
 * Horizontal slide. The library's own anim resources are not here, so the framework's slide animations are used.
 */
public class DefaultHorizontalAnimator extends FragmentAnimator {
    public DefaultHorizontalAnimator() {
        super(android.R.anim.slide_in_left, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
