/*
 * Collects the text for a video-editor text overlay in a full-screen dialog anchored to the
 * bottom. The dialog offers an edit field, four font buttons, a stroke toggle, a colour picker and
 * a vertical size slider. Each setting is kept in a field and applied to the StrokeEdittext as it
 * changes. On finish, whether by the finish button or by the keyboard closing, it measures the
 * widest laid-out line and passes colour, font, text, colour name and position, size, stroke and
 * width to SendEditorTextListener, then dismisses. For re-editing, setClickInfo must run before
 * the view is created so that setListener replays the saved state, and the click* copies are sent
 * back unchanged if the user presses back.
 */
package com.velvirio.pgceditor.video.record.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.record.view.widget.RadiusTextColorView;
import com.velvirio.pgceditor.video.record.view.widget.StrokeEdittext;
import com.velvirio.pgceditor.video.record.view.widget.VerticalSeekBar;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import com.velvirio.pgceditor.base.base.BaseDialogFragment;
import app.ui.click.SafeClickListener;

/**
 * Implements the colour-picker and slider callbacks so both widgets report straight to this
 * fragment through onChange, OnStateChangeListener and onStopTrackingTouch.
 */
public class VideoEditorTextDialog extends BaseDialogFragment implements RadiusTextColorView.OnTextColorChangeListener, VerticalSeekBar.OnStateChangeListener {

    public static final String TAG = "VideoEditorTextDialog";

    public static final int VIDEO_EDITOR_EN_BTN = 1001;
    public static final int VIDEO_EDITOR_FR_BTN = 1002;
    public static final int VIDEO_EDITOR_AR_BTN = 1003;

    public Dialog mNormalDialog;

    /** 颜色 */
    public int mTextColor = R.color.editor_text_color_white;
    /**
     * The click* fields are a snapshot of the element being re-edited, taken in setClickInfo and
     * never changed by the controls, so the back button can send the original settings unchanged.
     */
    public int clickTextColor;
    /**
     * Index into colorTypes. It is sent as colorTypes[colorPosition], so it must stay within 0..9
     * for the ten names.
     */
    public int colorPosition;
    /** 字体 */
    public String mTTFName;
    public String clickTTFName;
    /** 输入的文字 */
    public String editTextStr;
    public String clickEditTextStr;
    /** 控制字体颜色按钮 */
    public String[] colorTypes = {"White", "Black", "Green", "Red", "Orange", "Blue", "Yellow", "SkyBlue", "DarkBlue", "Cyan"};
    /** 字体大小 */
    public float textSize = 18;
    /** 是否边框 */
    public boolean isStroke;
    public boolean clickIsStroke;
    /** 是否为再编辑 */
    public boolean isClick;
    /** 再编辑时的字体大小 */
    public float clickTextSize;
    public int clickColorPosition;
    /**
     * Width reported with the original element, passed back as-is on back instead of being
     * measured again.
     */
    public int clicktextPaintWidth;

    public ImageView mBackImg, mFinish;

    public ImageView mTff1, mTff2, mTff3, mTff4;
    public ImageView mStroke;
    public VerticalSeekBar mVerticalSeekBar;
    public RadiusTextColorView mRadiusTextColorView;

    public ConstraintLayout mTTFLayout;
    public StrokeEdittext mEditText;

    public SendEditorTextListener mSendEditorTextListener;

    /**
     * The public no-argument constructor lets the framework recreate the fragment. In that case
     * the listener is found only in onAttach.
     */
    public VideoEditorTextDialog() {
        //Empty Constructor
    }

    /**
     * Copies only the listener from the builder, and all other state starts at its field defaults.
     */
    private VideoEditorTextDialog(Builder builder) {
        this.mSendEditorTextListener = builder.mSendEditorTextListener;
    }

    /**
     * build hands the collected listener to the private constructor.
     */
    public static class Builder {
        public boolean isDialog;
        public SendEditorTextListener mSendEditorTextListener;

        public Builder setDialog(boolean dialog) {
            isDialog = dialog;
            return this;
        }

        public Builder setSendEditorTextListener(SendEditorTextListener sendEditorTextListener) {
            this.mSendEditorTextListener = sendEditorTextListener;
            return this;
        }

