// Stands in for Fragmentation (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package me.yokeyword.fragmentation.anim;

/**
 * No animation at all.
 */
public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
