/*
 * Shows the splash layout, waits half a second on the main thread, then routes from the cached
 * session user. With no user it opens login. A user whose perfectPgcState is 2 goes straight to
 * the main screen. Any other user triggers a profile reload through AccountRepository on an IO
 * thread with a five-second timeout. If the fetched state is 2, the returned fields are copied
 * onto the session account and it is logged in again before the main screen opens; every other
 * outcome opens login. Each path ends with finish(), so Back does not return to the splash screen.
 */
package com.velvirio.pgceditor.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.login.LoginActivity;
import com.velvirio.pgceditor.main.MainActivity;

import app.network.response.ResponseObserver;
import app.session.UserSession;
import app.account.model.Account;
import app.account.model.AccountDetail;
import app.account.repository.AccountRepository;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import me.yokeyword.fragmentation.SupportActivity;

public class SplashActivity extends SupportActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Routing is deferred by 500 ms so the splash layout is on screen first. The Runnable runs
        // on the main looper, so routeNext starts on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            routeNext();
        }, 500);
    }

    private void routeNext() {
        // Only a cached user whose perfectPgcState equals 2 skips the network call; any other
        // state value falls through to loadUserInfo.
        if (null != UserSession.getInstance().getUser()){
            if (UserSession.getInstance().getUser().perfectPgcState == 2){
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else {
                loadUserInfo();
            }
        } else {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        }
    }

    /**
     * Both observer callbacks run on an IO scheduler, because observeOn also targets
     * Schedulers.io(), so the startActivity calls below are made off the main thread. The timeout
     * turns a request that takes longer than five seconds into an error.
     */
    public final void loadUserInfo(){
        AccountRepository accountRepository = new AccountRepository();
        accountRepository.getPgcList()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .subscribe(new ResponseObserver<AccountDetail>() {
                    @Override
                    public void onFailure(int code, String message) throws Exception {
                        // A failed fetch always falls back to login, even though a session user
                        // exists.
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }

                    @Override
                    public void onSuccess(AccountDetail response) throws Exception {
                        // The server's state decides again here: a fetched state other than 2
                        // sends the user to login.
                        if (response.perfectPgcState == 2){
                            Account account = UserSession.getInstance().getUser();

                            // partTime encoding, traced through split(","): null gives -1; "1,2"
                            // yields two items, so 0; "2" yields 2; "," yields an empty array,
                            // because trailing empty strings are dropped, so -1; "" yields [""],
                            // which is empty, so partTime keeps its old value. A non-numeric
                            // single item makes Integer.valueOf throw NumberFormatException.
                            if (response.appPartTimeType == null){
                                account.partTime = -1;
                            } else {
                                String[] typeArr = response.appPartTimeType.split(",");
                                if (typeArr.length > 1){
                                    account.partTime = 0;
                                } else if (typeArr.length < 1){
                                    account.partTime = -1;
                                } else if (!TextUtils.isEmpty(typeArr[0])){
                                    account.partTime = Integer.valueOf(typeArr[0]);
                                }
                            }

                            account.country = response.country;
                            account.email = response.email;
                            account.language = response.language;
                            account.perfectPgcState = response.perfectPgcState;
                            account.profile = response.profile;
                            account.telephone = response.telephone;
                            account.userId = response.userId;
                            account.userName = response.userName;
                            account.userType = response.userType;

                            // Storing the updated account back in the session is what later
                            // screens read; for example, TaskDetailFragment branches on partTime
                            // from UserSession.
                            UserSession.getInstance().login(account);

                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        }

                        // Runs after either branch, so the splash activity is closed whichever
                        // screen was started.
                        finish();
                    }
                });
    }
}
