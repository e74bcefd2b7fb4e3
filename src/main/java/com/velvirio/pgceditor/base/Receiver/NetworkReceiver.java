package com.velvirio.pgceditor.base.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvirio.core.util.NetworkUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.toast.ToastUtil;

/**
 * Registered for CONNECTIVITY_CHANGE while a screen uploads: tells the user when the network goes.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.show(context, R.string.error_network);
        }
    }
}
