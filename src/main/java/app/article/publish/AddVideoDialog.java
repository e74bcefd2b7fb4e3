package app.article.publish;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvirio.pgceditor.R;

import app.ui.click.SafeClickListener;

public class AddVideoDialog extends Dialog {

    /**
     * Hides the status and navigation bars and lays content out beneath them; the sticky immersive
     * flag lets bars swiped into view hide again on their own.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    /**
     * May be null, in which case submit and cancel clicks reach no callback.
     */
    public AddVideoListener listener;

    public EditText videoInput;
    public TextView cancelButton;
    public TextView submitButton;
    public ProgressBar progressBar;
    public TextView errorView;

    /**
     * Read only in show(), so setImmersive must be called before show for it to apply to that
     * showing.
     */
    public boolean immersive = false;

    public AddVideoDialog(@NonNull Context context, @Nullable AddVideoListener listener) {
        super(context, R.style.EditArticleAddVideoDialog);
        this.listener = listener;
    }

    public final void setImmersiveFlags(View decorView) {
        // The flags are applied only on KitKat (API 19) and later; older devices keep their normal
        // bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    /**
     * Hides both buttons and disables the input so nothing can be resubmitted while the listener's
     * work runs; showInputState or showError undoes this.
     */
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        videoInput.setEnabled(false);
    }

    /**
     * Leaves errorView untouched, so an earlier error stays visible until dismiss clears its text.
     */
    public void showInputState() {
        progressBar.setVisibility(View.GONE);
        submitButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        videoInput.setEnabled(true);
    }

    public void showError(String errorMessage) {
        // Restores the buttons and input first so the user can correct the address and submit
        // again.
        showInputState();
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(errorMessage);
    }

    public interface AddVideoListener {
        void onSubmit(AddVideoDialog dialog, String videoAddr);
        void onCancel(AddVideoDialog dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_edit_article_add_video);
        final Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Makes the dialog span the full screen width while staying vertically centred.
            window.getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // Views are looked up only after setContentView, since findViewById needs the inflated
        // layout.
        bindViews();
    }

    public final void bindViews() {
        videoInput = findViewById(R.id.et_add_video);
        progressBar = findViewById(R.id.pb_loading);
        submitButton = findViewById(R.id.tv_submit);
        errorView = findViewById(R.id.tv_add_video_error);

        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                errorView.setVisibility(View.VISIBLE);
                if (listener != null) {
                    // Passes the text exactly as typed; the dialog stays open, so the listener
                    // decides whether to call showLoading, showError or dismiss.
                    listener.onSubmit(AddVideoDialog.this, videoInput.getText().toString());
                }
            }
        });

        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Cancelling does not close the dialog by itself; the listener has to dismiss it.
                if (listener != null) listener.onCancel(AddVideoDialog.this);
            }
        });
    }

    @Override
    public void show() {
        // On the first call super.show() runs onCreate, which binds videoInput, so the reset below
        // must come after it.
        super.show();
        final Window window = getWindow();
        if (window != null) {
            if (immersive) setImmersiveFlags(window.getDecorView());
        }

        // Clears any address left over from an earlier showing.
        videoInput.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Resets the error text and buttons so a reused dialog reopens in the input state.
        errorView.setText("");
        showInputState();
    }
}
