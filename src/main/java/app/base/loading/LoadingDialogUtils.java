/*
 * Builds a modal progress dialog in code, a spinner with a message beside it, and drives it.
 * Callers create the dialog once, then call show, updateMessage and dismiss on it. The message
 * calls only change the text when the dialog is the private LoadingDialog type, so on any other
 * Dialog show does no more than dialog.show().
 */
package app.base.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal spinner with a message, for screens that wait on a request.
 */
public final class LoadingDialogUtils {

    private LoadingDialogUtils() {
    }

    public static Dialog create(Context context) {
        return create(context, null);
    }

    public static Dialog create(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context);
        // A null message leaves the text view empty.
        dialog.message.setText(message);
        return dialog;
    }

    public static void show(Dialog dialog, String message) {
        updateMessage(dialog, message);
        dialog.show();
    }

    public static void updateMessage(Dialog dialog, String message) {
        if (dialog instanceof LoadingDialog) {
            ((LoadingDialog) dialog).message.setText(message);
        }
    }

    public static void dismiss(Dialog dialog) {
        // Accepts null and dialogs that are already hidden, so it can be called from any cleanup
        // path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static final class LoadingDialog extends Dialog {

        final TextView message;

        LoadingDialog(Context context) {
            super(context);
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside touches cannot close it; only dismiss does.
            setCancelable(false);
            // 16dp in pixels, e.g. 48 px at density 3.
            int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(padding, padding, padding, padding);
            root.addView(new ProgressBar(context));
            message = new TextView(context);
            // Left padding only, to space the text from the spinner.
            message.setPadding(padding, 0, 0, 0);
            root.addView(message);
            setContentView(root);
        }
    }
}
