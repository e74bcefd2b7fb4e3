/*
 * First step of a two-step password change: the user types the current password, it is compared
 * with a value kept in shared preferences, and on a match, or when nothing is kept, the typed text
 * is handed to ModifySecondPassWordFragment. A text watcher sets the field's input type after
 * every edit to match the passwordVisible flag, which the eye icon toggles. The same watcher
 * enables the submit button only while the field has text. A view event is reported from start(),
 * and a click event on every submit.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.core.util.StringUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.stats.StatsManager;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;

public class ModifyFirstPassWordFragment extends BaseFragment {
    @BindView(R.id.navigation_bar)
    public NavigationBar mNavigationView;

    @BindView(R.id.modify_first_password)
    public EditText mOldPassWord;

    @BindView(R.id.modify_first_pwd_select)
    public ImageView mPwdSelect;

    @BindView(R.id.modify_first_pwd_error_tips)
    public TextView mErrorTips;

    @BindView(R.id.modify_first_pwd_submit)
    public Button mSubmit;


    /**
     * Shared by changePwdStatus and the text watcher: true means the characters are shown in
     * clear. It starts false, so the field begins masked.
     */
    public boolean passwordVisible;

    public static ModifyFirstPassWordFragment newInstance() {
        ModifyFirstPassWordFragment fragment = new ModifyFirstPassWordFragment();
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_first_modify_password;
    }

    @Override
    public void initViewModel() {

    }

    public final void setupStatusBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.white);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
    }

    @Override
    public void initView() {
        setupStatusBar();
        mNavigationView.setOnLeftClickListener(this::goBack);

        // The input type is set again on every edit, and the cursor is then moved back to the end
        // of the text.
        mOldPassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text always takes the masked branch, whatever the flag says.
                if (passwordVisible && s.length() > 0) {
                    // The password variation without the text class shows the characters in clear
                    mOldPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mOldPassWord.setSelection(mOldPassWord.getText().toString().length());
                } else {
                    mOldPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mOldPassWord.setSelection(mOldPassWord.getText().toString().length());
                }

                // For example, typing one character enables the button at full opacity (255), and
                // clearing the field drops it back to 100 of 255.
                mSubmit.setEnabled(s.length() > 0);

                mSubmit.getBackground().setAlpha(
                        s.length() > 0 ? 255 : 100);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // No text change has fired yet, so the button starts disabled and dimmed until the first
        // character arrives.
        mSubmit.setEnabled(false);
        mSubmit.getBackground().setAlpha(
                100);
    }

    /**
     * The navigation bar's back hides the keyboard before popping, while the system back button
     * only pops.
     */
    private void goBack(View v) {
        hideSoftInput();
        pop();
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    @OnClick({R.id.modify_first_pwd_select})
    public void changePwdStatus() {
        // Hides the text when the field currently has the clear-text type or the flag is set, and
        // shows it otherwise. With an empty field only the flag and icon change, and the watcher
        // applies the type on the next keystroke.
        if (mOldPassWord.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || passwordVisible) {
            passwordVisible = false;
            if (!TextUtils.isEmpty(mOldPassWord.getText().toString())) {
                mOldPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mOldPassWord.setSelection(mOldPassWord.getText().toString().length());
            }
            mPwdSelect.setImageResource(R.drawable.account_password_hide_icon);
            return;
        }

        passwordVisible = true;
        if (!TextUtils.isEmpty(mOldPassWord.getText().toString())) {
            mOldPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mOldPassWord.setSelection(mOldPassWord.getText().toString().length());
        }
        mPwdSelect.setImageResource(R.drawable.account_password_show_icon);
    }

    @OnClick({R.id.modify_first_pwd_submit})
    public void submitSecondModifyFragment() {
        hideSoftInput();


        // The default is "". An empty kept value skips the comparison, and the typed text goes
        // straight to the next step.
        String pwd = SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "sp_login_key_oldpassword", "");
        String ownedPassword = mOldPassWord.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            start(ModifySecondPassWordFragment.newInstance(mOldPassWord.getText().toString()));
        } else if (StringUtil.matchesPassword(ownedPassword, pwd)) {
            start(ModifySecondPassWordFragment.newInstance(mOldPassWord.getText().toString()));
        } else {
            // On a mismatch, the tip shows the wrong-password text when online, or the network
            // error text when offline.
            mErrorTips.setVisibility(View.VISIBLE);
            if (NetworkUtil.isNetworkAvailable()) {
                mErrorTips.setText(getResources().getString(R.string.modify_first_pwd_error_tips));
            } else {
                mErrorTips.setText(getResources().getString(R.string.error_network));
            }

        }


        // This event is reported after every click, whichever branch ran.
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setName("modify_password_1_next_click");
        builder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(builder.build());

    }

    @Override
    public void start() {
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setName("modify_password_1_view");
        builder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(builder.build());
    }
}
