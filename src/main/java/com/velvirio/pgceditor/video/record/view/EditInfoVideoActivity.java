/*
 * Hosts the video info editing screen. initView passes the launching intent's extras to a single
 * EditInfoVideoFragment in the container, then locks the side drawer closed so that only
 * onOpenDrawer can show it. Back presses are swallowed. Activity results go to
 * ActivityResultHandler after the base class. Fragment transitions slide horizontally.
 */
package com.velvirio.pgceditor.video.record.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.base.BaseActivity;
import com.velvirio.pgceditor.data.article.bean.ArticleDetailBean;
import com.velvirio.pgceditor.edit.editinfo.EditInfoVideoFragment;

import common.module.editor.base.view.BaseView;
import app.plan.model.PlanDetail;
import app.core.platform.callback.handler.ActivityResultHandler;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class EditInfoVideoActivity extends BaseActivity implements BaseView {
    public static final String ARG_ARTICLE_STATUS = "articleStatus";

    @BindView(R.id.drawer_layout)
    public DrawerLayout mDrawer;

    @Override
    public int useLayoutId() {
        return R.layout.activity_editinfo_video;
    }

    @Override
    public void initView() {
        // A missing status extra becomes -1, unlike the 0 default the other int extras get below.
        int articleStatus = getIntent().getIntExtra(ARG_ARTICLE_STATUS, -1);
        int editVideoStatus = getIntent().getIntExtra("editVideoStatus", 0);
        ArticleDetailBean detail = (ArticleDetailBean) getIntent().getSerializableExtra("detail");
        PlanDetail viewpoint = (PlanDetail) getIntent().getSerializableExtra("task_detail_info_edit_video");
        int scapeStatus = getIntent().getIntExtra("scapeStatus", 0);
        // If the fragment already exists, for example after recreation, it is reused. This keeps
        // its state and avoids loading a second root fragment on top of it.
        EditInfoVideoFragment fragment = findFragment(EditInfoVideoFragment.class);
        if (fragment == null) {
            fragment = new EditInfoVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(ARG_ARTICLE_STATUS, articleStatus);
            bundle.putInt("editVideoStatus", editVideoStatus);
            bundle.putSerializable("detail", detail);
            // The plan detail is passed as a fastjson string rather than as a Serializable, so the
            // fragment has to parse it back from the viewpoint key.
            bundle.putString("viewpoint", com.alibaba.fastjson.JSON.toJSONString(viewpoint));
            bundle.putInt("scapeStatus", scapeStatus);
            fragment.setArguments(bundle);
            loadRootFragment(R.id.fl_container, fragment);
        }

        // The locked-closed mode only blocks user gestures; openDrawer calls from code still work.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        toggle.syncState();
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void onBackPressedSupport() {
        // Back presses are ignored on this screen.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the shared handler gets the same codes and
        // data.
        ActivityResultHandler.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void start() {

    }

    /**
     * Opens the start-side drawer only if it is closed. Because initView locks the drawer, this is
     * how it gets shown.
     */
    public void onOpenDrawer() {
        if (!mDrawer.isDrawerOpen(Gravity.START)) {
            mDrawer.openDrawer(Gravity.START);
        }
    }
}
