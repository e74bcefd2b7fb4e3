/*
 * Base for screens that inflate a layout resource and bind its views with ButterKnife, then run
 * the subclass setup hooks. onCreateView inflates getLayoutId() and binds, onDestroyView unbinds,
 * and onActivityCreated calls initViewModel, initView and start in that order. It also offers a
 * loading dialog, created lazily per fragment and tracked by the loading flag, and a helper that
 * clears the parent back stack down to the home screen.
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
import androidx.fragment.app.FragmentActivity;

import androidx.fragment.app.FragmentationMagician;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.loading.LoadingDialogUtils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.home.HomeFragment;

import java.util.List;

public abstract class BaseFragment extends me.yokeyword.fragmentation.SupportFragment {

    public Unbinder unbinder;
    public View rootView;
    public Dialog loadingDialog;
    public boolean loading = false;

    /**
     * Runs after onCreateView, so the bound views exist by now; the order of view model, views,
     * then start is fixed here for every subclass.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViewModel();
        initView();
        start();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initViewModel();

    public abstract void start();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running without a prior bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * 返回首页
     */
    public void popToHomeFragment() {
        HomeFragment homeFragment = findFragment(HomeFragment.class);
        FragmentManager manager = getParentFragmentManager();
        List<Fragment> fragmentList = FragmentationMagician.getActiveFragments(manager);

        // Every active fragment other than the home one is popped by its tag. Flag 1 is
        // POP_BACK_STACK_INCLUSIVE, so each named entry is removed as well. If no home fragment is
        // found, all active fragments are popped.
        for (int i = 0; i < fragmentList.size(); i++) {
            if(homeFragment==null || fragmentList.get(i) != homeFragment) {
                manager.popBackStack(fragmentList.get(i).getTag(), 1);
            }
        }
    }

    public void showLoading() {
        // Does nothing when no activity is attached. A second call while already loading only
        // swaps the message instead of showing the dialog again.
        if (initLoadingStatusViewIfNeed()) {
            if (!loading) {
                LoadingDialogUtils.show(loadingDialog, getString(R.string.loading_default_message));
            } else {
                LoadingDialogUtils.updateMessage(loadingDialog, getString(R.string.loading_default_message));
            }
            loading = true;
        }
    }

    public void showLoading(String msg) {
        if (initLoadingStatusViewIfNeed()) {
            if (!loading) {
                LoadingDialogUtils.show(loadingDialog, msg);
            } else {
                LoadingDialogUtils.updateMessage(loadingDialog, msg);
            }
            loading = true;
        }
    }

    public void hideLoading() {
        // The flag is reset even when no dialog was shown, so the next showLoading shows the
        // dialog rather than updating it.
        if (loadingDialog != null && loading) {
            LoadingDialogUtils.dismiss(loadingDialog);
        }
        loading = false;
    }

    public final boolean initLoadingStatusViewIfNeed() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogUtils.create(getActivity());
        }
        return loadingDialog != null ? true :false;
    }

}
