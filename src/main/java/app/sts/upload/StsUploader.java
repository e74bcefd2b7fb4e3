package app.sts.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.velvirio.pgceditor.edit.sts.StsConfigBean;

import d.a.b.a.a.a_2;
import d.a.b.a.a.b_2;
import d.a.b.a.a.c_2;
import d.a.b.a.a.g.g_2;
import d.a.b.a.a.h.d_2;
import d.a.b.a.a.h.h_2;
import app.core.AppContext;

import java.io.File;

public class StsUploader {
    public volatile static StsUploader instance;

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

    public b_2 ossClient;
    public g_2 uploadTask;

    public void cancel() {
        if (uploadTask != null) {
            uploadTask.a();
            uploadTask = null;
        }
    }

    public final String buildUrl(String url) {
        return "https://api.mediahub.example" + url;
    }

    public void init(StsConfigBean config) {
        d.a.b.a.a.f.f.b_2 credentialProvider = new d.a.b.a.a.f.f.b_2(buildUrl(config.stsConfAddress));
        a_2 conf = new a_2();
        conf.n(30 * 1000);
        conf.q(30 * 1000);
        conf.o(5);
        conf.p(2);

        ossClient = new c_2(AppContext.get(), config.endpoint, credentialProvider);
    }

    public void upload(String filePath, StsConfigBean config, UploadProgressListener progressListener, UploadCallback callback) {
        String filename;
        if (TextUtils.isEmpty(config.path)) {
            filename = config.filename + filePath.substring(filePath.lastIndexOf("."));
        } else {
            filename = config.path + File.separator + config.filename + filePath.substring(filePath.lastIndexOf("."));
        }
        h_2 putObjectRequest = new h_2(config.bucket, filename, filePath);
        putObjectRequest.q((request, currentSize, totalSize) -> progressListener.onProgress((int) ((float) currentSize / (float) totalSize * 100f)));

        uploadTask = ossClient.a(putObjectRequest, new d.a.b.a.a.e.a_2<h_2, d_2>() {
            @Override
            public void b(h_2 request, d_2 result) {
                callback.onSuccess(result.i());
            }

            @Override
            public void a(h_2 request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    callback.onClientError(clientException);
                } else {
                    callback.onServiceError(serviceException);
                }
            }
        });
    }
}
