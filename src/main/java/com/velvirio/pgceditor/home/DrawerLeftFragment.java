/*
 * Shows the left-hand navigation drawer as a frameless dialog. It fills in the signed-in user's
 * avatar and name, wires the four menu rows to their listeners, and sizes the window to full width
 * on the start edge. Each start also logs a view event with the network type. On dismiss it tidies
 * up while its view is still alive and then notifies the DismissListener passed in through
 * DrawerArgs.
 */
package com.velvirio.pgceditor.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.stats.StatsManager;

import app.editor.module.base.fragment.BaseDialogFragment;
import app.editor.module.base.manager.UserSessionManager;
import app.editor.module.data.user.bean.UserInfo;
import app.editor.module.home.ChangeTopicListener;
import app.editor.module.home.DismissCallback;
import app.editor.module.home.LogoutListener;
import app.editor.module.home.ModifyPwdListener;
import app.editor.module.home.TutorialListener;
import app.toolkit.base.ui.util.AppToaster;

public class DrawerLeftFragment extends BaseDialogFragment {

    @BindView(R.id.nav_header_image) public ImageView avatarImageView;
    @BindView(R.id.nav_header_title) public TextView userNameTextView;
    @BindView(R.id.nav_change_topic) public LinearLayout mChangeTopic;
    @BindView(R.id.nav_tutorial) public LinearLayout mTutorial;
    @BindView(R.id.nav_modify_pwd) public LinearLayout mModifyPwd;
    @BindView(R.id.nav_logout) public LinearLayout mLogout;

    public DismissListener listener;

    /**
     * Carries the dismiss listener into the constructor. A null listener means dismissal notifies
     * no one.
     */
    public static class DrawerArgs {
        public  DismissListener listener;

    }

    public DrawerLeftFragment(DrawerArgs args, ChangeTopicListener changeTopicListener) {
        // Only args.listener is kept, and args must be non-null.
        this.listener = args.listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root drops the root's XML layout params; the window size set in
        // onStart governs instead.
        View view = inflater.inflate(R.layout.fragment_drawer_left, null);
        ButterKnife.bind(this, view);

        // With no user info, the header is left as inflated.
        UserInfo userInfo = UserSessionManager.getInstance().userInfo;
        if (userInfo != null) {
            AppToaster.loadImage(getContext(), userInfo.avatarUrl, avatarImageView, -1, -1, R.drawable.user_icon_default
                    , R.drawable.user_icon_default, null, false, true, null, true);
            userNameTextView.setText(userInfo.userName);
        }

        mChangeTopic.setOnClickListener(new ChangeTopicListener(this));
        mTutorial.setOnClickListener(new TutorialListener(this));
        mModifyPwd.setOnClickListener(new ModifyPwdListener(this));
        mLogout.setOnClickListener(new LogoutListener(this));
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // set animation
        if(mDialog!=null&& mDialog.getWindow()!=null){
            // The enter and exit animation is mirrored for right-to-left layouts.
            mDialog.getWindow().getAttributes ().windowAnimations = DeviceUtil.isRtl(getActivity())
                    ? R.style.drawerLeftIsRtlFragmentAnimation : R.style.drawerLeftFragmentAnimation;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.START;
                lp.alpha = 1.0F;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The height is recomputed on each start before it is read, so it follows the
                // current screen.
                DeviceUtil.initScreenHeightForNoNavigation();
                lp.height = DeviceUtil.sScreenHeightForNoNavigation;
                window.setAttributes(lp);
            }
        }

        StatsManager manager = StatsManager.getInstance();
        Bundle bundle = new Bundle();
        String networkType = NetworkUtil.getNetworkType();
        // A network type longer than 95 characters is cut to its first 95, so a 120-character
        // value is sent as 95 characters. Null, empty or shorter values pass as they are.
        bundle.putString( "network_type", (TextUtils.isEmpty(networkType) || networkType.length() <= 95) ? networkType : networkType.substring(0, 95) );
        manager.logEvent("select_related_topic_view", 0, bundle, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        if (!mViewDestroyed) {
            dismissInternal(true, true);
        }
        // The listener must also implement DismissCallback; any other type makes the cast throw
        // ClassCastException.
        if (listener != null) {
            ((DismissCallback) listener).onDismiss();
        }
    }

    /**
     * Declares no methods; the callback it leads to is onDismiss on DismissCallback.
     */
    public interface DismissListener {
    }
}
