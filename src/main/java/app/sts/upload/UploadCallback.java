/*
 * Receives the outcome of an upload: the server callback body, or a service-side or client-side
 * exception.
 */
package app.sts.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface UploadCallback {
    void onSuccess(String filePath);

    void onServiceError(ServiceException serviceException);

    void onClientError(ClientException clientException);
}
