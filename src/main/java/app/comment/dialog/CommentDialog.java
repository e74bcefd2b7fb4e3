/*
 * Bottom-anchored input sheet for writing a new top-level comment on one news item. The Builder
 * supplies the listener, prefilled text and news id. onCreateView builds the editor, the submit
 * button and a horizontal row of eight emoji shortcuts, and onStart pins the window to the bottom
 * edge. A text watcher keeps submit enabled only for non-blank input of at most 800 characters.
 * Submitting packs the text, time and session user into a CommentFeedBean, hands it to
 * Listener.onSubmit and clears the editor; on dismissal the leftover text goes to
 * Listener.onDismissed.
 */
package app.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.velvirio.core.util.DeviceUtil;
import com.velvirio.core.util.ViewUtil;
import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.base.manager.WrapContentLinearLayoutManager;
import com.velvirio.pgceditor.data.comment.bean.CommentRepliesBean;
import com.velvirio.pgceditor.data.comment.bean.CommentUserInfoBean;
import com.velvirio.pgceditor.post.bean.CommentFeedBean;

import app.base.BasePageFragment;
import app.session.UserSession;
import app.base.loading.LoadingDialogUtils;
import app.ui.click.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields stay null until onCreateView has run initViews; listener, initialText and newsId
 * come from the Builder constructor and stay null or 0 with the no-argument one.
 */
public class CommentDialog extends BasePageFragment {

    public EditText editText;
    public ImageView submitButton;
    public int newsId;
    public Listener listener;
    public String initialText;
    public RecyclerView emojiList;
    public int emojiWidth;
    public EmojiAdapter emojiAdapter;
    /**
     * Created on demand in submitComment and reset to null after it is handed to the listener, so
     * each successful submit starts from a new object.
     */
    public CommentFeedBean feed;
    /**
     * Replaced on each submit attempt; within this class only the catch block in submitComment
     * closes it, through dismissLoading.
     */
    public Dialog loadingDialog;

    public CommentDialog() {

    }

