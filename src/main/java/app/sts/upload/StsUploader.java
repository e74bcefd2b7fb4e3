/*
 * Uploads a local file to an OSS bucket through one shared client. init builds that client with a
 * credentials provider pointed at the API host plus the config's stsConfAddress, and it must run
 * before upload, which reads ossClient. upload derives the object key from the config, reports
 * percent progress and routes the outcome to UploadCallback. cancel stops the most recently
 * started task.
 */
package app.sts.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.velvirio.pgceditor.edit.sts.StsConfigBean;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.velvirio.core.app.AppContext;

import app.config.ConfigReader;

import java.io.File;

public class StsUploader {
    public volatile static StsUploader instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock ensures only one is created.
     */
    public static StsUploader getInstance() {
        if (instance == null) {
            synchronized (StsUploader.class) {
                if (instance == null) {
                    instance = new StsUploader();
                }
            }
        }
        return instance;
    }

    public OSS ossClient;
    /**
     * Only the latest upload is kept, so cancel affects just the most recently started task.
     */
    public OSSAsyncTask uploadTask;

    public void cancel() {
        if (uploadTask != null) {
            uploadTask.cancel();
            uploadTask = null;
        }
    }

    public final String buildUrl(String url) {
        String host = ConfigReader.getString(AppContext.get(), "api_host");
        // Falls back to a built-in host when api_host is unset or empty; url is appended with no
        // separator added.
        return (TextUtils.isEmpty(host) ? "https://api.mediahub.example" : host) + url;
    }

    public void init(StsConfigBean config) {
        com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider(buildUrl(config.stsConfAddress));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(30 * 1000);
        conf.setSocketTimeout(30 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);

        ossClient = new OSSClient(AppContext.get(), config.endpoint, credentialProvider, conf);
    }

    public void upload(String filePath, StsConfigBean config, UploadProgressListener progressListener, UploadCallback callback) {
        String filename;
        if (TextUtils.isEmpty(config.path)) {
            // The key keeps the source file's extension: filePath "/sdcard/a.mp4" with filename
            // "abc" gives "abc.mp4", or "videos/abc.mp4" when path is "videos".
            filename = config.filename + filePath.substring(filePath.lastIndexOf("."));
        } else {
            filename = config.path + File.separator + config.filename + filePath.substring(filePath.lastIndexOf("."));
        }
        PutObjectRequest putObjectRequest = new PutObjectRequest(config.bucket, filename, filePath);
        // Percent is truncated to int: 512 of 2048 bytes gives 25.
        putObjectRequest.setProgressCallback((request, currentSize, totalSize) -> progressListener.onProgress((int) ((float) currentSize / (float) totalSize * 100f)));

        uploadTask = ossClient.asyncPutObject(putObjectRequest, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Passes the server callback return body from the result, not the local path.
                callback.onSuccess(result.getServerCallbackReturnBody());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A client-side exception takes precedence; the service exception is reported only
                // when it is null.
                if (clientException != null) {
                    callback.onClientError(clientException);
                } else {
                    callback.onServiceError(serviceException);
                }
            }
        });
    }
}
