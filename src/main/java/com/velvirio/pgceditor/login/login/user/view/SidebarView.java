/*
 * Draws a vertical A to Z plus # index strip at one edge of the screen, works out a letter from
 * the touch position and passes it to each registered listener. The rows start at a top offset
 * computed once from the screen height. The same row pitch is used both to draw the rows and to
 * turn a touch Y into a letter, so the two must stay in step. While a letter is held, it is
 * highlighted in the strip and shown enlarged in a circle at the screen centre; lifting the finger
 * clears it. The strip sits on the right, or on the left when the default locale is right-to-left.
 */
package com.velvirio.pgceditor.login.login.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import androidx.core.text.TextUtilsCompat;

import com.velvirio.pgceditor.R;
import com.velvirio.pgceditor.video.utils.DensityUtils;

import app.ui.click.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public class SidebarView extends View {
    public String selectedLetter;
    public final Paint textPaint;
    public final Paint circlePaint;
    public final Paint overlayTextPaint;
    /**
     * Bounds of a bold "A" at the strip text size. Its width and height set the column width and
     * row pitch for every letter.
     */
    public final Rect textBounds;
    public final int horizontalPadding;
    public final int verticalSpacing;
    /**
     * Reused on each draw for the rounded highlight behind the selected letter.
     */
    public RectF highlightRect = new RectF();

    public final int circleRadius; // 半径
    public final int topOffset;
    public final ArrayList<OnLetterSelectedListener> listeners;

    public SidebarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int textSize = getResources().getDimensionPixelSize(R.dimen.sidebar_text_size);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.dp_14);
        verticalSpacing = getResources().getDimensionPixelSize(R.dimen.dp_10);
        int textColor = getContext().getResources().getColor(R.color.sidebar_text_color_black);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(textColor);
        textBounds = new Rect();
        textPaint.getTextBounds("A", 0, 1, textBounds);
        textPaint.setTextAlign(Paint.Align.CENTER);
        listeners = new ArrayList<>();

        DisplayMetrics dm = AppUtils.getDisplayMetrics(getContext());
        int height = dm.heightPixels;
        // Centres the 27 rows on the screen. With a 1920 px screen, 30 px letters and 30 px
        // spacing, (1920 - 60 * 27) / 2 gives 150 px. The value is fixed at construction, so a
        // later screen size change keeps the old offset.
        topOffset = (height - (textBounds.height() + verticalSpacing) * 27) / 2;


        circlePaint = new Paint();
        circlePaint.setColor(context.getResources().getColor(R.color.itemGapColor));
        // The centre preview circle has a radius of 1.5 times the label text size, and the preview
        // letter is drawn at twice that size.
        circleRadius = context.getResources().getDimensionPixelSize(R.dimen.item_label_text_size) * 3 / 2;

        overlayTextPaint = new Paint();
        overlayTextPaint.setColor(Color.WHITE);
        overlayTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        overlayTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.item_label_text_size) * 2);
    }

    public static boolean isRtlLayout() {
        // Checked on every draw and touch, so the strip's side follows the current default locale.
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;//View.LAYOUT_DIRECTION_RTL
    }

    public interface OnLetterSelectedListener {
        boolean onLetterSelected(String letter);
    }

    public void addListener(OnLetterSelectedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnLetterSelectedListener listener) {
        listeners.remove(listener);
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Fills the strip behind the letters with the white overlay paint; the strip is one letter
        // width plus two paddings wide.
        if (isRtlLayout()) {
            canvas.drawRect(new Rect(0, 0, textBounds.width() + horizontalPadding * 2, getHeight()), overlayTextPaint);
        } else {
            canvas.drawRect(new Rect(getWidth() - textBounds.width() - horizontalPadding * 2, 0, getWidth(), getHeight()), overlayTextPaint);
        }
        textPaint.setAntiAlias(true);
        for (int i = 0; i < 27; ++i) {
            String letter;
            if (i < 26) {
                letter = "";
                // Indexes 0 to 25 map to 'A' to 'Z', and the 27th row is '#'.
                letter += (char) ('A' + i);
            } else {
                letter = "#";
            }
            int x;
            if (isRtlLayout()) {
                // x is the middle of the strip, because the text paint is centre-aligned.
                x = (textBounds.width() >> 1) + horizontalPadding;
            } else {
                x = getWidth() - (textBounds.width() >> 1) - horizontalPadding;
            }
            // y is the text baseline of row i, one letter height plus spacing below the row before
            // it.
            int y = topOffset + (textBounds.height() + verticalSpacing) * i;
            if (letter.equals(selectedLetter)) {
                textPaint.setColor(Color.parseColor("#FF309A35"));
                // The highlight pill reaches 12 dp above and 3 dp below the baseline and 10 dp to
                // each side. The letter is then drawn in white over it, while the other letters
                // are drawn in black.
                highlightRect.set(
                        x - DensityUtils.dp2px(10f),
                        y - DensityUtils.dp2px(12f),
                        x + DensityUtils.dp2px(10f),
                        y + DensityUtils.dp2px(3f));
                canvas.drawRoundRect(highlightRect, 200f, 200f, textPaint);
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(Color.BLACK);
            }
            canvas.drawText(letter, x, y, textPaint);
        }
        textPaint.setAntiAlias(false);
        // The centre preview is drawn only while a letter is held.
        if (selectedLetter == null) return;
        canvas.drawCircle(AppUtils.getDisplayMetrics(getContext()).widthPixels >> 1, AppUtils.getDisplayMetrics(getContext()).heightPixels >> 1, circleRadius, circlePaint);
        overlayTextPaint.setAntiAlias(true);
        overlayTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = overlayTextPaint.getFontMetrics();
        // Baseline that centres the preview letter vertically on the middle of the screen, worked
        // out from the paint's font metrics.
        float ascent = (AppUtils.getDisplayMetrics(getContext()).heightPixels >> 1) - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
        canvas.drawText("" + selectedLetter, AppUtils.getDisplayMetrics(getContext()).widthPixels >> 1, ascent, overlayTextPaint);
        overlayTextPaint.setAntiAlias(false);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press outside the strip's horizontal band is not consumed, so touches
                // elsewhere reach the views below.
                if (isRtlLayout()) {
                    if (event.getX() > textBounds.width() + 2 * horizontalPadding) {
                        return false;
                    }
                } else {
                    if (event.getX() < AppUtils.getDisplayMetrics(getContext()).widthPixels - textBounds.width() - 2 * horizontalPadding) {
                        return false;
                    }
                }
                // 如果点击位置在字母A-Z和#范围内
            case MotionEvent.ACTION_MOVE:
                // A press inside the strip falls through to here, and so does every move, even one
                // that has left the strip sideways.
                if (event.getY() < topOffset || event.getY() > topOffset + (textBounds.bottom - textBounds.top + verticalSpacing) * 27) {
                    // 点击位置不在字母A-Z和#范围内，直接返回true表示事件处理结束
                    return true;
                }
                //字符及"#"所有字符总的字体高度与间距
                double r = Math.floor((event.getY() - topOffset) / (textBounds.height() + verticalSpacing));
                String letter;
                // Turns the row index into a letter. With topOffset 150 and a 60 px pitch, Y 270
                // gives floor(120 / 60) = 2, and 2 + 65 is 'C'. Row 26 becomes '#'.
                letter = "" + (char) (r + 65);
                if (r == 26) {//"#"
                    letter = "#";
                }
                if (listeners.size() > 0) {
                    // 调用所有注册了事件处理器的事件处理方法，并传入选择的字母
                    for (OnLetterSelectedListener listener : listeners) {
                        // selectedLetter is set before each listener call. The strip redraws only
                        // when a listener reports that it handled the letter.
                        selectedLetter = letter;
                        if (listener.onLetterSelected(letter)) {
                            invalidate();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // On lift, each listener gets null and the selection is cleared, which removes the
                // highlight and the centre preview.
                if (listeners.size() > 0) {
                    for (OnLetterSelectedListener sidebarView : listeners) {
                        selectedLetter = null;
                        sidebarView.onLetterSelected(null);
                        invalidate();
                    }
                }
                return true;
        }
        // Other actions are consumed without changing the selection.
        return true;
    }
}
