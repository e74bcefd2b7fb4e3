/*
 * Draws a single line of centred text and can pulse its opacity in a loop. Its measured size is
 * exactly the text's width and font height. `initPaint` runs in every constructor, so `paint`
 * exists before the first measure or draw. `startAnimation` drives `setAlpha` from a repeating
 * ValueAnimator, and `stopAnimation` cancels it. The text is set through `setString` from a string
 * resource.
 */
package com.velvirio.pgceditor.base.widget.pullrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TextFadeCrossView extends View {
    /**
     * Shared by all instances but read only in `initPaint`, so a change affects only views
     * constructed afterwards. `Paint.setTextSize` takes the value in pixels.
     */
    public static int textSize = 28;
    public static String textColor = "#BDBDBD";

    public Paint paint;
    public ValueAnimator animator;
    /**
     * Empty by default, which gives a measured width of 0 until `setString` is called.
     */
    public String text = "";
    /**
     * 动画效果是否打开
     */
    public boolean animationEnabled = true;

    public final void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor(textColor));
    }

    public void startAnimation(){
        if(animationEnabled) {
            // Each call builds a new animator in this field; `stopAnimation` cancels only the one
            // currently stored.
            animator = ValueAnimator.ofInt(10);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //动画取值在0到10之间，换算成透明度
                    int currentValue = (Integer) animation.getAnimatedValue();
                    // Maps the integer value to an alpha. For example, 5 becomes 0.5 and 10
                    // becomes fully opaque.
                    float alpha = currentValue / 10f;
                    setAlpha(alpha);
                }
            });
            // REVERSE combined with INFINITE makes each 600 ms pass run back the other way, so the
            // text fades in and out until it is cancelled.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(600);
            animator.start();
        }
    }

    public void stopAnimation(){
        // Cancelling leaves the alpha at whatever value it last had. Callers hide the view
        // afterwards, so the partial fade does not show.
        if(animator != null && animator.isRunning()){
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect rect = new Rect(0,0, getMeasuredWidth(), getMeasuredHeight());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Moves the baseline so the font's top-to-bottom box is centred. For example, with top -30
        // and bottom 8 the offset is 38/2 - 8 = 11, so the text is drawn 11 px below centerY.
        float baseLineY = rect.centerY() + ((bottom - top) / 2 - bottom);
        canvas.drawText(text, rect.centerX(), baseLineY, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs that the parent passes in. With the example font metrics
        // above, the view would be the text's width and 38 px tall.
        int width = (int) paint.measureText(text);
        int height = (int) (paint.getFontMetrics().bottom - paint.getFontMetrics().top);
        setMeasuredDimension(width, height);
    }

    public void setString(int stringId){
        // Only stores the text and triggers no layout or redraw, so the new text appears at the
        // next measure and draw pass.
        text = getContext().getString(stringId);
    }

    public TextFadeCrossView(Context context) {
        super(context);
        initPaint();
    }

    public TextFadeCrossView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextFadeCrossView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

}