        public VideoEditorTextDialog build() {
            return new VideoEditorTextDialog(this);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only used when the Builder gave no listener. It tries the parent fragment first and then
        // the host context, and if neither implements the interface the listener stays null and
        // every callback is skipped by the null checks.
        if (mSendEditorTextListener == null) {
            if (getParentFragment() instanceof SendEditorTextListener) {
                mSendEditorTextListener = (SendEditorTextListener) getParentFragment();
            } else if (context instanceof SendEditorTextListener) {
                mSendEditorTextListener = (SendEditorTextListener) context;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No frame plus the InputBottomDialog style, while the window's size and gravity are set
        // later in onStart.
        setStyle(STYLE_NO_FRAME, R.style.InputBottomDialog);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, hence the lint suppression, because the window attributes set
        // in onStart decide the final size.
        View contentView = inflater.inflate(R.layout.video_editor_pop_utilbar, null);

        // initView must come first, because setListener attaches listeners to the views it finds
        // and may call performClick on them.
        initView(contentView);
        setListener();

        return contentView;
    }

    /**
     * Makes the dialog window fill the screen, bottom-gravity and fully opaque. It does nothing
     * when the dialog or its window is missing.
     */
    private void initDialogAttributes() {
        Dialog dialogLayout = getDialog();
        if (dialogLayout != null) {
            Window window = dialogLayout.getWindow();
            if (window != null) {
                WindowManager.LayoutParams parameters = window.getAttributes();
                parameters.gravity = Gravity.BOTTOM;
                parameters.alpha = 1.0f;
                parameters.width = ViewGroup.LayoutParams.MATCH_PARENT;
                parameters.height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(parameters);
            }
        }
    }

    private void initView(View view) {
        mTTFLayout = view.findViewById(R.id.video_editor_text_input_layout);
        mBackImg = view.findViewById(R.id.video_edit_back_iv);
        mFinish = view.findViewById(R.id.video_edit_text_finish);
        mStroke = view.findViewById(R.id.video_editor_stroke);
        mTff1 = view.findViewById(R.id.video_editor_ttf_1);
        mTff2 = view.findViewById(R.id.video_editor_ttf_2);
        mTff3 = view.findViewById(R.id.video_editor_ttf_3);
        mTff4 = view.findViewById(R.id.video_editor_ttf_4);
        mVerticalSeekBar = view.findViewById(R.id.video_editor_text_seekbar);
        // Initial slider position for a new text. For a re-edit, reFreshDialogTextInfo later sets
        // it from textSize.
        mVerticalSeekBar.setProgress(50f);
        mRadiusTextColorView = view.findViewById(R.id.video_editor_color_view);
        mRadiusTextColorView.setOnTextColorChangeListener(this);
        mEditText = view.findViewById(R.id.edittext);
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        mEditText.setTextSize(textSize);
        mEditText.setVisibility(View.VISIBLE);
        // The font, colour and stroke toolbar stays hidden until the keyboard first shrinks the
        // window.
        mTTFLayout.setVisibility(View.INVISIBLE);

        showSoftKeyboard();

        // The listener is registered only if the dialog window already exists at this point.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The keyboard opening shrinks the window; its closing grows it again and submits the text
            getDialog().getWindow().getDecorView().addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (oldBottom > bottom) {
                    mTTFLayout.setVisibility(View.VISIBLE);
                } else if (bottom > oldBottom) {
                    // Growth counts as the keyboard closing only once a shrink has made the
                    // toolbar visible, so a resize before the keyboard appears never submits.
                    if (mTTFLayout.getVisibility() == View.VISIBLE) {

                        // Empty text closes the dialog without sending any content.
                        if (TextUtils.isEmpty(mEditText.getText().toString())) {
                            if (mSendEditorTextListener != null) {
                                mSendEditorTextListener.showDismissView();
                            }
                            isClick = false;
                            getDialog().dismiss();
                        } else {
                            TextPaint textPaint = mEditText.getPaint();
                            Layout layout = mEditText.getLayout();
                            String content = mEditText.getText().toString();
                            int textPaintWidth = 0;
                            // Measures each laid-out line with the field's own paint and keeps the
                            // largest. For example, lines measuring 120 px and 240 px give
                            // textPaintWidth 240.
                            for (int i = 0; i < layout.getLineCount(); i++) {
                                int mWidth = (int) textPaint.measureText(content.substring(layout.getLineStart(i), layout.getLineEnd(i)));
                                if (mWidth > textPaintWidth) {
                                    textPaintWidth = mWidth;
                                }
                            }

                            StringBuffer sb = new StringBuffer();
                            // With several lines, the content is cut from offset 0 to the end
                            // offset of the last laid-out line. A single line is taken whole.
                            if (layout.getLineCount() > 1) {
                                int lineEnd = layout.getLineEnd(layout.getLineCount() - 1);
                                String content1 = content.substring(0, lineEnd);
                                sb.append(content1);
                            } else {
                                sb.append(content);
                            }
                            if (mSendEditorTextListener != null) {
                                // sendContent always comes before showDismissView. isClick is
                                // cleared so the instance is no longer treated as a re-edit.
                                mSendEditorTextListener.sendContent(mTextColor, mTTFName, sb.toString(), colorTypes[colorPosition], colorPosition, textSize, isStroke, textPaintWidth);
                                mSendEditorTextListener.showDismissView();
                            }
                            isClick = false;
                            getDialog().dismiss();
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied here rather than in onCreateView, because the dialog's
        // window is ready by onStart.
        initDialogAttributes();
    }

    /**
     * 唤起系统软键盘
     */
    private void showSoftKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mEditText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard if it is hidden. The resulting window shrink is what
        // reveals the toolbar.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * 隐藏系统软键盘
     */
    private void hideSoftKeyboard() {
        // Any failure, such as no focused view leaving getCurrentFocus null, is caught and printed
        // rather than thrown.
        try{
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void setListener() {
        // Each font button stores an asset base name in mTTFName, loads that font and highlights
        // its own index. These names must match the ones compared in reFreshDialogTextInfo.
        mTff1.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mTTFName = "manrope-medium-en";
                setTextTypeface();
                changeTffButtonStatus(0);
            }
        });

        mTff2.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mTTFName = "Lobster-Regular-en";
                setTextTypeface();
                changeTffButtonStatus(1);
            }
        });

        mTff3.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mTTFName = "NotoNaskhArabicUI-Bold-ar";
                setTextTypeface();
                changeTffButtonStatus(2);
            }
        });

