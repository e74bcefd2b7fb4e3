/*
 * Shows a side drawer as a dialog-style fragment with the user's avatar and name, the app version
 * and six menu entries. Callers get an instance from `Builder`, which stores an `ActionListener`.
 * Each menu tap passes the current dialog to one listener callback, and closing the dialog calls
 * `onDismissed`. When the fragment starts, the window is pinned to the leading edge at full width
 * and usable screen height, with an enter/exit animation picked by layout direction, and a stats
 * event is recorded.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.stats.StatsManager;

import app.account.model.Account;
import app.base.BasePageFragment;
import app.image.ImageLoader;
import app.session.UserSession;
import app.ui.binding.DrawerLeftBinding;
import app.ui.click.SafeClickListener;

/**
 * A fragment re-created by the framework through the public no-argument constructor has no
 * listener. Every callback site checks for null, so the menu entries then do nothing.
 */
public class ActionDialog extends BasePageFragment {

    private DrawerLeftBinding binding;
    private ActionListener listener;

    public ActionDialog() {
    }

    /**
     * Used only by `Builder.create`, which copies the builder's listener into the new fragment.
     */
    private ActionDialog(Builder builder) {
        applyBuilder(builder);
    }

    /**
     * Runs from `onStart`, so the size and position are applied each time the fragment starts.
     * Gravity `START` anchors the drawer to the left edge in left-to-right layouts and to the
     * right edge in right-to-left ones.
     */
    private void applyDialogLayout() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = Gravity.START;//上下左右位置
                params.alpha = 1.0f;//设置透明度
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;//根据实际设置弹窗口的大小 WindowManager.LayoutParams.WRAP_CONTENT 自适应
                // The height comes from the screen height without the navigation bar, so the
                // drawer does not extend under it.
                params.height = DeviceUtil.getScreenHeightForNoNavigation();
                window.setAttributes(params);
            }
        }
    }

    private void applyBuilder(Builder builder) {
        listener = builder.listener;
    }

    private void initData() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        // With no signed-in user, the header keeps its layout defaults.
        final Account user = UserSession.getInstance().getUser();
        if (user != null) {
            ImageLoader.loadUserIcon(getContext(), user.profile, binding.navHeaderImage);
            binding.navHeaderTitle.setText(user.userName);
        }

        binding.drawerMenu.appVersionText.setText("V1.9.109");


        // The menu maps to callbacks in this order: check update to first, tutorial to second,
        // logout to third, modify password to fourth, app information to fifth, change topic to
        // sixth. The callback names carry no other meaning.
        binding.drawerMenu.navCheckUpdate.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onFirstItemClick(getDialog());
                }
            }
        });

        binding.drawerMenu.navTutorial.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onSecondItemClick(getDialog());
                }
            }
        });

        binding.drawerMenu.navLogout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onThirdItemClick(getDialog());
                }
            }
        });

        binding.drawerMenu.navModifyPwd.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onFourthItemClick(getDialog());
                }
            }
        });

        binding.drawerMenu.navAppInformation.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onFifthItemClick(getDialog());
                }
            }
        });

        binding.drawerMenu.navChangeTopic.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (listener != null) {
                    listener.onSixthItemClick(getDialog());
                }
            }
        });

        // Tapping the area beside the drawer closes the dialog. That dismissal reaches
        // `onDismiss`, which notifies the listener.
        binding.rightView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the `CustomDialog` theme before any view is created, which is why it is called
        // from `onCreate`.
        setStyle(2, R.style.CustomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `initView` is called only after this line because it writes into the binding's views.
        binding = DrawerLeftBinding.inflate(inflater, container, false);
        initData();
        initView();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for every dismissal, whether from the side area or from a listener closing the
        // dialog it was given.
        if (listener != null) {
            listener.onDismissed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyDialogLayout();
        // Records the event each time the fragment starts, including returning to the foreground,
        // with the network type at that moment.
        StatsManager.getInstance().track(
                new StatsManager.Event.EventBuilder()
                        .setEventName("select_related_topic_view")
                        .addParam("network_type", NetworkUtil.getNetworkType())
                        .build());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            boolean isRtl = DeviceUtil.isRtl(getActivity());
            // The animation style is set on the window attributes in `onViewCreated`, so it is in
            // place before the window's enter animation plays.
            getDialog().getWindow().getAttributes().windowAnimations = isRtl ? R.style.drawerLeftIsRtlFragmentAnimation : R.style.drawerLeftFragmentAnimation;
        }
    }

    /**
     * Each callback receives `getDialog()`, which can be null if the fragment has no dialog.
     */
    public interface ActionListener {
        void onFifthItemClick(Dialog dialog);
        void onSecondItemClick(Dialog dialog);
        void onFourthItemClick(Dialog dialog);
        void onThirdItemClick(Dialog dialog);
        void onSixthItemClick(Dialog dialog);
        void onFirstItemClick(Dialog dialog);
        void onDismissed();
    }

    /**
     * Holds only the listener; `create` may be called more than once, and each call yields a new
     * fragment sharing that listener.
     */
    public static class Builder {

        private ActionListener listener;

        public Builder withListener(ActionListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionDialog create() {
            return new ActionDialog(this);
        }
    }

}
