/*
 * Backs the login screen with four sources: a country list read from a bundled asset, a fixed list
 * of language names, a login configuration fetched from the server, and the login request itself.
 * login posts -2, then -1 with the server code and a message on failure. On success it copies the
 * returned account details into an Account, stores it in UserSession, saves the language to shared
 * preferences, and posts 0 with a second value picked by perfectPgcState. loadLoginConfig posts
 * the fetched config, or null on failure, to loginConfig.
 */
package app.login;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.velvirio.core.util.Check;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.data.account.bean.LoginConfigBean;
import com.velvirio.pgceditor.login.login.user.bean.CountryBean;
import com.velvirio.pgceditor.stats.StatsManager;

import app.base.BaseViewModel;
import app.account.repository.AccountRepository;
import app.account.model.Account;
import app.account.model.AccountDetail;
import app.account.model.PgcInfo;
import app.comment.params.CommentRequest;
import app.network.response.CallbackObserver;
import app.session.UserSession;
import app.ui.click.AppUtils;
import com.velvirio.core.app.AppContext;
import com.velvirio.core.storage.prefs.SharedPrefsUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LoginViewModel extends BaseViewModel {

    public final MutableLiveData<CommentRequest> responseChange = new MutableLiveData<>();

    public List<String> languages = new ArrayList<>();
    public MutableLiveData<LoginConfigBean> loginConfig = new MutableLiveData<>();

    public List<CountryBean> countries = new ArrayList<>();

    public final AccountRepository repository;

    public LoginViewModel() {
        repository = new AccountRepository();
    }

    public List<CountryBean> getCountries() {
        return countries;
    }

    /**
     * Reads country.json from the app assets into memory in 4096-byte chunks and parses it as a
     * JSON array of CountryBean with fastjson.
     */
    public void loadCountries(){
        if (Check.hasData(countries)) {
            countries.clear();
        }
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            is = AppContext.getContext().getAssets().open("country.json");
            bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length = 0;
            while ((length = is.read(buffer)) != -1) {
                bos.write(buffer, 0, length);
            }
            // The bytes are decoded with the platform default charset.
            String json = new String(bos.toByteArray());
            // countries is replaced by a new list here, so a list obtained earlier from
            // getCountries stays the old, cleared one; if reading or parsing throws, countries
            // stays empty after the clear above.
            countries = com.alibaba.fastjson.JSON.parseArray(json, CountryBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                // a failed close is ignored
            }
        }
    }

    /**
     * Each call appends the three names again to the same list, so a second call returns six
     * entries.
     */
    public List<String> getLanguages(){
        languages.add("English");
        languages.add("Français");
        languages.add("العربية");
        return languages;
    }

    public MutableLiveData<LoginConfigBean> getLoginConfig(){
        return loginConfig;
    }

    public void loadLoginConfig(){
        repository.getLoginConfig().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<LoginConfigBean>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        // Observers see null when the config request fails.
                        loginConfig.postValue(null);
                    }

                    @Override
                    public void onSuccess(LoginConfigBean data) throws Exception {
                        loginConfig.postValue(data);
                    }
                });
    }

    public MutableLiveData<CommentRequest> getResponseChange() {
        return responseChange;
    }

    /**
     * Returns the entry at position from languages, which is a display name rather than a code, or
     * "English" while the list is empty; getLanguages must have filled it, and a position outside
     * the list throws IndexOutOfBoundsException.
     */
    public String getLanguageCode(int position){

        return Check.hasData(languages)?languages.get(position):"English";
    }

    public void login(String name, String password) {
        responseChange.postValue(new CommentRequest(-2));
        repository.loginAccount(name, password)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CallbackObserver<AccountDetail>(mCompositeDisposable) {
                    @Override
                    public void onFailure(int code, String msg) throws Exception {
                        // Code 1008 gets a localized message in place of the server's text; other
                        // codes keep the server message.
                        if (code == 1008) {
                            msg = AppUtils.getString(R.string.login_password_id_error_reminder);
                        }
                        responseChange.postValue(new CommentRequest(-1, code, msg));
                    }

                    @Override
                    public void onSuccess(AccountDetail accountDetail) throws Exception {
                        StatsManager.getInstance().setUserProperties(AppContext.getContext(), accountDetail.country, accountDetail.language);
                        Account account = new Account();
                        account.userId = accountDetail.userId;
                        account.userName = accountDetail.userName;
                        account.nickName = accountDetail.nickName;
                        account.profile = accountDetail.profile;
                        account.email = accountDetail.email;
                        account.country = accountDetail.country;
                        account.language = accountDetail.language;
                        account.telephone = accountDetail.telephone;
                        account.status = accountDetail.status;
                        account.userType = accountDetail.userType;
                        String userTypeList = accountDetail.appPartTimeType;
                        // Examples: null gives -1; "3" gives 3; "1,2" gives 0; "," splits to an
                        // empty array and gives -1; "" splits to one empty string, so partTime is
                        // not set here; a single non-numeric value makes Integer.valueOf throw
                        // NumberFormatException.
                        if (userTypeList == null) {
                            account.partTime = -1;
                        } else {
                            // several types map to 0, none to -1
                            String[] userTypes = userTypeList.split(",");
                            if (userTypes.length > 1) {
                                account.partTime = 0;
                            } else if (userTypes.length < 1) {
                                account.partTime = -1;
                            } else {
                                if(!TextUtils.isEmpty(userTypes[0])){
                                    account.partTime = Integer.valueOf(userTypes[0]);
                                }
                            }
                        }
                        List<PgcInfo> pgcs = accountDetail.pgcList;
                        if (pgcs != null && pgcs.size() > 0) {
                            // Only the first PGC is used, and its status overwrites the account
                            // status copied from accountDetail above.
                            PgcInfo pgcInfo = pgcs.get(0);
                            account.pgcId = pgcInfo.pgcId;
                            account.pgcName = pgcInfo.pgcName;
                            account.pgcSid = pgcInfo.pgcSid;
                            account.status = pgcInfo.status;
                        } else {
                            // With no PGC the account gets id 0, the fixed sid "492" and no name.
                            account.pgcId = 0;
                            account.pgcSid = "492";
                            account.pgcName = null;
                        }
                        account.perfectPgcState = accountDetail.perfectPgcState;
                        account.token = accountDetail.token;
                        // The session is filled before the result is posted, so an observer
                        // reacting to the result already finds the new account.
                        UserSession.getInstance().login(account);
                        String language;
                        // Only "fr" and "ar" are kept; any other value, null included, is saved as
                        // "en".
                        if ("fr".equals(accountDetail.language) || "ar".equals(accountDetail.language)){
                            language = accountDetail.language;
                        } else {
                            language = "en";
                        }
                        // Stored under the key "language" in the named prefs file, overwriting any
                        // earlier value.
                        SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "language", language);
                        if (accountDetail.perfectPgcState == 2) {
                            responseChange.postValue(new CommentRequest(0, 4));
                        } else if(accountDetail.perfectPgcState == 1){
                            responseChange.postValue(new CommentRequest(0, 7));
                        } else {
                            responseChange.postValue(new CommentRequest(0, 6));
                        }
                    }
                });
    }
}
