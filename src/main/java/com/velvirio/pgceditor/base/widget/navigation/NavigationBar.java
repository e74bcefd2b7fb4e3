/*
 * Inflates one fixed layout into itself and keeps a reference to each part. The XML attributes
 * navTitle, navRightText and navLeftVisible set the starting title, right button and back button.
 * Most optional actions start as the layout leaves them, and they appear when a screen sets their
 * listener or value. The right button appears only from its text attribute or from the preview
 * mode that allows picking a cover. The disabled look of the right button and of the save button
 * is 40% opacity.
 */
package com.velvirio.pgceditor.base.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvirio.pgceditor.R;

/**
 * The title bar of the screens: a back button, a title and the right-hand actions each screen
 * shows (a button, a drafts/save button, a language picker, a word or selection count, notices).
 * An action shows when the screen sets its listener or value; the right button shows with its text.
 */
public class NavigationBar extends RelativeLayout {

    private final ImageView leftButton;
    private final TextView titleView;
    private final TextView rightButton;
    private final TextView rightDrawableText;
    private final TextView rightSaveDraft;
    private final TextView draftButton;
    private final TextView selectCount;
    private final View wordsLayout;
    private final TextView wordsNumber;
    private final View noticeLayout;
    private final TextView noticeCount;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this bar, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_navigation_bar, this, true);
        leftButton = findViewById(R.id.navigation_left);
        titleView = findViewById(R.id.navigation_title);
        rightButton = findViewById(R.id.navigation_right);
        rightDrawableText = findViewById(R.id.navigation_right_drawable_text);
        rightSaveDraft = findViewById(R.id.navigation_right_save_draft);
        draftButton = findViewById(R.id.navigation_draft);
        selectCount = findViewById(R.id.navigation_select_count);
        wordsLayout = findViewById(R.id.navigation_words_layout);
        wordsNumber = findViewById(R.id.navigation_words_number);
        noticeLayout = findViewById(R.id.navigation_notice_layout);
        noticeCount = findViewById(R.id.navigation_notice_count);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar);
        titleView.setText(a.getString(R.styleable.NavigationBar_navTitle));
        String rightText = a.getString(R.styleable.NavigationBar_navRightText);
        // Without the attribute, the right button keeps the visibility the layout gives it.
        if (rightText != null) {
            rightButton.setText(rightText);
            rightButton.setVisibility(VISIBLE);
        }
        // The back button is visible unless the attribute is set to false.
        leftButton.setVisibility(a.getBoolean(R.styleable.NavigationBar_navLeftVisible, true) ? VISIBLE : GONE);
        a.recycle();
    }

    public void setOnLeftClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    /**
     * Unlike the other listener setters, this one does not make its view visible.
     */
    public void setOnRightClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setOnRightDrawableTextClickListener(OnClickListener listener) {
        rightDrawableText.setVisibility(VISIBLE);
        rightDrawableText.setOnClickListener(listener);
    }

    public void setOnRightSaveDraftClickListener(OnClickListener listener) {
        rightSaveDraft.setVisibility(VISIBLE);
        rightSaveDraft.setOnClickListener(listener);
    }

    public void setOnDraftClickListener(OnClickListener listener) {
        draftButton.setVisibility(VISIBLE);
        draftButton.setOnClickListener(listener);
    }

    public void setNoticeClickListener(OnClickListener listener) {
        noticeLayout.setVisibility(VISIBLE);
        noticeLayout.setOnClickListener(listener);
    }

    public void setTvTitle(String title) {
        titleView.setText(title);
    }

    public void setCenterTitleStyles() {
        // Removes the title's END_OF and START_OF rules, so it is no longer placed between
        // neighbouring views, then centres it in the bar.
        LayoutParams lp = (LayoutParams) titleView.getLayoutParams();
        lp.removeRule(END_OF);
        lp.removeRule(START_OF);
        lp.addRule(CENTER_IN_PARENT);
        titleView.setLayoutParams(lp);
        titleView.setGravity(Gravity.CENTER);
    }

    public void hideBackButton() {
        leftButton.setVisibility(GONE);
    }

    public void setRightButtonStatus(boolean enable) {
        rightButton.setEnabled(enable);
        // A disabled button stops taking clicks and is dimmed to 40% opacity.
        rightButton.setAlpha(enable ? 1f : 0.4f);
    }

    public void setRightSaveEnable(boolean enable) {
        rightSaveDraft.setEnabled(enable);
        rightSaveDraft.setAlpha(enable ? 1f : 0.4f);
    }

    public void setRightTextBackground() {
        rightButton.setBackgroundResource(R.drawable.navigation_right_bg);
        // The layout's background drawable goes with white text.
        rightButton.setTextColor(Color.WHITE);
    }

    public void setRightDrawableText(String text) {
        rightDrawableText.setText(text);
    }

    public String getRightDrawableText() {
        // Returns the text as currently shown, after any setRightDrawableText.
        return rightDrawableText.getText().toString();
    }

    public void setSelectCount(int count, int max) {
        selectCount.setVisibility(VISIBLE);
        // Shows, for example, 3/9 when 3 of at most 9 are picked.
        selectCount.setText(count + "/" + max);
    }

    public void setWordsLayoutVisibility() {
        wordsLayout.setVisibility(VISIBLE);
    }

    public void setWordsNumber(int number) {
        wordsNumber.setText(String.valueOf(number));
    }

    public void setNoticeCount(Integer count) {
        // A null, zero or negative count hides the badge.
        if (count == null || count <= 0) {
            noticeCount.setVisibility(GONE);
        } else {
            noticeCount.setVisibility(VISIBLE);
            // Caps the badge text: 150 shows as 99+, while 99 shows as 99.
            noticeCount.setText(count > 99 ? "99+" : String.valueOf(count));
        }
    }

    /** Preview on a white bar: dark back button and title, the cover can be picked. */
    public void setCanCropThumbViewForPreView() {
        // The title and back icon use the shared navigation text colour.
        setBarTint(getResources().getColor(R.color.navigation_text_color));
        rightButton.setVisibility(VISIBLE);
    }

    /** Preview on a black bar: light back button and title, no cover to pick. */
    public void setCannotCropThumbViewForPreView() {
        setBarTint(Color.WHITE);
        rightButton.setVisibility(GONE);
    }

    private void setBarTint(int color) {
        titleView.setTextColor(color);
        // The tint replaces the back icon's own colours with this one colour.
        leftButton.setImageTintList(ColorStateList.valueOf(color));
    }
}
