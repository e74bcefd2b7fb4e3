/*
 * Hosts the notice message screen. It reads a message type and a push id from the launching
 * intent's extras and hands them to a NoticeViewPagerFragment as arguments. Later intents pass
 * their values to that fragment directly. Missing values default to type -1 and id 0. Back
 * navigation pops inner fragments, and from the last one it opens MainActivity.
 */
package com.velvirio.pgceditor.notice.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.base.BaseActivity;
import com.velvirio.pgceditor.main.MainActivity;
import com.velvirio.pgceditor.notice.message.view.NoticeViewPagerFragment;

public class NoticeMessageActivity extends BaseActivity {
    /**
     * Holds -1 when no type arrived; onNewIntent forwards only values above 0.
     */
    public int msgType;
    public int pushMessageId;

    @Override
    public void start() {

    }

    @Override
    public int useLayoutId() {
        return R.layout.activity_notice_message;
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        // 获取Intent中的Data数据
        if (getIntent() != null && getIntent().getData() != null && getIntent().getExtras() != null) {
            String typeStr = getIntent().getExtras().getString("ptype");
            String strPushId = getIntent().getExtras().getString("push_id");
            if (!TextUtils.isEmpty(typeStr)) {
                // Integer.valueOf throws NumberFormatException for non-numeric text, so ptype must
                // hold digits, such as "3".
                msgType = Integer.valueOf(typeStr);
            } else {
                msgType = -1;
            }
            if (!TextUtils.isEmpty(strPushId)) {
                pushMessageId = Integer.valueOf(strPushId);
            } else {
                pushMessageId = 0;
            }
        } else {
            msgType = -1;
            pushMessageId = 0;
        }
        NoticeViewPagerFragment mViewPagerFragment = new NoticeViewPagerFragment();
        Bundle bundle = new Bundle();
        // The values are stored under msgType and msgMessageId, which differ from the intent's
        // ptype and push_id keys.
        bundle.putInt("msgType", msgType);
        bundle.putInt("msgMessageId", pushMessageId);
        mViewPagerFragment.setArguments(bundle);
        loadRootFragment(R.id.fl_container, mViewPagerFragment);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 获取Intent中的Data数据
        if (intent != null && intent.getData() != null && intent.getExtras() != null) {
            String typeStr = intent.getExtras().getString("ptype");
            String strPushId = intent.getExtras().getString("push_id");
            // Unlike initView, both strings must be present. If either is empty, the fields keep
            // their earlier values and nothing is forwarded.
            if (!TextUtils.isEmpty(typeStr) && !TextUtils.isEmpty(strPushId)) {
                msgType = Integer.valueOf(typeStr);
                pushMessageId = Integer.valueOf(strPushId);
                NoticeViewPagerFragment mViewPagerFragment = findFragment(NoticeViewPagerFragment.class);
                // The fragment is told only when it already exists and the type is positive: ptype
                // "3" is forwarded, but ptype "0" only updates the fields.
                if (mViewPagerFragment != null && msgType > 0) {
                    mViewPagerFragment.showMessage(msgType, pushMessageId);
                }
            }
        } else {
            msgType = -1;
            pushMessageId = 0;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // A count above one means a fragment sits over the root one, so that fragment is popped.
        // With only the root left, MainActivity is started and this screen finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


}
