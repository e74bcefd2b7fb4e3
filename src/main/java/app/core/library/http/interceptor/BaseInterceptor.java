package app.core.library.http.interceptor;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.config.ConfigReader;
import com.velvirio.core.app.AppContext;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends each call to the host that the {@code api_host} setting names (the backend this app talks
 * to), or to the URL the API declares when the setting is absent.
 */
public class BaseInterceptor implements Interceptor {

    public BaseInterceptor(int logLevel) {
    }

    @NonNull
    @Override
    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        String apiHost = ConfigReader.getString(AppContext.getContext(), "api_host");
        if (!TextUtils.isEmpty(apiHost)) {
            HttpUrl host = HttpUrl.get(apiHost);
            request = request.newBuilder()
                    .url(request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build())
                    .build();
        }
        return chain.proceed(request);
    }
}
