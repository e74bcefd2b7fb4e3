/*
 * Shows the article's video paused so the user can save its current frame to the device gallery.
 * The video url arrives in the arguments and is kept in the view model, and start loads it and
 * pauses at once. The right navigation button grabs the frame from the video view, stores it
 * through the media store under a name built from the current time, and confirms with a toast.
 * Pause, resume and destroy-view events reach the video view through a listener list, which is how
 * the player gets paused and finally released.
 */
package com.velvirio.pgceditor.edit.editinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import butterknife.BindView;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.widget.navigation.NavigationBar;
import com.velvirio.pgceditor.base.widget.video.VideoView;

import common.app.base.lifecycle.dispatch.LifecycleDispatcher;
import common.app.core.context.ContextProvider;
import common.app.editor.base.ui.BaseEditorFragment;
import common.app.editor.edit.info.EditInfoVideoCropViewModel;
import common.arch.viewmodel.provider.FragmentHelper;
import common.ui.kit.widget.toast.AppToaster;

public class EditInfoVideoCropFragment extends BaseEditorFragment {
    @BindView(R.id.navigation_bar)
    public NavigationBar navigationBar;
    @BindView(R.id.video_view)
    public VideoView videoView;
    public EditInfoVideoCropViewModel viewModel;
    /**
     * Holds the video view once initView registers it; the lifecycle overrides below walk this
     * list.
     */
    public final LifecycleDispatcher lifecycleListeners = new LifecycleDispatcher();
    @Override
    public int useLayoutId() {
        return R.layout.fragment_edit_article_play_video;
    }

    @Override
    public void initView() {
        // Without an activity none of the setup below runs, so the buttons get no handlers and the
        // video view is never registered.
        if (getActivity() == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Closes any open soft keyboard, using the token of the window's decor view.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        navigationBar.setOnLeftClickListener(view -> {
            pop();
        });
        navigationBar.setOnRightClickListener(view -> {
            Bitmap bitmap = videoView.getBitmap();
            // getBitmap gives null when the surface cannot provide a frame; then nothing is saved
            // and no toast appears.
            if (bitmap != null) {
                // Milliseconds since the epoch become the title, so a press at 1700000000000 ms
                // saves an image named "1700000000000".
                String name = String.valueOf(System.currentTimeMillis());
                Context context = ContextProvider.getContext();
                MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);

                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.parse("file://" + name)));
                AppToaster.showToast(getActivity(),context.getString(R.string.edit_article_add_video_save_crop));
            }

        });
        lifecycleListeners.addListener(videoView);
    }

    @Override
    public void initViewModel() {
        viewModel = (EditInfoVideoCropViewModel) FragmentHelper.getViewModel(this, EditInfoVideoCropViewModel.class);
        Bundle args = mArguments;
        if (args != null) {
            // getString yields null when the key is absent.
            String articleVideoUrl = args.getString("articleVideoUrl");
            viewModel.setVideoUrl(articleVideoUrl);
        }
    }
    @Override
    public void start() {
        // Pausing right after loading leaves the video stopped instead of playing on its own.
        videoView.playVideo(viewModel.getVideoUrl());
        videoView.pausePlayer();
    }
    @Override
    public void onDestroyView() {
        // Each registered view is destroyed, which releases its player, and the list is then
        // emptied so later pause or resume calls reach nothing.
        for (LifecycleDispatcher.LifecycleListener lifecycleListener : lifecycleListeners.listeners) {
            lifecycleListener.onDestroy();
        }
        lifecycleListeners.listeners.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        for (LifecycleDispatcher.LifecycleListener lifecycleListener : lifecycleListeners.listeners) {
            lifecycleListener.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        for (LifecycleDispatcher.LifecycleListener lifecycleListener : lifecycleListeners.listeners) {
            lifecycleListener.onResume();
        }
        super.onResume();
    }
}
