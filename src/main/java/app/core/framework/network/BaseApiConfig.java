/*
 * The first create call builds one OkHttpClient and one Retrofit from the subclass's getters and
 * keeps them. Every later call reuses them to make service proxies, so the getters are read only
 * once and later changes to them have no effect.
 */
package app.core.framework.network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the app's Retrofit client (OkHttp, RxJava 2 calls, fastjson bodies so that the beans'
 * {@code @JSONField} names hold) from the settings that a subclass gives.
 */
public abstract class BaseApiConfig {

    private Retrofit retrofit;

    public abstract int getReadTimeout();

    public abstract int getConnectTimeout();

    public abstract boolean isLogEnabled();

    public abstract String getBaseUrl();

    public abstract Interceptor getInterceptor();

    public abstract Interceptor getCommonParamsInterceptor();

    /**
     * synchronized so that two threads making the first call at once cannot build two clients.
     */
    public synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(getReadTimeout(), TimeUnit.SECONDS)
                    .connectTimeout(getConnectTimeout(), TimeUnit.SECONDS)
                    .addInterceptor(getCommonParamsInterceptor())
                    .addInterceptor(getInterceptor())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(client)
                    .addConverterFactory(Retrofit2ConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
