// Stands in for Fragmentation (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package me.yokeyword.fragmentation.anim;

import androidx.annotation.AnimRes;

/**
 * The four animations of a fragment transaction started by Fragmentation
 * (handed to FragmentTransaction.setCustomAnimations).
 */
public class FragmentAnimator {
    /**
     * Unlike Fragmentation's own FragmentAnimator, this one is not Parcelable.
     */
    @AnimRes
    protected int enter;
    @AnimRes
    protected int exit;
    @AnimRes
    protected int popEnter;
    @AnimRes
    protected int popExit;

    public FragmentAnimator() {
    }

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit) {
        this(enter, exit, 0, 0);
    }

    public FragmentAnimator(@AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit) {
        this.enter = enter;
        this.exit = exit;
        this.popEnter = popEnter;
        this.popExit = popExit;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public int getPopExit() {
        return popExit;
    }
}
