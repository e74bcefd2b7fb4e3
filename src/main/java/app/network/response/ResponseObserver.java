/*
 * Plain Observer that turns ApiResponse envelopes into onSuccess and onFailure callbacks. It keeps
 * the Disposable handed over at subscription and disposes it when the stream ends in error or
 * completion. Transport exceptions become localized message strings with codes, mostly 0.
 * Exceptions thrown by the callbacks are printed and swallowed.
 */
package app.network.response;

import android.text.TextUtils;

import app.ui.click.AppNavigator;
import app.ui.click.AppUtils;
import com.velvirio.core.app.AppContext;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import retrofit2.HttpException;

public abstract class ResponseObserver<T> implements Observer<ApiResponse<T>> {

    public abstract void onFailure(final int errCode, final String errMsg) throws Exception;

    public abstract void onSuccess(final T t) throws Exception;

    /**
     * Set in onSubscribe. onError and onComplete dereference it without a null check, so they
     * depend on subscription having happened first.
     */
    public Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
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
                // If onFailure throws, the login redirect for codes 1003 or 1004 is skipped,
                // because both are in one try block.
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
                onFailure(0, AppContext.getContext().getString(R.string.error_connect_timeout));
            } else if (e instanceof ConnectException) { //服务器连接失败
                onFailure(0, AppContext.getContext().getString(R.string.error_connect));
            } else if (e instanceof SSLHandshakeException) { //SSL验证失败
                onFailure(0, AppContext.getContext().getString(R.string.error_ssl));
            } else if (e instanceof HttpException) {
                // 404 keeps its code, and 502 and 504 are both reported as 504. Any other status,
                // such as 500, keeps its code but gets the generic unknown-error text instead of
                // the exception message.
                switch (((HttpException) e).code()) {
                    case 404: {
                        onFailure(404, AppContext.getContext().getString(R.string.error_not_found));
                        break;
                    }
                    case 502: {
                        onFailure(504, AppUtils.getString(R.string.error_bad_gateway));
                        break;
                    }
                    case 504: {
                        onFailure(504, AppContext.getContext().getString(R.string.error_network));
                        break;
                    }
                    default:
                        onFailure(((HttpException) e).code(), AppContext.getContext().getString(R.string.error_unknown));
                        break;
                }
            } else if (e instanceof UnknownHostException) {
                // An unresolvable host counts as a network error only when the network type is
                // "UNKNOWN"; otherwise the parse-error text is used.
                if (TextUtils.equals(NetworkUtil.getNetworkType(), "UNKNOWN")) {
                    onFailure(0, AppUtils.getString(R.string.error_network));
                } else {
                    onFailure(0, AppContext.getContext().getString(R.string.error_parse));
                }
            } else {
                // Every other throwable, including FileNotFoundException, which has no branch
                // here, gets code 0 and the generic unknown-error text.
                onFailure(0, AppContext.getContext().getString(R.string.error_unknown));
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Disposal comes after the try block, so it still runs when onFailure throws. The
        // isDisposed check keeps it from disposing twice.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onComplete() {
        // Completion disposes too, so a finished stream does not keep its subscription.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
