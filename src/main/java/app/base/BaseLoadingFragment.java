/*
 * Variant of the base screen in which the subclass builds its own root view through useLayoutView
 * instead of inflating a layout id, with no view binding. The setup hooks run in the same order
 * from onActivityCreated. The loading dialog is private here, created lazily on first show and
 * tracked by isLoading, and updateLoading can change the message of an existing dialog without
 * showing it.
 */
package app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentationMagician;
import androidx.fragment.app.FragmentManager;

import app.base.loading.LoadingDialogUtils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.home.HomeFragment;

import java.util.List;

public abstract class BaseLoadingFragment extends me.yokeyword.fragmentation.SupportFragment {

    private Dialog loadingView;
    private boolean isLoading = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Whatever useLayoutView returns becomes the fragment's view; returning null gives a
        // fragment with no view.
        return useLayoutView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModel();
        initView();
        start();
    }

    public abstract void initViewModel();
    public abstract void initView();
    public abstract void start();


    public abstract View useLayoutView();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 返回首页
     */
    public void popToHomeFragment() {
        HomeFragment homeFragment = findFragment(HomeFragment.class);
        FragmentManager manager = getParentFragmentManager();
        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(manager);

        // Same back-stack clearing as the other base fragment: each active fragment except the
        // home one is popped inclusively by its tag.
        for (int i = 0; i < fragmentList.size(); i++) {
            if(homeFragment==null || fragmentList.get(i) != homeFragment) {
                manager.popBackStack(fragmentList.get(i).getTag(), 1);
            }
        }
    }

    public void showLoading() {
        if (initLoadingStatusViewIfNeed()) {
            if (!isLoading) {
                LoadingDialogUtils.show(loadingView, getString(R.string.loading_default_message));
            } else {
                LoadingDialogUtils.updateMessage(loadingView, getString(R.string.loading_default_message));
            }
            isLoading = true;
        }
    }

    /**
     * Changes the message only when the dialog has already been created; it neither creates nor
     * shows the dialog and leaves isLoading unchanged.
     */
    public void updateLoading(String msg) {
        if (loadingView != null) {
            LoadingDialogUtils.updateMessage(loadingView, msg);
        }
    }

    public void showLoading(String msg) {
        if (initLoadingStatusViewIfNeed()) {
            if (!isLoading) {
                LoadingDialogUtils.show(loadingView, msg);
            } else {
                LoadingDialogUtils.updateMessage(loadingView, msg);
            }
            isLoading = true;
        }
    }

    public void hideLoading() {
        // isLoading is cleared in every case, so a later showLoading calls show again.
        if (loadingView != null && isLoading) {
            LoadingDialogUtils.dismiss(loadingView);
        }
        isLoading = false;
    }

    private boolean initLoadingStatusViewIfNeed() {
        // Reports true as soon as an activity is attached, without checking what create returned.
        if (getActivity() == null) {
            return false;
        }
        if (loadingView == null) {
            loadingView = LoadingDialogUtils.create(getActivity());
        }
        return true;
    }

}
