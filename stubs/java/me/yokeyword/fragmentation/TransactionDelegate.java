// Stands in for Fragmentation (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * The fragment transactions behind SupportActivity and SupportFragment. As in the library, every started
 * fragment is added (the current one hidden) under a back-stack entry named by its class name, and the
 * root fragment is a back-stack entry too, so "back stack count > 1" means "something to pop".
 */
final class TransactionDelegate {

    private TransactionDelegate() {
    }

    static String tagOf(Object fragment) {
        return fragment.getClass().getName();
    }

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment to) {
        if (fm.isStateSaved()) {
            return;
        }
        Fragment toFragment = (Fragment) to;
        String tag = tagOf(to);
        fm.beginTransaction()
                .add(containerId, toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    static void start(FragmentManager fm, Fragment from, ISupportFragment to, int launchMode,
                      FragmentAnimator animator) {
        if (fm.isStateSaved()) {
            return;
        }
        Fragment toFragment = (Fragment) to;
        String tag = tagOf(to);
        Fragment top = topFragment(fm);
        if (top == null && from == null) {
            // started right after loadRootFragment (as the library, which queues its actions, allows)
            fm.executePendingTransactions();
            top = topFragment(fm);
        }
        // For SINGLETOP this stub only skips the start when the top fragment has the same class;
        // Fragmentation also passes the new fragment's arguments to the existing one through
        // onNewBundle, which this stub never calls.
        if (launchMode == ISupportFragment.SINGLETOP && top != null && top.getClass() == to.getClass()) {
            return;
        }
        if (launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = fm.findFragmentByTag(tag);
            if (existing != null) {
                // For SINGLETASK this stub only pops back to the existing fragment; Fragmentation
                // also calls onNewBundle on that fragment with the new arguments, which does not
                // happen here.
                fm.popBackStack(tag, 0);
                return;
            }
        }
        int containerId = from != null ? from.getId() : 0;
        if (containerId == 0 && top != null) {
            containerId = top.getId();
        }
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(),
                    animator.getPopEnter(), animator.getPopExit());
        }
        ft.add(containerId, toFragment, tag);
        Fragment hide = from != null ? from : top;
        if (hide != null && hide.isAdded()) {
            ft.hide(hide);
        }
        ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    static void replace(FragmentManager fm, Fragment from, ISupportFragment to, boolean addToBackStack) {
        if (fm.isStateSaved()) {
            return;
        }
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction().replace(from.getId(), (Fragment) to, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    static void pop(FragmentManager fm) {
        if (fm.isStateSaved() || fm.getBackStackEntryCount() == 0) {
            return;
        }
        fm.popBackStack();
    }

    static void popTo(FragmentManager fm, Class<?> targetClass, boolean includeTarget) {
        if (fm.isStateSaved()) {
            return;
        }
        fm.popBackStack(targetClass.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    @SuppressWarnings("unchecked")
    static <T extends ISupportFragment> T find(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null) {
            return null;
        }
        Fragment byTag = fm.findFragmentByTag(fragmentClass.getName());
        if (byTag != null && fragmentClass.isInstance(byTag)) {
            return (T) byTag;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.getClass() == fragmentClass) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The fragment the user sees on top of this manager: the last added one that is not hidden. */
    static Fragment topFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden() && fragment.getId() != 0) {
                return fragment;
            }
        }
        return null;
    }

    /** Offers a back press to the top fragment, its own top child first. */
    static boolean dispatchBackPressed(FragmentManager fm) {
        Fragment top = topFragment(fm);
        if (top == null) {
            return false;
        }
        if (top.isAdded() && dispatchBackPressed(top.getChildFragmentManager())) {
            return true;
        }
        return top instanceof ISupportFragment && ((ISupportFragment) top).onBackPressedSupport();
    }

    static void hideSoftInput(Activity activity, View view) {
        if (activity == null) {
            return;
        }
        View focused = view != null ? view : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    static void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
