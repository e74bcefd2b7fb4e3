/*
 * Starts a media screen through ActivityResultHandler, so its result reaches the callback only
 * when the host activity forwards onActivityResult there.
 */
package app.main.common.helper.base;

import android.app.Activity;
import android.content.Intent;

import app.core.platform.callback.handler.ActivityResultHandler;

/**
 * 媒体选择/裁剪的基类: 启动页面并把结果交给回调
 */
public class BaseMediaHelper {

    public void startForResult(Activity activity, Intent intent, ActivityResultHandler.Callback callback) {
        ActivityResultHandler.startForResult(activity, intent, callback);
    }
}
