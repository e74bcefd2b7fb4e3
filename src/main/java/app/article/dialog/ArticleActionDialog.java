/*
 * Shows a centered dialog with two option rows and cancel and confirm buttons. The constructor
 * stores the two flags and the optional callback. onCreate inflates the layout, sizes the window
 * and then calls initClickListeners, which copies each flag onto its row's selected state and
 * opacity. The buttons only forward to the callback, and nothing in this class dismisses the
 * dialog.
 */
package app.article.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.binding.PermissionCheckDialogBinding;
import app.ui.click.AppUtils;
import app.ui.click.SafeClickListener;

public class ArticleActionDialog extends Dialog {
    /**
     * Null until onCreate inflates it, so initClickListeners and both reset methods may only run
     * after the dialog has been created.
     */
    public PermissionCheckDialogBinding binding;
    @Nullable
    public final ActionCallback callback;
    /**
     * Each flag decides how its row starts: selected, at full opacity and with its layout
     * disabled, or unselected, at 0.3 opacity and enabled.
     */
    public final boolean isFirstOption;
    public final boolean isSecondOption;

    public interface ActionCallback {
        void onConfirm();

        void cancel();
    }

    public ArticleActionDialog(@NonNull Context context, boolean isFirstOption, boolean isSecondOption, @Nullable ActionCallback actionCallback) {
        super(context, R.style.TaskDetailCreateDialog);
        this.callback = actionCallback;
        this.isFirstOption = isFirstOption;
        this.isSecondOption = isSecondOption;
    }

    public final void initClickListeners() {
        // Taps outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        binding.storageSelected.setSelected(isFirstOption);
        binding.storageSelected.setAlpha(isFirstOption ? 1.0f : 0.3f);
        binding.albumSelected.setSelected(isSecondOption);
        binding.albumSelected.setAlpha(isSecondOption ? 1.0f : 0.3f);
        // Reads back the state set just above, so a selected row gets a disabled layout and no
        // click listener, while an unselected row stays tappable.
        if (binding.storageSelected.isSelected()) {
            binding.storageLayout.setEnabled(false);
        } else {
            binding.storageLayout.setEnabled(true);
            binding.storageLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                }
            });
        }
        if (binding.albumSelected.isSelected()) {
            binding.albumLayout.setEnabled(false);
        } else {
            binding.albumLayout.setEnabled(true);
            binding.albumLayout.setOnClickListener(new SafeClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                }
            });
        }
        // The callback is optional, and with a null callback both buttons do nothing.
        binding.cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (callback != null)
                    callback.cancel();
            }
        });
        binding.openAllButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (callback != null)
                    callback.onConfirm();
            }
        });
    }

    /**
     * Raises the second row to full opacity without changing its selected state.
     */
    public void resetSecondOptionAlpha() {
        binding.albumSelected.setAlpha(1.0f);
    }

    /**
     * Same as above for the first row, and both need binding to exist.
     */
    public void resetFirstOptionAlpha() {
        binding.storageSelected.setAlpha(1.0f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PermissionCheckDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is the screen width in pixels minus DensityUtils.dpToPx(64). For example,
            // a 1080 px wide screen where that call returns 168 gives a 912 px wide dialog.
            int width = AppUtils.getDisplayMetrics(getContext()).widthPixels -
                    DensityUtils.dpToPx(64);
            layoutParams.width = width;
        }
        // Runs last because it reads binding, which is assigned just above.
        initClickListeners();
    }
}
