/*
 * Supplies the HTTP client settings for the network layer by overriding BaseApiConfig: fixed
 * timeouts, logging off, a base URL and two interceptors. The common-params interceptor rewrites
 * each outgoing request, adding app and device identification as query parameters and headers
 * before passing it on. A single lazily created instance is shared through getInstance.
 */
package app.network.response;

import androidx.annotation.NonNull;

import app.device.DeviceInfo;
import com.velvirio.core.app.AppContext;
import app.core.framework.network.BaseApiConfig;
import app.core.library.http.interceptor.BaseInterceptor;

import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.NetworkUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ApiConfig extends BaseApiConfig {
    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object rather than a partly initialised one.
     */
    public volatile static ApiConfig instance;

    /**
     * The first null check keeps the usual path lock-free. The second check inside the lock stops
     * two threads that both saw null from each creating an instance.
     */
    public static ApiConfig getInstance() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    @Override
    public int getReadTimeout() {
        return 120;
    }

    @Override
    public int getConnectTimeout() {
        return 120;
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

    @Override
    public String getBaseUrl() {
        return "http://miss.host.in.api";
    }

    @Override
    public Interceptor getInterceptor() {
        return new BaseInterceptor(0);
    }

    @Override
    public Interceptor getCommonParamsInterceptor() {
        // A new interceptor object is built on each call, and it reads the device values on every
        // request, so values that can change at runtime, such as the network type, are current per
        // request.
        return new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                Request original = chain.request();
                // newBuilder starts from the original URL, so its path and query are kept.
                // addQueryParameter appends, so a name already present ends up with two values
                // rather than being replaced.
                HttpUrl.Builder urlBuilder = original
                        .url()
                        .newBuilder();
                // 所有请求需携带的参数
                urlBuilder.addQueryParameter("clientVersionName", DeviceInfo.getVersionName())
                        .addQueryParameter("clientVersionCode", String.valueOf(DeviceInfo.getVersionCode()))
                        .addQueryParameter("deviceInfo", DeviceUtil.getDeviceInfo())
                        .addQueryParameter("timeZone", DeviceUtil.getTimeZone())
                        .addQueryParameter("systemLanguage", DeviceUtil.getSystemLanguageWithCountry())
                        .addQueryParameter("networkType", NetworkUtil.getNetworkType())
                        .addQueryParameter("packageName", DeviceInfo.getPackageName())
                        .addQueryParameter("apkch", DeviceInfo.getDeveloper(AppContext.getApplication()));
                // The rebuilt request keeps the original method, body and headers. addHeader also
                // appends, and url(...) swaps in the extended URL, so both changes reach the same
                // request.
                Request.Builder requestBuilder = original.newBuilder();
                // 所有请求需携带的请求头
                requestBuilder.addHeader("HTTP_CHARSET", "UTF-8")
                        .addHeader("androidVersion", String.valueOf(DeviceUtil.getAndroidVersion()))
                        .addHeader("gaid", DeviceInfo.getGadId())
                        .addHeader("dpid", DeviceInfo.getAndroidId())
                        .addHeader("uuid", DeviceInfo.getUuid())
                        .url(urlBuilder.build());
                Request request = requestBuilder.build();
                // The rewritten request goes down the chain, and the response is returned
                // untouched.
                return chain.proceed(request);
            }
        };
    }
}