    /**
     * Disabled means 30% opacity; needs submitButton, so it cannot run before initViews has looked
     * the button up.
     */
    public final void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
        if (enable) {
            submitButton.setAlpha(1f);
        } else {
            submitButton.setAlpha(0.3f);
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A detached fragment, or no focused view making getCurrentFocus return null, throws here; the
     * catch logs it, so callers need no guard.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static class Builder {
        public Listener listener;
        public String initialText;
        public int newsId;

        public Builder() {

        }

        /**
         * Copies the builder's three values into a new dialog; any value not set stays null or 0.
         */
        public CommentDialog build() {
            return new CommentDialog(this);
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialText(String initialText) {
            this.initialText = initialText;
            return this;
        }

        public Builder setNewsId(int id) {
            this.newsId = id;
            return this;
        }
    }

    public CommentDialog(Builder builder) {
        listener = builder.listener;
        initialText = builder.initialText;
        newsId = builder.newsId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only affects a dialog created after the call, which is why it runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.InputBottomDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout size attributes are ignored;
        // configureWindow sizes the window instead.
        View v = inflater.inflate(R.layout.comment_dialog_layout, null);
        initViews(v);
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, once the dialog window exists, so bottom gravity and full width are
        // reapplied each time.
        configureWindow();
    }

    /**
     * Does nothing when getDialog returns null.
     */
    public final void configureWindow() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.gravity = Gravity.BOTTOM;
                wl.alpha = 1.0f;
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Prefilled text is set before the watcher is attached below, so it does not enable submit;
     * the button stays disabled until the user edits.
     */
    public final void initViews(View v) {
        editText = v.findViewById(R.id.edit_comment_content);
        if (TextUtils.isEmpty(initialText)) {
            editText.setHint(getResources().getString(R.string.im_extension_input_hint));
        } else {
            editText.setText(initialText);
        }
        submitButton = v.findViewById(R.id.tv_edit_comment_submit_btn);
        setSubmitEnabled(false);
        emojiList = v.findViewById(R.id.emoji_recycler_view);
        emojiAdapter = new EmojiAdapter(buildEmojis());
        WrapContentLinearLayoutManager wrapContentLinearLayoutManager =
                new WrapContentLinearLayoutManager(getContext());
        wrapContentLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        emojiList.setLayoutManager(wrapContentLinearLayoutManager);
        // Rows are bound during a later layout pass, after emojiWidth below has been set, so
        // convert reads the final width.
        emojiList.setAdapter(emojiAdapter);
        // eight emoji cells span the screen width
        emojiWidth = DeviceUtil.getScreenWidth() / 8;

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming first makes whitespace-only input count as empty, so it keeps submit
                // disabled.
                String str = s.toString().trim();
                if (TextUtils.isEmpty(str)) {
                    setSubmitEnabled(false);
                } else {
                    setSubmitEnabled(true);

                    // Over-limit text is cut to the first 800 trimmed characters. setText fires
                    // this watcher again: the inner call sees 800 characters and enables submit,
                    // then this outer call resumes and disables it. Pasting 850 characters thus
                    // leaves 800, shows the toast and a disabled button until the next edit.
                    if (str.length() > 800) {
                        editText.setText(str.subSequence(0, 800));
                        editText.setSelection(editText.getText().length());
                        Toast.makeText(getActivity(), R.string.beyond_word_limit, Toast.LENGTH_SHORT).show();
                        setSubmitEnabled(false);
                    } else {
                        setSubmitEnabled(true);
                    }
                }
            }
        });

        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Disabled before sending so further taps cannot submit again; it comes back
                // through the catch path in submitComment or the next edit.
                setSubmitEnabled(false);
                submitComment();
            }
        });

        emojiAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view,
                                    int position) {
                // Appends the emoji at the end of the text, not at the cursor, then moves the
                // cursor to the end; both branches yield the current text followed by the emoji.
                // setText passes through the watcher, so the 800-character limit still applies.
                EmojiItem emojiItem = (EmojiItem) adapter.getItem(position);
                if (emojiItem != null) {
                    String currentText = editText.getText().toString();
                    String content = currentText;
                    if (TextUtils.isEmpty(currentText)) {
                        content = emojiItem.text;
                    } else {
                        content = content + emojiItem.text;
                    }

                    editText.setText(content);
                    editText.setSelection(editText.getText().length());
                }
            }
        });

        // Runs last, so focus and keyboard go to an editor that is fully set up.
        showKeyboardOnFocus();
    }

    /**
     * Eight entries, matching the divisor used for emojiWidth, so the row fills the screen width.
     */
    public final List<EmojiItem> buildEmojis() {
        List<EmojiItem> emojis = new ArrayList<>();
        emojis.add(new EmojiItem(getString(R.string.comment_emoji1)));
        emojis.add(new EmojiItem(getString(R.string.comment_emoji2)));
        emojis.add(new EmojiItem(getString(R.string.comment_emoji3)));
        emojis.add(new EmojiItem(getString(R.string.comment_emoji4)));
        emojis.add(new EmojiItem(getString(R.string.comment_emoji5)));
        emojis.add(new EmojiItem(getString(R.string.comment_emoji6)));
        emojis.add(new EmojiItem(getString(R.string.comment_emoji7)));
        emojis.add(new EmojiItem(getString(R.string.comment_emoji8)));
        return emojis;
    }

    public void showKeyboardOnFocus() {
        if (editText != null) {
            editText.requestFocus();
            ViewUtil.showKeyboard(editText);
        }
    }


    /**
     * Checks untrimmed text; blank input is already blocked because the watcher keeps the button
     * disabled for it.
     */
    public final void submitComment() {
        hideKeyboard();
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return;
        }

        try {
            // When the fragment is detached nothing is sent and the button stays disabled.
            if (isAdded()) {
                loadingDialog = LoadingDialogUtils.create(getContext(), getResources().getString(R.string.comment_submit));
                loadingDialog.show();
                // Parts are filled only when missing; after a successful submit feed is null, so a
                // new feed is built with the current text.
                if (feed == null) {
                    feed = new CommentFeedBean();
                }

                if (feed.mCommentRepliesBean == null) {
                    feed.mCommentRepliesBean = new CommentRepliesBean();
                    feed.mCommentRepliesBean.newsId = newsId;
                    feed.mCommentRepliesBean.publishAt = System.currentTimeMillis();
                    feed.mCommentRepliesBean.message = editText.getText().toString();
                }


                // Author fields are read from the session user at submit time.
                if (feed.mCommentRepliesBean.mCommentUserInfoBean == null) {
                    feed.mCommentRepliesBean.mCommentUserInfoBean =
                            new CommentUserInfoBean();
                    feed.mCommentRepliesBean.mCommentUserInfoBean.username =
                            UserSession.getInstance().getUser().userName;
                    feed.mCommentRepliesBean.mCommentUserInfoBean.profile =
                            UserSession.getInstance().getUser().profile;
                    feed.mCommentRepliesBean.mCommentUserInfoBean.pgcSid =
                            UserSession.getInstance().getUser().pgcSid;
                }
                // The listener gets the feed while the loading dialog still shows. Clearing feed
                // makes the next submit build a new one, and setText("") runs the watcher, which
                // disables submit for the empty editor.
                listener.onSubmit(feed);
                feed = null;
                editText.setText("");
            }
        } catch (Exception e) {
            // Any failure, such as a missing listener or session user, closes the loading dialog
            // and re-enables submit so the user can retry.
            e.printStackTrace();
            dismissLoading();
            setSubmitEnabled(true);
        }
    }

    /**
     * Reports whatever text remains, which is empty after a successful submit; the keyboard is
     * hidden for every kind of dismissal, including back press or outside touch.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        hideKeyboard();
        if (listener != null) {
            listener.onDismissed(editText.getText().toString());
        }
    }


    /**
     * Inner class, so convert can read the dialog's emojiWidth.
     */
    public class EmojiAdapter extends BaseQuickAdapter<EmojiItem, BaseViewHolder> {

        public EmojiAdapter(@Nullable List<EmojiItem> data) {
            super(R.layout.comment_dialog_emoji_layout, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, EmojiItem item) {
            // Width is forced on each bind; on a 1080-pixel-wide screen emojiWidth is 1080 / 8 =
            // 135, so every cell is 135 pixels wide.
            android.view.ViewGroup.LayoutParams layoutParams = helper.getView(R.id.comment_dialog_emoji_ll).getLayoutParams();
            layoutParams.width = emojiWidth;
            helper.getView(R.id.comment_dialog_emoji_ll).setLayoutParams(layoutParams);
            helper.setText(R.id.comment_dialog_emoji_name, item.text);
        }
    }

    /**
     * Non-static inner class, so each item holds a reference to the dialog and has to be created
     * through an instance, as buildEmojis does.
     */
    public class EmojiItem {
        public String text;

        public EmojiItem(String text) {
            this.text = text;
        }
    }


    /**
     * onSubmit receives the assembled feed; onDismissed receives the editor text left when the
     * dialog closes.
     */
    public interface Listener {
        void onSubmit(CommentFeedBean feed);

        void onDismissed(String inputStr);
    }
}
