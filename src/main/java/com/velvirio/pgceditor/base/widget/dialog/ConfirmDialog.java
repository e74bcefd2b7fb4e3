/*
 * Builds its whole view in code: a vertical column holding the title (hidden when empty), the
 * message and a right-aligned row of two text buttons, spaced in multiples of 16dp. The cancel
 * button and the back key cancel the dialog, and the cancel listener passes that on to the
 * callback. Tapping submit only calls the callback, so closing the dialog is up to the callback.
 * The highlight flag is read in onStart, so set it before show to make the submit text bold.
 */
package com.velvirio.pgceditor.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title, message and two buttons. Submit calls {@link Callback#submit}; the cancel button and
 * the back key call {@link Callback#cancel}. There is no cancel button when the dialog is made
 * without a negative text or with type {@link #TYPE_NO_CANCEL} (a forced update).
 */
public class ConfirmDialog extends Dialog {

    /**
     * This is the only value of type that hides the cancel button; the shorter constructors pass
     * 0.
     */
    private static final int TYPE_NO_CANCEL = 2;

    public interface Callback {
        void cancel(ConfirmDialog dialog);

        void submit(ConfirmDialog dialog);
    }

    public final TextView submitButton;
    public boolean highlight;

    public ConfirmDialog(Context context, String title, String message, String positive,
                         String negative, int type, Callback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog does not cancel it, so it never reaches Callback.cancel.
        setCanceledOnTouchOutside(false);
        // 16dp converted to pixels, for example 44 at density 2.75. Half of that (22) is used
        // between the rows and around the button text.
        int padding = dp(context, 16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding / 2);

        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(18);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(titleText);

        TextView messageText = new TextView(context);
        messageText.setText(message);
        messageText.setPadding(0, padding / 2, 0, padding);
        root.addView(messageText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView cancelButton = button(context, negative, padding);
        submitButton = button(context, positive, padding);
        buttons.addView(cancelButton);
        buttons.addView(submitButton);
        root.addView(buttons);
        setContentView(root);

        // The cancel button stays in the row but is GONE, so submit sits alone at the end.
        if (TextUtils.isEmpty(negative) || type == TYPE_NO_CANCEL) {
            cancelButton.setVisibility(View.GONE);
        }
        // cancel() fires the cancel listener set below, so the button and the back key both end in
        // callback.cancel.
        cancelButton.setOnClickListener(v -> cancel());
        // Does not dismiss the dialog; the callback decides whether it closes.
        submitButton.setOnClickListener(v -> {
            if (callback != null) {
                callback.submit(this);
            }
        });
        setOnCancelListener(dialog -> {
            if (callback != null) {
                callback.cancel(this);
            }
        });
    }

    public ConfirmDialog(Context context, String title, String message, String positive,
                         String negative, Callback callback) {
        this(context, title, message, positive, negative, 0, callback);
    }

    /**
     * With no negative text there is no cancel button, but the back key still cancels and still
     * calls Callback.cancel.
     */
    public ConfirmDialog(Context context, String title, String message, String positive,
                         Callback callback) {
        this(context, title, message, positive, null, 0, callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Applied each time the dialog starts, so changing highlight only shows after the next
        // show.
        submitButton.setTypeface(highlight ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    private static TextView button(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setClickable(true);
        return button;
    }

    private static int dp(Context context, int value) {
        // Rounds to the nearest whole pixel.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
