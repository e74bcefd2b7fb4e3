/*
 * Callback receiving either a result string on success or a failure message.
 */
package app.image.callback;

/**
 * 操作结果处理接口类
 */
public interface ResultCallback {
    void onSuccess(final String result);

    void onFailure(final String message);
}
