/*
 * Hosts the login flow: at start it picks a root fragment from the stored user's profile state or
 * goes straight to the main screen. It hides the soft keyboard when a touch lands outside the
 * focused text field, passes activity results to a shared handler, and handles back by popping
 * some inner fragments or needing a second press within two seconds to exit.
 */
package com.velvirio.pgceditor.login;

import android.content.Intent;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.base.BaseActivity;
import com.velvirio.pgceditor.login.login.LoginFragment;
import com.velvirio.pgceditor.login.login.user.view.SelectCountryFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoTopicFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoUpdateTopicFragment;
import com.velvirio.pgceditor.main.MainActivity;

import app.session.UserSession;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.core.platform.callback.handler.ActivityResultHandler;
import com.gyf.immersionbar.ImmersionBar;

public class LoginActivity extends BaseActivity {

    /**
     * Time in ms of the last back press that showed the exit toast; at 0 the first press always
     * toasts, since the current time minus 0 is far above 2000.
     */
    public long lastBackPressTime = 0L;

    @Override
    public int getLayoutId() {
        // Pan mode shifts the window so the focused field stays visible instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_login;
    }


    /**
     * Description: 隐藏软键盘
     * Param (token)
     */
    public final void hideKeyboard(IBinder token) {
        // Nothing happens for a null token or when the input method service is not returned.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Description: 是否触摸在指定View外面
     * Param (View, MotionEvent)
     */
    public final boolean isOutsideEditText(View v, MotionEvent e) {
        // Only an EditText counts; any other view, and null when nothing has focus, gives false so
        // the keyboard is left as it is.
        if (v instanceof EditText) {
            //得到输入法对应的按钮的上下左右坐标
            int[] loc = {0, 0};
            // Example: a field at (40, 300) sized 200x50 counts as inside for x in (40, 240) and y
            // in (300, 350); the comparisons are strict, so a touch exactly on an edge counts as
            // outside.
            v.getLocationInWindow(loc);
            int left = loc[0];
            int top = loc[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(e.getX() > left && e.getX() < right && e.getY() > top && e.getY() < bottom);
        }
        return false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Only the first finger-down is checked, and the event is still dispatched below so the
        // touched view receives it too.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, e)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        // perfectPgcState 2 opens the main activity and finishes this one, 1 loads the topic
        // update fragment, any other value the user info fragment; with no user the login fragment
        // is loaded.
        if (UserSession.getInstance().getUser() != null) {
            if (UserSession.getInstance().getUser().perfectPgcState == 2) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else if (UserSession.getInstance().getUser().perfectPgcState == 1){
                loadRootFragment(R.id.fl_container, UserInfoUpdateTopicFragment.newInstance());
            } else {
                loadRootFragment(R.id.fl_container, UserInfoFragment.newInstance());
            }
        } else {
            loadRootFragment(R.id.fl_container, LoginFragment.newInstance());
        }
        initImmersionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, then this activity and the result are handed to ActivityResultHandler.
        ActivityResultHandler.handleResult(this, requestCode, resultCode, data);
    }

    public final void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // Dark status bar text and icons; init applies the setting.
        mImmersionBar.statusBarDarkFont(true);
        mImmersionBar.init();
    }

    @Override
    public void onBackPressedSupport() {
        // Each lookup is null when that fragment is absent; a pop needs more than one back stack
        // entry, so the root fragment is never popped here.
        UserInfoTopicFragment userInfoTopicFragment = findFragment(UserInfoTopicFragment.class);
        SelectCountryFragment selectCountryFragment = findFragment(SelectCountryFragment.class);
        if (getSupportFragmentManager().getBackStackEntryCount() > 1 && userInfoTopicFragment != null) {
            pop();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1 && selectCountryFragment != null) {
            pop();
        } else {
            // Example: presses at 10000 and 11500 ms differ by 1500, below 2000, so the second
            // finishes; if the second comes at 12500 instead, the time is reset and the toast
            // shows again.
            if ((System.currentTimeMillis() - lastBackPressTime) < 2000) {
                finish();
            } else {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtil.show(LoginActivity.this, R.string.press_again_exit);
            }
        }
    }
}
