/*
 * Declares the app-version check as a Retrofit GET that sends only the device's gaid and
 * android_id and returns an RxJava Observable of ApiResponse<VersionInfo>.
 */
package app.version.api;

import app.network.response.ApiResponse;
import app.version.model.VersionInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApi {
    @GET("https://api.service.example/s/crawler/app/version")
    Observable<ApiResponse<VersionInfo>> getVersion(
            @Query("gaid") String gaid,
            @Query("android_id") String androidId
    );
}
