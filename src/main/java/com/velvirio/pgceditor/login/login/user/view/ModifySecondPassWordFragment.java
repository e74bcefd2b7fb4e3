/*
 * Second step of the password change. It receives the old password through fragment arguments and
 * takes the new password twice. Submit is enabled only while both fields hold more than five
 * characters, and on click the two must be equal before viewModel.submit sends the old and new
 * values. Results come back through the LiveData observed in initViewModel, and handleResult reads
 * newsId as a status. On -2 it shows loading; on 0 it stores the new password's hash and opens
 * EditResultFragment; on -1 it shows an error. One visibility flag and one eye icon govern both
 * fields.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.core.util.StringUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.edit.editresult.EditResultFragment;
import com.velvirio.pgceditor.stats.StatsManager;

import app.article.topic.AccountActionViewModel;
import app.base.BaseFragment;
import app.comment.params.CommentRequest;
import com.gyf.immersionbar.ImmersionBar;

public class ModifySecondPassWordFragment extends BaseFragment {

    @BindView(R.id.navigation_bar)
    public NavigationBar mNavigationBar;

    @BindView(R.id.modify_second_new_password_edt)
    public EditText mNewPwd;

    @BindView(R.id.modify_second_new_password_select)
    public ImageView mNewPwdSelect;

    @BindView(R.id.modify_new_password_repeat_edt)
    public EditText mRepeatNewPwd;

    @BindView(R.id.modify_second_pwd_error_tips)
    public TextView mErrorTips;


    @BindView(R.id.modify_second_pwd_submit)
    public Button mSubmit;

    /**
     * Applies to both password fields. The watchers and changePwdStatus read it, and only
     * changePwdStatus changes it.
     */
    public boolean passwordVisible;

    public AccountActionViewModel viewModel;

    /**
     * Null until start() reads it from the arguments, and submit() sends whatever value it holds.
     */
    public String oldPassword;

    public static ModifySecondPassWordFragment newInstance(String oldPassword) {
        ModifySecondPassWordFragment fragment = new ModifySecondPassWordFragment();
        Bundle bundle = new Bundle();
        // The key "oldPassWord" must match the one start() reads.
        bundle.putString("oldPassWord", oldPassword);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_modify_password;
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
        mNavigationBar.setOnLeftClickListener(this::goBack);

        // Both fields start empty, so the button starts disabled and dimmed.
        mSubmit.setEnabled(false);
        mSubmit.getBackground().setAlpha(
                100);

        // Same pattern as the first step, but it calls updateSubmitState, so an edit in either
        // field re-evaluates the button against both lengths.
        mNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (passwordVisible && s.length() > 0) {
                    // The password variation without the text class shows the characters in clear
                    mNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mNewPwd.setSelection(mNewPwd.getText().toString().length());
                } else {
                    mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mNewPwd.setSelection(mNewPwd.getText().toString().length());
                }

                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mRepeatNewPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The repeat field follows the same shared flag as the new-password field.
                if (passwordVisible && s.length() > 0) {
                    mRepeatNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mRepeatNewPwd.setSelection(mRepeatNewPwd.getText().toString().length());
                } else {
                    mRepeatNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mRepeatNewPwd.setSelection(mRepeatNewPwd.getText().toString().length());
                }

                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Both lengths must exceed 5. For example, "abcde" (5) keeps the button disabled at alpha 100,
     * while "abcdef" in both fields enables it at 255. Equality is not checked here; that happens
     * in submit().
     */
    public final void updateSubmitState() {
        mSubmit.setEnabled(mNewPwd.getText().length() > 5 && mRepeatNewPwd.getText().length() > 5);
        mSubmit.getBackground().setAlpha(mNewPwd.getText().length() > 5 && mRepeatNewPwd.getText().length() > 5 ? 255 : 100);
    }

    private void goBack(View v) {
        hideSoftInput();
        pop();
    }

    @Override
    public void initViewModel() {
        // The ViewModel is scoped to this fragment, and observing with the fragment as lifecycle
        // owner ties callbacks to its lifecycle.
        viewModel = new ViewModelProvider(this).get(AccountActionViewModel.class);
        viewModel.getResponseChange().observe(this, response -> handleResult(response));
    }

    /**
     * newsId carries a status code, and content carries the message for the error case. Any other
     * value is ignored.
     */
    private void handleResult(CommentRequest request) {
        switch (request.newsId) {
            case 0:
                // the first step checks against the kept hash: it is now the new password's
                SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "sp_login_key_oldpassword", StringUtil.hashPassword(mNewPwd.getText().toString()));
                // This pairs with showLoading from the -2 status, which is expected to arrive
                // before the final 0 or -1.
                hideLoading();
                mErrorTips.setVisibility(View.GONE);
                start(EditResultFragment.newInstance("HomeFragment"));
                break;
            case -1:
                hideLoading();
                if (NetworkUtil.isNetworkAvailable()) {
                    // The text supplied with the response is shown only when a network is
                    // available; offline, the generic network error is shown instead.
                    mErrorTips.setText(request.content);
                } else {
                    mErrorTips.setText(getResources().getString(R.string.error_network));
                }
                mErrorTips.setVisibility(View.VISIBLE);
                break;
            case -2:
                showLoading();
                break;
        }
    }


    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }

    @Override
    public void start() {
        // Arguments are null if the fragment was built without newInstance, and oldPassword then
        // stays null.
        if (getArguments() != null) {
            oldPassword = getArguments().getString("oldPassWord");
        }
        StatsManager manager = StatsManager.getInstance();
        StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
        builder.setName("modify_password_2_view");
        builder.addParam("network_type", NetworkUtil.getNetworkType());
        manager.report(builder.build());
    }

    @OnClick({R.id.modify_second_new_password_select})
    public void changePwdStatus() {
        // One toggle drives both fields. Each field's type is changed only if it has text,
        // otherwise its watcher applies the type on the next keystroke.
        if (mNewPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD || passwordVisible) {
            passwordVisible = false;
            if (!TextUtils.isEmpty(mNewPwd.getText().toString())) {
                mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mNewPwd.setSelection(mNewPwd.getText().toString().length());
            }
            if (!TextUtils.isEmpty(mRepeatNewPwd.getText().toString())) {
                mRepeatNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mRepeatNewPwd.setSelection(mRepeatNewPwd.getText().toString().length());
            }
            mNewPwdSelect.setImageResource(R.drawable.account_password_hide_icon);
        } else {
            passwordVisible = true;
            if (!TextUtils.isEmpty(mNewPwd.getText().toString())) {
                mNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mNewPwd.setSelection(mNewPwd.getText().toString().length());
            }

            if (!TextUtils.isEmpty(mRepeatNewPwd.getText().toString())) {
                mRepeatNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mRepeatNewPwd.setSelection(mRepeatNewPwd.getText().toString().length());
            }
            mNewPwdSelect.setImageResource(R.drawable.account_password_show_icon);
        }
        // Runs on both paths, so both cursors end up at the end even when a field's type was not
        // changed.
        mNewPwd.setSelection(mNewPwd.getText().toString().length());
        mRepeatNewPwd.setSelection(mRepeatNewPwd.getText().toString().length());
    }


    @OnClick({R.id.modify_second_pwd_submit})
    public void submit() {
        // Exact, case-sensitive comparison. A mismatch shows a tip and sends no request and no
        // event.
        if (!mNewPwd.getText().toString().equals(mRepeatNewPwd.getText().toString())) {
            if (NetworkUtil.isNetworkAvailable()) {
                mErrorTips.setText(getResources().getString(R.string.modify_second_new_pwd_error_tips));
            } else {
                mErrorTips.setText(getResources().getString(R.string.error_network));
            }
            mErrorTips.setVisibility(View.VISIBLE);
        } else {

            // Unlike the first step, the click event is reported only when the two entries match.
            StatsManager manager = StatsManager.getInstance();
            StatsManager.Event.EventBuilder builder = new StatsManager.Event.EventBuilder();
            builder.setName("modify_password_2_next_click");
            builder.addParam("network_type", NetworkUtil.getNetworkType());
            manager.report(builder.build());
            // Sends the value received from the first step together with the new password. The
            // outcome arrives later through handleResult.
            viewModel.submit(oldPassword, mNewPwd.getText().toString());

        }
    }
}
