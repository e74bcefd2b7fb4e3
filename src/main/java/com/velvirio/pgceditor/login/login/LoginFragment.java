/*
 * Login screen fragment: it collects an account id (a phone number prefixed by the selected
 * country's area code in phone mode, or the raw id in email mode) and a password, and passes them
 * to LoginViewModel.login once the agreement box is checked. Results come back through the view
 * model's response LiveData into handleLoginResult, which shows loading, shows a warning, or moves
 * on to the main screen, the topic fragment or the user info fragment. The chosen language is kept
 * both in the language field and in shared preferences under "language". When the app locale
 * really changes, the login activity is relaunched. initView and initLoginTabs read viewModel, so
 * initViewModel has to have run before them.
 */
package com.velvirio.pgceditor.login.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.NetworkUtil;
import com.velvirio.core.util.StringUtil;
import com.velvirio.core.util.ViewUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.data.account.bean.LoginConfigBean;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.login.login.user.bean.CountryBean;
import com.velvirio.pgceditor.login.login.user.view.SelectCountryFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoFragment;
import com.velvirio.pgceditor.login.login.user.view.UserInfoUpdateTopicFragment;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.webview.BrowserActivity;

import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.login.LoginViewModel;
import app.base.BaseFragment;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;
import app.comment.params.CommentRequest;
import app.ui.click.SafeClickListener;
import app.util.locale.LocaleManager;
import app.article.list.PostPopupAdapter;
import app.article.list.PostPopupView;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录界面
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;
    @BindView(R.id.et_id)
    public EditText mEditTextId;
    @BindView(R.id.et_pwd)
    public EditText mEditTextPwd;
    @BindView(R.id.iv_pwd_select)
    public ImageView imageViewPwdSelect;
    @BindView(R.id.bt_login)
    public Button mSubmitBtn;
    @BindView(R.id.sign_register)
    public TextView mRegister;
    @BindView(R.id.sign_forget_pwd)
    public TextView mForgetPwd;
    @BindView(R.id.login_warning_text)
    public TextView mWarning;
    @BindView(R.id.country_img)
    public ImageView mCountryImg;
    @BindView(R.id.country_code)
    public TextView mCountryCode;
    @BindView(R.id.text_id)
    public TextView mTextId;
    @BindView(R.id.login_agreement_content_user_agreement)
    public TextView mUserAgreement;
    @BindView(R.id.login_agreement_content_privacy_policy)
    public TextView mPrivacyPolicy;
    @BindView(R.id.login_phone_number_indicator)
    public RelativeLayout mPhoneNumberLayout;
    @BindView(R.id.login_phone_number_indicator_title)
    public TextView mPhoneNumberTitle;
    @BindView(R.id.login_phone_number_indicator_line)
    public View mPhoneNumberLine;
    @BindView(R.id.login_email_indicator)
    public RelativeLayout mEmailLayout;
    @BindView(R.id.login_email_indicator_title)
    public TextView mEmailTitle;
    @BindView(R.id.login_email_indicator_line)
    public View mEmailLine;
    @BindView(R.id.login_country_layout)
    public LinearLayout mLoginCountryLayout;
    @BindView(R.id.login_agreement_box)
    public CheckBox mAgreementBox;
    /**
     * Short language code ("en", "fr" or "ar" when set by this class), loaded from preferences in
     * initView with "en" as default. The link listeners add it as a query parameter, and
     * applyLocaleFromPrefs compares it against the stored value.
     */
    public String language;

    /**
     * Created in initViewModel; it supplies the country list, the language list, the login config
     * and the login call itself.
     */
    public LoginViewModel viewModel;
    //是否可见密码
    public boolean passwordVisible;
    //是否是手机号的方式登录
    public boolean phoneMode;
    /**
     * Default register and reset-password links; applyLoginConfig replaces only these two with
     * config values and restores these defaults when the config gives none.
     */
    public String registerUrl = "https://support.news.example/editor/form.html";
    public String findPassUrl = "https://support.news.example/editor/forget.html";
    public String userAgreementUrl = "https://www.editor.example/registe-agreement.html";
    public String privacyPolicyUrl = "https://www.editor.example/privacy.html";

    // 语言弹窗
    public PostPopupView languagePopup;

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login;
    }

    /**
     * Enables the login button only when both fields are non-empty, and dims it to alpha 100 of
     * 255 otherwise. TextUtils.isEmpty checks only the length, so input made only of spaces still
     * enables it. Both text watchers call this after stripping newlines.
     */
    public final void updateSubmitState() {
        String iD = mEditTextId.getText().toString();
        String pwd = mEditTextPwd.getText().toString();

        boolean login;
        if (!TextUtils.isEmpty(iD) && !TextUtils.isEmpty(pwd)) {
            login = true;
        } else {
            login = false;
        }
        mSubmitBtn.getBackground().setAlpha(login ? 255 : 100);
        mSubmitBtn.setEnabled(login);
    }

    @Override
    public void start() {
        // Only requests the config; the result arrives later through the observer registered in
        // initViewModel, which calls applyLoginConfig.
        viewModel.loadLoginConfig();
    }

    /**
     * 去除输入内容中的换行符
     */
    public final void stripNewlines(EditText editText) {
        if (editText == null) {
            return;
        }
        // Only '\n' is removed; other whitespace stays. Example: "ab\ncd" becomes "abcd".
        String str = editText.getText().toString();
        String regex = "[\n]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        String afterStr = matcher.replaceAll("");
        // Text is rewritten only when something was removed. setText fires the watcher again, but
        // on that pass nothing changes, so this branch is skipped and the calls stop.
        if (!str.equals(afterStr)) {
            // 修改
            if (TextUtils.isEmpty(afterStr)) {
                // 清空
                editText.setText("");
            } else {
                editText.setText(afterStr);
                // Moves the cursor to the end, because setText would otherwise leave it at the
                // start.
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    @Override
    public void initView() {
        //默认开启手机号登陆
        phoneMode = true;
        navigationBar.setCenterTitleStyles();
        initLoginTabs();
        navigationBar.setOnRightDrawableTextClickListener(this::onRightTextClick);
        // Stored language code, default "en"; kept in the field for the link query strings and for
        // applyLocaleFromPrefs.
        language = SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "language", "en");
        navigationBar.setRightDrawableText(getCurrentLanguageName());
        // Same disabled state that updateSubmitState gives for empty fields, so the button starts
        // off until both fields have text.
        mSubmitBtn.getBackground().setAlpha(100);
        mSubmitBtn.setEnabled(false);
        if (getActivity() != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences("pgceditor_SharedPreferences_file", Context.MODE_PRIVATE);
            // The back button stays visible only while isFirstIn is true or has not been stored
            // yet, because the default passed here is true.
            if (!preferences.getBoolean("isFirstIn", true)) {
                navigationBar.hideBackButton();
            }
        }
        mEditTextId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strip first, then re-check, so a pasted newline never counts as content on its
                // own.
                stripNewlines(mEditTextId);
                updateSubmitState();
            }
        });

        mEditTextPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit reapplies the input type that matches passwordVisible and moves the
                // cursor to the end, since changing the input type can reset the selection. The
                // visible branch sets the password variation without the text class; the hidden
                // branch combines both flags.
                if (passwordVisible && s.length() > 0) {
                    mEditTextPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditTextPwd.setSelection(mEditTextPwd.getText().toString().length());
                } else {
                    mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEditTextPwd.setSelection(mEditTextPwd.getText().toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                stripNewlines(mEditTextPwd);
                updateSubmitState();
            }
        });

        mRegister.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Example: language "fr" appends "?language=fr" to the register link; an empty
                // language falls back to "en". The other three link listeners build their links
                // the same way.
                String newRegisterUrl = registerUrl + "?language=" + (TextUtils.isEmpty(language) ? "en" : language);
                BrowserActivity.startBrowser(getActivity(), newRegisterUrl, "");
            }
        });
        mForgetPwd.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String newFindPassUrl = findPassUrl + "?language=" + (TextUtils.isEmpty(language) ? "en" : language);
                BrowserActivity.startBrowser(getActivity(), newFindPassUrl, "");
            }
        });

        //设置TextView用户协议和隐私策略为下划线样式
        mUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Anti-aliasing keeps the underlined text smooth once the paint flags are replaced.
        mUserAgreement.getPaint().setAntiAlias(true);
        mPrivacyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mPrivacyPolicy.getPaint().setAntiAlias(true);
        //点击用户协议
        mUserAgreement.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String newUserAgreementUrl = userAgreementUrl + "?language=" + (TextUtils.isEmpty(language) ? "en" : language);
                BrowserActivity.startBrowser(getActivity(), newUserAgreementUrl, "");
            }
        });
        //点击隐私策略
        mPrivacyPolicy.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                String newPrivacyPolicyUrl = privacyPolicyUrl + "?language=" + (TextUtils.isEmpty(language) ? "en" : language);
                BrowserActivity.startBrowser(getActivity(), newPrivacyPolicyUrl, "");
            }
        });

    }

    /**
     * Maps the stored language code to the label shown in the navigation bar. The stored value
     * defaults to the active locale's language, "fr" and "ar" get their own labels, and any other
     * code is shown as English.
     */
    public final String getCurrentLanguageName() {
        String languageName = "";
        Locale locale = LocaleManager.getActiveLocale();
        String storeLanguage = locale.getLanguage();
        String language = SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "language", locale.getLanguage());
        if ("fr".equals(language)) {
            languageName = "Français";
        } else if ("ar".equals(language)) {
            languageName = "العربية";
        } else {
            languageName = "English";
        }
        return languageName;
    }

    /**
     * Puts the screen in phone mode and preselects a country. With a SIM operator string, the
     * first country whose countryMcc contains its first three characters is chosen. Without one,
     * the first country whose countryISO equals the saved country is chosen. If nothing matches,
     * no country is set here.
     */
    public final void initLoginTabs() {
        //默认的是phone模式
        mTextId.setText(getResources().getString(R.string.login_phone_number_indicator_title));
        viewModel.loadCountries();
        String mccIMSI = DeviceUtil.getSimOperator();
        if (TextUtils.isEmpty(mccIMSI)) {
            String iSO = LocaleManager.getSavedCountry();
            for (int i = 0; i < viewModel.getCountries().size(); i++) {
                if (viewModel.getCountries().get(i).countryISO.equals(iSO)) {
                    showCountryAt(i);
                    break;
                }
            }
        } else {
            // 用SIM运营商号的前三位(MCC)匹配国家
            String mcc = mccIMSI.substring(0, 3);
            // Example: an operator string starting with "123" selects the first country whose
            // countryMcc contains "123"; the break stops at that first match.
            for (int i = 0; i < viewModel.getCountries().size(); i++) {
                if (viewModel.getCountries().get(i).countryMcc.contains(mcc)) {
                    showCountryAt(i);
                    break;
                }
            }
        }

        // Both tab listeners clear the two fields and hide the warning, so text typed in one mode
        // is never sent in the other. phoneMode then decides in clickLogin whether the area code
        // is put in front of the id.
        mPhoneNumberLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mPhoneNumberTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mPhoneNumberLine.setVisibility(View.VISIBLE);
                mEmailTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mEmailLine.setVisibility(View.GONE);
                mLoginCountryLayout.setVisibility(View.VISIBLE);
                mEditTextId.setText("");
                mEditTextPwd.setText("");
                mTextId.setText(getResources().getString(R.string.login_phone_number_indicator_title));
                mWarning.setVisibility(View.GONE);
                phoneMode = true;
            }
        });
        mEmailLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mPhoneNumberTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mPhoneNumberLine.setVisibility(View.GONE);
                mEmailTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mEmailLine.setVisibility(View.VISIBLE);
                // Email mode hides the country selector, since the area code is not used for the
                // id.
                mLoginCountryLayout.setVisibility(View.GONE);
                mEditTextId.setText("");
                mEditTextPwd.setText("");
                mTextId.setText(getResources().getString(R.string.login_id_text));
                mWarning.setVisibility(View.GONE);
                phoneMode = false;
            }
        });

        mLoginCountryLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Opens the country picker with the view model's current list.
                start(SelectCountryFragment.newInstance(viewModel.getCountries()));
            }
        });
    }

    @Override
    public void initViewModel() {
        // The fragment is the lifecycle owner, so both observers are removed when it is destroyed.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        viewModel.getResponseChange().observe(this, this::handleLoginResult);
        viewModel.getLoginConfig().observe(this, this::applyLoginConfig);
    }

    /**
     * 处理登录的结果
     * -2：显示加载中；
     * -1：失败，无网络时显示网络错误，否则显示返回的错误信息；
     * 0：成功，根据返回的状态进入主界面、话题选择或用户信息界面
     */
    private void handleLoginResult(CommentRequest response) {
        // newsId carries the status here; values other than -2, -1 and 0 are ignored and leave the
        // loading state as it was.
        switch (response.newsId) {
            case -2:
                showLoading();
                break;
            case -1:
                hideLoading();
                // With no network, the server's message is replaced by the local network error
                // string.
                if (NetworkUtil.isNetworkAvailable()) {
                    mWarning.setText(response.content);
                } else {
                    mWarning.setText(getResources().getString(R.string.error_network));
                }
                mWarning.setVisibility(View.VISIBLE);
                break;
            case 0:
                //保存密码的哈希
                SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "sp_login_key_oldpassword", StringUtil.hashPassword(mEditTextPwd.getText().toString()));
                hideLoading();
                mWarning.setVisibility(View.GONE);
                // rootId 4 opens MainActivity and finishes the login activity, rootId 7 goes to
                // the topic fragment, and any other value goes to the user info form. Example:
                // rootId 5 opens UserInfoFragment.
                if (response.rootId == 4) {
                    // 直接登录
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if (response.rootId == 7) {
                    //选择话题
                    //判断是否有改变语言
                    boolean languageChanged = applyLocaleFromPrefs();
                    // When the stored language differs from the field, the activity is relaunched
                    // instead of the next fragment being opened.
                    if (languageChanged) {
                        relaunchLoginActivity();
                    } else {
                        start(UserInfoUpdateTopicFragment.newInstance());
                    }
                } else {
                    //填写用户信息
                    boolean languageChanged = applyLocaleFromPrefs();
                    if (languageChanged) {
                        relaunchLoginActivity();
                    } else {
                        start(UserInfoFragment.newInstance());
                    }
                }
                break;
        }
    }

    private void applyLoginConfig(LoginConfigBean config) {
        // A null config or an empty value restores the default link, so a later config without the
        // field undoes an earlier server value.
        registerUrl = config != null && !TextUtils.isEmpty(config.registerUrl)
                ? config.registerUrl
                : "https://support.news.example/editor/form.html";
        findPassUrl = config != null && !TextUtils.isEmpty(config.findPassUrl)
                ? config.findPassUrl
                : "https://support.news.example/editor/forget.html";
    }

    /**
     * 登录
     */
    @OnClick(R.id.bt_login)
    public void clickLogin() {
        // Nothing is sent unless the agreement box is checked; otherwise a toast explains why.
        if (mAgreementBox.isChecked()) {
            String id;
            if (!phoneMode) {
                id = mEditTextId.getText().toString();
            } else {
                // Phone mode joins the area code text, a space and the number. Example: a code
                // shown as "+33" and the input "612" give "+33 612".
                id = mCountryCode.getText().toString() + " " + mEditTextId.getText().toString();
            }
            String pwd = mEditTextPwd.getText().toString();
            // 隐藏键盘
            ViewUtil.hideKeyboard(getActivity());
            viewModel.login(id, pwd);
        } else {
            ToastUtil.show(getContext(), getResources().getString(R.string.agreement_not_checked_tips));
        }
    }

    /**
     * 切换是否显示密码
     */
    @OnClick(R.id.iv_pwd_select)
    public void changePwdStatus() {
        // The field counts as shown when its input type equals 128 or passwordVisible is set, and
        // then it switches to hidden; otherwise it switches to shown. The input type is changed
        // here only when the field has text; for an empty field only the flag and the icon change,
        // and the text watcher applies the type once typing starts.
        if ((mEditTextPwd.getInputType() == 128) || passwordVisible) {
            passwordVisible = false;
            if (!TextUtils.isEmpty(mEditTextPwd.getText().toString())) {
                mEditTextPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEditTextPwd.setSelection(mEditTextPwd.getText().toString().length());
            }
            imageViewPwdSelect.setImageResource(R.drawable.account_password_hide_icon);
        } else {
            passwordVisible = true;
            if (!TextUtils.isEmpty(mEditTextPwd.getText().toString())) {
                mEditTextPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mEditTextPwd.setSelection(mEditTextPwd.getText().toString().length());
            }
            imageViewPwdSelect.setImageResource(R.drawable.account_password_show_icon);
        }
    }

    /**
     * 处理右侧语言弹窗的点击事件
     */
    private void onRightTextClick(View v) {
        // 语言弹窗切换语言
        showLanguagePopup();
        // showLanguagePopup builds the popup only on first use, so every later click shows the
        // same instance until onDestroy clears it.
        languagePopup.showPopupWindow(v);
    }

    /**
     * 加载语言弹出菜单
     */
    public final void showLanguagePopup() {
        // Built once with the application context; the adapter lists viewModel.getLanguages() and
        // is not refreshed afterwards.
        if (languagePopup == null) {
            languagePopup = new PostPopupView(AppContext.get());
            // The popup's own background is made transparent, so only the list's layout is drawn.
            languagePopup.setBackgroundColor(Color.parseColor("#00ffffff"));
            RecyclerView recyclerView = (RecyclerView) languagePopup.findViewById(R.id.recycler_view_popup);
            // 设置布局管理器
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            BaseQuickAdapter viewAdapter = new PostPopupAdapter(viewModel.getLanguages());
            recyclerView.setAdapter(viewAdapter);
            viewAdapter.setOnItemClickListener(this::onLanguageSelected);
        }
    }

    private void onLanguageSelected(BaseQuickAdapter adapter, View view, int position) {
        languagePopup.dismiss();
        // Picking the label already shown only closes the popup.
        if (navigationBar.getRightDrawableText().equals(viewModel.getLanguageCode(position))) {
            return;
        }
        navigationBar.setRightDrawableText(viewModel.getLanguageCode(position));
        boolean languageChanged = false;
        Locale locale;
        // Each known label maps to a locale, a code kept in the field and the same code in
        // preferences. An unknown label leaves languageChanged false, so only the bar text
        // changes.
        if ("English".equals(viewModel.getLanguageCode(position))) {
            locale = Locale.ENGLISH;
            languageChanged = LocaleManager.applyLocale(AppContext.get(), locale);
            language = "en";
            SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "language", "en");
        } else if ("Français".equals(viewModel.getLanguageCode(position))) {
            locale = Locale.FRANCE;
            languageChanged = LocaleManager.applyLocale(AppContext.get(), locale);
            language = "fr";
            SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "language", "fr");
        } else if ("العربية".equals(viewModel.getLanguageCode(position))) {
            locale = new Locale("ar");
            languageChanged = LocaleManager.applyLocale(AppContext.get(), locale);
            language = "ar";
            SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "language", "ar");
        }
        // The activity is relaunched only when LocaleManager.applyLocale reports a change.
        if (languageChanged) {
            relaunchLoginActivity();
        }
    }

    /**
     * 对比当前语言和本地缓存的语言，如果不一致则应用当前语言
     *
     * @return true：语言有切换，否则false：语言没有发生切换
     */
    public final boolean applyLocaleFromPrefs() {
        // The field is compared with the stored code (default "en"). When they differ, the locale
        // for the field is applied, with English for any unknown value, and true is returned
        // whatever applyLocale reports.
        if (language.equals(SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "language", "en"))) {
            // 没有发生变化
            return false;
        } else {
            //语言发生了变化
            if ("en".equals(language)) {
                LocaleManager.applyLocale(AppContext.get(), Locale.ENGLISH);
            } else if ("fr".equals(language)) {
                LocaleManager.applyLocale(AppContext.get(), Locale.FRANCE);
            } else if ("ar".equals(language)) {
                LocaleManager.applyLocale(AppContext.get(), new Locale("ar"));
            } else {
                LocaleManager.applyLocale(AppContext.get(), Locale.ENGLISH);
            }
            return true;
        }
    }

    /**
     * 重启LoginActivity
     */
    public final void relaunchLoginActivity() {
        // Starts a new LoginActivity with fade animations and then finishes the current one;
        // nothing happens when the fragment is no longer attached.
        if (getActivity() != null) {
            //关闭这个界面，启动一个新的LoginActivity
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(com.velvirio.pgceditor.R.anim.activity_alpha_in, com.velvirio.pgceditor.R.anim.activity_alpha_out);
            getActivity().finish();
        }
    }

    /**
     * Loads the flag from the assets at "country/" plus countryIcon plus ".png". If opening fails,
     * the exception is swallowed and the previous image stays, but the area code text is still
     * updated.
     */
    public final void showCountryAt(int position) {
        String countryIcon = viewModel.getCountries().get(position).countryIcon;
        AssetManager assetManager = getContext().getAssets();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open("country/" + countryIcon + ".png"));
            mCountryImg.setImageBitmap(bitmap);
        } catch (Exception e) {

        }
        mCountryCode.setText(viewModel.getCountries().get(position).countryAreaCode);
    }

    /**
     * Same display as showCountryAt but for a bean passed in; the area code is set first, so it
     * updates even when the flag cannot be loaded.
     */
    public void setCountry(CountryBean selectedCountry) {
        mCountryCode.setText(selectedCountry.countryAreaCode);
        AssetManager assetManager = getContext().getAssets();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(assetManager.open("country/" + selectedCountry.countryIcon + ".png"));
            mCountryImg.setImageBitmap(bitmap);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a visible popup and drops the reference, so a later showLanguagePopup call
        // builds a new one.
        if (languagePopup != null && languagePopup.isShowing()) {
            languagePopup.dismiss();
        }
        languagePopup = null;
    }

}
