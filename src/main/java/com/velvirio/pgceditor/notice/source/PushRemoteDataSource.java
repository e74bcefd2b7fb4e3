/*
 * Retrofit service that reports the device's push token and profile to the push service as one
 * form-encoded POST. The Observable emits the wrapped server response. MobileApp and PushSDK
 * restrict the values callers may pass for the mobi_app and push_sdk fields.
 */
package com.velvirio.pgceditor.notice.source;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.velvirio.kernel.network.response.EagleeeResponse;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PushRemoteDataSource {
    //发送 push 上报请求
    @FormUrlEncoded
    @POST("https://push.example/s/push/report/device")
    Observable<EagleeeResponse<Object>> reportPostNow(
            @Header("Authorization") String token,
            @Field("device_token") String device_token,
            @Field("mcc") String mcc,
            @Field("package_name") String packageName,
            @Field("version_name") String versionName,
            @Field("version_code") int versionCode,
            @Field("mobi_app") String mobiApp,
            @Field("push_sdk") int pushSDK,
            @Field("email") String email,
            @Field("phone") String phone,
            @Field("mobile_brand") String mobileBrand,
            @Field("mobile_model") String mobileModel,
            @Field("language") String language,
            @Field("time_zone") String timeZone,
            @Field("country") String country,
            @Field("action") int action,
            @Field("uid") String uid
    );

    /**
     * Source-only marker: android is the only allowed mobi_app value.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef(value = {MobileApp.ANDROID})
    @interface MobileApp {
        String ANDROID = "android";
    }

    /**
     * Source-only marker limiting push_sdk to 1 for APNS or 7 for FCM.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {PushSDK.APNS, PushSDK.FCM})
    @interface PushSDK {
        int APNS = 1;
        int FCM = 7;
    }
}
