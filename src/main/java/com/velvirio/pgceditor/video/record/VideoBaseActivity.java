/*
 * Base for recording-related screens. Its onCreate adds the activity to the shared ActivityStack
 * list, then makes the window full screen and requests immersive mode with the navigation bar
 * hidden.
 */
package com.velvirio.pgceditor.video.record;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.velvirio.pgceditor.base.base.BaseActivity;

import app.session.ActivityStack;

/**
 * 此类主要是为跟录制相关的 设置全屏显示
 */
public abstract class VideoBaseActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().activities.add(this);
        getLifecycle();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(params);
    }
}
