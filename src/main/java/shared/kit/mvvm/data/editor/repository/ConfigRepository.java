/*
 * Declares a Retrofit service, built through ApiConfig, with two RxJava calls. One fetches the
 * editor configuration, sent with an authorization header and two device ids as query parameters;
 * the other is a raw download of any URL.
 */
package shared.kit.mvvm.data.editor.repository;

import app.module.data.remote.editor.bean.VideoEditorConfigBean;
import app.network.response.ApiConfig;
import app.network.response.ApiResponse;
import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 视频编辑器配置与其资源文件（水印）的下载
 */
public class ConfigRepository {
    public final Api api = ApiConfig.getInstance().create(Api.class);

    public interface Api {
        @GET("https://api.editor.example/s/crawler/video/app/editorConfig")
        Observable<ApiResponse<VideoEditorConfigBean>> getEditorConfig(@Header("Authorization") String token,
                                                                       @Query("gaid") String gaid,
                                                                       @Query("android_id") String androidId);

        @Streaming
        @GET
        Observable<ResponseBody> downloadFile(@Url String url);
    }
}
