// Stands in for Fragmentation (me.yokeyword:fragmentationx, not served by the registry); written from the app's callers.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * A Fragment that starts, pops and finds fragments in its own FragmentManager (the container it lives in),
 * and reports when the user can see it (onSupportVisible / onSupportInvisible / onLazyInitView).
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    protected FragmentActivity _mActivity;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This stub accepts any FragmentActivity, whereas Fragmentation throws a RuntimeException
        // in onAttach when the host activity does not implement ISupportActivity.
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isParentVisible() && !isHidden() && getUserVisibleHint()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchSupportVisible(!hidden && isParentVisible());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            dispatchSupportVisible(isVisibleToUser && !isHidden() && isParentVisible());
        }
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent instanceof ISupportFragment) {
            return ((ISupportFragment) parent).isSupportVisible();
        }
        return parent == null || (!parent.isHidden() && parent.isResumed());
    }

    private void dispatchSupportVisible(boolean visible) {
        if (supportVisible == visible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof SupportFragment && child.isResumed() && !child.isHidden()
                        && child.getUserVisibleHint()) {
                    ((SupportFragment) child).dispatchSupportVisible(visible);
                }
            }
        }
    }

    @Override
    public boolean isSupportVisible() {
        return supportVisible;
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    /**
     * Fragmentation takes the animator from the fragment's overridable onCreateFragmentAnimator,
     * by default the activity's. This stub has no such hook and always uses the activity's
     * animator, or null when the activity is not an ISupportActivity.
     */
    private FragmentAnimator activityAnimator() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ISupportActivity) {
            return ((ISupportActivity) activity).getFragmentAnimator();
        }
        return null;
    }

    /** Adds {@code toFragment} over this one in the same container, on the back stack. */
    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(getParentFragmentManager(), this, toFragment, launchMode, activityAnimator());
    }

    /** Puts {@code toFragment} in this fragment's place. */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.replace(getParentFragmentManager(), this, toFragment, addToBackStack);
    }

    /** Pops the top of the back stack this fragment belongs to. */
    public void pop() {
        TransactionDelegate.pop(getParentFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        TransactionDelegate.popTo(getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    /** Adds the first child fragment of this fragment into {@code containerId}. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        TransactionDelegate.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /**
     * Finds a fragment of this class in this fragment's manager, then in the managers above it
     * (parent fragments, then the activity).
     */
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Fragmentation's findFragment searches only this fragment's own manager, but this stub
        // also climbs through the parent fragments' managers and ends at the activity's.
        Fragment level = this;
        while (level != null) {
            FragmentManager fm = level.isAdded() ? level.getParentFragmentManager() : null;
            T found = TransactionDelegate.find(fm, fragmentClass);
            if (found != null) {
                return found;
            }
            level = level.getParentFragment();
        }
        FragmentActivity activity = getActivity();
        return activity != null ? TransactionDelegate.find(activity.getSupportFragmentManager(), fragmentClass) : null;
    }

    public void hideSoftInput() {
        View view = getView();
        FragmentActivity activity = getActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            view = activity.getCurrentFocus();
        }
        TransactionDelegate.hideSoftInput(activity, view);
    }

    public void showSoftInput(View view) {
        TransactionDelegate.showSoftInput(view);
    }
}
