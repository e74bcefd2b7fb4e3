/*
 * Hosts the video editing flow as one activity whose single container holds a root fragment chosen
 * from the launching intent. Callers start it through one of the two launch methods. Each
 * serializes a plan or a draft to JSON and stores a status number, which initView later reads to
 * pick the fragment and the JSON extra to hand it. Back presses pop fragments or close the
 * activity. A connectivity receiver is registered in start and released in onDestroy.
 */
package com.velvirio.pgceditor.video;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.Receiver.NetworkReceiver;
import com.velvirio.pgceditor.video.record.VideoBaseActivity;
import com.velvirio.pgceditor.video.bean.VideoDetailBean;
import com.velvirio.pgceditor.video.view.EditClipVideoFragment;
import com.velvirio.pgceditor.video.view.SelectAlbumFragment;

import app.core.platform.callback.handler.ActivityResultHandler;
import app.ui.binding.ActivityVideoMainBinding;
import app.plan.model.PlanDetail;
import app.video.publish.PublishInfoFragment;
import com.alibaba.fastjson.JSON;

public class VideoMainActivity extends VideoBaseActivity {

    /**
     * Intent key for the number that selects the root fragment in initView: 1, 2, or 3 and 4.
     */
    private static final String EDIT_VIDEO_DRAFT_STATUS = "edit_video_draft_status";

    /**
     * 网络状态监听
     */
    private NetworkReceiver mNetworkReceiver;

    /**
     * Always stores status 1, so initView opens album selection with the plan JSON stored under
     * the task key.
     */
    public static void launch(Activity activity, PlanDetail taskDetailInfo) {
        Intent intent = new Intent(activity, VideoMainActivity.class);
        intent.putExtra("task_detail_info_edit_video", JSON.toJSONString(taskDetailInfo));
        intent.putExtra(EDIT_VIDEO_DRAFT_STATUS, 1);
        activity.startActivity(intent);
    }

    /**
     * The draft's videoType becomes the status, so videoType 2 opens the clip editor and 3 or 4
     * the publish screen, each reading the JSON under the draft key; status 1 reads only the task
     * key.
     */
    public static void launch(Activity activity, VideoDetailBean videoDetailBean) {
        Intent intent = new Intent(activity, VideoMainActivity.class);
        intent.putExtra("draft_detail_info_edit_video", JSON.toJSONString(videoDetailBean));
        intent.putExtra(EDIT_VIDEO_DRAFT_STATUS, videoDetailBean.videoType);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        // A missing status defaults to 1; a value outside 1 to 4 matches no case, and no root
        // fragment is loaded.
        int draftStatus = getIntent().getIntExtra(EDIT_VIDEO_DRAFT_STATUS, 1);
        switch (draftStatus) {
            case 1:
                loadRootFragment(R.id.fl_container, SelectAlbumFragment.newInstance(getIntent().getStringExtra("task_detail_info_edit_video"), false));
                break;
            case 2:
                loadRootFragment(R.id.fl_container, EditClipVideoFragment.newInstance(getIntent().getStringExtra("draft_detail_info_edit_video"), 2));
                break;
            case 3:
            case 4:
                loadRootFragment(R.id.fl_container, PublishInfoFragment.newInstance(getIntent().getStringExtra("draft_detail_info_edit_video")));
                break;
        }
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public View useLayoutView() {
        ActivityVideoMainBinding videoMainBinding = ActivityVideoMainBinding.inflate(LayoutInflater.from(this));
        return videoMainBinding.getRoot();
    }

    @Override
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the superclass has handled the result, the same request code, result code and data
        // are forwarded to ActivityResultHandler along with this activity.
        ActivityResultHandler.dispatchActivityResult(this, requestCode,
                resultCode, data);

    }

    /**
     * Listens for the connectivity change broadcast action; the receiver is kept in the field so
     * unregisterNetworkChange can release the same instance.
     */
    private void registerNetworkChange() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mNetworkReceiver = new NetworkReceiver();
        registerReceiver(mNetworkReceiver, filter);
    }

    private void unregisterNetworkChange() {
        // The null check covers an activity destroyed before start ran, when no receiver was ever
        // registered.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
        }
    }

    @Override
    public void start() {
        registerNetworkChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkChange();
    }
}
