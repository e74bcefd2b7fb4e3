/*
 * Adapts an RxJava stream of ApiResponse envelopes to two callbacks: onSuccess with the payload,
 * and onFailure with a code and message. Server-side failures come from the envelope code.
 * Transport errors in onError are mapped to localized messages with substitute codes. The
 * constructor registers the observer in a CompositeDisposable, so disposing that container cancels
 * it. Exceptions thrown by either callback are printed and swallowed rather than passed on.
 */
package app.network.response;

import android.text.TextUtils;

import app.ui.click.AppNavigator;
import app.ui.click.AppUtils;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.io.FileNotFoundException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public abstract class CallbackObserver<T> extends DisposableObserver<ApiResponse<T>> {
    public CallbackObserver(CompositeDisposable disposables) {
        // The container must be non-null. The observer is tracked before any subscription, and
        // adding it to a container that is already disposed disposes it at once.
        disposables.add(this);
    }

    @Override
    public void onNext(ApiResponse<T> response) {
        if (response.isSuccessful()) {
            try {
                onSuccess(response.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // onFailure runs before the login redirect and shares its try block, so if
                // onFailure throws, the redirect is skipped.
                onFailure(response.getCode(), response.getMessage());
                if (response.needsLogin()) {
                    AppNavigator.redirectToLogin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof SocketTimeoutException) { // 连接服务器超时
                onFailure(0, AppUtils.getString(R.string.error_connect_timeout));
            } else if (e instanceof ConnectException) { //服务器连接失败
                onFailure(0, AppUtils.getString(R.string.error_connect));
            } else if (e instanceof SSLHandshakeException) { //SSL验证失败
                onFailure(0, AppUtils.getString(R.string.error_ssl));
            } else if (e instanceof HttpException) {
                // The HTTP status becomes the error code: 404 stays 404, 502 and 504 are both
                // reported as 504, and any other status, for example 500, passes through with the
                // exception's own message.
                switch (((HttpException) e).code()) {
                    case 404: {
                        onFailure(404, AppUtils.getString(R.string.error_not_found));
                        break;
                    }
                    case 502: {
                        onFailure(504, AppUtils.getString(R.string.error_bad_gateway));
                        break;
                    }
                    case 504: {
                        onFailure(504, AppUtils.getString(R.string.error_network));
                        break;
                    }
                    default:
                        onFailure(((HttpException) e).code(), e.getMessage());
                        break;
                }
            } else if (e instanceof UnknownHostException) {
                // For an unresolvable host, the network-error text is used only when NetworkUtil
                // reports the type "UNKNOWN"; otherwise the parse-error text is shown.
                if (TextUtils.equals(NetworkUtil.getNetworkType(), "UNKNOWN")) {
                    onFailure(0, AppUtils.getString(R.string.error_network));
                } else {
                    onFailure(0, AppUtils.getString(R.string.error_parse));
                }
            } else if (e instanceof FileNotFoundException) {
                onFailure(0, AppUtils.getString(R.string.error_filenotfound));
            } else {
                // Any other throwable gets code 0 and its raw message, which may be null.
                onFailure(0, e.getMessage());
            }
        } catch (Exception ee) {
            // Both the string lookups and onFailure sit inside this try, so a failure in either is
            // printed and onError returns normally.
            ee.printStackTrace();
        }
    }

    /**
     * Nothing to release here; disposal is left to the CompositeDisposable that holds this
     * observer.
     */
    @Override
    public void onComplete() {
    }

    public abstract void onFailure(final int errCode, final String errMsg) throws Exception;

    public abstract void onSuccess(final T t) throws Exception;
}
