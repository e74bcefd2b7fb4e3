/*
 * Runs startup network work: re-registering the stored push token, marking a pushed message as
 * read, and checking for an app update. Requests join the inherited composite disposable. Only the
 * version check reports back, by posting a VersionInfo on versionState when an update prompt
 * should be shown.
 */
package app.startup;

import androidx.lifecycle.MutableLiveData;

import app.base.BaseViewModel;
import app.network.response.CallbackObserver;
import app.notice.network.NoticeRepository;
import app.push.PushTokenRepository;
import app.push.event.PushEvent;
import app.version.model.VersionInfo;
import app.version.repository.VersionRepository;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import common.rx.AppSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StartupViewModel extends BaseViewModel {

    public final MutableLiveData<VersionInfo> versionState = new MutableLiveData<>();
    public MutableLiveData<VersionInfo> getVersionState() {
        return versionState;
    }

    public final VersionRepository versionRepository;
    public NoticeRepository statisticsRepository;

    public StartupViewModel() {
        versionRepository = new VersionRepository();
        statisticsRepository=new NoticeRepository();
    }


    /**
     * 上传token
     */
    public void uploadToken() {
        // An empty string is sent when no token is stored. Completion and errors are ignored.
        String token= SharedPrefsUtil.getString("token", "token", "");
        mCompositeDisposable.add(PushTokenRepository.registerPushToken(token,PushEvent.ON_NEW_TOKEN).subscribe());
    }

    public void reportStatistics(int msgId,int pushOriginType){
        // Zero or negative ids skip the request. Both callbacks are empty, so the outcome is never
        // reported.
        if (msgId>0){
            statisticsRepository.markMessageRead(msgId,pushOriginType)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AppSchedulers.uiThread())
                    .subscribe(new CallbackObserver<Object>(mCompositeDisposable) {
                        @Override
                        public void onSuccess(Object response) {

                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
        }
    }

    public void checkVersion() {
        versionRepository.checkVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CallbackObserver<VersionInfo>(mCompositeDisposable) {
                    @Override
                    public void onSuccess(VersionInfo response) {
                        if (response != null) {
                            // The API's version is saved on every non-null response, before and
                            // independently of the update decision.
                            SharedPrefsUtil.putInt("pgceditor_SharedPreferences_file", "version_code_from_api", response.version);
                            //更新
                            if (response.version > 19109) {
                                if (response.updateStatus == 1) {
                                    //非强制更新 每天最多提示一次，累计提示3次后不再弹出
                                    DateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
                                    Date currentTime = new Date(System.currentTimeMillis());
                                    String currentDate = formatter.format(currentTime);
                                    String dataString = SharedPrefsUtil.getString("pgceditor_SharedPreferences_file", "version_change_update_data", "");
                                    // Trace: if the stored day differs and the counter is 2, today
                                    // is stored, the counter becomes 3 and the prompt is posted.
                                    // On later days the counter of 3 fails the check and nothing
                                    // is posted. A second check on the same day posts nothing
                                    // either.
                                    if (!currentDate.equals(dataString)) {
                                        int number = SharedPrefsUtil.getInt("pgceditor_SharedPreferences_file", "version_change_update_cancle_number", 0);
                                        if (number < 3) {
                                            SharedPrefsUtil.putString("pgceditor_SharedPreferences_file", "version_change_update_data", currentDate);
                                            int n = number + 1;
                                            // The counter rises each time a prompt is posted,
                                            // whatever the user then chooses.
                                            SharedPrefsUtil.putInt("pgceditor_SharedPreferences_file", "version_change_update_cancle_number", n);
                                            // postValue is needed because this callback runs on an
                                            // io thread.
                                            versionState.postValue(response);
                                        }
                                    }
                                } else {
                                    // Any other updateStatus posts on every check, with no daily
                                    // or total limit.
                                    versionState.postValue(response);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }
}
