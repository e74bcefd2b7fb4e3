/*
 * Declares Retrofit calls for account work, each returning an RxJava Observable of ApiResponse;
 * every path is an absolute URL, so the client's base URL is not used. Login and password change
 * send form-encoded fields, and the H5 link, user information and PGC checks are GETs. Only the H5
 * link fetch and login go without a token; the other calls pass it in the Authorization header.
 */
package app.login.api;

import com.velvirio.pgceditor.data.account.bean.LoginConfigBean;

import app.account.model.AccountDetail;
import app.network.response.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

public interface AccountApi {
    /**
     * 调用获取H5链接接口
     */
    @GET("https://backend.service.example/s/crawler/app/h5link")
    Observable<ApiResponse<LoginConfigBean>> getH5Link();

    /**
     * 调用登录接口
     *
     * @param username 用户名
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("https://backend.service.example/s/crawler/auth/login")
    Observable<ApiResponse<AccountDetail>> login(@Field("username") String username, @Field("password") String password);

    /**
     * 调用更改密码接口
     *
     * @param oldPassword 旧密码
     * @param password    新密码
     */
    @FormUrlEncoded
    @PUT("https://backend.service.example/s/crawler/user/password")
    Observable<ApiResponse> changePassword(@Header("Authorization") String token, @Field("oldPassword") String oldPassword, @Field("password") String password);

    /**
     * Returns the account detail for the token's user, the same body type login decodes into.
     */
    @GET("https://backend.service.example/s/crawler/app/user/information")
    Observable<ApiResponse<AccountDetail>> getUserInformation(@Header("Authorization") String token);

    /**
     * Sends the name to check as the pgcName query value; the raw ApiResponse carries no typed
     * body.
     */
    @GET("https://backend.service.example/s/crawler/pgc/app/checkExists")
    Observable<ApiResponse> checkPgcExists(@Header("Authorization") String token, @Query("pgcName") String pgcName);
}
