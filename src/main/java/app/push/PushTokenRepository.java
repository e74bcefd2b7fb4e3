/*
 * Produces a push token and reports it to the backend as reactive streams. fetchFcmToken asks
 * Firebase Messaging for the current token, saves it in shared preferences and emits it.
 * getPushToken uses a caller-supplied token instead when one is given. registerPushToken chains
 * these: it resolves a token, then posts it with the signed-in user's contact fields, device
 * details and the PushEvent code, and turns the outcome into true or false. getPushToken and
 * registerPushToken replace errors with an empty string or false, so their subscribers receive a
 * value rather than onError.
 */
package app.push;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.kernel.network.response.EagleeeResponse;
import com.velvirio.pgceditor.notice.source.PushRemoteDataSource;

import com.velvirio.core.storage.prefs.SharedPrefsUtil;
import app.device.DeviceInfo;
import app.network.response.ApiConfig;
import app.session.UserSession;
import app.push.event.PushEvent;
import common.rx.AppSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

public class PushTokenRepository {
    @NonNull
    public static Observable<String> fetchFcmToken() {
        // The Firebase task reports failure through isSuccessful rather than as an error, so a
        // failed fetch still emits a value, an empty string, and then completes.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                        new OnCompleteListener<String>() {
                            @Override
                            public void onComplete(@NonNull Task<String> task) {
                                // Stores the result, or an empty string on failure, before
                                // emitting, so the saved token reflects this latest attempt even
                                // when the emission itself is ignored.
                                SharedPrefsUtil.putString("token", "token",
                                        task.isSuccessful() ? task.getResult() : "");
                                emitter.onNext(task.isSuccessful() ? task.getResult() : "");
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Returns a non-empty token unchanged; for null or "" it falls back to fetchFcmToken, delivers
     * on the background scheduler and maps any error to an empty string, so callers must treat ""
     * as no token.
     */
    public static Observable<String> getPushToken(@Nullable String pushToken) {
        if (TextUtils.isEmpty(pushToken)) {
            return fetchFcmToken().observeOn(AppSchedulers.background()).doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {

                }
            }).doOnNext(new io.reactivex.functions.Consumer<String>() {
                @Override
                public void accept(String token) throws Exception {
                }
            }).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                }
            }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            }).onErrorReturn(new Function<Throwable, String>() {
                @Override
                public String apply(Throwable throwable) throws Exception {
                    //Ignore the exception
                    return "";
                }
            });
        } else {
            return Observable.just(pushToken);
        }
    }

    /**
     * Resolves a token through getPushToken and reports it, emitting true once the report call
     * returns a response and false otherwise. The work is subscribed on the background scheduler.
     */
    public static Observable<Boolean> registerPushToken(@Nullable String pushToken,
                                                        @NonNull PushEvent pushEvent) {
        return getPushToken(pushToken).subscribeOn(AppSchedulers.background()).concatMap(new Function<String, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(String token) throws Exception {
                // An empty token means neither the supplied value nor the Firebase fetch gave one,
                // so nothing is sent and the result is false.
                if (TextUtils.isEmpty(token)) {
                    return Observable.just(false);
                } else {
                    // With no signed-in user, email, phone and the user id below are sent as empty
                    // strings instead of failing on a null user.
                    String email = UserSession.getInstance().getUser() == null ? ""
                            : UserSession.getInstance().getUser().email;

                    String phone = UserSession.getInstance().getUser() == null ? ""
                            : UserSession.getInstance().getUser().telephone;


                    // The argument order must match reportPostNow's declared parameters: the
                    // session token, the push token and the event code sit among fixed platform
                    // values and device details.
                    return ApiConfig.getInstance().create(PushRemoteDataSource.class).
                            reportPostNow(UserSession.getInstance().getToken(),
                                    token,
                                    DeviceUtil.getSimOperator(),
                                    DeviceInfo.getPackageName(),
                                    DeviceInfo.getVersionName(),
                                    DeviceInfo.getVersionCode(),
                                    "android",
                                    7,
                                    email,
                                    phone,
                                    DeviceUtil.getSystemBrand(),
                                    DeviceUtil.getSystemModel(),
                                    DeviceUtil.getSystemLanguage(),
                                    DeviceUtil.getTimeZone(),
                                    DeviceUtil.getSystemCountry(),
                                    pushEvent.getCode(),
                                    UserSession.getInstance().getUser() != null ? UserSession.getInstance().getUser().userId : ""
                            )
                            .map(new Function<EagleeeResponse<Object>, Boolean>() {
                                @Override
                                public Boolean apply(EagleeeResponse<Object> response) throws Exception {
                                    // Any response counts as success because its content is not
                                    // inspected, so only a failed call yields false.
                                    return true;
                                }
                            })
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            })
                            .doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            }).onErrorReturn(new Function<Throwable, Boolean>() {
                                // A failure of the report call becomes false here, so it reaches
                                // the caller as a normal value.
                                @Override
                                public Boolean apply(Throwable throwable) throws Exception {
                                    return false;
                                }
                            });

                }
            }
        }).doOnError(new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }).onErrorReturn(new Function<Throwable, Boolean>() {
            // Catches errors raised outside the report call, such as an exception thrown while
            // building the request inside concatMap, so the whole chain ends with false rather
            // than onError.
            @Override
            public Boolean apply(Throwable throwable) throws Exception {
                return false;
            }
        });
    }
}