        mTff4.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                mTTFName = "NotoSansArabic-ExtraCondensedBlack-ar";
                setTextTypeface();
                changeTffButtonStatus(3);
            }
        });

        // Flips isStroke, swaps the icon and reapplies the current colour with the new flag.
        // reFreshDialogTextInfo relies on this flip.
        mStroke.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (!isStroke) {
                    isStroke = true;
                    mStroke.setImageResource(R.drawable.video_editor_stroke_icon);
                    mEditText.setColor(mTextColor, colorPosition, isStroke);
                } else {
                    isStroke = false;
                    mStroke.setImageResource(R.drawable.video_editor_unstroke_icon);
                    mEditText.setColor(mTextColor, colorPosition, isStroke);
                }
            }
        });

        mBackImg.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // On a re-edit, the snapshot from setClickInfo is sent back so the original
                // element is restored with its old look and width.
                if (isClick) {
                    if (mSendEditorTextListener != null) {
                        mSendEditorTextListener.sendContent(clickTextColor, clickTTFName, clickEditTextStr, colorTypes[clickColorPosition], clickColorPosition, clickTextSize, clickIsStroke, clicktextPaintWidth);
                    }
                }
                if (mSendEditorTextListener != null) {
                    mSendEditorTextListener.showDismissView();
                }
                isClick = false;
                getDialog().dismiss();
            }
        });

        mFinish.setOnClickListener(new SafeClickListener() {
            @Override
            public void onNoDoubleClick(View view) {

                // Whitespace-only text is ignored and the dialog stays open, unlike the
                // keyboard-close path, which dismisses on empty text.
                if (mEditText.getText().toString().trim().isEmpty()) {
                    return;
                }

                if (TextUtils.isEmpty(mEditText.getText().toString())) {
                    if (mSendEditorTextListener != null) {
                        mSendEditorTextListener.showDismissView();
                    }
                    isClick = false;
                    getDialog().dismiss();
                } else {
                    // Same width measurement and text cut as the keyboard-close path, so both
                    // finishing routes report alike.
                    TextPaint textPaint = mEditText.getPaint();
                    Layout layout = mEditText.getLayout();
                    String content = mEditText.getText().toString();
                    int textPaintWidth = 0;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        int mWidth = (int) textPaint.measureText(content.substring(layout.getLineStart(i), layout.getLineEnd(i)));
                        if (mWidth > textPaintWidth) {
                            textPaintWidth = mWidth;
                        }
                    }

                    StringBuffer sb = new StringBuffer();
                    if (layout.getLineCount() > 1) {
                        int lineEnd = layout.getLineEnd(layout.getLineCount() - 1);
                        String content1 = content.substring(0, lineEnd);
                        sb.append(content1);
                    } else {
                        sb.append(content);
                    }

                    if (mSendEditorTextListener != null) {
                        mSendEditorTextListener.sendContent(mTextColor, mTTFName, sb.toString(), colorTypes[colorPosition], colorPosition, textSize, isStroke, textPaintWidth);
                        mSendEditorTextListener.showDismissView();
                    }
                    isClick = false;
                    getDialog().dismiss();
                }
            }
        });

        mVerticalSeekBar.setOnStateChangeListener(this);

        // isClick decides between replaying saved settings and defaulting to the first font, so it
        // must be set before the view is created.
        if (isClick) {
            reFreshDialogTextInfo();
        } else {
            mTff1.performClick();
        }
    }

    /**
     * 修改字体样式
     */
    private void setTextTypeface() {
        if (getActivity() != null) {
            // Loads assets/fonts/<mTTFName>.ttf, and createFromAsset throws if that asset does not
            // exist. It is skipped while no activity is attached.
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + mTTFName + ".ttf");
            mEditText.setTypeface(tf);
        }
    }

    /**
     * Only the chosen button gets the highlighted background and the other three go transparent. A
     * value outside 0..3 leaves all four unchanged.
     */
    private void changeTffButtonStatus(int chooseSite) {
        switch (chooseSite) {
            case 0:
                mTff1.setBackgroundResource(R.drawable.color_ttf_change_bg);
                mTff2.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff3.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff4.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                break;
            case 1:
                mTff1.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff2.setBackgroundResource(R.drawable.color_ttf_change_bg);
                mTff3.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff4.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                break;
            case 2:
                mTff1.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff2.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff3.setBackgroundResource(R.drawable.color_ttf_change_bg);
                mTff4.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                break;
            case 3:
                mTff1.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff2.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff3.setBackgroundResource(R.drawable.color_ttf_transparent_bg);
                mTff4.setBackgroundResource(R.drawable.color_ttf_change_bg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onChange(int color, int site) {
        // Stores the colour the picker reports and its index, and reapplies both to the field with
        // the current stroke flag.
        mTextColor = color;
        mEditText.setColor(mTextColor, site, isStroke);
        colorPosition = site;
    }

    /**
     * 设置点击属性
     *
     * @param color    输入文字颜色
     * @param fontStyle 输入文字样式
     * @param content  输入的文字内容
     * @param size     字体大小
     * @param isStroke 是否描边
     */
    public void setClickInfo(int color, String fontStyle, String content, int position, float size, boolean isStroke, int wide) {
        this.mTextColor = color;
        this.mTTFName = fontStyle;
        this.editTextStr = content;
        this.colorPosition = position;
        this.textSize = size;
        // Inverted here because reFreshDialogTextInfo toggles it back through mStroke.performClick()
        this.isStroke = !isStroke;
        this.isClick = true;

        clickTextColor = color;
        clickTTFName = fontStyle;
        clickEditTextStr = content;
        clickColorPosition = position;
        clickTextSize = size;
        clickIsStroke = isStroke;
        clicktextPaintWidth = wide;
    }

    private void reFreshDialogTextInfo() {
        //刷新页面
        mEditText.setText(editTextStr);
        mEditText.setTextSize(textSize);
        mEditText.setColor(mTextColor, colorPosition, isStroke);
        // A font name that matches none of the four leaves the field's typeface and the button
        // highlights as they were.
        if ("manrope-medium-en".equals(mTTFName)) {
            mTff1.performClick();
        } else if ("Lobster-Regular-en".equals(mTTFName)) {
            mTff2.performClick();
        } else if ("NotoNaskhArabicUI-Bold-ar".equals(mTTFName)) {
            mTff3.performClick();
        } else if ("NotoSansArabic-ExtraCondensedBlack-ar".equals(mTTFName)) {
            mTff4.performClick();
        }
        // Toggles the inverted flag back to the saved value, which sets the matching stroke icon
        // and reapplies the colour.
        mStroke.performClick();
        // Marks the saved colour as selected in the picker.
        mRadiusTextColorView.setDefaultClick(colorPosition);

        // Inverse of the slider mapping in OnStateChangeListener: progress is (textSize - 10) / s,
        // so size 18 gives progress 8 / s.
        double s1 = DensityUtils.scale(10, 36);
        mVerticalSeekBar.setProgress((float) ((textSize - 10) / s1));
    }

    /**
     * 隐藏加载动画
     */
    public void hideProgressDialog() {
        // Closes mNormalDialog only if one has been assigned.
        if (mNormalDialog != null) {
            mNormalDialog.dismiss();
        }
    }

    @Override
    public void OnStateChangeListener(View target, float percentage) {
        // Maps the slider fraction to a size: the product is truncated to an int, then 10 is
        // added, so percentage 0 gives size 10.
        double s = DensityUtils.scale(10, 36);
        textSize = (int) (s * percentage) + 10;
        mEditText.setTextSize(textSize);
    }

    @Override
    public void onStopTrackingTouch(View target, float percentage) {
        // Same mapping applied when the touch is released, so the final size matches the last drag
        // position.
        double s = DensityUtils.scale(10, 36);
        textSize = (int) (s * percentage) + 10;
        mEditText.setTextSize(textSize);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Contract with the host. sendContent carries the finished style, text and widest-line width,
     * and showDismissView is called after it, or alone when the dialog closes without sending.
     */
    public interface SendEditorTextListener{

        void sendContent(int textColor, String fontStyle, String content, String colorType, int colorPosition, float textSize, boolean isStroke, int mWidth);

        void showDismissView();

    }

}
